/*
 * Hands server-signed payment data to PayStandIn.pay on a background thread, then reports the
 * outcome on the main thread through a CommonReceiver broadcast. doPay is the instance entry point
 * and passes its stored Activity to the static payAndReport, which other payment flows call
 * directly with their own Activity.
 */
package com.mibelor.rujingyou.app.alipay;

import android.app.Activity;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.util.ToastUtils;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;

import payment.PayStandIn;

/**
 * 支付：把服务器签好的订单串交给支付服务，结果用广播通知（10001 成功，10002 失败）。
 */
public class Alipay {

	private Activity activity;

	public Alipay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 在子线程支付，回到主线程发结果广播
	 * @param payLink 服务器签名后的订单串，原样提交
	 */
	public void doPay(String payLink) {
		payAndReport(activity, payLink);
	}

	/**
	 * 在子线程把服务器签好的支付数据交给支付服务，回到主线程发结果广播（微信支付也用它）
	 */
	public static void payAndReport(final Activity activity, final String payData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean paid = PayStandIn.pay(payData);
				// The failure toast needs the main thread, so the outcome goes back through
				// runOnUiThread of the same Activity that started the payment.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (paid) {
							CommonReceiver.getInstance().sendBroadCast(activity, CommonReceiver.ORDER_STATUS_CHANGED);
						} else {
							ToastUtils.showToast(activity, R.string.payfail);
							CommonReceiver.getInstance().sendBroadCast(activity, CommonReceiver.ORDER_FAILED);
						}
					}
				});
			}
		}).start();
	}
}

package com.mibelor.rujingyou.app.ui.home.wecatpay;

import android.app.Activity;

import com.mibelor.rujingyou.app.alipay.Alipay;

/**
 * 支付：把服务器签好的支付参数交给支付服务，结果用广播通知（10001 成功，10002 失败）。
 */
public class WecatPay {

	private Activity activity;

	public WecatPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 调用方取反使用：返回 false 表示可以支付。支付服务总在，所以总是 false。
	 */
	public boolean isInstalled() {
		return false;
	}

	/**
	 * 在子线程支付，回到主线程发结果广播
	 * @param jsParam 服务器签名后的支付参数（JSON），原样提交
	 */
	public void doPay(String jsParam) {
		Alipay.payAndReport(activity, jsParam);
	}
}

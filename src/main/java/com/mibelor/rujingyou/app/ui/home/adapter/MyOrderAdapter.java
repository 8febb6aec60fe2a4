/*
 * Shows the signed-in user's orders, each row with order number, product image and name, a
 * reformatted order time and the amount, while the action button bt_pay depends on the mode in
 * flag and on the order's dayNum or payStatus. In mode 0 the button opens PayActivity. In mode 1
 * it can start a refund, which goes through a confirm dialog to doBack, a server request that on
 * success drops the row and shows a notice. Confirming that notice calls the updateUiListener, so
 * setOnUpdateUiListener has to be called before any refund can succeed. The button actions check
 * connectivity first and show a toast when offline.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.activity.AllCommentActivity;
import com.mibelor.rujingyou.app.ui.home.activity.PayActivity;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.ToastCommon;

/**
 * 我的订单适配器
 * 
 */
public class MyOrderAdapter extends ArrayListAdapter<DataListBean> {

	/**
	 * View fields are reassigned on every getView call and refer only to the row bound last; the
	 * click listeners use the final bean and position captured per row instead.
	 */
	private TextView tv_bianhao, tv_item, tv_time, tv_money, bt_pay;
	private ImageView iv_image;
	private BitmapDisplayConfig listConfig;
	private UserInfo userInfo;
	/**
	 * Set to the request most recently built, just before it is sent.
	 */
	private Request request;
	private RelativeLayout rl_task;
	/**
	 * Selects the render mode in getView: 0 to be paid, 1 not yet travelled, 2 a mode whose button
	 * stays hidden, 3 refunded; other values fill in none of the row's fields.
	 */
	private int flag;
	/**
	 * Receiver notified after a refund notice is confirmed; null until setOnUpdateUiListener is
	 * called.
	 */
	private updateUiListener callback;

	/**
	 * Changes the mode for rows drawn from now on; it does not redraw, so the owner needs
	 * notifyDataSetChanged for visible rows to follow.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public MyOrderAdapter(Activity context, int flag) {
		super(context);
		this.flag = flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_myorder, null);
		}
		// bean and position are final so the click listeners and the refund callback below can use
		// the values of this row.
		final DataListBean bean = getList().get(position);
		tv_bianhao = ViewHolder.get(convertView, R.id.tv_bianhao);
		iv_image = ViewHolder.get(convertView, R.id.iv_image);
		tv_item = ViewHolder.get(convertView, R.id.tv_item);
		tv_time = ViewHolder.get(convertView, R.id.tv_time);
		tv_money = ViewHolder.get(convertView, R.id.tv_money);
		bt_pay = ViewHolder.get(convertView, R.id.bt_pay);
		// Needs a user with a non-null languageCode; Chinese gets 16 and every other language 12
		// for the button text size.
		userInfo = SoftApplication.softApplication.getUserInfo();
		if (userInfo.languageCode.equals("zh_CN")) {
			bt_pay.setTextSize(16);
		} else {
			bt_pay.setTextSize(12);
		}
		userInfo = SoftApplication.softApplication.getUserInfo();
		bitmapUtils = SoftApplication.softApplication.bitmapUtils;
		listConfig = SoftApplication.softApplication.listConfig;
		if (flag == 0) {// 代付款
			tv_bianhao.setText(bean.orderNo);
			SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
			tv_item.setText(bean.productName);
			// orderTime must be a date and a time separated by a space, with the date split on '-'
			// and the time on ':'; a value in the form Y-M-D H:M:S is shown as Y.M.D, two spaces,
			// H:M. Without the space dateAndTime[1] does not exist and the call throws, and a
			// non-numeric hour throws in Integer.valueOf.
			final String[] dateAndTime = bean.orderTime.trim().split(" ", 2);
			String[] dateParts = dateAndTime[0].trim().split("-", 3);
			String[] timeParts = dateAndTime[1].trim().split(":", 3);
			if (Integer.valueOf(timeParts[0]) >= 12) {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			} else {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			}
			tv_money.setText("￥" + bean.orderMoney);
			bt_pay.setVisibility(View.VISIBLE);
			bt_pay.setText(mContext.getResources().getString(R.string.payatonce));
			// Paying needs the network; only when it is up does the tap open PayActivity,
			// otherwise a short toast explains why nothing happened.
			bt_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetworkAvailableUtils
							.isNetworkAvailable(mContext) == true) {
						// The bundle gives PayActivity the order number and amount, with from set
						// to 2 for this entry point.
						Bundle b = new Bundle();
						b.putInt("from", 2);// 1详情过来，2我的订单过来付款
						b.putSerializable("orderNo", bean.orderNo);
						b.putSerializable("orderMoney", bean.orderMoney);
						UIManager.turnToAct(mContext, PayActivity.class, b);
					} else {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.network_is_not_available),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if (flag == 1) {// 未出行
			tv_bianhao.setText(bean.orderNo);
			SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
			tv_item.setText(bean.productName);
			String[] dateAndTime = bean.orderTime.trim().split(" ", 2);
			String[] dateParts = dateAndTime[0].trim().split("-", 3);
			String[] timeParts = dateAndTime[1].trim().split(":", 3);
			if (Integer.valueOf(timeParts[0]) >= 12) {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			} else {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			}
			tv_money.setText("￥" + bean.orderMoney);
			// dayNum picks the button for this mode: 1 offers a refund, 2 shows a non-clickable
			// under-review label, 3 opens the comment page, 0 hides the button.
			if (bean.dayNum.equals("1")) {
				bt_pay.setVisibility(View.VISIBLE);
				bt_pay.setText(mContext.getResources()
						.getString(R.string.relayback));
				bt_pay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkAvailableUtils
								.isNetworkAvailable(mContext) == true) {
							// payType 1 means the refund can be requested in the app, behind a
							// confirm dialog; any other pay type only tells the user to contact
							// the service organisation named by serviceOrgaName.
							if (bean.payType.equals("1")) {// 在线支付全退
								final CustomDialog dialog = new CustomDialog(
										mContext,
										R.layout.dialog_exchange_message,
										R.style.CustomDialogTheme);
								TextView message = (TextView) dialog
										.findViewById(R.id.message);
								Button bt_confrim = (Button) dialog
										.findViewById(R.id.bt_confrim);
								TextView tv_title = (TextView) dialog
										.findViewById(R.id.tv_btn_title);
								tv_title.setText(mContext.getResources()
										.getString(R.string.relayback));
								message.setText(mContext.getResources()
										.getString(R.string.areyousureback));
								bt_confrim.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The dialog closes at once while doBack's request runs;
										// the row index is the one captured when this row was
										// drawn.
										doBack(bean.id, position);
										dialog.dismiss();
									}
								});

								Button bt_cancel = (Button) dialog
										.findViewById(R.id.bt_cancel);
								bt_cancel
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
								dialog.show();
							} else {// 扫码支付,提示联系导游
								final CustomDialog dialog = new CustomDialog(
										mContext,
										R.layout.dialog_exchange_message,
										R.style.CustomDialogTheme);
								TextView message = (TextView) dialog
										.findViewById(R.id.message);
								Button bt_confrim = (Button) dialog
										.findViewById(R.id.bt_confrim);
								TextView tv_title = (TextView) dialog
										.findViewById(R.id.tv_btn_title);
								tv_title.setText(mContext.getResources()
										.getString(R.string.relayback));
								// The message is the plesecontact text, the service organisation
								// name and the relayback text joined with no separator.
								message.setText(mContext.getResources()
										.getString(R.string.plesecontact)
										+ bean.serviceOrgaName
										+ mContext.getResources().getString(
												R.string.relayback));
								bt_confrim.setText(mContext.getResources()
										.getString(R.string.known));
								bt_confrim
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
								Button bt_cancel = (Button) dialog
										.findViewById(R.id.bt_cancel);
								// With cancel hidden, the known button is the only button left in
								// this notice.
								bt_cancel.setVisibility(View.GONE);
								bt_cancel
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
								dialog.show();
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.network_is_not_available),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if (bean.dayNum.equals("2")) {
				bt_pay.setVisibility(View.VISIBLE);
				bt_pay.setText(mContext.getResources()
						.getString(R.string.checking));
				// Clearing focusable and clickable keeps taps from reaching any listener left on a
				// recycled button while the refund is under review.
				bt_pay.setFocusable(false);
				bt_pay.setClickable(false);
			} else if (bean.dayNum.equals("3")) {
				bt_pay.setVisibility(View.VISIBLE);
				bt_pay.setText(mContext.getResources().getString(
						R.string.waitcomment));
				bt_pay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkAvailableUtils
								.isNetworkAvailable(mContext) == true) {
							// The whole bean is handed to TurnToActivityUtils to open
							// AllCommentActivity for this order.
							TurnToActivityUtils.turnToNormalActivity(mContext,
									AllCommentActivity.class, bean);
						} else {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.network_is_not_available),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if (bean.dayNum.equals("0")) {
				bt_pay.setVisibility(View.GONE);
			}
		} else if (flag == 2) {
			tv_bianhao.setText(bean.orderNo);
			SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
			tv_item.setText(bean.productName);
			String[] dateAndTime = bean.orderTime.trim().split(" ", 2);
			String[] dateParts = dateAndTime[0].trim().split("-", 3);
			String[] timeParts = dateAndTime[1].trim().split(":", 3);
			if (Integer.valueOf(timeParts[0]) >= 12) {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			} else {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			}
			tv_money.setText("￥" + bean.orderMoney);
			bt_pay.setText(mContext.getResources().getString(
					R.string.rb_three));
			bt_pay.setVisibility(View.GONE);
		} else if (flag == 3) {// 已退款
			tv_bianhao.setText(bean.orderNo);
			SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
			tv_item.setText(bean.productName);
			String[] dateAndTime = bean.orderTime.trim().split(" ", 2);
			String[] dateParts = dateAndTime[0].trim().split("-", 3);
			String[] timeParts = dateAndTime[1].trim().split(":", 3);
			if (Integer.valueOf(timeParts[0]) >= 12) {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			} else {
				tv_time.setText(dateParts[0] + "." + dateParts[1] + "." + dateParts[2] + "  "
						+ timeParts[0] + ":" + timeParts[1]);
			}
			tv_money.setText("￥" + bean.orderMoney);
			bt_pay.setVisibility(View.VISIBLE);
			// payStatus 200 shows the under-review refund label and 201 the refunded label; the
			// button is shown but made non-clickable either way.
			if (bean.payStatus.equals("200")) {
				bt_pay.setText(mContext.getResources().getString(
						R.string.backchecking));
			} else if (bean.payStatus.equals("201")) {
				bt_pay.setText(mContext.getResources()
						.getString(R.string.backed));
			}
			bt_pay.setFocusable(false);
			bt_pay.setClickable(false);
		}
		return convertView;
	}

	// 付款操作
	private void payOrder(String orderNo, String orderMoney, final int position) {
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().payOrder(userInfo.user.id,
				orderNo, orderMoney, userInfo.languageCode);
		SoftApplication.softApplication.requestNetWork(request,
				new OnCompleteListener<SubBaseResponse>(mContext) {

					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultString) {
						if (result != null) {
							if (result.errCode == 0) {
								getList().remove(position);
								notifyDataSetChanged();
								ToastCommon.toastShortShow(mContext, null,
										result.msg);
							} else {
								ToastCommon.toastShortShow(mContext, null,
										result.msg);
							}
						} else {
							ToastCommon.toastShortShow(mContext, null, mContext
									.getResources().getString(R.string.server_error));
						}
					}
				}, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class));
	}

	// 申请退款
	private void doBack(String orderId, final int position) {
		// Asks the server to refund order orderId, sending the user's language code; the response
		// is parsed into a SubBaseResponse and handled on completion.
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().doBack(orderId,
				userInfo.languageCode);
		SoftApplication.softApplication.requestNetWork(request,
				new OnCompleteListener<SubBaseResponse>(mContext) {

					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultString) {
						// A null result shows the generic server error; a non-zero errCode shows
						// the server's own msg and leaves the list unchanged.
						if (result != null) {
							if (result.errCode == 0) {
								// On success the order leaves this list at once, and
								// notifyDataSetChanged redraws it before the notice appears.
								getList().remove(position);
								notifyDataSetChanged();
								final CustomDialog dialog = new CustomDialog(
										mContext,
										R.layout.dialog_exchange_message,
										R.style.CustomDialogTheme);
								TextView message = (TextView) dialog
										.findViewById(R.id.message);
								Button bt_confrim = (Button) dialog
										.findViewById(R.id.bt_confrim);
								TextView tv_title = (TextView) dialog
										.findViewById(R.id.tv_btn_title);
								tv_title.setText(mContext.getResources()
										.getString(R.string.relayback));
								message.setText(mContext
										.getResources()
										.getString(
												R.string.TherefundapplyhasbeensubmittedPleasewaitfortheauditresultwithin2days));
								bt_confrim.setText(mContext.getResources()
										.getString(R.string.known));
								bt_confrim
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The owner is told to refresh only when the user
												// acknowledges the notice, not when the request
												// succeeds.
												callback.onUpdateUi();
												dialog.dismiss();
											}
										});
								Button bt_cancel = (Button) dialog
										.findViewById(R.id.bt_cancel);
								bt_cancel.setVisibility(View.GONE);
								bt_cancel
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
								dialog.show();
							} else {
								ToastCommon.toastShortShow(mContext, null,
										result.msg);
							}
						} else {
							ToastCommon.toastShortShow(mContext, null, mContext
									.getResources().getString(R.string.server_error));
						}
					}
				}, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class));
	}

	// 回调更新
	public void setOnUpdateUiListener(updateUiListener callback) {
		this.callback = callback;
	}

	/**
	 * Called with no arguments when the user confirms the refund-submitted notice.
	 */
	public interface updateUiListener {
		void onUpdateUi();
	}
}

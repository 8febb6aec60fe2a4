/*
 * Shows a recommended itinerary page in a WebView and lets the user book or cancel it from the
 * title bar's right button. initView reads the page URL and trip fields from the Intent, parses
 * itemId out of the URL, then asks the server for the booking state. That state decides whether
 * the button reads "order at once" or "cancel order" and supplies bookId. "Order at once" calls
 * the page's huoQu2 script, the page answers through the myObj bridge, and AppointActivity opens
 * for a result. An OK result replaces the trip fields and re-queries the state.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.activity.AppointActivity;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐详情
 */
public class RecommendDetailActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	@ViewInject(R.id.webView)
	WebView webView;
	private TextView tv_right;
	private String url;
	private String itemId;
	private Request request;
	private String orderrouteId;
	private ItineraryBean bean = new ItineraryBean();
	private String startDate;
	private String dayNum;
	/**
	 * Request code for AppointActivity, matched again in onActivityResult.
	 */
	private static final int RequestCode = 130;
	private UserInfo userInfo;
	private String bookId;
	private String title;
	private String tId;
	private Intent intent;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_recommenddetail);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.recommenddetail);
		mTitleBar.setBack(true);
		tv_right = (TextView) findViewById(R.id.tv_right);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			startDate = bundle.getString("startDate");
			dayNum = bundle.getString("dayNum");
			orderrouteId = bundle.getString("orderrouteId");
			LogUtil.log(url);
			// The limit of 2 splits only at the first "=", so "=" signs inside the JSON stay in
			// urls[1]; e.g. "page?d={\"itemId\":\"7\"}" gives urls[1] = {"itemId":"7"} and itemId
			// "7".
			String[] urls = url.trim().split("=", 2);
			try {
				JSONObject obj = new JSONObject(urls[1]);
				itemId = obj.optString("itemId");
				LogUtil.log("itemId:   " + itemId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		mTitleBar.setOnRightclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action is picked by comparing the button's current text with the two string
				// resources; checkAppointment, order and cancelOrder set that text, and any other
				// text makes a click do nothing.
				if (tv_right.getText().equals(
						getResources().getString(R.string.orderatonce))) {
					webView.loadUrl("javascript:huoQu2()");
				} else if (tv_right.getText().equals(
						getResources().getString(R.string.cancelorder))) {
					cancelOrder();
				}
			}
		});
		// Must run after the bundle is parsed, since the status query sends itemId, orderrouteId,
		// startDate and dayNum.
		checkAppointment();
		initData();
	}

	/**
	 * 查询预约状态
	 */
	private void checkAppointment() {
		userInfo = SoftApplication.softApplication
				.getUserInfo();
		request = RequestMaker.getInstance().checkAppointment(
				userInfo.user.id, itemId, orderrouteId, startDate, dayNum,
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<ItineraryBean>(
				ItineraryBean.class), new OnCompleteListener<ItineraryBean>(
				this) {

			@Override
			public void onSuccessed(ItineraryBean result, String resultString) {
				if (result != null) {
					if (result.errCode == 0) {
						// Type "1" means a booking exists, so cancel is offered; "0" offers
						// ordering. Both keep bookId, which cancelOrder sends and callAndroid
						// passes on; any other type leaves the button and bookId unchanged.
						if (result.type.equals("1")) {
							mTitleBar.setTitleRight(R.string.cancelorder);
							bookId = result.bookId;
						} else if (result.type.equals("0")) {
							mTitleBar.setTitleRight(R.string.orderatonce);
							bookId = result.bookId;
						}
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	private void initData() {
		// JavaScript is required both for the page's own script and for the huoQu2 call and myObj
		// bridge used by the order button.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.addJavascriptInterface(new DetailItineraryActivity.Contact() {
			@Override
			@JavascriptInterface
			public void callAndroid(final String json) {
				LogUtil.log("-----" + json);
				bean.productName = json;
				bean.startDate = startDate;
				bean.dayNum = dayNum;
				bean.orderrouteId = orderrouteId;
				bean.bookId = bookId;
				TurnToActivityUtils.turnToNormalActivityForResult(
						RecommendDetailActivity.this, AppointActivity.class,
						RequestCode, bean);
			}

		}, "myObj");
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	private void order() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication
				.getUserInfo();
		// On success the returned bookId is stored so a later cancelOrder can refer to it.
		request = RequestMaker.getInstance().secondOrder("2", userInfo.user.id,
				"550", "500", "4", "memo", userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<ItineraryBean>(
				ItineraryBean.class), new OnCompleteListener<ItineraryBean>(
				this) {

			@Override
			public void onSuccessed(ItineraryBean result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						bookId = result.bookId;
						mTitleBar.setTitleRight(R.string.cancelorder);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication
				.getUserInfo();
		// Sends the bookId from the last status check or order; on success the button reverts to
		// "order at once".
		request = RequestMaker.getInstance().cancelOrder(itemId, userInfo.user.id,
				bookId, userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<ItineraryBean>(
				ItineraryBean.class), new OnCompleteListener<ItineraryBean>(
				this) {

			@Override
			public void onSuccessed(ItineraryBean result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						showToast(getResources().getString(R.string.cancelsuccess));
						mTitleBar.setTitleRight(R.string.orderatonce);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for RequestCode is handled. The returned extras replace the four query
		// fields before checkAppointment runs, so the button reflects whatever AppointActivity
		// booked.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode:
				itemId = data.getStringExtra("itemId");
				orderrouteId = data.getStringExtra("orderrouteId");
				startDate = data.getStringExtra("startDate");
				dayNum = data.getStringExtra("dayNum");
				checkAppointment();
				break;
			}
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in the same view and returning true keeps navigation inside this
			// WebView instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}

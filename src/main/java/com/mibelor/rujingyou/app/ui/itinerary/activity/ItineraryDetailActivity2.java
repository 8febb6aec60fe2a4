/*
 * Shows a product's itinerary as a list of days and lets the user call the guide. initView reads a
 * DataListBean from the "bean" extra, sets the header text to its productName, wires up the
 * XListView and calls initData. initData fetches the itinerary by the bean's id and the user's
 * language, then fills the adapter with the returned services. The same fetch stores the guide's
 * mobile and name, which the right title action uses either to offer a call or to say no guide is
 * available. Pull-to-refresh reruns the fetch, and tapping a row tells the adapter which day is
 * selected.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.itinerary.adapter.ItineraryDetailAdapter;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

/**
 * 行程详情二
 */
public class ItineraryDetailActivity2 extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private String name;
	private UserInfo userInfo;
	private Request request;
	private ImageView iv_one, iv_two, iv_three;

	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig listConfig;
	private XListView xListView;
	private ItineraryDetailAdapter adapter;
	private DataListBean bean;
	private TextView tv_sum;
	/**
	 * Set by each successful fetch; while it is null or empty, the right action shows the no-guide
	 * dialog instead of offering a call.
	 */
	private String mobile;
	private List<ItineraryBean> list;
	private LinearLayout ll_header;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_itinerary2);
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The screen needs extras with a DataListBean under "bean", since bean.productName and
			// bean.id are read below without a null check.
			bean = (DataListBean) bundle.getSerializable("bean");
		}
		mTitleBar.setTitle(R.string.itinerarydetail);
		mTitleBar.setBack(true);
		mTitleBar.setTitleRight(R.string.guidemobile);
		xListView = (XListView) findViewById(R.id.xListView);
		// Adds the listview_header row ahead of the data rows, which is one reason the item click
		// handler shifts positions.
		xListView.addHeaderView(getLayoutInflater().inflate(
				R.layout.listview_header, null));
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_sum.setText(bean.productName);

		xListView.setXListViewListener(this);
		adapter = new ItineraryDetailAdapter(this);
		// Loading more is switched off, so list updates come through onRefresh, and onLoadMore
		// would run the same full fetch anyway.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		initData();

		mTitleBar.setOnRightclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty number opens a dialog whose confirm button dials it with
				// ACTION_CALL. With no number, the same dialog layout says there is no guide,
				// appends the guide name if known, and offers only one acknowledge button.
				if (mobile != null && mobile.length() > 0) {
					final CustomDialog dialog = new CustomDialog(
							ItineraryDetailActivity2.this,
							R.layout.dialog_exchange_message,
							R.style.CustomDialogTheme);
					TextView message = (TextView) dialog
							.findViewById(R.id.message);
					Button bt_confrim = (Button) dialog
							.findViewById(R.id.bt_confrim);
					TextView tv_title = (TextView) dialog
							.findViewById(R.id.tv_btn_title);
					tv_title.setText(getResources().getString(R.string.remind));
					message.setText(getResources().getString(
							R.string.callus)
							+ "\n" + mobile);
					bt_confrim.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + mobile));
							// A SecurityException, such as one thrown when the call permission is
							// missing, is caught and only printed, so the dialog closes and no
							// call starts.
							try {
								startActivity(intent);
							} catch (SecurityException e) {
								e.printStackTrace();
							}
						}
					});
					Button bt_cancel = (Button) dialog
							.findViewById(R.id.bt_cancel);
					bt_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();

				} else {
					final CustomDialog dialog = new CustomDialog(
							ItineraryDetailActivity2.this,
							R.layout.dialog_exchange_message,
							R.style.CustomDialogTheme);
					TextView message = (TextView) dialog
							.findViewById(R.id.message);
					Button bt_confrim = (Button) dialog
							.findViewById(R.id.bt_confrim);
					TextView tv_title = (TextView) dialog
							.findViewById(R.id.tv_btn_title);
					tv_title.setText(getResources().getString(R.string.remind));

					message.setText(getResources().getString(
							R.string.notguider)
							+ (name != null ? name : ""));
					bt_confrim.setText(getResources().getString(
							R.string.known));
					bt_confrim.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					Button bt_cancel = (Button) dialog
							.findViewById(R.id.bt_cancel);
					// Only the confirm button, relabelled with the known text, stays visible in
					// this dialog.
					bt_cancel.setVisibility(View.GONE);
					bt_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();

				}
			}
		});
		/** 条目点击事件 */

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Two rows come before the data rows, so positions shift by two; with three
				// services, positions 2 to 4 select indices 0 to 2, and taps on the leading rows
				// are ignored.
				if (position > 1
						&& position <= adapter.getList().size() + 1) {
					adapter.setPosition(position - 2);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 获取显示数据(行程)
	 * */
	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getItineraryDetail(
				bean.id, userInfo.languageCode);
		this.getNetWorkDate(request, new SubBaseParser<ItineraryBean>(
				ItineraryBean.class),
				new OnCompleteListener<ItineraryBean>(this) {

					@Override
					public void onSuccessed(ItineraryBean result,
							String resultString) {
						// Both pull indicators and the progress dialog are stopped whenever this
						// callback runs, whatever the result.
						xListView.stopLoadMore();
						xListView.stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								mobile = result.mobile;
								name = result.name;
								// A null or empty services list leaves the adapter's current rows
								// as they are, so a refresh that returns no services keeps the old
								// days on screen.
								if (result.services != null
										&& result.services.size() > 0) {
									list = result.services;
									adapter.setList(list);
									adapter.notifyDataSetChanged();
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

	@Override
	public void onNetChanged(boolean oldNetStatus, boolean newNetStatus) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		// A refresh repeats the whole fetch rather than loading a page of results.
		initData();
	}

	@Override
	public void onLoadMore() {
		initData();
	}

}

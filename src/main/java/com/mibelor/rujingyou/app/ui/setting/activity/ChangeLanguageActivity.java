/*
 * Loads the list of languages from the server and lets the user pick one. initView sets up the
 * XListView with a ChangeLanguageAdapter and starts initData. That method requests the languages,
 * parsed as a MyOrderBean whose services list becomes the adapter's list; an empty result shows
 * the no-data text instead. Tapping a row passes its index to the static
 * ChangeLanguageAdapter.setPosition and closes the screen. Pull-to-refresh and load-more both
 * repeat the same full request.
 */
package com.mibelor.rujingyou.app.ui.setting.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.MyOrderBean;
import com.mibelor.rujingyou.app.ui.login.bean.LanguInfo;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.setting.adapter.ChangeLanguageAdapter;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;

/**
 * 更改语言类型
 *
 */
public class ChangeLanguageActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Empty-list message, made visible only when the server returns no languages.
	 */
	private TextView tv_nodate;
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private XListView xListView;
	private ChangeLanguageAdapter adapter;
	private Request request;
	private UserInfo userInfo;
	/**
	 * Last non-empty language list received; a later empty or failed response leaves it as it was.
	 */
	private ArrayList<LanguInfo> beans;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_questions);
		// Fills only the @ViewInject field mTitleBar; the other views are looked up with
		// findViewById in initView.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.languagechange);
		mTitleBar.setBack(true);
		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		adapter = new ChangeLanguageAdapter(this);
		// Pull-up loading is off because the whole list arrives in one response.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);

		initData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// position 0 is the list header
				if(position>0&&position<=adapter.getList().size()) {

					// setPosition is static, so the chosen index stays on the adapter class after
					// this activity finishes.
					ChangeLanguageAdapter.setPosition(position-1);
					adapter.notifyDataSetChanged();
					finish();

				}
			}
		});

	}
	@Override
	public void onClick(View view) {

	}

	/**
	 * Sends a delete request for bean.id in the user's language and reports the outcome as a
	 * toast.
	 */
	private void deleteQuestion(DataListBean bean) {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().deleteMsg(bean.id,
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {

					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								showToast("删除成功");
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
		showProgressDialog("");
		Request request = RequestMaker.getInstance().getLanguage();

		getNetWorkDate(request, new SubBaseParser<MyOrderBean>(
				MyOrderBean.class),
				new OnCompleteListener<MyOrderBean>(this) {

					@Override
					public void onSuccessed(MyOrderBean result,
							String resultString) {
						// Both stop calls are made because this one callback serves the first
						// load, a refresh and a load-more.
						xListView.stopLoadMore();
						xListView.stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								// A null or empty list leaves the adapter's previous items in
								// place and only shows the no-data text.
								if (result.services != null
										&& result.services.size() > 0) {
									tv_nodate.setVisibility(View.GONE);
									beans = result.services;
									adapter.setList(beans);
									adapter.notifyDataSetChanged();
								} else {
									xListView.setPullLoadEnable(false);
									tv_nodate.setVisibility(View.VISIBLE);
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
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads only when the network is up; otherwise it shows a toast, stops
		// the refresh indicator and leaves the list as it is.
		if (NetworkAvailableUtils.isNetworkAvailable(this)) {
			// Reloads the whole list; there is no paging.
			initData();
		} else {
			showToast(getResources().getString(R.string.network_is_not_available));
			xListView.stopRefresh();
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Same full reload as a refresh, but without the network check.
		initData();
	}

}

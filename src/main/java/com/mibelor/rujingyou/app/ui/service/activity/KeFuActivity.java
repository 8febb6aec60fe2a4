/*
 * Shows the customer-service page in a web view inside a pull-to-refresh layout. initView sets the
 * title and calls initData, which builds a Request for the service-detail interface with an empty
 * parameter map. initWebView then sets up the view, starts the refresh spinner and loads the
 * Request's string form as the URL. Pulling down reloads the same Request, and the spinner stops
 * each time a page finishes.
 */
package com.mibelor.rujingyou.app.ui.service.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.ServerInterfaceDefinition;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.service.bean.ServiceBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.util.HashMap;

public class KeFuActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;

	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.mSwipeLayout)
	SwipeRefreshLayout mSwipeLayout;

	/**
	 * Kept in a field so that onRefresh can reload the same address built in initData.
	 */
	private Request request;

	private ServiceBean mBean;
	
	private UserInfo userInfo;
	
	int type;//页面类型 
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_kefu);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.customservice);
		mTitleBar.setBack(true);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getInt("key");
		}
		initData();
	}

	private void initData() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		// 客服说明页（接口定义里的 serviceDetail 地址）
		request = new Request(ServerInterfaceDefinition.SERVICEDETAIL, new HashMap<String, String>());
		initWebView(request);
	}
	
	private void initWebView(Request request) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 设置可以访问文件
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Each link followed inside the page is loaded in this same view; returning true marks it
		// as handled here.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Stops the spinner for both the first load and each pull-to-refresh, since both
				// end here.
				mSwipeLayout.setRefreshing(false);
				super.onPageFinished(view, url);
			}
		});
		// The spinner is turned on before the listener is set and the first load starts, so the
		// initial load shows progress until onPageFinished.
		mSwipeLayout.setRefreshing(true);
		mSwipeLayout.setOnRefreshListener(this);
		loadUrl(request);
	}

	public void loadUrl(Request request) {
		webView.loadUrl(request.toString());
	}

	@Override
	public void onRefresh() {
		loadUrl(request);
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onClick(View v) {

	}

}

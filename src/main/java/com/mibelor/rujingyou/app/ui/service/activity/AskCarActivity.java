/*
 * Shows one of four service pages in a progress web view. initView reads the integer under "key"
 * from the intent and picks the title from it. initData then puts that type and the user's
 * language code into a JSON object, appends it to the server's serviceDetail address and loads the
 * page. Links inside the page stay in the view, except tel: links, which start a call.
 */
package com.mibelor.rujingyou.app.ui.service.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.ProgressWebView;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class AskCarActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;

	private ProgressWebView webView;

	private UserInfo userInfo;

	/**
	 * Stays 0 when the intent has no extras or no "key" entry; 0 then selects the customer-service
	 * title and is also the type sent to the server.
	 */
	int type;// 页面类型

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_kefu);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setBack(true);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("key");
		}
		// Values outside 0 to 3 leave the title unset but still load the page with that type.
		switch (type) {
		case 0:
			mTitleBar.setTitle(R.string.customservice);
			break;
		case 1:
			mTitleBar.setTitle(R.string.askcarservice);
			break;
		case 2:
			mTitleBar.setTitle(R.string.medicalservice);
			break;
		case 3:
			mTitleBar.setTitle(R.string.helpservice);
			break;

		default:
			break;
		}
		initData();
	}

	private void initData() {
		webView = (ProgressWebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// This second call replaces the LOAD_DEFAULT mode set just above, so cached content is
		// used when present before the network is tried.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setLoadsImagesAutomatically(true);
		userInfo = SoftApplication.softApplication.getUserInfo();
		JSONObject jb = new JSONObject();
		jb.put("type", type);
		jb.put("languageCode", userInfo.languageCode);
		String info = jb.toJSONString();
		String pathString = SoftApplication.softApplication.getAppInfo().serverAddress
				+ "/rujingyou-appbgapi/api/share/serviceDetail?info=" + info;
		LogUtil.log(pathString);
		webView.loadUrl(pathString);
		webView.setWebViewClient(new HelloWebViewClient());
	}

	public void loadUrl() {
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A tel: link starts ACTION_CALL directly; without the call permission startActivity
			// throws SecurityException, which is only printed, so the page stays open.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			} else {
				view.loadUrl(url);
			}
			// Returning true tells the web view this URL was handled here, since every other link
			// was already loaded into the same view.
			return true;
		}
	}

	@Override
	public void onRefresh() {
		loadUrl();
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onClick(View v) {

	}

}

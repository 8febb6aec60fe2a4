/*
 * Shows the url of a PicListBean, passed in the bean extra, inside a WebView with pull-to-refresh.
 * initView reads the bean and calls initData, which enables JavaScript, DOM storage, file access
 * and zoom. It then installs a client that keeps link navigation inside the view and stops the
 * refresh spinner once a page finishes. Finally it starts the spinner and loads the page.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.ui.main.bean.PicListBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

/***
 * @describe 详情WebView
 */
public class ViewPagerDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;

	@ViewInject(R.id.webView)
	WebView webView;

	private PicListBean mBean;

	@ViewInject(R.id.mSwipeLayout)
	SwipeRefreshLayout mSwipeLayout;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_viewpager);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.detail);
		mTitleBar.setBack(true);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mBean = (PicListBean) bundle.getSerializable("bean");
		}
		initData();
	}

	private void initData() {
		// 设置WebView属性，能够执行Javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Ends the spinner started either in initData or by a pull gesture.
				mSwipeLayout.setRefreshing(false);
				super.onPageFinished(view, url);
			}
		});
		mSwipeLayout.setRefreshing(true);
		mSwipeLayout.setOnRefreshListener(this);
		loadUrl();
	}

	public void loadUrl() {
		// Always loads the bean's url, so a refresh returns to the first page even after links
		// were followed.
		webView.loadUrl(mBean.url);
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

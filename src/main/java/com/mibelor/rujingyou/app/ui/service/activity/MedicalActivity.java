/*
 * Screen for the medical service, using the same layout as the customer-service page. initView
 * sets the title and takes any ServiceBean passed under "bean" in the intent extras. It then calls
 * initData, which requests the service data for the user's language code and parses the reply into
 * a ServiceBean. Server errors and empty replies are reported as toasts.
 */
package com.mibelor.rujingyou.app.ui.service.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.service.bean.ServiceBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class MedicalActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.mSwipeLayout)
	SwipeRefreshLayout mSwipeLayout;

	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;

	@ViewInject(R.id.webView)
	WebView webView;

	private Request request;

	private ServiceBean mBean;

	private UserInfo userInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_kefu);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.medicalservice);
		mTitleBar.setBack(true);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays null when the intent carries no extras; the cast assumes that whatever is
			// stored under "bean" is a ServiceBean.
			mBean = (ServiceBean) bundle.getSerializable("bean");
		}
		initData();
	}

	private void initData() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Reads languageCode from the stored user info, so a user object must already be present
		// when this screen opens.
		request = RequestMaker.getInstance().getService(userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<ServiceBean>(
				ServiceBean.class), new OnCompleteListener<ServiceBean>(this) {

			@Override
			public void onSuccessed(ServiceBean result, String resultString) {
				if (result != null) {
					// errCode 0 means success; any other code shows the server's msg, and a null
					// result shows the generic server-error string.
					if (result.errCode == 0) {
						if (result.services != null) {
						}
					} else {
						MedicalActivity.this.showToast(result.msg);
					}
				} else {
					MedicalActivity.this.showToast(MedicalActivity.this.getString(R.string.server_error));
				}
			}
		});
	}

	public void loadUrl() {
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

/*
 * Shows an "about us" text loaded from the server. setContentLayout inflates the layout and binds
 * the views. initView then sets up the title bar and sends the request with the user's language
 * code. The success callback puts the returned content into tv_content, or shows the server
 * message or a generic error toast.
 */
package com.mibelor.rujingyou.app.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.ui.home.bean.JiFenBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class AboutusActivity extends BaseActivity {
	private TextView tv_content;
	private Request request;
	private UserInfo userInfo;
	private TitleBar mTitleBar;
	private ImageView iv_icon;

	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.s_aboutus);
		// Views are bound here because initView uses mTitleBar straight away and would fail on a
		// null field.
		bindViews();
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.aboutus);
		mTitleBar.setBack(true);
		initData();
	}

	private void initData() {
		showProgressDialog("");
		// The stored user's languageCode selects the language of the returned text, so a logged-in
		// user must exist here.
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getAboutUs(
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<JiFenBean>(JiFenBean.class),
				new OnCompleteListener<JiFenBean>(this) {

					@Override
					public void onSuccessed(JiFenBean result, String resultString) {
						dismissProgressDialog();
						if (result != null) {
							// errCode 0 means success; if aboutUs is null the text view keeps
							// whatever the layout gave it.
							if (result.errCode == 0) {
								if(result.aboutUs != null){
									tv_content.setText(result.aboutUs.content);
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

	@Override
	public void onClick(View view) {

	}

}

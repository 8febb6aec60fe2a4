/*
 * Collects a feedback text and a contact phone number and sends them to the server. bindViews
 * wires the views, attaches the character counter, pre-fills the phone with the logged-in user's
 * mobile and routes both buttons to onClick. checkAndCommit validates in order: the content must
 * not be empty, the phone must not be empty, and the phone must start with "+". Only then does
 * doCommit send the user id, content, phone and language code. The screen finishes only when the
 * server answers with errCode 0.
 */
package com.mibelor.rujingyou.app.ui.setting.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.ClearEditText2;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class FeedBackActivity extends BaseActivity {
	EditText et_content;
	TextView tv_num;
	TitleBar mTitleBar;
	private ClearEditText2 et_phone;
	private Button bt_commit;
	private Request request;
	private UserInfo userInfo;

	/**
	 * Runs the same validation and submit path as the commit button.
	 */
	View.OnClickListener onClickRightListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			checkAndCommit();
		}
	};

	/**
	 * Counts characters against 200: onTextChanged shows a toast while the text is longer than
	 * 200, and afterTextChanged shows, for example, "57/200". The toast is the only reaction to
	 * going over; the text itself is not shortened.
	 */
	TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 200) {
				showToast(getResources().getString(R.string.zishuover));
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			tv_num.setText(s.length() + "/200");

		}
	};

	private void bindViews() {

		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_num = (TextView) findViewById(R.id.tv_num);
		et_content.addTextChangedListener(watcher);
		
		// The user and its user object must be non-null here, since their mobile pre-fills the
		// phone field.
		userInfo = SoftApplication.softApplication.getUserInfo();
		 et_phone = (ClearEditText2) findViewById(R.id.et_phone);
		 et_phone.setText(userInfo.user.mobile);
		
		bt_commit = (Button) findViewById(R.id.bt_commit);
		// This activity is the click listener, and onClick dispatches on the view id.
		bt_commit.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.s_feedback);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		// bindViews runs before the title calls because mTitleBar is assigned only there.
		bindViews();
		mTitleBar.setTitle(R.string.feedbacktitle);
		mTitleBar.setBack(true);
	}

	public void checkAndCommit() {

		// Content is trimmed, so text of only spaces counts as empty. The phone is not trimmed, so
		// " +86..." fails the "+" check.
		String content = et_content.getText().toString().trim();
		String phone = et_phone.getText().toString();

		if (StringUtil.isNullOrEmpty(content)) {
			showToast(getResources().getString(R.string.Pleasecommentontheservice));
		} else if (StringUtil.isNullOrEmpty(phone)) {
			showToast(getResources().getString(R.string.mobilenotnull));
			et_phone.requestFocus();
		} else if (!phone.substring(0, 1).equals("+")) {
			showToast(getResources().getString(R.string.phoneInput));
			et_phone.requestFocus();
		} else {

			doCommit(content, phone);
			
		}
	}

	private void doCommit(String content, String phone) {
		showProgressDialog();
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getCommitFeed(userInfo.user.id, content,phone,
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {

					@Override
					public void onCompleted(SubBaseResponse result,
							String resultStr) {
						dismissProgressDialog();
					}

					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultStr) {
						dismissProgressDialog();
						if (result != null) {
							// On failure the screen stays open with the entered text, so the user
							// can submit again.
							if (result.errCode == 0) {
								showToast(getResources().getString(R.string.commitedsuccess));
								finish();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The keyboard is hidden before finishing so it does not stay up over the previous
			// screen.
			hideKeyboard();
			finish();
			break;
		case R.id.bt_commit://提交按钮
			checkAndCommit();
			break;
		default:
			break;
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the window token of a focused view; with nothing focused or no token there
		// is nothing to hide.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}

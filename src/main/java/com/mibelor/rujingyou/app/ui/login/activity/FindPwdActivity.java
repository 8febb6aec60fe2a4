/*
 * Three-step password reset on one screen. Getting a code validates the phone number, sends it
 * and, on success, starts a 60-second countdown on the button, driven by MyRunnable on the
 * main-thread handler. The next step sends phone and code for checking; on success it stops the
 * countdown, locks both fields and reveals the new-password section. Commit sends phone, new
 * password and code together and closes the screen on success. Every request carries the language
 * from getLag.
 */
package com.mibelor.rujingyou.app.ui.login.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.CommonUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.util.Locale;

/**
 * 找回密码：获取验证码，验证（下一步），再设置新密码
 */
public class FindPwdActivity extends BaseActivity {

	 private TitleBar mTitleBar;
	 private EditText et_phone;
	 private EditText et_code;
	 private Button btn_getcode;
	 private Button bt_next;
	 private LinearLayout ll_newpwd;
	 private EditText et_password;
	 private Button bt_commit;
	 /**
	  * Created with the activity on the main thread, so posted runnables run there and may touch
	  * views.
	  */
	 private Handler handler = new Handler();
	 /**
	  * Created lazily by doTimer and reused. stopTimmer clears it, so the next countdown builds a
	  * new one.
	  */
	 public MyRunnable runnable;
	 public static final int MAX_TIME = 60;
	 /**
	  * Seconds still to show. It counts down from MAX_TIME and is put back to MAX_TIME when a
	  * countdown runs out.
	  */
	 private int totalSecond = MAX_TIME;
	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		// All three buttons report to onClick, which dispatches on the view id.
		btn_getcode.setOnClickListener(this);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
		ll_newpwd = (LinearLayout) findViewById(R.id.ll_newpwd);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
	}
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_findpwd);
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void initView() {
		bindViews();
		mTitleBar.setTitle(R.string.screens_findpwd_title);
		mTitleBar.setBack(true);
	}

	public void doGetCode() {
		String phone = et_phone.getText().toString();
		if (isPhoneChecked(phone)) {
			doGetCodeRequest(phone);
		}
	}

	public void doNext() {
		String phone = et_phone.getText().toString();
		String code = et_code.getText().toString().trim();
		// The phone is checked first, then the code. Only when both pass is the keyboard closed
		// and the request sent.
		if (isPhoneChecked(phone)) {
			if (TextUtils.isEmpty(code)) {
				showToast(getResources().getString(R.string.Pleaseenterthecertificationcode));
			} else {
				CommonUtil.closeSoftKeyboard(this, et_code);
				doNextRequest(phone, code);
			}
		}
	}

	public void doCommit() {
		String pwd = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			showToast(getResources().getString(R.string.pwd_empty));
		} else {
			CommonUtil.closeSoftKeyboard(this, et_password);
			// Phone and code are read back from fields that doNextRequest locked, so they are the
			// values that passed verification.
			doForgetRequest(et_phone.getText().toString(), pwd, et_code.getText().toString().trim());
		}
	}

	private boolean isPhoneChecked(String phone) {
		boolean isSucc = false;
		if(StringUtil.isNullOrEmpty(phone)){
			showToast(getResources().getString(R.string.phoneInput));
		}else if(!phone.substring(0, 1).equals("+")){
			showToast(getResources().getString(R.string.TheaccountiswrongPleasetypeitagain));
		}else {
			isSucc = true;
		}
		return isSucc;
	}

	/**
	 * Uses the saved language unless it is empty. In that case it sends the device locale's
	 * toString form, such as "zh_CN".
	 */
	private String getLag() {
		if (SharedPrefHelper.getInstance().getLanguage().equals(""))
			return Locale.getDefault().toString();
		return SharedPrefHelper.getInstance().getLanguage();
	}

	private void doGetCodeRequest(String phone) {
		// Blocks repeat taps while the request is in flight. onCompleted makes the button
		// clickable again.
		btn_getcode.setClickable(false);
		Request request = RequestMaker.getInstance().getCodeForgetPwd(phone, getLag());
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(this) {

			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				// The countdown keeps the button disabled with setEnabled(false), which stops
				// clicks even after onCompleted restores clickability.
				doTimer();
			}
			@Override
			public void onCompleted(SubBaseResponse result, String resultString) {
				btn_getcode.setClickable(true);
			}

		});
	}

	/**
	 * 验证手机号和验证码，通过后才能输入新密码；手机号和验证码不再可改
	 */
	private void doNextRequest(String phone, String code) {
		showProgressDialog("");
		Request request = RequestMaker.getInstance().getNextRequest(phone, code, getLag());
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(this) {

			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				// Stops the countdown because the code field is about to be locked and the button
				// hidden.
				stopTimmer();
				et_phone.setEnabled(false);
				et_code.setEnabled(false);
				btn_getcode.setVisibility(View.GONE);
				bt_next.setVisibility(View.GONE);
				ll_newpwd.setVisibility(View.VISIBLE);
			}
		});
	}

	private void doForgetRequest(String phone, String pwd, String code) {
		showProgressDialog("");
		Request request = RequestMaker.getInstance().getForgetRequest(phone, pwd, code, getLag());
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(this) {

			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				showToast(getResources().getString(R.string.screens_findpwd_success));
				finish();
			}
		});
	}
	/**
	 * 开启timer
	 */
	private void doTimer() {
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		handler.post(runnable);
		// A disabled view ignores clicks, so the button stays inactive for the whole countdown.
		btn_getcode.setEnabled(false);
		btn_getcode.setClickable(false);
	}
	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			// Schedules the next tick before updating. The check below must therefore cancel that
			// pending tick with removeCallbacks when time runs out.
			handler.postDelayed(runnable, 1000);
			btn_getcode.setText(totalSecond+"s");
			totalSecond--;
			// Starting from 60, the button shows 60s down to 0s, 61 ticks about a second apart.
			// After 0s the counter becomes -1, which triggers the reset and the "get again" text.
			if (totalSecond < 0) {
				totalSecond = MAX_TIME;
				handler.removeCallbacks(runnable);
				btn_getcode.setEnabled(true);
				btn_getcode.setClickable(true);
				btn_getcode.setText(getResources().getString(R.string.getagain));
			}
		}
	}

	void stopTimmer() {
		if (runnable != null) {
			// Also cancels a tick already queued, so no later run touches the button.
			handler.removeCallbacks(runnable);
			runnable = null;
		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the runnable does not run against a destroyed activity's views.
		stopTimmer();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode: //获取验证码
			doGetCode();
			break;
		case R.id.bt_next: //验证
			doNext();
			break;
		case R.id.bt_commit: //设置新密码
			doCommit();
			break;
		}
	}
}

/*
 * Runs the registration screen: phone number, verification code, password and invite code, which
 * can also be filled by scanning a QR code. Requesting a code disables the button while the
 * request runs, and success starts a 60-second countdown. In the countdown, a Handler runs
 * MyRunnable once a second until it re-enables the button, and onDestroy removes the callbacks.
 * One PopupWindow shows hint text below the phone or invite field; a question-mark icon opens or
 * closes it, and typing or leaving the field closes it. Registration checks the fields in order
 * and closes the screen when the server succeeds.
 */
package com.mibelor.rujingyou.app.ui.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mibelor.rujingyou.app.zxing.activity.CaptureActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	 private EditText et_phone;
	 private EditText et_code;
	 private Button btn_getcode;
	 private EditText et_password;
	 private EditText et_invite;
	 private ImageView iv_invite;
	 private Button bt_regist;
	 private RelativeLayout rl_back;
	 private ImageView iv_wenhao_mobile;
	 private ImageView iv_wenhao_invite;
	 /**
	  * Created with the activity on the main thread, so the timer ticks run there and can update
	  * btn_getcode.
	  */
	 private Handler handler = new Handler();
	 private String weightString;
	 private String brithday;
	 private PopupWindow mPopWindow;
	 public MyRunnable runnable;
	 /**
	  * Countdown length in seconds; totalSecond counts down from it and is reset to it when the
	  * countdown ends.
	  */
	 public static final int MAX_TIME = 60;
	 private int totalSecond = MAX_TIME;
	 private TextView tv_popMessage;
	private void bindViews() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		et_password = (EditText) findViewById(R.id.et_password);
		et_invite = (EditText) findViewById(R.id.et_invite);
		iv_invite = (ImageView) findViewById(R.id.iv_invite);
		iv_invite.setOnClickListener(this);
		bt_regist = (Button) findViewById(R.id.bt_regist);
		bt_regist.setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		iv_wenhao_mobile = (ImageView) findViewById(R.id.iv_wenhao_mobile);
		iv_wenhao_mobile.setOnClickListener(this);
		iv_wenhao_invite = (ImageView) findViewById(R.id.iv_wenhao_invite);
		iv_wenhao_invite.setOnClickListener(this);
	}
	@Override
	public void setContentLayout() {
		setContentView(R.layout.l_regist);
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void initView() {
		bindViews();
		// One popup is shared by both hint icons; tv_popMessage gets new text before each show.
		final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_message_bottom, null);
		mPopWindow = new PopupWindow(contentView);
		mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		tv_popMessage = (TextView) contentView.findViewById(R.id.pop_computer);
		
		//监听文本内容是否发生改变
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing any character closes the hint; clearing the field gives length 0 and
				// leaves it open.
				if(s.length() > 0){
                    mPopWindow.dismiss();
				}
			}
		});
		
		//监听edittext是否获得焦点
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus closes the hint.
				if(!hasFocus){
					mPopWindow.dismiss();
				}
			}
		});
		
		//监听文本内容是否发生改变
		et_invite.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
                    mPopWindow.dismiss();
				}
			}
		});
		
		//监听edittext是否获得焦点
		et_invite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					mPopWindow.dismiss();
				}
			}
		});
	}
	
	public void doGetCode() {
		// The phone is not trimmed, so a leading space fails the "+" check.
		String phone = et_phone.getText().toString();
		if (isPhoneChecked(phone)) {
			doGetCodeRequest(phone);
		}
	}

	public void doRegist() {
		String phone = et_phone.getText().toString();
		String code = et_code.getText().toString().trim();
		String pwd = et_password.getText().toString().trim();
		String inviteCode = et_invite.getText().toString().trim();
		// The && means isOtherChecked runs only when the phone passes, so at most one toast
		// appears.
		if(isPhoneChecked(phone)&&isOtherChecked(code,pwd,inviteCode)){
			CommonUtil.closeSoftKeyboard(this, et_phone);
			doResistRequest(phone,code,pwd,inviteCode);
		}
	}
	
	/**
	 * True only for a non-empty phone starting with "+": "+85212345678" passes, "85212345678"
	 * shows the wrong-account toast.
	 */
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
	 * Checks code, password and then invite code; the invite code is required, and the first empty
	 * field shows its toast.
	 */
	private boolean isOtherChecked(String code, String pwd,String inviteCode) {
		boolean isSucc = false;
		if(TextUtils.isEmpty(code)){
			showToast(getResources().getString(R.string.Pleaseenterthecertificationcode));
		}else if(TextUtils.isEmpty(pwd)){
			showToast(getResources().getString(R.string.pwd_empty));
		}else if(TextUtils.isEmpty(inviteCode)){
			showToast(getResources().getString(R.string.Pleaseentertravelagentinvitationcode));
		}else{
			isSucc = true;
		}
		return isSucc;
	}
	
	private void doGetCodeRequest(String phone) {
		// onCompleted makes the button clickable again, but doTimer also disables it, and a
		// disabled button ignores taps during the countdown.
		btn_getcode.setClickable(false);
		String lag = null;
		// An empty saved language falls back to the device default Locale string.
		if (SharedPrefHelper.getInstance().getLanguage().equals(""))
			lag = Locale.getDefault().toString();
		else
			lag = SharedPrefHelper.getInstance().getLanguage();
		Request request = RequestMaker.getInstance().getCodeRequest(phone,lag);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(this) {
			
			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				doTimer();
			}
			@Override
			public void onCompleted(SubBaseResponse result, String resultString) {
				btn_getcode.setClickable(true);
			}
			
		});
	};
	
	
	private void doResistRequest(String phone, String code, String pwd, String inviteCode) {
		String lag = null;
		if (SharedPrefHelper.getInstance().getLanguage().equals(""))
			lag = Locale.getDefault().toString();
		else
			lag = SharedPrefHelper.getInstance().getLanguage();
		Request request = RequestMaker.getInstance().getRegistRequest(phone,code,pwd,inviteCode,lag);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(this) {
			
			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				// Registration does not log in; it shows a toast and returns to the previous
				// screen.
				showToast(getResources().getString(R.string.Theaccountisregisteredandyoucanhaveabrowse));
				finish();
			}
		});
	}
	/**
	 * 开启timer
	 */
	private void doTimer() {
		// The runnable is reused while it exists; post runs the first tick at once.
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		handler.post(runnable);
		btn_getcode.setEnabled(false);
		btn_getcode.setClickable(false);
	}
	public class MyRunnable implements Runnable {
		@SuppressLint("NewApi")
		@Override
		public void run() {
			// The next tick is queued first, then the count is shown. The first tick shows "60s"
			// and leaves 59; the tick that shows "0s" takes it to -1 and ends the countdown, so
			// there are 61 ticks in all.
			handler.postDelayed(runnable, 1000);
			btn_getcode.setText(totalSecond+"s"); 
			totalSecond--;
			if (totalSecond < 0) {
				totalSecond = MAX_TIME;
				// This removes the tick queued at the start of this same run.
				handler.removeCallbacks(runnable);
				btn_getcode.setEnabled(true);
				btn_getcode.setClickable(true);
				btn_getcode.setText(getResources().getString(R.string.getagain));
			}
		}
	}

	/**
	 * Cancels ticks and drops the runnable so doTimer makes a new one; totalSecond is not reset
	 * here.
	 */
	void stopTimmer() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);
			runnable = null;
		}
	};

	@Override
	protected void onDestroy() {
		stopTimmer();// 离开页面时停止倒计时
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
			
		case R.id.iv_wenhao_mobile:
			tv_popMessage.setText(getResources().getString(R.string.accountremind));
			// Clearing leaves length 0, and requestFocus keeps focus, so neither listener closes
			// the popup that is about to show.
			et_phone.getText().clear();
			et_phone.requestFocus();
			
			if (mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			} else {
				// The negative x offset moves the popup left of the field's edge, in pixels.
				mPopWindow.showAsDropDown(et_phone,-150,0);
			}
			break;
		case R.id.btn_getcode: //获取验证码
			doGetCode();
			break;
		case R.id.iv_wenhao_invite:
			tv_popMessage.setText(getResources().getString(R.string.invitecoderemind));
			et_invite.getText().clear();
			et_invite.requestFocus();
			
			if (mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			} else {
				mPopWindow.showAsDropDown(et_invite,-100,0);
			}
			break;
		case R.id.iv_invite:
			Intent intent = new Intent(this,CaptureActivity.class);
			// Request code 0; onActivityResult checks only the result code.
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_regist:
			doRegist();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {//扫描二维码
			// The scan result must be a JSON string: optString returns "" for a missing "code",
			// which clears the field, and text that is not JSON only prints a stack trace.
			String scanResult = data.getExtras().getString("result");
			try {
				JSONObject obj = new JSONObject(scanResult);
				String code = obj.optString("code");
				et_invite.setText(code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}

/*
 * Lets the user edit their nickname and choose one of two gender checkboxes. Starting values come
 * from the "nickName" and "gender" extras. The title bar's right-hand save action calls
 * checkAndCommit, which checks the trimmed name and sends it with selectedGender through doCommit.
 * When the server answers with errCode 0, the screen returns RESULT_OK and finishes.
 * BaseInfoActivity starts it with a request code and reloads its profile when that result comes
 * back.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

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

public class ChangeNameActivity extends BaseActivity {
	TitleBar mTitleBar;
	ClearEditText2 et_name;
	private String nickName,selectedGender,gender;
	private Request request;
	private UserInfo userInfo;
	private CheckBox cb_checkbox_male,cb_checkbox_female;

	private void bindViews(){
		mTitleBar=(TitleBar)findViewById(R.id.mTitleBar);
    	// Both extras are read without a fallback, so the starting screen has to put "nickName"
    	// and "gender" into the Intent.
    	nickName=getIntent().getExtras().getString("nickName");
    	gender=getIntent().getExtras().getString("gender");
    	et_name=(ClearEditText2)findViewById(R.id.et_name);
    	et_name.setText(nickName);
    	// The cursor goes to the end of the pre-filled name. For example, "abc" leaves it at
    	// position 3, ready for typing more.
    	et_name.setSelection(nickName.length());
    	cb_checkbox_male=(CheckBox)findViewById(R.id.cb_checkbox_male);
    	cb_checkbox_male.setOnClickListener(this);
    	cb_checkbox_female=(CheckBox)findViewById(R.id.cb_checkbox_female);
    	cb_checkbox_female.setOnClickListener(this);
    	// selectedGender holds the gender code sent to the server. "M" ticks cb_checkbox_female,
    	// and onClick keeps this same pairing.
    	if(gender.equals("M")){
			cb_checkbox_female.setChecked(true);
			selectedGender="M";
		}else{
			cb_checkbox_male.setChecked(true);
			selectedGender="F";
		}
	}
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changename);
		ViewUtils.inject(this); // 注入view和事件
	}
	/**
	 * This listener is set on the title bar's right-hand save text and runs the validate-then-send
	 * path.
	 */
	View.OnClickListener onClickRightListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			checkAndCommit();
		
		}
	};
	@Override
	public void initView() {
		bindViews();
		mTitleBar.setTitle(R.string.nicheng);
		mTitleBar.setTitleRight(R.string.save);
		mTitleBar.setBack(true);
		mTitleBar.setOnRightclickListener(onClickRightListener);
		// The back icon is routed to this activity's onClick, which hides the soft keyboard before
		// finishing without returning a result.
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	
	public void checkAndCommit() {
		// The text is trimmed before checking, so a name made only of spaces counts as empty and
		// is not sent.
		String name = et_name.getText().toString().trim();
	    
		if(StringUtil.isNullOrEmpty(name)){
			showToast(getResources().getString(R.string.pleseinputyourname));
		}else{
			doCommit(name);
		}
	}

	/**
	 *修改用户信息
	 * @param name  昵称
	 */
	private void doCommit(String name) {
		showProgressDialog("");
    	userInfo = SoftApplication.softApplication.getUserInfo();	
		// Gender is sent as the code in selectedGender, which the checkbox clicks keep up to date,
		// not as read back from the checkboxes.
		request=RequestMaker.getInstance().changeName(userInfo.user.id,name,selectedGender,userInfo.languageCode);
			getNetWorkDate(request,new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
					new OnCompleteListener<SubBaseResponse>(
							ChangeNameActivity.this) {
						@Override
						public void onSuccessed(SubBaseResponse result, String resultString) {
							dismissProgressDialog();
							// 处理请求结果
							if (result != null) {
								if (result.errCode == 0) {
									showToast(getResources().getString(R.string.commitedsuccess));
									// RESULT_OK is set only after the server accepts the change,
									// which is the signal for the calling screen to reload.
									setResult(RESULT_OK);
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
	public void onClick(View v) {
		switch (v.getId()) {
		// The two checkboxes act as a radio pair. Tapping either one forces it checked, even if
		// the tap just unchecked it, and clears the other, so exactly one stays selected.
		case R.id.cb_checkbox_male: 
			cb_checkbox_male.setChecked(true);
			cb_checkbox_female.setChecked(false);
			selectedGender="F";
			break;
		case R.id.cb_checkbox_female:
			cb_checkbox_female.setChecked(true);
			cb_checkbox_male.setChecked(false);
			selectedGender="M";
			break;
		case R.id.iv_back:
			hideKeyboard();
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}
	
	 /**
	  * Hides the keyboard only when the input method is active and a focused view with a window
	  * token exists. Otherwise it does nothing.
	  */
	 private void hideKeyboard() {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()&&getCurrentFocus()!=null){
				if (getCurrentFocus().getWindowToken()!=null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
}

/*
 * Lets the user edit a mobile number and submit it to the server. The number is prefilled from the
 * "offerMobile" intent extra. The title bar's right button calls checkAndCommit, which rejects a
 * blank entry and otherwise passes the number to doCommit. doCommit sends it with the current
 * user's id and language code. A reply with errCode 0 sets RESULT_OK and closes the screen, so the
 * caller can react in onActivityResult. The back icon hides the soft keyboard before finishing.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class OrderMobileActivity extends BaseActivity{
    TitleBar mTitleBar;
    private TextView tv_title;
    ClearEditText2 et_mobile;
    private String offerMobile;
    private Request request;
    private UserInfo userInfo;
    /**
     * Built when the field is initialised, so it already exists when initView attaches it to the
     * title bar's right button.
     */
    View.OnClickListener onClickRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkAndCommit();
        }
    };
    /**
     * Called from initView, after setContentLayout has set the layout, so findViewById can resolve
     * both views; until then mTitleBar and et_mobile are null.
     */
    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        et_mobile = (ClearEditText2) findViewById(R.id.et_email);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_ordermobile);
        ViewUtils.inject(this);
    }
    @Override
    public void initView() {
        bindViews();
        mTitleBar.setTitle(R.string.addordermobile);
        mTitleBar.setTitleRight(R.string.save);
        mTitleBar.setBack(true);
        mTitleBar.setOnRightclickListener(onClickRightListener);
        // The back icon is routed to this activity's own onClick, which switches on the view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The launching intent must carry extras with an "offerMobile" string: with no extras, or
        // without that key, the length call below throws a NullPointerException.
        offerMobile = getIntent().getExtras().getString("offerMobile");
        et_mobile.setText(offerMobile);
        // Puts the caret after the last character, e.g. after the 11th digit for an 11-digit
        // number, so typing continues at the end.
        et_mobile.setSelection(offerMobile.length());
        // Typed characters are limited to those listed in the can_input_number string resource,
        // and a phone keypad is requested.
        et_mobile.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input_number).toCharArray();
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_PHONE;
            }

        });
    }

    /**
     * The text is trimmed first, so an entry of only spaces counts as empty and is rejected with a
     * toast instead of being sent.
     */
    public void checkAndCommit(){
        String mobile = et_mobile.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(mobile)) {
            showToast(getResources().getString(R.string.mobilenotnull));
        }else {
            doCommit(mobile);
        }
    }

    private void doCommit(String mobile) {
        showProgressDialog("");
        // The user id and language code come from the session held by the application object at
        // the moment of sending.
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().changeOrderMobile(userInfo.user.id,mobile,userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                // A null result gives the generic server-error toast; a nonzero errCode shows the
                // server's own message and keeps the screen open so the user can edit and save
                // again.
                if (result != null) {
                    if (result.errCode == 0) {
                        showToast(getResources().getString(R.string.commitedsuccess));
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK.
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
    public void onNetChanged(boolean last, boolean current) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
        }
    }

    /**
     * The keyboard is hidden only when the input method is active and a focused view with a window
     * token exists; each null check keeps the call from failing when nothing has focus.
     * HIDE_NOT_ALWAYS leaves a keyboard that was force-shown open.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

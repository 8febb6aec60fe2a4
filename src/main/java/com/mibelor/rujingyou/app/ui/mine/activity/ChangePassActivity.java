/*
 * A screen for changing the signed-in user's password, with three password fields and a confirm
 * button in the title bar. Tapping confirm runs checkAndCommit, which validates the entries and
 * passes them to doCommit. doCommit sends the old and new password with the user's id and language
 * code, then either closes the screen or shows a toast from the reply. The back icon hides the
 * soft keyboard before closing. The views are looked up by bindViews, which initView must call
 * before it configures the title bar.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Context;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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
import com.mibelor.rujingyou.app.widget.TitleBar;

public class ChangePassActivity extends BaseActivity {
    TitleBar mTitleBar;
    EditText et_oldpass;
    private EditText et_newpass;
    private EditText et_second;
    private UserInfo userInfo;
    private Request request;
    /**
     * Set as the title bar's right-button listener in initView, so tapping the confirm text runs
     * validation and, if that passes, the request.
     */
    View.OnClickListener onClickRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkAndCommit();
        }
    };

    /**
     * Looks up each view by id once the layout is set. All three password fields get the same kind
     * of key listener, which accepts only the characters in the can_input string resource and
     * drops any other key.
     */
    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        et_oldpass = (EditText) findViewById(R.id.et_oldpass);
        et_oldpass.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input).toCharArray();
            }

            // Reported as the field's input type; it carries only the password variation flag.
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        et_newpass = (EditText) findViewById(R.id.et_newpass);
        et_newpass.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        et_second = (EditText) findViewById(R.id.et_second);
        et_second.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_changepass);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        bindViews();
        mTitleBar.setTitle(R.string.changepass);
        mTitleBar.setTitleRight(R.string.queding);
        mTitleBar.setBack(true);
        mTitleBar.setOnRightclickListener(onClickRightListener);
        // The back icon routes to onClick below, which hides the soft keyboard before closing the
        // screen.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Checks run in order and the first failure wins: an empty old, new or repeated password, then
     * a mismatch, each shows its own toast and moves focus to the field to correct. Values are
     * trimmed first, so "abc " and "abc" count as equal and an all-space entry counts as empty.
     */
    public void checkAndCommit() {
        String oldpass = et_oldpass.getText().toString().trim();
        String newpass = et_newpass.getText().toString().trim();
        String second = et_second.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(oldpass)) {
            showToast(getResources().getString(R.string.enteroldpass));
            et_oldpass.requestFocus();
        } else if (StringUtil.isNullOrEmpty(newpass)) {
            showToast(getResources().getString(R.string.enternewpass));
            et_newpass.requestFocus();
        } else if (StringUtil.isNullOrEmpty(second)) {
            showToast(getResources().getString(R.string.enternewpasssecond));
            et_second.requestFocus();
        } else if (!newpass.equals(second)) {
            showToast(getResources().getString(R.string.ThepasswordsarenotthesamePleaseenteragain));
            et_second.requestFocus();
        } else {
            // second equals newpass at this point, so sending either gives the same value.
            doCommit(oldpass, second);
        }
    }

    /**
     * Reads the signed-in user from the application at send time, for the user id and language
     * code of the request.
     */
    private void doCommit(String oldpass, String newpass) {
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().exchangePass(userInfo.user.id, oldpass, newpass, userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                // A null result shows the generic server error. errCode 0 confirms the change and
                // closes the screen, while any other code shows the server's msg and leaves the
                // fields filled for another try.
                if (result != null) {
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

    /**
     * Only the back icon is handled; any other id falls through with no effect.
     */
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
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Hiding needs the window token of the focused view, so nothing happens when the input
        // method is inactive or no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

/*
 * An edit screen for the signed-in user's email address, opened with the current address passed in
 * the intent. initView shows that address in the field, and the title bar's save button runs
 * checkAndCommit. When the entry is non-empty and accepted by EmailUtil, doCommit sends it with
 * the user id and language code while a progress dialog is shown. A successful reply sets
 * RESULT_OK and closes the screen. The back icon hides the soft keyboard and closes it without a
 * result.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.ViewUtils;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.EmailUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.ClearEditText2;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class EmailActivity extends BaseActivity {
    TitleBar mTitleBar;
    ClearEditText2 et_email;
    private UserInfo userInfo;
    private Request request;
    private String email;
    /**
     * Set as the title bar's right-button listener, so tapping save validates the entry and then
     * sends it.
     */
    View.OnClickListener onClickRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkAndCommit();
        }
    };

    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        et_email = (ClearEditText2) findViewById(R.id.et_email);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_email);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        bindViews();
        mTitleBar.setTitle(R.string.email);
        mTitleBar.setTitleRight(R.string.save);
        mTitleBar.setBack(true);
        mTitleBar.setOnRightclickListener(onClickRightListener);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The starting intent must carry a string extra "email". The field shows that value with
        // the cursor placed after its last character.
        email = getIntent().getExtras().getString("email");
        et_email.setText(email);
        et_email.setSelection(email.length());
    }

    /**
     * The local email hides the field of the same name, which keeps the value passed in. An empty
     * trimmed entry and one EmailUtil rejects each show their own toast and send nothing.
     */
    public void checkAndCommit() {
        String email = et_email.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(email)) {
            showToast(getResources().getString(R.string.emailnotnull));
        } else if (!EmailUtil.isEmail(email)) {
            showToast(getResources().getString(R.string.emailerror));
        } else {
            doCommit(email);
        }
    }

    private void doCommit(String email) {
        // The dialog opened here is closed first thing in onSuccessed, before the result is
        // examined.
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().exchangeEmail(userInfo.user.id, email, userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        showToast(getResources().getString(R.string.commitedsuccess));
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // email was saved.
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
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled: it hides the keyboard, then finishes without setting a
        // result.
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
        // Hiding needs the focused view's window token, so nothing happens when the input method
        // is inactive or no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}

/*
 * Changes the seeded user's password through the login screen's find-password flow. It then checks
 * that the old password is refused and the new one logs in. resetPassword reads the captcha
 * straight from the test server, so no message has to be received. The finally block sets PASSWORD
 * back, and other tests that log in as the same user rely on it.
 */
package com.mibelor.rujingyou.app.ui.login;

import android.app.Activity;
import android.view.View;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;
import com.mibelor.rujingyou.app.ui.main.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J5: the seeded user gets a code, verifies it, sets a new password and logs in with it. */
public class FindPwdActivityTest extends JobTestBase {

    @Test
    public void newPasswordReplacesTheOld() {
        try {
            LoginActivity login = resetPassword("654321");
            assertEquals(str(R.string.screens_findpwd_success), toast());
            type(login, R.id.et_uname, PHONE);
            type(login, R.id.et_psw, PASSWORD);
            click(login, R.id.bt_login);
            waitFor(() -> "密码错误".equals(toast()));
            type(login, R.id.et_psw, "654321");
            click(login, R.id.bt_login);
            waitFor(login::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStartedName(login));
        } finally {
            resetPassword(PASSWORD);
        }
    }

    /** Finds the password through the login screen's link; returns that login screen. */
    private static LoginActivity resetPassword(String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.l_tv_findPsw);
        Activity find = next(login);
        type(find, R.id.et_phone, PHONE);
        click(find, R.id.btn_getcode);
        // Requesting a code is asynchronous, and lastCaptcha stays null until the server has made
        // one.
        waitFor(() -> server.lastCaptcha(PHONE) != null);
        type(find, R.id.et_code, server.lastCaptcha(PHONE));
        click(find, R.id.bt_next);
        // The new password fields only appear once the code is accepted.
        waitFor(() -> find.findViewById(R.id.ll_newpwd).getVisibility() == View.VISIBLE);
        type(find, R.id.et_password, password);
        click(find, R.id.bt_commit);
        waitFor(find::isFinishing);
        return login;
    }
}

/*
 * Covers a good login and the refusals on the login and register screens. Local checks are
 * asserted right after the click, because they toast before any request is sent. Backend refusals
 * use waitFor, since their toast only comes after the server replies.
 */
package com.mibelor.rujingyou.app.ui.login;

import android.app.Activity;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;
import com.mibelor.rujingyou.app.ui.login.activity.RegistActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J2: logging in, and the input that the account screens or the backend refuse. */
public class LoginActivityTest extends JobTestBase {

    @Test
    public void seededUserLogsInToMainScreen() {
        Activity main = login();
        assertTrue(SoftApplication.isLogin);
        assertEquals(PHONE, SoftApplication.softApplication.getUserInfo().user.mobile);
        assertEquals("", SharedPrefHelper.getInstance().getPwd()); // 密码不留在本机
        assertTrue(texts(main.getWindow().getDecorView()).contains(str(R.string.widget_nav_home)));
    }

    @Test
    public void screensRefuseMissingOrMalformedInput() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.bt_login);
        assertEquals(str(R.string.phoneInput), toast());
        // The screen itself refuses this number, as the toast is read with no wait.
        type(login, R.id.et_uname, "8613800138000");
        type(login, R.id.et_psw, PASSWORD);
        click(login, R.id.bt_login);
        assertEquals(str(R.string.TheaccountiswrongPleasetypeitagain), toast());
        type(login, R.id.et_uname, PHONE);
        type(login, R.id.et_psw, "");
        click(login, R.id.bt_login);
        assertEquals(str(R.string.pwd_empty), toast());
        // None of the three refused attempts started another screen.
        assertNull(nextStartedName(login));

        click(login, R.id.l_tv_register);
        Activity regist = next(login);
        type(regist, R.id.et_phone, "+79160000001");
        type(regist, R.id.et_password, "secret");
        type(regist, R.id.et_invite, "RJY2016");
        click(regist, R.id.bt_regist);
        // Phone, password and invite are filled, so the missing code is the check that fails.
        assertEquals(str(R.string.Pleaseenterthecertificationcode), toast());
        type(regist, R.id.et_code, "123456");
        // With the code now filled, clearing the invite makes the invite check the one that fails.
        type(regist, R.id.et_invite, "");
        click(regist, R.id.bt_regist);
        assertEquals(str(R.string.Pleaseentertravelagentinvitationcode), toast());
        assertTrue(regist instanceof RegistActivity);
        assertFalse(regist.isFinishing());
    }

    @Test
    public void backendRefusalsAreShown() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.et_uname, PHONE);
        type(login, R.id.et_psw, "654321");
        click(login, R.id.bt_login);
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        click(login, R.id.l_tv_register);
        Activity regist = next(login);
        String phone = "+79160000002";
        type(regist, R.id.et_phone, phone);
        click(regist, R.id.btn_getcode);
        waitFor(() -> server.lastCaptcha(phone) != null);
        // Types a code that is sure to differ from the real one: 000001 if the captcha is 000000,
        // else 000000.
        type(regist, R.id.et_code, server.lastCaptcha(phone).equals("000000") ? "000001" : "000000");
        type(regist, R.id.et_password, "secret");
        type(regist, R.id.et_invite, "RJY2016");
        click(regist, R.id.bt_regist);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(regist.isFinishing());
        // The rejected registration left no account on the server for that phone.
        assertNull(server.user(phone));
    }
}

/*
 * Tests language switching from both the login screen's flag row and the settings language list,
 * expecting each choice to recreate the screen in the new locale. Because recreation replaces
 * activities, the current helper finds the live instance in SoftApplication.unDestroyActivityList.
 * Further tests cover logging out from settings and the dialog shown when a request uses an
 * invalid token. Both must end on the login screen with the user logged out.
 */
package com.mibelor.rujingyou.app.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;
import com.mibelor.rujingyou.app.ui.login.bean.LanguageBean;
import com.mibelor.rujingyou.app.ui.setting.activity.SettingActivity;
import com.mibelor.rujingyou.app.ui.setting.adapter.ChangeLanguageAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** J3 language (login screen and settings), J6 log out and the expired-login dialog. */
public class SettingActivityTest extends JobTestBase {

    @Test
    public void languageSwitchRecreatesScreensInThatLocale() {
        launch(LoginActivity.class, null);
        // on first install the login screen picks the system language (English here) once and recreates itself
        waitFor(() -> "en_US".equals(SharedPrefHelper.getInstance().getLanguage()));
        // That recreation finished the launched instance, so the live one is looked up.
        LoginActivity login = current(LoginActivity.class);
        LinearLayout flags = (LinearLayout) login.findViewById(R.id.ln_language);
        // Waits until the row holds three flags and the first one has its image loaded.
        waitFor(() -> flags.getChildCount() == 3 && ((ImageView) flags.getChildAt(0)).getDrawable() != null);
        flags.getChildAt(0).performClick();
        // After tapping the first flag, the third flag must be visible.
        assertEquals(View.VISIBLE, flags.getChildAt(2).getVisibility());
        // Searches the flag positions from 1 for the one that lgBean and LanguageBean.localMap map
        // to Russian. The loop relies on such a position existing.
        int ru = 1;
        while (!"ru".equals(LanguageBean.localMap.get(login.lgBean.getLangugeId(ru)).getLanguage())) {
            ru++;
        }
        flags.getChildAt(ru).performClick();
        settle();
        // Choosing a language recreates the screen, so the live login screen is a new instance
        // that shows Russian text.
        assertNotSame(login, current(LoginActivity.class));
        assertEquals("ru_RU", SharedPrefHelper.getInstance().getLanguage());
        assertTrue(texts(current(LoginActivity.class).getWindow().getDecorView()).contains("Войти"));

        Activity setting = openSettings(login());
        // Logging in after the switch stores the chosen language on the server as the user's
        // languageCode.
        assertEquals("ru_RU", server.user(PHONE).getString("languageCode"));
        click(setting, R.id.s_changelanguage);
        Activity change = next(setting);
        ListView list = (ListView) change.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() > 3);
        // The language list shows the three languages in this order, each written in its own
        // script.
        assertTrue(texts(list).contains("简体中文\nРусский\nEnglish"));
        // zh indexes the wrapped adapter, which has no header. The click uses zh + 1 because the
        // header takes position 0.
        int zh = 0;
        while (!"zh_CN".equals(((ChangeLanguageAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getItem(zh).code)) {
            zh++;
        }
        list.performItemClick(list, zh + 1, zh + 1);
        settle();
        assertTrue(change.isFinishing());
        assertEquals("zh_CN", SharedPrefHelper.getInstance().getLanguage());
        // The settings screen is recreated, and its title now appears in Chinese.
        assertNotSame(setting, current(SettingActivity.class));
        assertEquals("设置", text(current(SettingActivity.class), R.id.tv_title));
    }

    @Test
    public void logOutReturnsToLogin() {
        Activity main = login();
        Activity setting = openSettings(main);
        click(setting, R.id.s_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        // Confirming log out finishes both the main and settings screens and clears the stored
        // user info.
        waitFor(() -> main.isFinishing() && setting.isFinishing());
        assertFalse(SoftApplication.isLogin);
        assertEquals(LoginActivity.class.getName(), nextStartedName(main));
        assertEquals(null, SharedPrefHelper.getInstance().getUserInfo());
    }

    @Test
    public void expiredLoginDialogReturnsToLogin() {
        Activity main = login();
        // With a token the server never issued, the request made when the mine tab opens comes
        // back as expired and raises the dialog.
        SoftApplication.softApplication.getUserInfo().token = "not-issued";
        ((ViewGroup) main.findViewById(R.id.m_bottom)).getChildAt(3).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This toast text is fixed in the app rather than a string resource, so it is compared
        // literally.
        assertEquals("登陆过期,请重新登陆", toast());
        assertEquals(str(R.string.loginother), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.bt_confrim).performClick();
        settle();
        assertTrue(main.isFinishing());
        assertFalse(SoftApplication.isLogin);
        assertEquals(LoginActivity.class.getName(), nextStartedName(main));
    }

    /** Mine tab, then its settings button. */
    private static Activity openSettings(Activity main) {
        ((ViewGroup) main.findViewById(R.id.m_bottom)).getChildAt(3).performClick();
        // Child 3 of the bottom bar is the mine tab. Settling lets its view exist before
        // tv_setting is clicked.
        settle();
        click(main, R.id.tv_setting);
        return next(main);
    }

    /** The live instance of the screen (a recreated screen replaces the old one in the app's list). */
    private static <A extends Activity> A current(Class<A> type) {
        // Keeps the last matching instance that is not finishing, in list order, and returns null
        // when there is none.
        A found = null;
        for (Activity a : SoftApplication.unDestroyActivityList) {
            if (type.isInstance(a) && !a.isFinishing()) {
                found = type.cast(a);
            }
        }
        return found;
    }
}

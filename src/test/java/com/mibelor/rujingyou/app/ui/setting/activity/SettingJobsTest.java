/*
 * Covers the settings jobs: the startup and settings update checks, feedback, about us and
 * clearing the cache. openSettings reaches settings through the mine tab's fragment and waits for
 * the version label to fill. prompt, waitForPrompt and waitForInstall let the update test wait for
 * a dialog and then for the installer intent. The @After hook resets the server's latest version
 * so that a newer version set by one test cannot prompt in the next.
 */
package com.mibelor.rujingyou.app.ui.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31-J34: version check and update, feedback, about us and clearing the cache, from the settings screen. */
public class SettingJobsTest extends JobTestBase {

    /** 从“我的”页的设置按钮打开设置界面。 */
    private static SettingActivity openSettings(Activity main) {
        // Pager page 3 is the mine tab, and its fragment's view holds the settings button.
        ViewPager pager = (ViewPager) main.findViewById(R.id.m_viewPager);
        pager.setCurrentItem(3, false);
        settle();
        ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = (SettingActivity) next(main);
        // Returns only once the version label has text, so callers get a fully loaded screen.
        waitFor(() -> ((TextView) settings.findViewById(R.id.ab_version)).length() > 0);
        return settings;
    }

    @After
    public void seedVersion() {
        // Resets the server to version 1.0 after each test, so the 2.0 set by the update test does
        // not leak into the others.
        server.setLatestVersion("1.0");
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // The download is written to external storage, which must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setLatestVersion("2.0");
        Activity main = login();
        // 启动时的检查：提示框显示更新日期，确认后下载并交给安装界面
        Dialog prompt = waitForPrompt(null);
        // The prompt's message is the update date the server gives for the newer version.
        assertEquals("2016-08-01", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.bt_confrim).performClick();
        File apk = waitForInstall(main);
        assertTrue(apk.length() > 0);

        // 设置界面的检查：下载的安装包与本应用同名同签名时才安装
        String name = main.getPackageName();
        // Gives the installed package a signature and registers the downloaded file as an archive
        // with the same package name and signatures. The settings check installs only in that
        // case.
        PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(name);
        installed.signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = name;
        archive.signatures = installed.signatures;
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        SettingActivity settings = openSettings(main);
        click(settings, R.id.s_update);
        // Passing the startup dialog makes the wait skip it and hold out for a new prompt.
        waitForPrompt(prompt).findViewById(R.id.bt_confrim).performClick();
        // The settings check must hand the installer the same file path that the startup download
        // produced.
        assertEquals(apk, waitForInstall(settings));
    }

    /** 正在显示的更新提示框（带确认按钮的对话框），没有则为 null。 */
    private static Dialog prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has a confirm button counts; anything else gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.bt_confrim) != null ? d : null;
    }

    private static Dialog waitForPrompt(Dialog old) {
        // Comparing against old lets a caller ignore a prompt it has already handled.
        waitFor(() -> prompt() != null && prompt() != old);
        return prompt();
    }

    private static File waitForInstall(Activity from) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent data is a file URI, and its path is the downloaded package.
        return new File(install[0].getData().getPath());
    }

    @Test
    public void feedbackIsSentAndCounted() {
        SettingActivity settings = openSettings(login());
        click(settings, R.id.s_help);
        Activity feedback = next(settings);
        int before = server.feedbackCount();
        type(feedback, R.id.et_content, "行程安排很好");
        // The counter shows typed length over the 200 limit; the text typed here has six
        // characters.
        assertEquals("6/200", text(feedback, R.id.tv_num));
        click(feedback, R.id.bt_commit);
        waitFor(feedback::isFinishing);
        assertEquals(str(R.string.commitedsuccess), toast());
        assertEquals(before + 1, server.feedbackCount());
    }

    @Test
    public void aboutUsShowsTheServerText() {
        SettingActivity settings = openSettings(login());
        click(settings, R.id.s_about);
        Activity about = next(settings);
        waitFor(() -> ((TextView) about.findViewById(R.id.tv_content)).length() > 0);
        assertTrue(texts(about.findViewById(R.id.tv_content)).contains("Hubei"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Activity main = login();
        // Writes 2048 zero bytes into the cache directory, which the screen should report as
        // 2.00KB.
        Files.write(new File(main.getCacheDir(), "page.html").toPath(), new byte[2048]);
        SettingActivity settings = openSettings(main);
        TextView size = (TextView) settings.findViewById(R.id.tv_clear);
        assertEquals("2.00KB", size.getText().toString());
        click(settings, R.id.s_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        // Runs the main looper forward one second so the clearing and the size label update can
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0B", size.getText().toString());
        assertEquals(0, main.getCacheDir().list().length);
    }

    /** Rules: empty feedback is refused; the installed version gives no update prompt. */
    @Test
    public void emptyFeedbackAndSameVersionAreRefused() {
        // The server offers the installed version, so neither the startup check nor the update
        // button may show a prompt.
        server.setLatestVersion("1.0");
        SettingActivity settings = openSettings(login());
        assertNull(prompt());
        click(settings, R.id.s_update);
        waitFor(() -> str(R.string.isLastest).equals(toast()));
        assertNull(prompt());

        click(settings, R.id.s_help);
        Activity feedback = next(settings);
        int before = server.feedbackCount();
        // Feedback made only of spaces is refused on the device. The screen stays open and the
        // server's feedback count does not change.
        type(feedback, R.id.et_content, "   ");
        click(feedback, R.id.bt_commit);
        settle();
        assertEquals(str(R.string.Pleasecommentontheservice), toast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, server.feedbackCount());
    }
}

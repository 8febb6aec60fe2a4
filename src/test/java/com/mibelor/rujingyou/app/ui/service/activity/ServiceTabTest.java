/*
 * Checks the service tab and the screens behind it. Under the test runner the WebView only records
 * the last URL it was asked to load, so each test downloads that URL itself and looks for the
 * expected phone link in the page body. The medical screen is only checked for loading without a
 * server error toast.
 */
package com.mibelor.rujingyou.app.ui.service.activity;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the service tab lists the services; a row opens its detail page from the server. */
public class ServiceTabTest extends JobTestBase {

    @Test
    public void serviceRowOpensDetailPage() throws Exception {
        Activity main = login();
        ViewPager pager = (ViewPager) main.findViewById(R.id.m_viewPager);
        // Page 2 of the main pager is the service tab. Switching without smooth scroll and then
        // settling gives its fragment time to create its view.
        pager.setCurrentItem(2, false);
        settle();
        ListView list = (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.xListView);
        // At least six positions, counting the header and footer.
        waitFor(() -> list.getAdapter().getCount() >= 6);
        String shown = texts(list);
        assertTrue(shown, shown.contains(str(R.string.customservice)) && shown.contains(str(R.string.medicalservice)));

        // 第 0 行是列表头，第 3 行是医疗服务（type 2）
        list.performItemClick(list.getChildAt(3), 3, 3);
        Activity page = next(main);
        assertTrue(page instanceof AskCarActivity);
        assertTrue(texts(page.getWindow().getDecorView()).contains(str(R.string.medicalservice)));
        // The shadow WebView only records the URL, so the test opens the URL and checks the body
        // the server sends.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // 医疗服务（type 2）的说明和电话
            assertTrue(html, html.contains("tel:+867168882222"));
        }
    }

    @Test
    public void customServiceAndMedicalScreensLoad() throws Exception {
        login();
        Activity kefu = launch(KeFuActivity.class, null);
        String url = shadowOf((WebView) kefu.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // 客服（type 0）的电话
            assertTrue(html, html.contains("tel:+867168880000"));
        }

        // The medical screen is only required to load without showing the server_error toast.
        launch(MedicalActivity.class, null);
        settle();
        assertNotEquals(str(R.string.server_error), toast());
    }
}

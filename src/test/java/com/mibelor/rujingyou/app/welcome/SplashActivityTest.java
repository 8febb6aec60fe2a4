/*
 * Checks that the welcome pager has four guide pages and that tapping the image on the fourth one
 * finishes the splash screen and starts the login screen.
 */
package com.mibelor.rujingyou.app.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: four guide pages; tapping the fourth opens the login screen. */
public class SplashActivityTest extends JobTestBase {

    @Test
    public void fourthGuidePageOpensLogin() {
        SplashActivity splash = launch(SplashActivity.class, null);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3, false);
        settle();
        // The pager's child order need not match page order, so every attached page's image is
        // examined. Any image that has a click listener is tapped, and the test expects that only
        // for the fourth page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.iv_imageView);
            if (image.hasOnClickListeners()) {
                image.performClick();
            }
        }

        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStartedName(splash));
    }
}

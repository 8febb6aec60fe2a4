/*
 * Walks the seeded travelling trip through its day list, one day's expandable row, the guide
 * dialog, and a day's route page on to a recommendation. The route page is driven by hand through
 * TripTestBase. page() fetches the HTML the WebView was asked to load. tapLink hands one href to
 * the WebViewClient. runHuoQu2 passes the page's callAndroid argument to the "myObj" bridge, and
 * that is what starts RecommendDetailActivity. runHuoQu2 asserts that the last loaded URL is
 * javascript:huoQu2(), so it only works right after a step such as tapLink.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.mibelor.rujingyou.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: a trip's days, the guide's phone, a day's route page and its recommendation link. */
public class ItineraryDetailTest extends TripTestBase {

    @Test
    public void showsDaysGuideAndRoutePage() throws Exception {
        ItineraryDetailActivity2 trip = openTrip(TRAVELLING);
        ListView days = (ListView) trip.findViewById(R.id.xListView);
        assertTrue(texts(days).contains("Arrive in Wuhan, Yellow Crane Tower.\n"));
        assertEquals(8 + 3, days.getAdapter().getCount()); // 8 天，加两行列表头和一行列表尾
        assertEquals(TRAVELLING, text(trip, R.id.tv_sum));

        // List positions are day + 1, as in openDay, so position 3 is day 2.
        days.performItemClick(null, 3, 3); // 第 2 天展开
        // A null convertView builds a fresh row, so the check reads the expanded state the adapter
        // keeps rather than the clicked view.
        View day2 = days.getAdapter().getView(3, null, days);
        assertEquals(View.VISIBLE, day2.findViewById(R.id.ll_yincang).getVisibility());
        // 同一行再绑定仍展开，复用给第 3 天时收起，再点第 2 天收起
        assertEquals(View.VISIBLE, days.getAdapter().getView(3, day2, days).findViewById(R.id.ll_yincang).getVisibility());
        assertEquals(View.GONE, days.getAdapter().getView(4, day2, days).findViewById(R.id.ll_yincang).getVisibility());
        days.performItemClick(null, 3, 3);
        assertEquals(View.GONE, days.getAdapter().getView(3, null, days).findViewById(R.id.ll_yincang).getVisibility());

        click(trip, R.id.tv_right);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(texts(guide.getWindow().getDecorView()).contains("+79001234567"));

        DetailItineraryActivity route = openDay(trip, 4);
        String page = page(route);
        // The day reaches the page as a string inside the JSON of the info parameter.
        assertTrue(shadowOf((WebView) route.findViewById(R.id.webView)).getLastLoadedUrl()
                .matches(".*/share/routeDetail\\?info=.*\"dayNum\":\"4\".*"));
        assertTrue(page.contains("To Yichang, the dam."));
        tapLink(route, page, "Three Gorges Tribe");
        runHuoQu2(route, page);
        Intent open = shadowOf(route).getNextStartedActivity();
        assertEquals(RecommendDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2604", open.getStringExtra("orderrouteId"));
        assertEquals("4", open.getStringExtra("dayNum"));
        assertTrue(open.getStringExtra("url").endsWith("recommedDetail?info={itemId:'4',languageCode:'en_US'}"));
    }
}

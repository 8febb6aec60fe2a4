package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.main.fragment.ItineraryFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the itinerary tests: the itinerary tab, a trip's days, and the web pages with their bridge. */
public abstract class TripTestBase extends JobTestBase {

    /** The seeded trip that is under way (day 1 commented, day 3 booked, day 4 tomorrow). */
    protected static final String TRAVELLING = "Best of Hubei, 8 days";

    /** Opens the itinerary tab of the main screen and waits for its trips. */
    protected static ListView tripList(Activity main) {
        ((ViewGroup) main.findViewById(R.id.m_bottom)).getChildAt(1).performClick();
        settle();
        View tab = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ItineraryFragment) {
                tab = f.getView();
            }
        }
        ListView list = (ListView) tab.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** The list position of the trip with the given product name. */
    protected static int row(ListView list, String name) {
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if (name.equals(((DataListBean) list.getAdapter().getItem(i)).productName)) {
                return i;
            }
        }
        throw new AssertionError("no trip " + name);
    }

    /** Logs in, taps the trip in the itinerary tab and waits for its days. */
    protected static ItineraryDetailActivity2 openTrip(String name) {
        Activity main = login();
        ListView list = tripList(main);
        int pos = row(list, name);
        list.performItemClick(null, pos, pos);
        ItineraryDetailActivity2 detail = (ItineraryDetailActivity2) next(main);
        ListView days = (ListView) detail.findViewById(R.id.xListView);
        waitFor(() -> days.getAdapter().getCount() > 3);
        return detail;
    }

    /** Taps "detail" on the row of the given day; returns the route page screen it opens. */
    protected static DetailItineraryActivity openDay(ItineraryDetailActivity2 trip, int day) {
        ListView days = (ListView) trip.findViewById(R.id.xListView);
        int pos = day + 1; // 列表头占两行
        days.getAdapter().getView(pos, null, days).findViewById(R.id.tv_detail).performClick();
        return (DetailItineraryActivity) next(trip);
    }

    /** Lets the WebView start the page it was asked to load and returns the page as the server sends it. */
    protected static String page(Activity activity) throws Exception {
        WebView web = (WebView) activity.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the page's huoQu2(), which the app has just asked for: it hands its text to myObj.callAndroid. */
    protected static void runHuoQu2(Activity activity, String page) {
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals("javascript:huoQu2()", shadowOf(web).getLastLoadedUrl());
        Matcher m = Pattern.compile("callAndroid\\('([^']*)'\\)").matcher(page);
        assertTrue(m.find());
        ((DetailItineraryActivity.Contact) shadowOf(web).getJavascriptInterface("myObj")).callAndroid(m.group(1));
    }

    /** Taps the link of the page that points to the given recommendation (its href as written). */
    protected static void tapLink(Activity activity, String page, String text) {
        WebView web = (WebView) activity.findViewById(R.id.webView);
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + Pattern.quote(text) + "<").matcher(page);
        assertTrue(m.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
    }

    /** From the day's route page, taps the recommendation link; returns the recommendation screen once it shows its button. */
    protected static RecommendDetailActivity openRecommendation(ItineraryDetailActivity2 trip, int day, String title) throws Exception {
        DetailItineraryActivity route = openDay(trip, day);
        String page = page(route);
        tapLink(route, page, title);
        runHuoQu2(route, page);
        RecommendDetailActivity rec = (RecommendDetailActivity) next(route);
        waitFor(() -> !right(rec).isEmpty());
        return rec;
    }

    protected static String right(Activity activity) {
        return text(activity, R.id.tv_right);
    }
}

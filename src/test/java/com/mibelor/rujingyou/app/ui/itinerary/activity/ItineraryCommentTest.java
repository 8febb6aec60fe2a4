/*
 * Robolectric test of commenting. commentDay() opens a day of a trip, taps the comment action and
 * calls runHuoQu2 with the page read before the tap. The test then fills and submits the day's
 * comment form. Next it opens my orders, finds the paid tab by each fragment's flag field, and
 * taps the comment button of the order whose dayNum is "3". It then submits a whole-trip comment,
 * which must send the com.putextra broadcast.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.activity.AllCommentActivity;
import com.mibelor.rujingyou.app.ui.home.activity.MyOrderActivity;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.fragment.MyOrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: comment a past day of the trip from its route page, and the whole trip from my orders. */
public class ItineraryCommentTest extends TripTestBase {

    /** On the route page of the day, taps "comment"; returns the next screen once the server has answered. */
    static Activity commentDay(ItineraryDetailActivity2 trip, int day) throws Exception {
        DetailItineraryActivity route = openDay(trip, day);
        // The page is read before the tap because runHuoQu2 needs it afterwards.
        String page = page(route);
        click(route, R.id.tv_right);
        runHuoQu2(route, page);
        return route;
    }

    @Test
    public void commentsADayAndTheWholeTrip() throws Exception {
        Activity route = commentDay(openTrip("Ancient Jingzhou, 3 days"), 2);
        // The comment form starts only after the answer has been handled, so the test waits for
        // the started intent.
        waitFor(() -> shadowOf(route).peekNextStartedActivity() != null);
        ItineraryCommentActivity form = (ItineraryCommentActivity) next(route);
        assertTrue(texts(form.getWindow().getDecorView()).contains("Jingzhou Museum and fish cake."));
        click(form, R.id.rb_transport);
        click(form, R.id.rb_transport);
        click(form, R.id.rb_xingcheng);
        type(form, R.id.et_content, "Good guide");
        click(form, R.id.commit);
        waitFor(form::isFinishing);
        assertEquals(str(R.string.commitedsuccess), toast());

        MyOrderActivity orders = launch(MyOrderActivity.class, null);
        click(orders, R.id.rb_two);
        ListView paid = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // The list is chosen by the fragment's flag rather than its index, so the order of
            // getFragments() does not matter.
            if (((MyOrderFragment) f).flag == 1) {
                paid = (ListView) f.getView().findViewById(R.id.xListView);
            }
        }
        ListView list = paid;
        waitFor(() -> list.getAdapter().getCount() > 3);
        // Index 0 is the header and the last item is the footer. getView builds a fresh row, so an
        // order off screen can still be tapped.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if ("3".equals(((DataListBean) list.getAdapter().getItem(i)).dayNum)) { // 待点评
                list.getAdapter().getView(i, null, list).findViewById(R.id.bt_pay).performClick();
            }
        }
        AllCommentActivity all = (AllCommentActivity) next(orders);
        click(all, R.id.rb_allitinerary);
        click(all, R.id.rb_zhusu);
        type(all, R.id.et_content, "A fine trip");
        click(all, R.id.commit);
        waitFor(all::isFinishing);
        assertEquals(str(R.string.commitedsuccess), toast());
        // This is the same action that OrderJobsTest sends to make every order tab reload.
        assertEquals("com.putextra", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}

/*
 * Checks the refusals around commenting on and booking the travelling trip. Server refusals are
 * awaited with waitFor because their toast comes after a reply. Local refusals are asserted at
 * once.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.app.Activity;

import com.mibelor.rujingyou.app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules under J21/J22: which days can be commented, an empty comment, a cancelled booking. */
public class ItineraryRulesTest extends TripTestBase {

    @Test
    public void commentAndBookingRules() throws Exception {
        ItineraryDetailActivity2 trip = openTrip(TRAVELLING);

        // 第 1 天已点评：服务器拒绝，不打开点评页
        Activity day1 = ItineraryCommentTest.commentDay(trip, 1);
        waitFor(() -> "您已评价过该天行程".equals(toast()));
        assertNull(shadowOf(day1).getNextStartedActivity());

        // 第 5 天还没过去：不问服务器就提示
        Activity day5 = ItineraryCommentTest.commentDay(trip, 5);
        // Day 5 is refused on the device, so the toast is already there and no waitFor is needed.
        assertEquals(str(R.string.notcomment), toast());
        assertNull(shadowOf(day5).getNextStartedActivity());

        // 空的点评不提交
        Activity day2 = ItineraryCommentTest.commentDay(trip, 2);
        waitFor(() -> shadowOf(day2).peekNextStartedActivity() != null);
        ItineraryCommentActivity form = (ItineraryCommentActivity) next(day2);
        // Three spaces count as empty, so the form checks the trimmed text.
        type(form, R.id.et_content, "   ");
        click(form, R.id.commit);
        assertEquals(str(R.string.Pleasecommentontheservice), toast());
        assertFalse(form.isFinishing());

        // 第 3 天已预约的项目：取消后再打开，显示为未预约
        RecommendDetailActivity booked = openRecommendation(trip, 3, "Jingzhou City Wall");
        assertEquals(str(R.string.cancelorder), right(booked));
        click(booked, R.id.tv_right);
        waitFor(() -> right(booked).equals(str(R.string.orderatonce)));
        // A fresh route page and recommendation screen show that the server stored the
        // cancellation, not only the old button.
        RecommendDetailActivity again = openRecommendation(trip, 3, "Jingzhou City Wall");
        assertEquals(str(R.string.orderatonce), right(again));
    }
}

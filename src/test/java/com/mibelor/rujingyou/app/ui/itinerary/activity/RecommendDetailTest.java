/*
 * Books, cancels and rebooks one recommendation on day 4 of the travelling trip. book() taps the
 * button and runs the page's huoQu2 bridge call. It then builds the AppointActivity from the
 * intent started for result, fills and submits it, and hands its RESULT_OK back to the
 * recommendation screen. Finally it waits for the button to turn into the cancel button.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.app.Activity;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.activity.AppointActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J22: a recommendation of a coming day: not booked, book it, cancel, book again. */
public class RecommendDetailTest extends TripTestBase {

    /** "Book now" on the recommendation page: fills the booking form and hands its result back. */
    private static void book(RecommendDetailActivity rec, String page, String people) {
        click(rec, R.id.tv_right);
        runHuoQu2(rec, page);
        // Robolectric only records the start, so the form is built from the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(rec).getNextStartedActivityForResult();
        AppointActivity form = Robolectric.buildActivity(AppointActivity.class, started.intent).setup().get();
        assertEquals("Three Gorges Tribe", texts(form.findViewById(R.id.tv_tname)).trim());
        type(form, R.id.et_num, people);
        type(form, R.id.et_des, "Window seats");
        click(form, R.id.bt_ook);
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The button change awaited next follows from this delivered result.
        shadowOf(rec).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> right(rec).equals(str(R.string.cancelorder)));
    }

    @Test
    public void booksCancelsAndBooksAgain() throws Exception {
        RecommendDetailActivity rec = openRecommendation(openTrip(TRAVELLING), 4, "Three Gorges Tribe");
        assertEquals(str(R.string.orderatonce), right(rec));
        String page = page(rec);

        book(rec, page, "2");

        click(rec, R.id.tv_right);
        waitFor(() -> right(rec).equals(str(R.string.orderatonce)));
        assertEquals(str(R.string.cancelsuccess), toast());

        // Booking again after the cancel, with another head count, shows that a cancelled item can
        // be booked anew.
        book(rec, page, "1");
    }
}

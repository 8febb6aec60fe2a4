/*
 * Covers the question types list and the questions shown for a tapped type. The second test opens
 * both screens and switches each one's connectivity to no network. It then simulates a finger pull
 * to refresh and expects the network toast and a hidden header spinner. The pull helper feeds raw
 * touch events straight to the list.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 questions by type: the types, and a type's questions with their answers. */
public class QuestionsActivityTest extends JobTestBase {

    @Test
    public void showsTheQuestionsOfATappedType() {
        login();
        QuestionsActivity types = launch(QuestionsActivity.class, null);
        ListView list = (ListView) types.findViewById(R.id.xListView);
        // Three seeded types plus the header and footer positions.
        waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Guides"));

        // Position 2 is the second type, whose screen lists two seeded questions.
        clickRow(list, 2);
        Activity detail = next(types);
        ListView questions = (ListView) detail.findViewById(R.id.xListView);
        waitFor(() -> questions.getAdapter().getCount() == 2 + 2);
        String shown = texts(questions.getAdapter().getView(1, null, questions));
        assertTrue(shown, shown.contains("Can the route be changed?"));
    }

    /** Pulls the list down far enough to start a refresh, as a finger would. */
    private static void pull(ListView list) {
        // All three events share one timestamp. The 1000-pixel drag from y=0 is meant to exceed
        // whatever pull distance the list header needs to start refreshing.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000, 0));
    }

    @Test
    public void aPullToRefreshWhileOfflineStopsItsIndicator() {
        login();
        QuestionsActivity types = launch(QuestionsActivity.class, null);
        ListView list = (ListView) types.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        clickRow(list, 2);
        Activity detail = next(types);
        ListView questions = (ListView) detail.findViewById(R.id.xListView);
        waitFor(() -> questions.getAdapter().getCount() == 2 + 2);

        // Each screen gets its own ConnectivityManager shadow set to no active network before it
        // is pulled.
        for (Activity screen : new Activity[] {types, detail}) {
            shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            ListView shown = (ListView) screen.findViewById(R.id.xListView);
            pull(shown);
            // Offline, the refresh is refused with the network toast, and the header spinner must
            // be hidden again rather than left turning.
            assertEquals(str(R.string.network_is_not_available), toast());
            View header = shown.getAdapter().getView(0, null, shown);
            assertEquals(View.GONE, header.findViewById(R.id.widget_xlistview_header_progress).getVisibility());
        }
    }
}

/*
 * Checks the itinerary tab against the paid orders on the backend. It covers the listed trips,
 * deleting a finished trip with a long press and a confirm dialog, and paging against a second
 * BackendServer started on a free port.
 */
package com.mibelor.rujingyou.app.ui.main.fragment;

import android.view.View;
import android.widget.ListView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.itinerary.activity.TripTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J19: the itinerary tab lists the trips of the paid orders; a finished trip is deleted by a long press. */
public class ItineraryFragmentTest extends TripTestBase {

    @Test
    public void listsTripsAndDeletesAFinishedOne() {
        ListView list = tripList(login());
        assertTrue(texts(list).contains("Three Gorges Dam, 2 days\nJingzhou International Travel\n"));
        assertTrue(texts(list).contains(TRAVELLING + "\nJingzhou International Travel\n"));
        assertTrue(texts(list).contains(str(R.string.travaling)));

        int rows = list.getAdapter().getCount();
        // Positions come from row(), which skips the header row and the footer.
        int pos = row(list, "Jingzhou food, 2 days");
        assertEquals("4", ((DataListBean) list.getAdapter().getItem(pos)).status); // 已点评
        // The listener is called directly with a null view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        // Exactly one row goes.
        assertEquals(rows - 1, list.getAdapter().getCount());
        // With rows - 1 items left, trip rows run from 1 to rows - 3, and the last row is the
        // footer.
        for (int i = 1; i < rows - 2; i++) {
            assertNotEquals("Jingzhou food, 2 days", ((DataListBean) list.getAdapter().getItem(i)).productName);
        }
    }

    /** Ten trips fill the first page; the empty next page leaves them listed without the no-data notice. */
    @Test
    public void emptyNextPageKeepsTheTrips() throws Exception {
        // 另起一个后台替身，只在它上面多加 6 个行程，不动其他测试用的数据
        BackendServer own = BackendServer.start(0);
        try {
            SoftApplication.softApplication.getAppInfo().serverAddress = "http://localhost:" + own.port();
            for (int i = 1; i <= 6; i++) {
                own.addPaidOrder(PHONE, "3", 20 + i);
            }
            ListView list = tripList(login());
            // Twelve rows are ten trips plus one header and one footer.
            waitFor(() -> list.getAdapter().getCount() == 12);
            View more = list.findViewById(R.id.widget_xlistview_footer_content);
            // Tapping the footer asks for the next page, and the footer hides once that page comes
            // back empty.
            more.performClick();
            waitFor(() -> more.getVisibility() == View.GONE);
            assertEquals(12, list.getAdapter().getCount());
            // The no-data notice stays hidden because the trips of the first page remain.
            assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.tv_nodate).getVisibility());
        } finally {
            own.stop();
        }
    }
}

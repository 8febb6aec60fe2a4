package com.mibelor.rujingyou.app.ui.main.fragment;

import android.widget.ListView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.itinerary.activity.TripTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
        int pos = row(list, "Jingzhou food, 2 days");
        assertEquals("4", ((DataListBean) list.getAdapter().getItem(pos)).status); // 已点评
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        assertEquals(rows - 1, list.getAdapter().getCount());
        for (int i = 1; i < rows - 2; i++) {
            assertNotEquals("Jingzhou food, 2 days", ((DataListBean) list.getAdapter().getItem(i)).productName);
        }
    }
}

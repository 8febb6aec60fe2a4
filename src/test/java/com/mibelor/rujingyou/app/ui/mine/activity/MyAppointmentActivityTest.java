/*
 * Exercises the appointment list with seeded appointments 41, 42 and 43, found by id through the
 * row helper rather than by fixed positions. It checks the detail of a confirmed appointment and
 * cancels 42 through the button hidden in its swipe row. It checks that a second cancel is refused
 * and deletes 43 with a long press. A relaunch confirms both changes came back from the server.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J28 my appointments: the list, the detail, cancel through the swipe menu, delete by long press. */
public class MyAppointmentActivityTest extends JobTestBase {

    /** The list position of the appointment with this id. */
    private static int row(ListView list, String id) {
        // Linear scan over the adapter positions. It returns the first match, or -1 when no item
        // has the id; the tests use -1 both to wait for loading and to prove a deletion.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((DataListBean) list.getAdapter().getItem(i)).id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsDetailCancelsAndDeletesAppointments() {
        login();
        MyAppointmentActivity mine = launch(MyAppointmentActivity.class, null);
        ListView list = (ListView) mine.findViewById(R.id.xListView);
        // 种子预约：41 已确认，42、43 已预约
        waitFor(() -> row(list, "43") >= 0);
        // Appointment 41 is seeded as confirmed, so its row text must include the confirm label.
        assertTrue(texts(list.getAdapter().getView(row(list, "41"), null, list)).contains(str(R.string.confirm)));

        clickRow(list, row(list, "41"));
        Activity detail = next(mine);
        waitFor(() -> text(detail, R.id.tv_status).equals(str(R.string.confirm)));
        assertTrue(text(detail, R.id.tv_yudingshijian).endsWith(str(R.string.morning)));
        assertEquals(str(R.string.daoyou), text(detail, R.id.tv_type));

        // 左滑露出的“取消”菜单
        int cancel = row(list, "42");
        // The row view's second child holds the swipe menu, and its first child is the cancel
        // button. That button is clicked directly, without performing a swipe.
        ViewGroup swipe = (ViewGroup) list.getAdapter().getView(cancel, null, list);
        ((ViewGroup) swipe.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> str(R.string.cancelsuccess).equals(toast()));
        // A successful cancel changes the item's status to "5" in place, at the same position.
        assertEquals("5", ((DataListBean) list.getAdapter().getItem(cancel)).status);
        // A fresh row view is built for the now-cancelled appointment. Cancelling again is refused
        // with the appointmentcancel toast, which is checked at once without waiting.
        swipe = (ViewGroup) list.getAdapter().getView(cancel, null, list);
        ((ViewGroup) swipe.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(str(R.string.appointmentcancel), toast());

        longClickRow(list, row(list, "43"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        // Relaunching reads the list from the server again, so the missing 43 and the status of 42
        // prove both changes were stored there.
        MyAppointmentActivity again = launch(MyAppointmentActivity.class, null);
        ListView list2 = (ListView) again.findViewById(R.id.xListView);
        waitFor(() -> row(list2, "42") >= 0);
        assertEquals(-1, row(list2, "43"));
        assertEquals("5", ((DataListBean) list2.getAdapter().getItem(row(list2, "42"))).status);
    }
}

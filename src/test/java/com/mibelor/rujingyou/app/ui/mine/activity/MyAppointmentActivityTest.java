package com.mibelor.rujingyou.app.ui.mine.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J28 my appointments: the list, the detail, cancel through the swipe menu, delete by long press. */
public class MyAppointmentActivityTest extends JobTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailCancelsAndDeletesAppointments() {
        login();
        MyAppointmentActivity mine = launch(MyAppointmentActivity.class, null);
        ListView list = (ListView) mine.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(list.getAdapter().getView(2, null, list)).contains(str(R.string.confirm)));

        clickRow(list, 2);
        Activity detail = next(mine);
        waitFor(() -> text(detail, R.id.tv_status).equals(str(R.string.confirm)));
        assertTrue(text(detail, R.id.tv_yudingshijian).endsWith(str(R.string.morning)));
        assertEquals(str(R.string.daoyou), text(detail, R.id.tv_type));

        // 左滑露出的“取消”菜单
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> str(R.string.cancelsuccess).equals(toast()));
        assertEquals("5", ((DataListBean) list.getAdapter().getItem(1)).status);
        row = (ViewGroup) list.getAdapter().getView(1, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(str(R.string.appointmentcancel), toast());

        longClickRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        MyAppointmentActivity again = launch(MyAppointmentActivity.class, null);
        ListView list2 = (ListView) again.findViewById(R.id.xListView);
        waitFor(() -> list2.getAdapter().getCount() == 2);
        assertEquals("5", ((DataListBean) list2.getAdapter().getItem(0)).status);
    }
}

/*
 * Drives the messages screen against the test server. It loads the list and finds the first unread
 * row. It opens that row's detail, refreshes the list to see the message marked read, then deletes
 * it with a long press and the confirm dialog. A fresh launch of the screen confirms the delete
 * reached the server and not only the adapter.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.app.Activity;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J27 messages: the list, the detail marks a message read, a long press deletes one. */
public class MsgActivityTest extends JobTestBase {

    @Test
    public void showsMessageDetailMarksItReadAndDeletes() {
        login();
        MsgActivity msgs = launch(MsgActivity.class, null);
        ListView list = (ListView) msgs.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() > 2);
        // Position 0 is the list header, so the scan starts at 1 and stops at the first message
        // whose isRead is "n". The loop relies on the seed data holding at least one unread
        // message.
        int row = 1;
        while (!"n".equals(((DataListBean) list.getAdapter().getItem(row)).isRead)) {
            row++;
        }
        DataListBean first = (DataListBean) list.getAdapter().getItem(row);
        assertTrue(texts(list.getAdapter().getView(row, null, list)).startsWith(first.title + "\n"));

        clickRow(list, row);
        Activity detail = next(msgs);
        assertNotNull(first.title);
        assertEquals(first.title, text(detail, R.id.tv_detail_title));
        assertEquals(first.content, text(detail, R.id.tv_content));
        // The detail time shows only the first ten characters of sendDate, so the bean value is
        // cut the same way before comparing.
        assertEquals(first.sendDate.substring(0, 10), text(detail, R.id.tv_detail_time));
        settle();
        msgs.onRefresh();
        // The lambda below needs an effectively final copy, because row is reassigned by the loop
        // above.
        int read = row;
        waitFor(() -> "y".equals(((DataListBean) list.getAdapter().getItem(read)).isRead));

        longClickRow(list, read);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        ListView again = (ListView) launch(MsgActivity.class, null).findViewById(R.id.xListView);
        waitFor(() -> again.getAdapter().getCount() > 2);
        // Skips the header at 0 and the footer at the last position, so every message row of the
        // relaunched list is checked against the deleted id.
        for (int i = 1; i < again.getAdapter().getCount() - 1; i++) {
            assertNotEquals(first.id, ((DataListBean) again.getAdapter().getItem(i)).id);
        }
    }
}

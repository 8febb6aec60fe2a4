/*
 * Tests the favourites and footprints list: the seeded rows, a tap that opens the product detail
 * with the row's product, and a long-press delete checked again after a relaunch. A second test
 * uses a fresh user with twelve favourites across two pages. Its load-more fails while the server
 * address points nowhere, is retried after the address is restored, and ends with a detail result
 * that must reload from page 1.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.home.activity.HomeDetailActivity;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 favourites and footprints: the list, a tap opens the product, a long press deletes a row. */
public class MyCollectionActivityTest extends JobTestBase {

    @Test
    public void listsFavouritesAndFootprintsOpensAndDeletes() {
        login();
        MyCollectionActivity collection = launch(MyCollectionActivity.class, null);
        ListView list = (ListView) collection.findViewById(R.id.xListView);
        // 种子数据：收藏 2 条、足迹 1 条（其他测试可能再收藏）
        waitFor(() -> list.getAdapter().getCount() >= 3 + 2);
        // The footprint is the last data row, just before the footer; with five positions, for
        // example, it is position 3.
        int last = list.getAdapter().getCount() - 2;
        DataListBean footprint = (DataListBean) list.getAdapter().getItem(last);
        assertEquals("2", footprint.type);
        assertTrue(texts(list.getAdapter().getView(last, null, list)).contains(footprint.productName));

        // Row 1 is the first data row. The tap must start HomeDetailActivity with a
        // ProductHotListBean extra whose id equals that row's productId.
        clickRow(list, 1);
        Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((DataListBean) list.getAdapter().getItem(1)).productId, ((ProductHotListBean) open.getSerializableExtra("bean")).id);

        longClickRow(list, last);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        // The row leaves the adapter right after confirmation, before the server's answer arrives,
        // so the count drops from last + 2 to last + 1 at once.
        assertEquals(last + 1, list.getAdapter().getCount());
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        ListView again = (ListView) launch(MyCollectionActivity.class, null).findViewById(R.id.xListView);
        waitFor(() -> again.getAdapter().getCount() == last + 1);
        // In the relaunched list, position last - 1 is the final data row, and it must no longer
        // be a footprint of type "2".
        assertFalse("2".equals(((DataListBean) again.getAdapter().getItem(last - 1)).type));
    }

    @Test
    public void aFailedLoadMoreCanBeRetriedAndAResultReloadsTheFirstPage() throws Exception {
        // A fresh user makes the count exact. Twelve collect calls cycle over product ids 1 to 6
        // (i % 6 + 1), and all twelve later appear as rows.
        String phone = "+8613900002601";
        newUser(phone);
        for (int i = 0; i < 12; i++) {
            server.collect(phone, String.valueOf(i % 6 + 1));
        }
        MyCollectionActivity collection = launch(MyCollectionActivity.class, null);
        ListView list = (ListView) collection.findViewById(R.id.xListView);
        // The first page holds ten rows, which leaves two for page 2.
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        // 后台连不上时加载更多失败：脚停止转动，再点一次仍取第 2 页
        String address = SoftApplication.softApplication.getAppInfo().serverAddress;
        // Points the app at port 1 on localhost so that the load-more request fails. The real
        // address is restored once the footer spinner has stopped.
        SoftApplication.softApplication.getAppInfo().serverAddress = "http://localhost:1";
        footer.findViewById(R.id.widget_xlistview_footer_content).performClick();
        waitFor(() -> footer.findViewById(R.id.widget_xlistview_footer_progress).getVisibility() == View.GONE);
        SoftApplication.softApplication.getAppInfo().serverAddress = address;
        // The retry must still fetch page 2, so the count reaches exactly 12 + 2, with no page
        // skipped or doubled.
        footer.findViewById(R.id.widget_xlistview_footer_content).performClick();
        waitFor(() -> list.getAdapter().getCount() == 12 + 2);

        // 详情带 RESULT_OK 返回：从第 1 页重新加载，不把第 2 页再追加一遍
        detailResultReloadsFirstPage(collection, list);
    }
}

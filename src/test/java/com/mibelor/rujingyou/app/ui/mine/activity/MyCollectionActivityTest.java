package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Intent;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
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
        int last = list.getAdapter().getCount() - 2;
        DataListBean footprint = (DataListBean) list.getAdapter().getItem(last);
        assertEquals("2", footprint.type);
        assertTrue(texts(list.getAdapter().getView(last, null, list)).contains(footprint.productName));

        clickRow(list, 1);
        Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((DataListBean) list.getAdapter().getItem(1)).productId, ((ProductHotListBean) open.getSerializableExtra("bean")).id);

        longClickRow(list, last);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        assertEquals(last + 1, list.getAdapter().getCount());
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        ListView again = (ListView) launch(MyCollectionActivity.class, null).findViewById(R.id.xListView);
        waitFor(() -> again.getAdapter().getCount() == last + 1);
        assertFalse("2".equals(((DataListBean) again.getAdapter().getItem(last - 1)).type));
    }
}

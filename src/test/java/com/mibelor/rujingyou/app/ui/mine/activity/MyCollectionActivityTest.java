package com.mibelor.rujingyou.app.ui.mine.activity;

import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.activity.HomeDetailActivity;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 favourites and footprints: the list, a tap opens the product, a long press deletes a row. */
public class MyCollectionActivityTest extends JobTestBase {

    @Test
    public void listsFavouritesAndFootprintsOpensAndDeletes() {
        login();
        MyCollectionActivity collection = launch(MyCollectionActivity.class, null);
        ListView list = (ListView) collection.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        assertTrue(texts(list.getAdapter().getView(3, null, list)).contains("￥"));

        clickRow(list, 1);
        android.content.Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", ((ProductHotListBean) open.getSerializableExtra("bean")).id);

        longClickRow(list, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
        assertEquals(2 + 2, list.getAdapter().getCount());
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        collection.onRefresh();
        settle();
        waitFor(() -> list.getAdapter().getCount() == 2 + 2);
    }
}

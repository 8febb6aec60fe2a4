/*
 * Drives the bill upload, bill record and points screens against the backend replacement, logging
 * in first in each test. The upload tests pick pictures through the album, camera result and
 * gallery, fill the price and use time, commit, and then read the record list and delete a row.
 * The points test exchanges the whole balance, checks the local refusal and the server-side
 * refusal, and deletes the exchange log row. confirmDialog and photoInMediaStore are shared steps:
 * the first presses confirm on the newest dialog, the second places one real JPEG in the media
 * store.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.getalbum.util.AlbumHelper;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17/J18: upload a bill with pictures, its records; points, exchange and the exchange log. */
public class BillPointsJobsTest extends JobTestBase {

    private static void confirmDialog() {
        // Acts on whichever dialog opened last, so it must follow straight after the click that
        // shows the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
    }

    /** One photo in the device's media store, as the album screen reads it. */
    private static void photoInMediaStore() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "bill.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The inserted row gives a URI whose DATA column holds the file path; the image bytes are
        // written to that path below.
        Cursor c = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 JPEG is enough for the album to find a decodable image at the path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Clearing the helper's instance field makes the album screen build a new helper, one that
        // sees the inserted row.
        Field helper = AlbumHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Test
    public void uploadBillWithPicturesThenDeleteItsRecord() throws Exception {
        login();
        photoInMediaStore();
        UploadBillActivity upload = launch(UploadBillActivity.class, null);
        // The rule text comes from the backend, so once it is non-empty the screen's first request
        // has completed.
        waitFor(() -> ((TextView) upload.findViewById(R.id.rule)).getText().length() > 0);

        GridView grid = (GridView) upload.findViewById(R.id.noScrollgridview);
        // With no picture chosen yet, tapping the first grid cell opens the album screen.
        shadowOf(grid).performItemClick(0);
        Activity album = next(upload);
        GridView photos = (GridView) album.findViewById(R.id.myGrid);
        settle();
        // Child 1 is the seeded photo; child 0 of the album grid starts the camera, as the next
        // steps check.
        photos.getChildAt(1).findViewById(R.id.cb_choice).performClick();
        shadowOf(photos).performItemClick(0);
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries its bitmap in the data extra, and it becomes a second chosen
        // picture beside the album pick.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Confirms the choice, which closes the album and hands the pictures back to the upload
        // screen.
        click(album, R.id.tv_right);
        assertTrue(album.isFinishing());

        settle();
        shadowOf(grid).performItemClick(0);
        Activity gallery = next(upload);
        // There are two pictures, the album photo and the camera shot; tv_right on the gallery
        // removes the shown one, which leaves 1/1.
        assertEquals("1/2", text(gallery, R.id.tv_index));
        click(gallery, R.id.tv_right);
        assertEquals("1/1", text(gallery, R.id.tv_index));

        type(upload, R.id.et_money, "123");
        click(upload, R.id.tv_usedtime);
        // Accepting the date dialog as shown fills the use time, which commit needs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) upload.findViewById(R.id.tv_usedtime)).getText().length() > 0);
        click(upload, R.id.bt_commit);
        waitFor(() -> upload.isFinishing());
        assertEquals(str(R.string.commitsuccess), toast());

        CommitRecordActivity records = launch(CommitRecordActivity.class, null);
        ListView list = (ListView) records.findViewById(R.id.xListView);
        waitFor(() -> texts(list).contains("123\n"));
        // Child 0 is the list header, so child 1 is the newest record, still showing the checking
        // status.
        assertTrue(texts(list.getChildAt(1)).contains(str(R.string.checking)));
        // The gallery deleted one of the two pictures, so the record keeps exactly one.
        assertEquals(1, ((GridView) list.getChildAt(1).findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        confirmDialog();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        assertFalse(texts(list).contains("123\n"));
    }

    @Test
    public void uploadRefusedWithoutPriceOrUseTime() {
        login();
        UploadBillActivity upload = launch(UploadBillActivity.class, null);
        click(upload, R.id.bt_commit);
        // Price is checked before use time, and each refusal only shows a toast.
        assertEquals(str(R.string.inputprice), toast());
        type(upload, R.id.et_money, "50");
        click(upload, R.id.bt_commit);
        assertEquals(str(R.string.inputusetime), toast());
        settle();
        // settle gives any request started by mistake time to finish; the screen must still be
        // open afterwards.
        assertFalse(upload.isFinishing());
    }

    @Test
    public void exchangePointsThenDeleteTheLogRow() {
        login();
        JiFenActivity points = launch(JiFenActivity.class, null);
        // The second screen loads the balance too and keeps showing it after the first exchanges,
        // so its own exchange reaches the server with a stale amount.
        JiFenActivity stale = launch(JiFenActivity.class, null);
        TextView balance = (TextView) points.findViewById(R.id.keyong_jifen);
        waitFor(() -> balance.getText().length() > 0 && ((TextView) stale.findViewById(R.id.keyong_jifen)).getText().length() > 0);
        String had = balance.getText().toString();

        click(points, R.id.tv_toexchange);
        confirmDialog();
        // The exchange uses the whole balance, so both the balance and kedui_money show 0
        // afterwards.
        waitFor(() -> balance.getText().toString().equals("0"));
        assertEquals("0", text(points, R.id.kedui_money));
        assertEquals(str(R.string.TheconversionadministratorhasreceivedyourconversionrequestPleasewaitfortheauditresult), toast());
        // 余额为 0 时本页不再兑换；仍显示旧余额的页面去兑换，服务器拒绝
        click(points, R.id.tv_toexchange);
        assertEquals(str(R.string.recentgrade), toast());
        click(stale, R.id.tv_toexchange);
        confirmDialog();
        // Waits until a new toast replaces the local refusal; that new toast is the server's
        // answer.
        waitFor(() -> !toast().equals(str(R.string.recentgrade)));
        assertEquals("积分不足", toast());

        click(points, R.id.tv_detail);
        Activity log = next(points);
        ListView list = (ListView) log.findViewById(R.id.xListView);
        // The log shows the exchanged points as a negative amount with two decimals: a balance of
        // 50 appears as -50.00.
        waitFor(() -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("-" + had + ".00"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        confirmDialog();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        assertFalse(texts(list).contains("-" + had + ".00"));
    }

    /** A bill uploaded without pictures, opened on a row that showed another record's pictures, shows none. */
    @Test
    public void recordWithoutPicturesShowsNoneOnARecycledRow() {
        login();
        UploadBillActivity upload = launch(UploadBillActivity.class, null);
        type(upload, R.id.et_money, "77");
        click(upload, R.id.tv_usedtime);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) upload.findViewById(R.id.tv_usedtime)).getText().length() > 0);
        click(upload, R.id.bt_commit);
        waitFor(() -> upload.isFinishing());

        CommitRecordActivity records = launch(CommitRecordActivity.class, null);
        ListView list = (ListView) records.findViewById(R.id.xListView);
        waitFor(() -> texts(list).contains("77\n"));
        // The wrapped adapter counts records without the header, so item 0 is the newest record,
        // the one without pictures.
        Adapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // 最新的记录（没有图片）在最前，其后是带两张图片的记录
        assertEquals("77", ((DataListBean) a.getItem(0)).price);
        // List row 1 counts the header, so it is item 0.
        clickRow(list, 1);
        // Item 1's row, which shows two pictures, is passed in as convertView for item 0, the way
        // a scrolling list reuses rows.
        View row = a.getView(0, a.getView(1, null, list), list);
        GridView pictures = (GridView) row.findViewById(R.id.noScrollgridview);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_yincang).getVisibility());
        // The grid is either hidden or has no adapter; either way none of item 1's pictures
        // remain.
        assertTrue(pictures.getVisibility() != View.VISIBLE || pictures.getAdapter() == null);
    }
}

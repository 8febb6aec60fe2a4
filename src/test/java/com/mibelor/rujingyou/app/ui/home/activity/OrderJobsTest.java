/*
 * Robolectric tests that drive booking from start to finish. book() goes through a product detail,
 * the price calendar and the traveller picker to reach the pay screen. The tests then pay, open my
 * orders and check which status tab shows each order. tab() picks a tab's list by using the status
 * flag as an index into the support fragments. row() finds a laid-out view by order number, while
 * position() searches the adapter items, so it also finds orders scrolled off screen.
 * PayStandIn.paid is static and decides whether a payment succeeds, so unpaid() clears it after
 * every test.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.adapter.MyOrderAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.mine.activity.SelectTouristActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import payment.PayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14-J16: book with travellers, pay through the payment stand-in, and the order list by status. */
public class OrderJobsTest extends JobTestBase {

    @After
    public void unpaid() {
        // Cleared after each test because the field is static. Otherwise a success set by one test
        // would carry over into the next test's payments.
        PayStandIn.paid = false;
    }

    /** Last name of the last traveller picked by book(). */
    private static String picked;

    /** Product 3 from its detail screen: tomorrow, one adult and one child picked from the travellers; returns the pay screen. */
    private static PayActivity book() {
        ProductHotListBean product = new ProductHotListBean();
        product.id = "3";
        // The bean sets only the id, the same way ProductJobsTest.open() opens a detail.
        HomeDetailActivity detail = launch(HomeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeDetailActivity.class).putExtra("bean", product));
        settle();
        click(detail, R.id.ll_selectdate);
        // The intent is kept so the calendar's result can be handed back with receiveResult.
        // Robolectric does not pass results between activities on its own.
        Intent toDate = shadowOf(detail).peekNextStartedActivity();
        Activity date = next(detail);
        // A yyyy-MM-dd string, which the calendar uses as the tag of each day cell
        // (ProductJobsTest reads a cell tag as the date shown on the detail).
        String day = LocalDate.now().plusDays(1).toString();
        // Prices reach the calendar asynchronously, so the day cell may not exist until the answer
        // has been applied.
        waitFor(() -> date.findViewById(R.id.calendar).findViewWithTag(day) != null);
        date.findViewById(R.id.calendar).findViewWithTag(day).performClick();
        // After a day is picked the first counter reads 1, and one tap on tv_add2 raises the
        // second counter to 1 (compare the assertions in ProductJobsTest).
        click(date, R.id.tv_add2);
        click(date, R.id.bt_sure);
        shadowOf(detail).receiveResult(toDate, Activity.RESULT_OK, shadowOf(date).getResultIntent());
        click(detail, R.id.bt_order);
        PayActivity pay = (PayActivity) next(detail);
        click(pay, R.id.rl_add);
        Intent toTourists = shadowOf(pay).peekNextStartedActivity();
        Activity select = next(pay);
        ListView list = (ListView) select.findViewById(R.id.xListView);
        // Child 0 is the list header, so at least two traveller rows must be laid out before the
        // loop reads them.
        waitFor(() -> list.getChildCount() > 2);
        // need holds the traveller types still wanted, and each type is removed once one traveller
        // of that type is ticked. For rows typed 1, 1, 0: row 1 is ticked and need becomes "0",
        // row 2 is skipped, row 3 is ticked and the loop stops.
        String need = "01";
        for (int i = 1; i < list.getChildCount() && !need.isEmpty(); i++) {
            DataListBean t = (DataListBean) list.getItemAtPosition(i);
            if (t != null && need.contains(t.type)) {
                need = need.replace(t.type, "");
                // Overwritten on each tick, so later screens are checked for the last traveller
                // chosen.
                picked = t.lastName;
                // getChildAt(i) matches item position i only while the list is still scrolled to
                // the top.
                list.getChildAt(i).findViewById(R.id.cb_checkbox).performClick();
            }
        }
        click(select, R.id.bt_confrim);
        // Hands the ticked travellers back to the pay screen, which then lists them.
        shadowOf(pay).receiveResult(toTourists, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        return pay;
    }

    private static ListView tab(Activity orders, int flag) {
        // This relies on the fragments being kept in radio-button order. ItineraryCommentTest
        // instead matches each fragment's flag field.
        Fragment f = ((MyOrderActivity) orders).getSupportFragmentManager().getFragments().get(flag);
        return (ListView) f.getView().findViewById(R.id.xListView);
    }

    /** The row of the list showing the order number, or null. */
    private static View row(ListView list, String orderNo) {
        // Only laid-out children are searched, so an order off screen gives null until the list is
        // scrolled to it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView no = (TextView) list.getChildAt(i).findViewById(R.id.tv_bianhao);
            if (no != null && no.getText().toString().equals(orderNo)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list position of the order number among the loaded rows, or -1. */
    private static int position(ListView list, String orderNo) {
        // The adapter is checked on every pass, so the method returns -1 before a list is
        // attached. Header and footer items are not DataListBean and are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DataListBean && orderNo.equals(((DataListBean) item).orderNo)) {
                return i;
            }
        }
        return -1;
    }

    /** The order number of the first row (position 1, after the list's header). */
    private static String firstOrderNo(ListView list) {
        // Waits until position 1 holds an order, meaning at least one order has loaded below the
        // header.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItem(1) instanceof DataListBean);
        return ((DataListBean) list.getAdapter().getItem(1)).orderNo;
    }

    private static void confirmDialog() {
        // Only the newest dialog is used. Two-step confirmations call this again once the second
        // dialog is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_confrim).performClick();
    }

    /** Seeded order number: RJY + start date + id. */
    private static String seeded(String id, int startInDays) {
        // For a start five days away the dashes are dropped from yyyy-MM-dd, giving RJY, eight
        // digits, then the id, for example RJY…23.
        return "RJY" + LocalDate.now().plusDays(startInDays).toString().replace("-", "") + id;
    }

    @Test
    public void ordersListedUnderTheirStatus() {
        Activity main = login();
        // The extras give a price and counts but no travellers are picked, so paying must be
        // refused with a toast.
        PayActivity noTravellers = launch(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("payMoney", "360.0").putExtra("str1", "1").putExtra("str2", "0"));
        click(noTravellers, R.id.bt_pay);
        assertEquals(str(R.string.Theaccompaniedtouristsarenotinconsistencewiththetripnumber), toast());

        Activity orders = launch(MyOrderActivity.class, null);
        // byTab, button and radio are read together by tab index. Tab 2 has no button to check, so
        // its entry is null.
        String[] byTab = {seeded("23", 5), seeded("22", 10), seeded("24", -40), seeded("25", 15)};
        String[] button = {str(R.string.payatonce), str(R.string.relayback), null, str(R.string.backed)};
        int[] radio = {R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_four};
        for (int t = 0; t < 4; t++) {
            orders.findViewById(radio[t]).performClick();
            ListView list = tab(orders, t);
            String no = byTab[t];
            // Waits on the adapter because the row may be off screen. setSelection scrolls to it,
            // and settle lays it out so row() can find it.
            waitFor(() -> position(list, no) >= 0);
            list.setSelection(position(list, no));
            settle();
            if (button[t] != null) {
                assertTrue(texts(row(list, no)).contains(button[t]));
            }
            // Each tab must list its own seeded order and none of the other three.
            for (String other : byTab) {
                assertEquals(other.equals(no), position(list, other) >= 0);
            }
        }
    }

    /** The pay screen opens without extras; the orders screen, recreated (e.g. turned), shows one list per status. */
    @Test
    public void payWithoutExtrasAndOrdersRecreated() {
        login();
        PayActivity pay = launch(PayActivity.class, null);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_add).getVisibility());

        // Built through a controller so recreate() can tear the screen down and rebuild it as a
        // configuration change would.
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class).setup();
        orders.get().findViewById(R.id.rb_two).performClick();
        settle();
        orders.recreate();
        settle();
        List<Fragment> lists = orders.get().getSupportFragmentManager().getFragments();
        // Restoring must not add fragments: there are still four, and only the tab chosen before
        // recreation (index 1) is visible.
        assertEquals(4, lists.size());
        for (int t = 0; t < 4; t++) {
            assertEquals(t == 1, !lists.get(t).isHidden());
        }
    }

    @Test
    public void placeOrderWithTravellers() {
        Activity main = login();
        PayActivity pay = book();
        // The pay screen shows its travellers after the picker result arrives, so the test waits
        // for the last picked name.
        waitFor(() -> texts(pay.findViewById(R.id.listview)).contains(picked));
        click(pay, R.id.bt_pay);
        // PayStandIn.paid is still false, so the payment ends in the payfail toast and the pay
        // screen closes.
        waitFor(() -> pay.isFinishing());
        assertEquals(str(R.string.payfail), toast());

        Activity orders = next(main);
        ListView unpaid = tab(orders, 0);
        waitFor(() -> texts(unpaid).contains(str(R.string.payatonce)));
        View row = unpaid.getChildAt(1);
        // With tomorrow on a weekday the amount is 360 + 180 = ￥540.0. On Saturday or Sunday
        // (getValue 6 or 7) 60 is added, giving ￥600.0.
        assertTrue(texts(row).contains("￥" + (360 + 180 + (LocalDate.now().plusDays(1).getDayOfWeek().getValue() > 5 ? 60 : 0)) + ".0"));
    }

    @Test
    public void payAgainFromTheListByWechat() {
        Activity main = login();
        PayActivity first = book();
        click(first, R.id.bt_pay);
        waitFor(() -> first.isFinishing());
        Activity orders = next(main);
        // The first payment fails, so the new order sits in tab 0, and its number is kept to
        // follow it.
        String orderNo = firstOrderNo(tab(orders, 0));

        row(tab(orders, 0), orderNo).findViewById(R.id.bt_pay).performClick();
        PayActivity pay = (PayActivity) next(orders);
        click(pay, R.id.re_weixin);
        // Set only now, so the first payment above failed and this one succeeds.
        PayStandIn.paid = true;
        click(pay, R.id.bt_pay);
        waitFor(() -> pay.isFinishing());

        Activity paidOrders = next(main);
        // After a successful payment the order moves to tab 1, where its row offers relayback.
        ListView paid = tab(paidOrders, 1);
        waitFor(() -> row(paid, orderNo) != null);
        assertTrue(texts(row(paid, orderNo)).contains(str(R.string.relayback)));
    }

    @Test
    public void orderDetailRefundAndDelete() {
        Activity main = login();
        // Set before booking so the first payment succeeds and the order goes straight to tab 1.
        PayStandIn.paid = true;
        PayActivity pay = book();
        click(pay, R.id.bt_pay);
        waitFor(() -> pay.isFinishing());
        Activity orders = next(main);
        ListView paid = tab(orders, 1);
        String orderNo = firstOrderNo(paid);

        paid.performItemClick(row(paid, orderNo), 1, 0);
        Activity detail = next(orders);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains(picked));
        assertTrue(texts(detail.getWindow().getDecorView()).contains(str(R.string.touristpayed)));

        // On a paid row bt_pay starts a refund. The first dialog confirms it, and a second one
        // with the known text is closed with the same button id.
        row(paid, orderNo).findViewById(R.id.bt_pay).performClick();
        confirmDialog();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(str(R.string.known)));
        confirmDialog();
        waitFor(() -> row(paid, orderNo) == null);
        // The refund tab's list is taken before its radio is tapped, then shown so the order can
        // appear there.
        ListView refunds = tab(orders, 3);
        ((MyOrderActivity) orders).findViewById(R.id.rb_four).performClick();
        waitFor(() -> row(refunds, orderNo) != null);
        assertTrue(texts(row(refunds, orderNo)).contains(str(R.string.backchecking)));

        // Calls the long-click listener directly. The dialog it opens is confirmed to delete the
        // order.
        refunds.getOnItemLongClickListener().onItemLongClick(refunds, row(refunds, orderNo), 1, 0);
        confirmDialog();
        waitFor(() -> str(R.string.deletesuccess).equals(toast()));
        assertFalse(texts(refunds).contains(orderNo));
    }

    /** The broadcast sent after a comment or a language switch reloads each tab with its own orders. */
    @Test
    public void broadcastReloadsEachTabWithItsOwnStatus() {
        login();
        Activity orders = launch(MyOrderActivity.class, null);
        ListView unpaid = tab(orders, 0);
        String own = seeded("23", 5);
        waitFor(() -> position(unpaid, own) >= 0);
        // The list is wrapped with a header, so the order adapter is reached through
        // getWrappedAdapter.
        MyOrderAdapter adapter = (MyOrderAdapter) ((HeaderViewListAdapter) unpaid.getAdapter()).getWrappedAdapter();
        List<DataListBean> before = adapter.getList();
        orders.sendBroadcast(new Intent("com.putextra"));
        // A reload is detected by the adapter holding a different list object, not by a change in
        // content.
        waitFor(() -> adapter.getList() != before);
        assertTrue(position(unpaid, own) >= 0);
        // After the reload, tab 0 still must not show the order seeded for tab 1.
        assertEquals(-1, position(unpaid, seeded("22", 10)));
    }

    @Test
    public void travellersToPickAreReloadedFromTheFirstPageAfterADetail() throws Exception {
        // A fresh user with one traveller, so the adapter holds header, traveller and footer: 1 +
        // 2 items.
        String uid = newUser("+8613900001401");
        addTraveller(uid);
        SelectTouristActivity select = launch(SelectTouristActivity.class, null);
        ListView list = (ListView) select.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);

        // 在详情里删掉唯一的旅客：返回后列表清空，不能再选它
        clickRow(list, 1);
        Activity detail = next(select);
        waitFor(() -> text(detail, R.id.tv_en_xing).equals("Smith"));
        click(detail, R.id.bt_delete);
        waitFor(detail::isFinishing);
        back(select, detail);
        // Only the header and footer remain, and the empty-state view appears.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_nodate).getVisibility());

        // 12 位旅客翻到第 2 页后从详情带 RESULT_OK 返回：从第 1 页重新加载，不重复追加
        for (int i = 0; i < 12; i++) {
            addTraveller(uid);
        }
        select.onRefresh();
        // A refresh loads the first page of 10 of the 12 travellers. Tapping the footer loads the
        // remaining 2.
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.widget_xlistview_footer_content).performClick();
        waitFor(() -> list.getAdapter().getCount() == 12 + 2);
        detailResultReloadsFirstPage(select, list);
    }
}

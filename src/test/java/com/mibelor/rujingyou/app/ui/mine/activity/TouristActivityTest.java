/*
 * Tests the traveller list and its add, card-type, detail and edit screens in one flow, tracking
 * the list size through each add and delete. A second test uses a fresh user with exactly ten
 * travellers to check an empty second page. It then checks that a detail result reloads from page
 * 1. The third test feeds the add screen invalid input one field at a time and checks each refusal
 * toast.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J25 travellers: list, add with a card type, detail, edit, delete; the add screen's own checks. */
public class TouristActivityTest extends JobTestBase {

    /**
     * Types all four fields every time, so each validation case overwrites the values left by the
     * previous one.
     */
    private static void fill(Activity a, String surname, String name, String number, String mobile) {
        type(a, R.id.tv_en_xing, surname);
        type(a, R.id.tv_en_name, name);
        type(a, R.id.tv_huzhaohao, number);
        type(a, R.id.tv_mobile, mobile);
    }

    @Test
    public void addsShowsEditsAndDeletesATraveller() {
        login();
        TouristActivity tourists = launch(TouristActivity.class, null);
        ListView list = (ListView) tourists.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() >= 3 + 2);
        // n counts the header and footer too. After one add the new traveller sits at n - 1, which
        // was the footer's position.
        int n = list.getAdapter().getCount();
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("王小明"));

        click(tourists, R.id.tv_right);
        Activity add = next(tourists);
        // The add screen is ready once tv2 shows the shenfenzhneg string, which is the selection
        // shown before any card type is picked.
        waitFor(() -> text(add, R.id.tv2).equals(str(R.string.shenfenzhneg)));
        click(add, R.id.rl_selecttype);
        Activity cards = next(add);
        ListView cardList = (ListView) cards.findViewById(R.id.xListView);
        waitFor(() -> cardList.getAdapter().getCount() == 3 + 2);
        // Position 2 is the second of three card types. Its row text is kept to compare against
        // the add and detail screens.
        String passport = texts(cardList.getAdapter().getView(2, null, cardList)).trim();
        clickRow(cardList, 2);
        assertTrue(cards.isFinishing());
        // The card screen finishes itself after the pick; back returns to the add screen before
        // its label is checked.
        back(add, cards);
        assertEquals(passport, text(add, R.id.tv2));
        fill(add, "Smith", "Anna", "E1234567", "+447700900123");
        click(add, R.id.cb_checkbox_child);
        click(add, R.id.tv_right);
        // Saving finishes the add screen once the server accepts it; the traveller list then grows
        // by one.
        waitFor(add::isFinishing);
        back(tourists, add);
        waitFor(() -> list.getAdapter().getCount() == n + 1);

        clickRow(list, n - 1);
        Activity detail = next(tourists);
        waitFor(() -> text(detail, R.id.tv_en_xing).equals("Smith"));
        assertEquals(passport, text(detail, R.id.tv2));
        // The child checkbox ticked on the add screen must come back checked in the detail loaded
        // from the server.
        assertTrue(((CheckBox) detail.findViewById(R.id.cb_checkbox_child)).isChecked());
        click(detail, R.id.tv_right);
        Activity edit = next(detail);
        type(edit, R.id.tv_mobile, "+447700900999");
        click(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        back(detail, edit);
        waitFor(() -> text(detail, R.id.tv_mobile).equals("+447700900999"));

        click(detail, R.id.bt_delete);
        waitFor(detail::isFinishing);
        back(tourists, detail);
        waitFor(() -> list.getAdapter().getCount() == n);
    }

    @Test
    public void anEmptyLastPageKeepsTheRowsAndAResultReloadsTheFirstPage() throws Exception {
        // Ten travellers fill exactly one page, so the page 2 request returns nothing.
        String uid = newUser("+8613900002501");
        for (int i = 0; i < 10; i++) {
            addTraveller(uid);
        }
        TouristActivity tourists = launch(TouristActivity.class, null);
        ListView list = (ListView) tourists.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.widget_xlistview_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());

        // 第 2 页是空的：已有的行留着，不显示无数据提示，也不再加载更多
        more.performClick();
        // An empty page 2 hides the footer's load-more content; the ten rows stay and the no-data
        // text stays hidden.
        waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(10 + 2, list.getAdapter().getCount());
        assertEquals(View.GONE, tourists.findViewById(R.id.tv_nodate).getVisibility());

        // 再加两位，翻到第 2 页后从详情带 RESULT_OK 返回：从第 1 页重新加载，不重复追加
        addTraveller(uid);
        addTraveller(uid);
        // A refresh reloads page 1. With twelve travellers now stored, load-more must show again.
        tourists.onRefresh();
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        waitFor(() -> list.getAdapter().getCount() == 12 + 2);
        detailResultReloadsFirstPage(tourists, list);
    }

    @Test
    public void addScreenRefusesATravellerWithoutSurnameOrWithABadIdCard() {
        login();
        TouristAddActivity add = launch(TouristAddActivity.class, null);
        // Waits for the default card type label before filling the form.
        waitFor(() -> text(add, R.id.tv2).equals(str(R.string.shenfenzhneg)));
        fill(add, "", "Anna", "E1234567", "+447700900123");
        click(add, R.id.tv_right);
        assertEquals(str(R.string.enxingnotnull), toast());
        // Each case fixes the previous error and brings in the next one: first a three-digit
        // number, then an 18-digit number with a mobile lacking the plus sign.
        fill(add, "Smith", "Anna", "123", "+447700900123");
        click(add, R.id.tv_right);
        assertEquals(str(R.string.idcarderror), toast());
        fill(add, "Smith", "Anna", "420100199001011233", "447700900123");
        click(add, R.id.tv_right);
        assertEquals(str(R.string.phoneInput), toast());
        // None of the cases passes the checks, so after pending tasks run the screen must still be
        // open.
        settle();
        assertFalse(add.isFinishing());
    }
}

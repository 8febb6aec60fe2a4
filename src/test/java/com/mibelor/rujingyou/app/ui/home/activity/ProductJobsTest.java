/*
 * Robolectric tests of the product detail, the favourite heart and the price calendar against the
 * test server's products. detail() reaches a detail screen through the home tab's hot list. open()
 * and calendar() launch the screens directly with a bean carrying only an id. firstPriced() finds
 * a departure day by the ¥ in its cell text. heart() reads which drawable resource the heart came
 * from, so the toggle checks compare resource ids. One test points the application's server
 * address at an unreachable port so the detail cannot load, and that setting is not restored
 * afterwards.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.home.view.KCalendar;
import com.mibelor.rujingyou.app.ui.itinerary.activity.DetailItineraryActivity;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J13: product detail with its pictures and pages, collecting, and the price calendar. */
public class ProductJobsTest extends JobTestBase {

    /** Logs in, taps the hot product at the given row of the home tab and waits for its detail. */
    static Activity detail(int row) {
        Activity main = HomeJobsTest.home();
        ListView hot = (ListView) main.findViewById(R.id.xListView);
        // The position is offset by the header count, so row 0 is the first hot product.
        hot.performItemClick(null, hot.getHeaderViewsCount() + row, 0);
        Activity detail = next(main);
        // The screen counts as loaded once the title text is non-empty.
        waitFor(() -> text(detail, R.id.topic).length() > 0);
        return detail;
    }

    @Test
    public void detailShowsProductPicturesRoutesNoticesAndDayPage() {
        Activity detail = detail(1);
        assertEquals("Three Gorges Dam, 2 days", text(detail, R.id.topic));
        assertEquals("2 days", text(detail, R.id.tianshu));
        assertEquals("￥860", text(detail, R.id.money));
        assertEquals("Nature", text(detail, R.id.tiyan));
        // 两张轮播图，两个导航点
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.mvp).findViewById(R.id.ll_points)).getChildCount());
        String routes = texts(detail.findViewById(R.id.no_xListView));
        assertTrue(routes, routes.contains("Visit the Three Gorges Dam.") && routes.contains("Xiling Gorge cruise, then return."));

        // 费用说明：点开后显示服务器给的 HTML
        click(detail, R.id.rl_feiyongshuoming);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_baohan).getVisibility());
        // The cost text is loaded into a WebView as data, so the check reads Robolectric's record
        // of the last loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.tv_baohan)).getLastLoadDataWithBaseURL().data.length() > 0);

        // 行程第一天的页面
        click(detail, R.id.rl_xingcheng);
        Activity day = next(detail);
        assertEquals(DetailItineraryActivity.class, day.getClass());
        String url = shadowOf((WebView) day.findViewById(R.id.webView)).getLastLoadedUrl();
        // The day page is a web page whose URL must carry both the product and the day number.
        assertTrue(url, url.contains("/share/routeDetail") && url.contains("productId") && url.contains("dayNum"));
    }

    static int heart(Activity detail) {
        // Robolectric records the resource id each drawable was built from. This tells the
        // collected and uncollected hearts apart without comparing images.
        return shadowOf(detail.findViewById(R.id.iv_right).getBackground()).getCreatedFromResId();
    }

    /** The heart is a toggle: each tap flips the favourite (the seed user starts with this one collected). */
    @Test
    public void heartCollectsAndUncollectsTheProduct() {
        Activity detail = detail(2);
        assertEquals("Shennongjia forest, 5 days", text(detail, R.id.topic));
        for (int i = 0; i < 2; i++) {
            // The state is read before each tap, so the check holds from either starting state.
            // Two taps leave the favourite as it began.
            boolean collected = heart(detail) == R.drawable.shoucanghou;
            click(detail, R.id.iv_right);
            waitFor(() -> str(collected ? R.string.Cancelcollection : R.string.Collectedsuccessfully).equals(toast()));
            waitFor(() -> heart(detail) == (collected ? R.drawable.shoucang : R.drawable.shoucanghou));
        }
    }

    /** The detail of the product with the given id, opened with its bean as the lists open it. */
    static HomeDetailActivity open(String productId) {
        ProductHotListBean bean = new ProductHotListBean();
        bean.id = productId;
        return launch(HomeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeDetailActivity.class).putExtra("bean", bean));
    }

    /** A product without highlights or cost texts opens; before its detail has come, the heart does nothing. */
    @Test
    public void detailWithoutTextsAndHeartBeforeTheDetail() {
        login();
        String[] keys = {"highlights", "costContains", "costNoContains", "refundsExplan"};
        Object[] had = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // The values returned here are passed back in the finally block. Product 6 therefore
            // gets its texts back even if opening the detail fails.
            had[i] = server.setProductText("6", keys[i], null);
        }
        try {
            HomeDetailActivity detail = open("6");
            waitFor(() -> text(detail, R.id.topic).length() > 0);
        } finally {
            for (int i = 0; i < keys.length; i++) {
                server.setProductText("6", keys[i], had[i]);
            }
        }

        // 没有网络，详情没来
        SoftApplication.softApplication.getAppInfo().serverAddress = "http://localhost:1";
        HomeDetailActivity offline = open("6");
        click(offline, R.id.iv_right);
        settle();
        assertEquals(str(R.string.server_error), toast());
    }

    /** The calendar of the product with the given id, opened as the detail screen opens it. */
    static SelectDateActivity calendar(String productId) {
        ProductHotListBean bean = new ProductHotListBean();
        bean.id = productId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDateActivity.class).putExtra("bean", bean);
        SelectDateActivity select = launch(SelectDateActivity.class, intent);
        waitFor(() -> firstPriced(select) != null);
        return select;
    }

    /** The first day of the shown month that has a price (a departure). */
    static View firstPriced(Activity select) {
        KCalendar calendar = (KCalendar) select.findViewById(R.id.calendar);
        // Child 0 is skipped. Rows from index 1 on are scanned top-left to bottom-right, so the
        // earliest priced day in the month is returned.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (((TextView) row.getChildAt(c)).getText().toString().contains("¥")) {
                    return row.getChildAt(c);
                }
            }
        }
        return null;
    }

    @Test
    public void dateAndPeopleChosenOnThePriceCalendarReturnToTheDetail() {
        Activity detail = detail(0);
        click(detail, R.id.ll_selectdate);
        // This intent builds the calendar and is reused when its result is handed back to the
        // detail.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
        waitFor(() -> firstPriced(select) != null);
        // 下个月的团期：不是开日历那个月的第一个团期，选中它不提示余位不足
        click(select, R.id.calendarRight);
        View day = firstPriced(select);
        String date = (String) day.getTag();
        day.performClick();
        // A null toast means choosing this day raised no warning about places left.
        assertNull(toast());
        click(select, R.id.tv_add2);
        assertEquals("1", text(select, R.id.tv_num));
        assertEquals("1", text(select, R.id.tv_num2));
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_et).getVisibility());
        assertTrue(text(select, R.id.tv_et), text(select, R.id.tv_et).contains("640") || text(select, R.id.tv_et).contains("690"));

        click(select, R.id.bt_sure);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The detail shows the returned date with the leave text appended.
        assertEquals(date + str(R.string.leave), text(detail, R.id.tv_selectday));

        // 收藏与取消收藏都重新加载详情，选好的日期不变
        for (int i = 0; i < 2; i++) {
            int was = heart(detail);
            click(detail, R.id.iv_right);
            // Each tap reloads the detail, and the changed heart drawable marks that the reload
            // has finished.
            waitFor(() -> heart(detail) != was);
            assertEquals(date + str(R.string.leave), text(detail, R.id.tv_selectday));
        }
    }

    /** Rules: no date chosen, no people, and more people than places left are refused. */
    @Test
    public void calendarRefusesNoDateNoPeopleAndMoreThanPlacesLeft() {
        login();
        SelectDateActivity select = calendar("4");
        click(select, R.id.bt_sure);
        assertEquals(str(R.string.selectgodate), toast());

        firstPriced(select).performClick();
        // After a day is picked the adult count starts at 1, so one tap on tv_sub brings it to 0.
        click(select, R.id.tv_sub);
        assertEquals("0", text(select, R.id.tv_num));
        click(select, R.id.bt_sure);
        assertEquals(str(R.string.selectnum), toast());

        // 此团期至多 16 个余位
        for (int i = 0; i < 17; i++) {
            click(select, R.id.tv_add);
        }
        click(select, R.id.bt_sure);
        assertEquals(str(R.string.sumnotoverleft), toast());
        assertTrue(!select.isFinishing());
    }
}

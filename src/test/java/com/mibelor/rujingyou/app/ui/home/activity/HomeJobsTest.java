/*
 * Drives the home tab and the screens reached from it, checked against the products, cities and
 * banners seeded in the backend replacement. The helpers build on each other: home logs in and
 * waits for the featured theme, and search and productList both start from home. names and rows
 * reduce list views to strings that can be compared, and the name is the first '|' field of a row.
 * popup returns the latest popup window, used by the filter buttons. recycledRowShowsAsNew binds
 * one item onto the row of the item before it and requires the same texts as on a fresh row.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.SearchBean;
import com.mibelor.rujingyou.app.ui.main.adapter.HomeAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7-J10: the home tab, city choice, search and the product list with its filters. */
public class HomeJobsTest extends JobTestBase {

    /** Logs in and waits for the home tab to show the featured theme. */
    static Activity home() {
        Activity main = login();
        // tv_item is filled by the home request, so non-empty text means the tab has loaded.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_item)).getText().length() > 0);
        return main;
    }

    static List<String> names(List<String> rows) {
        List<String> r = new ArrayList<>();
        for (String row : rows) {
            // For example, "Ancient Jingzhou, 3 days|3 days / 2 nights|￥1280|…" becomes "Ancient
            // Jingzhou, 3 days".
            r.add(row.split("\\|")[0]);
        }
        return r;
    }

    static PopupWindow popup() {
        // The filter choices appear in popup windows, which are read from the application shadow
        // and not from the activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeTabShowsLocatedCityBannersThemeDestinationsAndHotProducts() {
        Activity main = home();
        // Without the location.city override used in the next test, the located city is 北京.
        assertEquals("北京", text(main, R.id.tv_location));
        assertEquals("Ancient Jingzhou, 3 days", text(main, R.id.tv_item));
        assertEquals("1280", text(main, R.id.tv_money));
        // The three destination buttons are joined with spaces so that one assertion covers all
        // three.
        assertEquals("Jingzhou Wuhan Yichang", text(main, R.id.home_header_rb1) + " " + text(main, R.id.home_header_rb2)
                + " " + text(main, R.id.home_header_rb3));
        // 北京出发的热门产品没有，显示全部热门产品
        List<String> hot = rows((ListView) main.findViewById(R.id.xListView));
        assertEquals(Arrays.asList("Ancient Jingzhou, 3 days", "Three Gorges Dam, 2 days", "Shennongjia forest, 5 days",
                "Jingzhou food, 2 days"), names(hot));
        // A row's texts are joined with '|', so this checks that duration and then price follow
        // the name.
        assertTrue(hot.get(0), hot.get(0).contains("3 days / 2 nights|￥1280"));

        // 目的地：打开该目的地的产品列表
        click(main, R.id.iv_two);
        // iv_two is the second destination, Wuhan, which opens that destination's product list.
        Activity wuhan = next(main);
        ListView list = (ListView) wuhan.findViewById(R.id.sort_xlistview);
        waitFor(() -> !rows(list).isEmpty());
        assertEquals("Wuhan", text(wuhan, R.id.expert_cb1));
        assertEquals(Arrays.asList("Wuhan in a day", "Best of Hubei, 8 days"), names(rows(list)));

        // 轮播图：带产品的打开详情，不带的在网页中打开
        ViewPager banners = (ViewPager) main.findViewById(R.id.subViewPager);
        List<String> opened = new ArrayList<>();
        Intent page = null;
        for (int i = 0; i < 3; i++) {
            ((View) banners.getAdapter().instantiateItem(banners, i)).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName());
            // Only the intent of the banner without a product is kept, so that its web page can be
            // launched below.
            page = intent.getComponent().getClassName().equals(ViewPagerDetailActivity.class.getName()) ? intent : page;
        }
        assertEquals(Arrays.asList(".ui.home.activity.HomeDetailActivity", ".ui.home.activity.HomeDetailActivity",
                ".ui.home.activity.ViewPagerDetailActivity"), opened);
        ViewPagerDetailActivity web = launch(ViewPagerDetailActivity.class, page);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page is served by the backend replacement on the test port, with its parameters in
        // the info query.
        assertTrue(url, url.startsWith("http://localhost:" + server.port() + "/rujingyou-appbgapi/api/share/bannerDetail?info="));
    }

    /** A failed location fix (no city) still loads the home tab; a recycled product row shows only its own tags. */
    @Test
    public void homeTabWithoutLocatedCityAndRecycledRows() {
        // An empty location.city stands for a failed fix; finally removes it so that later tests
        // locate as usual.
        System.setProperty("location.city", "");
        Activity main;
        try {
            main = home();
        } finally {
            System.clearProperty("location.city");
        }
        assertEquals("", text(main, R.id.tv_location));
        ListView list = (ListView) main.findViewById(R.id.xListView);
        // Even with no city, the hot list falls back to all four products.
        assertEquals(4, rows(list).size());

        // 带主题和标签的一行，拿去显示一个没有主题（null）也没有标签（空）的产品
        HomeAdapter adapter = (HomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Item 1 is changed in place, and recycledRowShowsAsNew then binds it onto item 0's row,
        // which has a theme and labels.
        adapter.getItem(1).themeList = null;
        adapter.getItem(1).labelList = new ArrayList<>();
        recycledRowShowsAsNew(list, 1);
    }

    @Test
    public void chosenDepartureCityIsBroadcastToTheHomeTab() {
        Activity main = home();
        click(main, R.id.rl_location);
        Activity city = next(main);
        ListView right = (ListView) city.findViewById(R.id.lv_right);
        waitFor(() -> right.getAdapter() != null && !rows(right).isEmpty());
        ListView left = (ListView) city.findViewById(R.id.lv_left);
        assertEquals(Arrays.asList("China", "Russia", "Kazakhstan"), rows(left));
        assertEquals(Arrays.asList("Wuhan", "Jingzhou", "Beijing", "Shanghai"), rows(right));
        // 左边选国家，右边显示该国的出发城市
        left.performItemClick(null, left.getHeaderViewsCount() + 1, 0);
        assertEquals(Arrays.asList("Moscow", "Saint Petersburg"), rows(right));
        left.performItemClick(null, left.getHeaderViewsCount(), 0);
        assertEquals(Arrays.asList("Wuhan", "Jingzhou", "Beijing", "Shanghai"), rows(right));

        // headers + 1 on the right is Jingzhou; choosing it finishes the picker.
        right.performItemClick(null, right.getHeaderViewsCount() + 1, 0);
        assertTrue(city.isFinishing());
        // The home tab reloads for Jingzhou, and that city has two hot products.
        waitFor(() -> text(main, R.id.tv_location).equals("Jingzhou")
                && names(rows((ListView) main.findViewById(R.id.xListView))).size() == 2);
        assertEquals(Arrays.asList("Ancient Jingzhou, 3 days", "Jingzhou food, 2 days"),
                names(rows((ListView) main.findViewById(R.id.xListView))));
    }

    /** Types the text on the search screen opened from home and returns the result screen. */
    static Activity search(String words) {
        Activity main = home();
        click(main, R.id.search_ll);
        Activity search = next(main);
        type(search, R.id.et_search, words);
        click(search, R.id.tv_search);
        return next(search);
    }

    @Test
    public void searchListsMatchingProductsAndOpensOne() {
        Activity result = search("gorges");
        ListView list = (ListView) result.findViewById(R.id.xListView);
        waitFor(() -> !rows(list).isEmpty());
        assertEquals(Arrays.asList("Three Gorges Dam, 2 days"), names(rows(list)));
        // The first row after the headers is the only match.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(HomeDetailActivity.class.getName(), nextStartedName(result));
    }

    /** Opens all products from the home tab and waits for the first page. */
    static Activity productList() {
        Activity main = home();
        click(main, R.id.rl_allproduct);
        Activity list = next(main);
        // Waits until the six seeded products are shown.
        waitFor(() -> rows((ListView) list.findViewById(R.id.sort_xlistview)).size() == 6);
        return list;
    }

    @Test
    public void productListFiltersByCityAndProject() {
        Activity la = productList();
        ListView list = (ListView) la.findViewById(R.id.sort_xlistview);

        click(la, R.id.expert_cb1);
        ListView cities = (ListView) popup().getContentView().findViewById(R.id.city_list);
        assertEquals(Arrays.asList("All", "Jingzhou", "Wuhan", "Yichang", "Shennongjia"), rows(cities));
        // Position 1 skips "All" and chooses Jingzhou.
        cities.performItemClick(null, 1, 0);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("Jingzhou", text(la, R.id.expert_cb1));
        assertEquals(Arrays.asList("Ancient Jingzhou, 3 days", "Jingzhou food, 2 days"), names(rows(list)));

        click(la, R.id.expert_cb2);
        ListView projects = (ListView) popup().getContentView().findViewById(R.id.city_list);
        assertEquals(Arrays.asList("All", "Group tour", "Independent", "Tailor-made"), rows(projects));
        // Position 2 is Independent, which combined with Jingzhou leaves one product.
        projects.performItemClick(null, 2, 0);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("Independent", text(la, R.id.expert_cb2));
        assertEquals(Arrays.asList("Jingzhou food, 2 days"), names(rows(list)));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(HomeDetailActivity.class.getName(), nextStartedName(la));
    }

    /** Rules: the right panel's theme and days narrow the list; a price range upside down is refused; no search match. */
    @Test
    public void filterPanelNarrowsRefusesUpsideDownPricesAndSearchWithoutMatch() {
        Activity la = productList();
        ListView list = (ListView) la.findViewById(R.id.sort_xlistview);
        click(la, R.id.expert_cb3);
        View panel = popup().getContentView();
        GridView themes = (GridView) panel.findViewById(R.id.gridview_zhuti);
        GridView days = (GridView) panel.findViewById(R.id.gridview_day);
        assertEquals(Arrays.asList("History", "Nature", "Food", "Adventure", "City"), rows(themes));
        // Position 1 in each grid is the second option, which for themes is Nature.
        themes.performItemClick(null, 1, 0);
        days.performItemClick(null, 1, 0);
        // 选中的编号在格子重新绘制时才交给列表页
        rows(themes);
        rows(days);

        ((EditText) panel.findViewById(R.id.et_low)).setText("1000");
        ((EditText) panel.findViewById(R.id.et_high)).setText("500");
        panel.findViewById(R.id.bt_ok).performClick();
        // A low price above the high one is refused with a toast, and the panel stays open so it
        // can be corrected.
        assertEquals(str(R.string.notover), toast());
        assertTrue(popup().isShowing());

        ((EditText) panel.findViewById(R.id.et_low)).setText("500");
        ((EditText) panel.findViewById(R.id.et_high)).setText("1000");
        panel.findViewById(R.id.bt_ok).performClick();
        // Only one product matches the theme, the days and the 500 to 1000 price range together.
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("Three Gorges Dam, 2 days"), names(rows(list)));

        Activity result = search("zzz nothing");
        // tv_nodate becomes visible when the search returns nothing.
        waitFor(() -> result.findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
        assertTrue(rows((ListView) result.findViewById(R.id.xListView)).isEmpty());
    }

    @Test
    public void bannerPlaceholderOpensNothingWhenNoBannerHasAPicture() {
        // setBanners returns the banners it replaced, and finally restores them so that other
        // tests see the seed.
        JSONArray seeded = server.setBanners(JSON.parseArray("[{\"id\":\"9\",\"picPhone\":\"\",\"productId\":\"1\"}]"));
        try {
            Activity main = home();
            ViewPager banners = (ViewPager) main.findViewById(R.id.subViewPager);
            // 三张占位图还在；点第三张不打开任何页面
            ((View) banners.getAdapter().instantiateItem(banners, 2)).performClick();
            assertNull(nextStartedName(main));
        } finally {
            server.setBanners(seeded);
        }
    }

    /** Row `item` bound onto the row of the item before it shows what a new row shows (empty tags left out). */
    static void recycledRowShowsAsNew(ListView list, int item) {
        // Both views come from the wrapped adapter, so item positions leave the headers out.
        Adapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View recycled = a.getView(item, a.getView(item - 1, null, list), list);
        // Runs of newlines are collapsed, so visible but empty tag views, each adding a blank
        // line, are ignored; any text left over from the earlier item still makes the two differ.
        assertEquals(texts(a.getView(item, null, list)).replaceAll("\n+", "\n"), texts(recycled).replaceAll("\n+", "\n"));
    }

    /** A product without themes or labels shows none of the tags of the product its recycled row showed before. */
    @Test
    public void productWithoutTagsShowsNoneOnARecycledRow() {
        ListView list = (ListView) productList().findViewById(R.id.sort_xlistview);
        // getItemAtPosition counts the headers, so this is data item 1, the same item
        // recycledRowShowsAsNew binds.
        DataListBean bare = (DataListBean) list.getItemAtPosition(list.getHeaderViewsCount() + 1);
        bare.themeList = null;
        bare.labelList = new ArrayList<>();
        recycledRowShowsAsNew(list, 1);

        ListView found = (ListView) search("jingzhou").findViewById(R.id.xListView);
        waitFor(() -> rows(found).size() == 2);
        SearchBean plain = (SearchBean) found.getItemAtPosition(found.getHeaderViewsCount() + 1);
        // Search rows use their own bean; here the themes are empty and the labels null, the
        // reverse of the product list case.
        plain.themeList = new ArrayList<>();
        plain.labelList = null;
        recycledRowShowsAsNew(found, 1);
    }
}

/*
 * Shows the detail screen for one travel product that arrives as a serialized "bean" extra,
 * fetches its full details from the network and fills a header image pager, theme and label chips,
 * price, an expandable route list and several collapsible HTML sections. Setup runs in two stages:
 * setContentLayout inflates the layout and binds every view, then initView waits for the pager to
 * be measured and calls initData to send the detail request and fill the screen. The product id in
 * bean is sent with every request, and type records the favourite state returned by the latest
 * detail load. groupDeadline, adultNum and childNum come back from the date picker through
 * onActivityResult and gate the order button. Scrolling fades the title bar from clear to opaque
 * across the pager's height, and each favourite change reloads the details through initData.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.DateUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.adapter.ExpandableListAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.GroupDeadline;
import com.mibelor.rujingyou.app.ui.home.bean.HomeDetailBean;
import com.mibelor.rujingyou.app.ui.home.bean.RouteListBean;
import com.mibelor.rujingyou.app.ui.itinerary.activity.DetailItineraryActivity;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.widget.MyExpandableListView;
import com.mibelor.rujingyou.app.widget.MyViewPager2;
import com.mibelor.rujingyou.app.widget.ObservableScrollView;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.util.ArrayList;

/**
 * Acts as the activity and as the listener for its own scroll view, so onScrollChanged below
 * receives the scroll offsets once initListeners registers it.
 */
public class HomeDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener{
    private TitleBar mTitleBar;
    private ImageView iv_right;
    private ImageView iv_back;
    private TextView tv_title;
    private MyViewPager2 mvp;
    /**
     * Product passed in by the caller; its id goes into the detail, favourite and order requests,
     * and the whole object is forwarded to the date picker and PayActivity.
     */
    private ProductHotListBean bean;
    private HomeDetailBean homeDetailBean;
    /**
     * Favourite flag from the last successful detail load, where "y" means already favourited; it
     * stays null until that first load completes.
     */
    private String type;

    /**
     * Pager height in pixels, measured once after the first layout; onScrollChanged uses it as the
     * distance over which the title bar fades in.
     */
    private int imageHeight;
    private ObservableScrollView scrollView;
    private TextView topic;
    private TextView tiyan;
    private TextView dujia;
    private TextView dujia2;
    private TextView tianshu;
    private TextView money;
    private LinearLayout ll_selectdate;
    /**
     * Highlights HTML from the first product entry, after relative image sources have been
     * rewritten, ready for showWebView.
     */
    private String content;
    private WebView tv_bright;
    private TextView xingcheng;
    private RelativeLayout rl_xingcheng;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    private TextView xingcheng_tianshu;
    private ArrayList<RouteListBean> beans;
    private MyExpandableListView no_xListView;
    private ExpandableListAdapter adapter;
    private WebView tv_baohan;
    private WebView tv_baozhang;
    private WebView tv_tuifei;
    private WebView tv_bubaohan;
    private WebView tv_xianzhi;
    private TextView tv_xuzhi;
    private Button bt_order;
    private RelativeLayout rl_feiyongshuoming;
    private ImageView iv_feiyongshuoming;
    private RelativeLayout rl_baohan;
    private RelativeLayout rl_tuifei;
    private RelativeLayout rl_bubaohan;
    private ImageView iv_teshuxianshi;
    private RelativeLayout rl_teshuxianshi;

    private RelativeLayout rl_baozhang;

    private String baohan;
    private String baozhang;
    private String bubaohan;
    private ImageView iv_orderkonw;
    private TextView tv_selectday;
    /**
     * Date option returned by the date picker; it stays null until a date has been picked and
     * returned with RESULT_OK.
     */
    GroupDeadline groupDeadline;
    /**
     * Adult and child counts as strings from the date picker; they are parsed as integers when the
     * total is computed.
     */
    String adultNum,childNum;
    /**
     * Total price as a string, recomputed from groupDeadline and the two counts each time an order
     * is started.
     */
    private String totalPrice;
    private RelativeLayout rl_orderkonw;
    /**
     * Departure city of the first product entry, sent along to PayActivity and in the order
     * request.
     */
    private String departureCityId;
    private String minPrice;
    private LinearLayout ll_xianzhi;

    private WebView tv_xuzhi2;
    private LinearLayout ll_xuzhi2;
    private String xuzhi;
    private String tuifei;
    private String xianzhi;
    private LinearLayout ll_baozhang;
    /**
     * Holds the most recent request; every network call overwrites it before sending.
     */
    private Request request;
    private UserInfo userInfo;
    private ImageView iv_collection;
    private ImageView iv_baozhang;
    private TextView biaoqian;
    private TextView biaoqian2;
    private TextView biaoqian3;
    private RelativeLayout rl_biaoqian;
    @Override
    public void setContentLayout() {
        // The layout must be inflated first, because every findViewById in bindViews looks up a
        // view inside it.
        setContentView(R.layout.activity_homedetail);
        bindViews();
    }
    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // The right-hand icon is the favourite toggle; its clicks reach onClick through this
        // activity.
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set before finishing so that a caller that started this screen for
                // a result sees a normal return from the back icon.
                setResult(RESULT_OK);
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title text starts hidden and appears only once the page is scrolled past the top.
        tv_title.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // bean is only set when extras exist; initData reads bean.id straight away, so callers
        // must pass the product under the "bean" key.
        if (bundle != null) {
            bean = (ProductHotListBean) bundle.getSerializable("bean");
        }
        mvp = (MyViewPager2) findViewById(R.id.mvp);
        iv_collection = (ImageView)findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);
        topic = (TextView)findViewById(R.id.topic);
        tiyan = (TextView)findViewById(R.id.tiyan);
        dujia = (TextView)findViewById(R.id.dujia);
        dujia2 = (TextView)findViewById(R.id.dujia2);
        tianshu = (TextView)findViewById(R.id.tianshu);
        money = (TextView)findViewById(R.id.money);
        ll_selectdate = (LinearLayout)findViewById(R.id.ll_selectdate);
        ll_selectdate.setOnClickListener(this);
        tv_bright = (WebView)findViewById(R.id.tv_bright);
        xingcheng_tianshu = (TextView)findViewById(R.id.xingcheng_tianshu);
        xingcheng = (TextView)findViewById(R.id.xingcheng);
        rl_xingcheng = (RelativeLayout) findViewById(R.id.rl_xingcheng);
        rl_xingcheng.setOnClickListener(this);
        tv_one = (TextView)findViewById(R.id.tv_one);
        tv_two = (TextView)findViewById(R.id.tv_two);
        tv_three = (TextView)findViewById(R.id.tv_three);
        tv_four = (TextView)findViewById(R.id.tv_four);
        scrollView = (ObservableScrollView)findViewById(R.id.scrollview);
        no_xListView = (MyExpandableListView)findViewById(R.id.no_xListView);
        // The adapter starts empty and is attached to the list only when the detail response
        // contains a non-empty route list.
        adapter = new ExpandableListAdapter(this);
        // Focus is turned off on the route list and the HTML views here, and each show method
        // later calls requestFocus on its own WebView.
        no_xListView.setFocusable(false);
        tv_baozhang = (WebView)findViewById(R.id.tv_baozhang);
        // The protection HTML starts hidden; the rl_baozhang row toggles it in onClick.
        tv_baozhang.setVisibility(View.GONE);
        tv_baozhang.setFocusable(false);
        tv_tuifei = (WebView)findViewById(R.id.tv_tuifei);
        tv_tuifei.setFocusable(false);
        tv_baohan = (WebView)findViewById(R.id.tv_baohan);
        tv_baohan.setFocusable(false);
        tv_bubaohan =(WebView)findViewById(R.id.tv_bubaohan);
        tv_bubaohan.setFocusable(false);
        tv_xuzhi =(TextView)findViewById(R.id.tv_xuzhi);
        tv_xuzhi2 = (WebView)findViewById(R.id.tv_xuzhi2);
        // The booking policy HTML starts hidden; the rl_orderkonw row toggles it.
        tv_xuzhi2.setVisibility(View.GONE);
        tv_xuzhi2.setFocusable(false);
        tv_xianzhi = (WebView)findViewById(R.id.tv_xianzhi);
        // The special limits HTML starts hidden; the rl_teshuxianshi row toggles it.
        tv_xianzhi.setVisibility(View.GONE);
        tv_xianzhi.setFocusable(false);
        bt_order = (Button)findViewById(R.id.bt_order);
        bt_order.setOnClickListener(this);
        rl_feiyongshuoming = (RelativeLayout)findViewById(R.id.rl_feiyongshuoming);
        rl_feiyongshuoming.setOnClickListener(this);
        iv_feiyongshuoming = (ImageView)findViewById(R.id.iv_feiyongshuoming);
        rl_baohan = (RelativeLayout) findViewById(R.id.rl_baohan);
        // The included, excluded and refund sections all start hidden, so the fee row in onClick
        // shows and hides all three together.
        rl_baohan.setVisibility(View.GONE);
        rl_bubaohan = (RelativeLayout) findViewById(R.id.rl_bubaohan);
        rl_bubaohan.setVisibility(View.GONE);
        rl_tuifei = (RelativeLayout) findViewById(R.id.rl_tuifei);
        rl_tuifei.setVisibility(View.GONE);
        rl_teshuxianshi = (RelativeLayout)findViewById(R.id.rl_teshuxianshi);
        rl_teshuxianshi.setOnClickListener(this);
        iv_teshuxianshi = (ImageView)findViewById(R.id.iv_teshuxianshi);
        tv_selectday = (TextView)findViewById(R.id.tv_selectday);
        rl_orderkonw = (RelativeLayout)findViewById(R.id.rl_orderkonw);
        rl_orderkonw.setOnClickListener(this);
        iv_orderkonw = (ImageView)findViewById(R.id.iv_orderkonw);
        ll_xianzhi = (LinearLayout)findViewById(R.id.ll_xianzhi);
        ll_xuzhi2 =(LinearLayout)findViewById(R.id.ll_xuzhi2);
        ll_baozhang = (LinearLayout)findViewById(R.id.ll_baozhang);
        rl_baozhang =(RelativeLayout)findViewById(R.id.rl_baozhang);
        rl_baozhang.setOnClickListener(this);
        iv_baozhang = (ImageView)findViewById(R.id.iv_baozhang);
        biaoqian = (TextView)findViewById(R.id.biaoqian);
        biaoqian2 =(TextView)findViewById(R.id.biaoqian2);
        biaoqian3 = (TextView)findViewById(R.id.biaoqian3);
        rl_biaoqian = (RelativeLayout)findViewById(R.id.rl_biaoqian);
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        // setBack and setTitle are TitleBar methods whose effect is defined in that widget.
        mTitleBar.setBack(true);
        mTitleBar.setTitle(R.string.detail);
        // Listeners are set up before the data request, but the scroll listener is attached only
        // once the pager has been laid out.
        initListeners();
        initData();
    }
    private void initListeners() {
        ViewTreeObserver vto = mvp.getViewTreeObserver();
        // A global layout callback runs after the view tree has been measured, so mvp.getHeight
        // returns the real height there rather than 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so the height is read only once,
                // even though later layouts would trigger it again.
                mvp.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                imageHeight = mvp.getHeight();
                // The scroll listener is registered only after imageHeight is set. If the height
                // is 0, onScrollChanged never takes its fading branch, so it never divides by
                // zero.
                scrollView.setScrollViewListener(HomeDetailActivity.this);
            }
        });
    }
    private void initData(){
        // User info comes from the application object; its user id and language code are sent with
        // the product id in the detail request.
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getHomeDeatil(userInfo.user.id, bean.id,userInfo.languageCode);
        // The response is parsed into a HomeDetailBean, and the callback below fills the screen
        // from it on success.
        getNetWorkDate(request, new SubBaseParser<>(HomeDetailBean.class), new OnCompleteListener<HomeDetailBean>(this){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccessed(HomeDetailBean result, String resultString) {
                if (result != null){
                    if(result.errCode == 0){
                        // type is stored before the icon is chosen so that a later tap on iv_right
                        // knows whether to add or cancel the favourite; a response with errCode 0
                        // is expected to carry a non-null type.
                        type = result.type;
                        if(result.type.equals("y")){
                            iv_right.setBackground(getResources().getDrawable(R.drawable.shoucanghou));
                        }else{
                            iv_right.setBackground(getResources().getDrawable(R.drawable.shoucang));
                        }
                        // The loop pictures go to the header pager, whose height drives the title
                        // bar fade.
                        mvp.setPostData(result.loopPictureList);
                        // At most three theme names are shown, and extra entries are ignored. For
                        // a list of two, tiyan and dujia are shown and dujia2 stays hidden. An
                        // empty or null list leaves all three as the layout left them.
                        if(result.themeList != null && result.themeList.size() > 0){
                            tiyan.setText(result.themeList.get(0).name);
                            tiyan.setVisibility(View.VISIBLE);
                            dujia.setVisibility(View.GONE);
                            dujia2.setVisibility(View.GONE);
                            if(result.themeList.size() > 1){
                                dujia.setText(result.themeList.get(1).name);
                                dujia.setVisibility(View.VISIBLE);
                                if(result.themeList.size() > 2){
                                    dujia2.setText(result.themeList.get(2).name);
                                    dujia2.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Labels follow the same pattern of up to three, but here the whole label
                        // row is hidden when there are none.
                        if(result.labelList != null && result.labelList.size() > 0){
                            rl_biaoqian.setVisibility(View.VISIBLE);
                            biaoqian.setText(result.labelList.get(0).name);
                            biaoqian.setVisibility(View.VISIBLE);
                            biaoqian2.setVisibility(View.GONE);
                            biaoqian3.setVisibility(View.GONE);
                            if(result.labelList.size() > 1){
                                biaoqian2.setText(result.labelList.get(1).name);
                                biaoqian2.setVisibility(View.VISIBLE);
                                if(result.labelList.size() > 2){
                                    biaoqian3.setText(result.labelList.get(2).name);
                                    biaoqian3.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                           rl_biaoqian.setVisibility(View.GONE);
                        }
                        // Only the first product entry is used for the title, the days, the price
                        // and all HTML sections.
                        if(result.productLists != null && result.productLists.size() > 0){
                            departureCityId = result.productLists.get(0).departureCityId;
                            minPrice = result.productLists.get(0).minPrice;
                            topic.setText(result.productLists.get(0).productName);
                            tianshu.setText(result.productLists.get(0).travelDays + getResources().getString(R.string.day));
                            // A null or empty minPrice is shown as zero, so "" becomes "￥0" and
                            // "1299" becomes "￥1299".
                            money.setText("￥" + (StringUtil.isNullOrEmpty(result.productLists.get(0).minPrice) ? "0" : result.productLists.get(0).minPrice));
                            content = result.productLists.get(0).highlights;
                            // Relative image paths are rewritten to an absolute host. The HTML is
                            // loaded with a null base URL, so "/p…" sources would otherwise not
                            // resolve. The same rewrite is applied to every HTML section below.
                            // A null text is left as it is and shows an empty section.
                            if (content != null && content.contains("src=\"/p")) {
                                content = content.replace("src=\"/p",
                                        "src=\"http://images.example/p");
                            }
                            // showWebView reads content, so it must run after the image rewrite
                            // above.
                            showWebView();
                            // With travelDays "5" this shows the plan label, then "  (5", the day
                            // word and ")".
                            xingcheng_tianshu.setText(getResources().getString(R.string.xingchengplan) + "  (" + result.productLists.get(0).travelDays + getResources().getString(R.string.day) + ")");
                        }
                        // The route list is replaced only when the response carries routes;
                        // otherwise the list keeps whatever adapter it already had.
                        if(result.routeList != null && result.routeList.size() > 0 ){
                            beans = result.routeList;
                            adapter.setList(beans);
                            no_xListView.setAdapter(adapter);
                        }
                        // A second check of the product list guards the cost and policy sections,
                        // which again read only the first entry.
                        if(result.productLists != null && result.productLists.size() > 0){
                            // The cost-included HTML is rewritten and loaded even when null; its
                            // section stays hidden until the fee row is tapped.
                            baohan = result.productLists.get(0).costContains;
                            if (baohan != null && baohan.contains("src=\"/p")) {
                                baohan = baohan.replace("src=\"/p",
                                        "src=\"http://images.example/p");
                            }
                            showBaoHan();
                            bubaohan = result.productLists.get(0).costNoContains;
                            if (bubaohan != null && bubaohan.contains("src=\"/p")) {
                                bubaohan = bubaohan.replace("src=\"/p",
                                        "src=\"http://images.example/p");
                            }
                            showBuBaoHan();
                            // Refund notes follow the same rewrite-then-load steps and live under
                            // the same fee row.
                            tuifei = result.productLists.get(0).refundsExplan;
                            if (tuifei != null && tuifei.contains("src=\"/p")) {
                                tuifei = tuifei.replace("src=\"/p",
                                        "src=\"http://images.example/p");
                            }
                            showTuiFei();
                            xuzhi = result.productLists.get(0).bookingPolicy;
                            // A null or empty booking policy hides both its header row and its
                            // body container, so the user cannot expand an empty section.
                            if(xuzhi == null || xuzhi.equals("")){
                                rl_orderkonw.setVisibility(View.GONE);
                                ll_xuzhi2.setVisibility(View.GONE);
                            }else{
                                rl_orderkonw.setVisibility(View.VISIBLE);
                                ll_xuzhi2.setVisibility(View.VISIBLE);
                                // Inside this branch xuzhi is known to be non-null and non-empty,
                                // so no null check is needed before contains.
                                if (xuzhi.contains("src=\"/p")) {
                                    xuzhi = xuzhi.replace("src=\"/p",
                                            "src=\"http://images.example/p");
                                }
                                showXuZhi();
                            }
                            xianzhi = result.productLists.get(0).specialLimit;
                            // Special limits use the same rule: without text, both the header and
                            // the container are hidden.
                            if(xianzhi == null || xianzhi.equals("")){
                                rl_teshuxianshi.setVisibility(View.GONE);
                                ll_xianzhi.setVisibility(View.GONE);
                            }else{
                                rl_teshuxianshi.setVisibility(View.VISIBLE);
                                ll_xianzhi.setVisibility(View.VISIBLE);
                                if (xianzhi.contains("src=\"/p")) {
                                    xianzhi = xianzhi.replace("src=\"/p",
                                            "src=\"http://images.example/p");
                                }
                                showXianZhi();
                            }
                            baozhang = result.productLists.get(0).protection;
                            // Without protection text the whole protection block is hidden;
                            // otherwise the block shows, while its HTML body stays collapsed until
                            // rl_baozhang is tapped.
                            if(baozhang == null || (baozhang.equals(""))){
                                ll_baozhang.setVisibility(View.GONE);
                            }else{
                                ll_baozhang.setVisibility(View.VISIBLE);
                                if (baozhang.contains("src=\"/p")) {
                                    baozhang = baozhang.replace("src=\"/p",
                                            "src=\"http://images.example/p");
                                }
                                showBaoZhang();
                            }

                        }
                        // Until a date is picked, the label shows the start date from the detail
                        // response. A reload after a favourite change keeps the picked date.
                        tv_selectday.setText(DateUtil.formatDate(groupDeadline == null ? result.startDate : groupDeadline.startDate) + getResources().getString(R.string.leave));
                    }else{
                        // A non-zero errCode shows the server's message and leaves the screen as
                        // it was.
                        showToast(result.msg);
                    }
                }else{
                    // A null result shows a generic server error.
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * Loads the highlights as UTF-8 HTML with no base URL, single-column layout and JavaScript on.
     * Returning true from shouldOverrideUrlLoading cancels every navigation, so tapping a link in
     * the content opens nothing.
     */
    private void showWebView() {
        tv_bright.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        tv_bright.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_bright.getSettings().setJavaScriptEnabled(true);
        tv_bright.requestFocus();
        tv_bright.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    /**
     * Same steps as showWebView, applied to the cost-included HTML held in baohan.
     */
    private void showBaoHan() {
        tv_baohan.loadDataWithBaseURL(null, baohan, "text/html", "utf-8", null);
        tv_baohan.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_baohan.getSettings().setJavaScriptEnabled(true);
        tv_baohan.requestFocus();
        tv_baohan.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    /**
     * Same steps as showWebView, applied to the cost-excluded HTML held in bubaohan.
     */
    private void showBuBaoHan() {
        tv_bubaohan.loadDataWithBaseURL(null, bubaohan, "text/html", "utf-8", null);
        tv_bubaohan.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_bubaohan.getSettings().setJavaScriptEnabled(true);
        tv_bubaohan.requestFocus();
        tv_bubaohan.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    /**
     * Same steps as showWebView, applied to the refund HTML held in tuifei.
     */
    private void showTuiFei() {
        tv_tuifei.loadDataWithBaseURL(null, tuifei, "text/html", "utf-8", null);
        tv_tuifei.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_tuifei.getSettings().setJavaScriptEnabled(true);
        tv_tuifei.requestFocus();
        tv_tuifei.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    /**
     * 订购须知
     */
    private void showXuZhi() {
        // Same steps as showWebView, applied to the booking policy in xuzhi; it is only called
        // when that text is non-empty.
        tv_xuzhi2.loadDataWithBaseURL(null, xuzhi, "text/html", "utf-8", null);
        tv_xuzhi2.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_xuzhi2.getSettings().setJavaScriptEnabled(true);
        tv_xuzhi2.requestFocus();
        tv_xuzhi2.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    private void showXianZhi() {
        // Same steps as showWebView for the special limits in xianzhi; it is only called when that
        // text is non-empty.
        tv_xianzhi.loadDataWithBaseURL(null, xianzhi, "text/html", "utf-8", null);
        tv_xianzhi.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_xianzhi.getSettings().setJavaScriptEnabled(true);
        tv_xianzhi.requestFocus();
        tv_xianzhi.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    private void showBaoZhang() {
        // Same steps as showWebView for the protection text in baozhang; it is only called when
        // that text is non-empty.
        tv_baozhang.loadDataWithBaseURL(null, baozhang, "text/html", "utf-8", null);
        tv_baozhang.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_baozhang.getSettings().setJavaScriptEnabled(true);
        tv_baozhang.requestFocus();
        tv_baozhang.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // Handles every view whose click listener was set to this activity in bindViews and picks
        // the action by view id.
        switch (v.getId()) {
            case R.id.ll_selectdate:
                // Request code 1 is the one onActivityResult handles; the product bean is passed
                // so the picker can offer its dates.
                TurnToActivityUtils.turnToNormalActivityForResult(HomeDetailActivity.this, SelectDateActivity.class, 1, bean);
                break;
            case R.id.rl_xingcheng:
                // Opens the itinerary for this product starting at day "1".
                ItineraryBean itineraryBean = new ItineraryBean();
                itineraryBean.productId = bean.id;
                itineraryBean.dayNum = "1";
                TurnToActivityUtils.turnToNormalActivity(HomeDetailActivity.this, DetailItineraryActivity.class, itineraryBean);
                break;
            case R.id.rl_feiyongshuoming:
                // Each of the three fee sections is flipped by its own current state. They all
                // start hidden, so they open and close together, while the arrow follows rl_baohan
                // only.
                if(rl_baohan.getVisibility() == View.VISIBLE){
                    rl_baohan.setVisibility(View.GONE);
                    iv_feiyongshuoming.setBackground(getResources().getDrawable(R.drawable.arrow_right));
                }else{
                    rl_baohan.setVisibility(View.VISIBLE);
                    iv_feiyongshuoming.setBackground(getResources().getDrawable(R.drawable.arrow_down));
                }
                if(rl_bubaohan.getVisibility() == View.VISIBLE){
                    rl_bubaohan.setVisibility(View.GONE);
                }else{
                    rl_bubaohan.setVisibility(View.VISIBLE);
                }
                if(rl_tuifei.getVisibility() == View.VISIBLE){
                    rl_tuifei.setVisibility(View.GONE);
                }else{
                    rl_tuifei.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_teshuxianshi:
                // Flips the special limits HTML and swaps the arrow between right (collapsed) and
                // down (expanded).
                if(tv_xianzhi.getVisibility() == View.VISIBLE){
                    tv_xianzhi.setVisibility(View.GONE);
                    iv_teshuxianshi.setBackground(getResources().getDrawable(R.drawable.arrow_right));
                }else{
                    tv_xianzhi.setVisibility(View.VISIBLE);
                    iv_teshuxianshi.setBackground(getResources().getDrawable(R.drawable.arrow_down));
                }
                break;
            case R.id.rl_orderkonw:
                // Flips the booking policy HTML, with the same arrow convention.
                if(tv_xuzhi2.getVisibility() == View.VISIBLE){
                    tv_xuzhi2.setVisibility(View.GONE);
                    iv_orderkonw.setBackground(getResources().getDrawable(R.drawable.arrow_right));
                }else{
                    tv_xuzhi2.setVisibility(View.VISIBLE);
                    iv_orderkonw.setBackground(getResources().getDrawable(R.drawable.arrow_down));
                }
                break;
            case R.id.rl_baozhang:
                // Flips the protection HTML, with the same arrow convention.
                if(tv_baozhang.getVisibility() == View.VISIBLE){
                    tv_baozhang.setVisibility(View.GONE);
                    iv_baozhang.setBackground(getResources().getDrawable(R.drawable.arrow_right));
                }else{
                    tv_baozhang.setVisibility(View.VISIBLE);
                    iv_baozhang.setBackground(getResources().getDrawable(R.drawable.arrow_down));
                }
                break;
            case R.id.bt_order:
                // groupDeadline, adultNum and childNum are all set together in onActivityResult. A null
                // groupDeadline therefore means no date has been chosen yet.
                if (groupDeadline == null) {
                    showToast(getResources().getString(R.string.Pleaseselectthedeparturedate));
                } else {
                    // Both counts equal to "0" means nobody was chosen, so the order is refused
                    // with a prompt.
                    if(adultNum.equals("0") && childNum.equals("0")){
                        showToast(getResources().getString(R.string.selectnum));
                    }else{
                        // The total is adultPrice times the adult count plus childPrice times the
                        // child count. For example, 2 adults at 100 and 1 child at 60 give 260.
                        // adultNum and childNum must be integer strings, because Integer.parseInt throws
                        // on anything else.
                        totalPrice = String.valueOf(groupDeadline.adultPrice * Integer.parseInt(adultNum) + groupDeadline.childPrice * Integer.parseInt(childNum));
                        // PayActivity receives the computed total, the chosen date option, both
                        // counts, the departure city and the product.
                        Intent intent = new Intent(HomeDetailActivity.this, PayActivity.class);
                        intent.putExtra("payMoney", totalPrice);
                        intent.putExtra("groupDeadline", groupDeadline);
                        intent.putExtra("str1",adultNum);
                        intent.putExtra("str2",childNum);
                        intent.putExtra("departureCityId",departureCityId);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_collection:
                // This icon always adds a favourite, whatever the current type is.
                addCollection();
                break;
            // iv_right acts as the favourite toggle based on the type from the last detail load.
            // Each call ends in initData, which refreshes type and the icon. Before the first
            // detail load the state is unknown, so the tap is ignored.
            case R.id.iv_right:
                if(type == null){
                    break;
                }
                if(type.equals("y")){
                    cancelCollection();
                }else{
                    addCollection();
                }
                break;
            default:
                break;
        }
    }
    @SuppressLint("NewApi") @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so cancelling the picker keeps any earlier selection.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    // With RESULT_OK the picker is expected to return extras holding the date
                    // option under "bean" and the counts under "str1" and "str2".
                    Bundle bundle = data.getExtras();
                    groupDeadline = (GroupDeadline) bundle.getSerializable("bean");
                    adultNum = bundle.getString("str1");
                    childNum = bundle.getString("str2");
                    // The label updates at once; later reloads in initData keep this date because
                    // groupDeadline is now non-null.
                    tv_selectday.setText(DateUtil.formatDate(groupDeadline.startDate) + getResources().getString(R.string.leave));
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * This sends the order with the chosen date and counts, then opens PayActivity with the
     * returned orderId and the same total that onClick computes. It needs groupDeadline, adultNum and
     * childNum set, as bt_order does.
     */
    private void commitOrder(){
        // The progress dialog is dismissed at the start of the success callback before the result
        // is checked.
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        // Uses the same formula as bt_order, so 2 adults at 100 plus 1 child at 60 again give
        // "260".
        totalPrice = String.valueOf(groupDeadline.adultPrice * Integer.parseInt(adultNum) + groupDeadline.childPrice * Integer.parseInt(childNum));
        // The order request carries the organization and user ids, the product, departure city,
        // both counts, the total and the chosen start date.
        request = RequestMaker.getInstance().commitOrder(userInfo.user.organizationId, userInfo.user.id, bean.id,departureCityId,adultNum,childNum,totalPrice,groupDeadline.startDate, "0", userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<>(HomeDetailBean.class), new OnCompleteListener<HomeDetailBean>(this){
            @Override
            public void onSuccessed(HomeDetailBean result, String resultString) {
                dismissProgressDialog();
                if (result != null){
                    if(result.errCode == 0){
                        Intent intent = new Intent(HomeDetailActivity.this,PayActivity.class);
                        // The orderId from the order response is handed to PayActivity together
                        // with the total.
                        intent.putExtra("orderId",result.orderId);
                        intent.putExtra("payMoney",totalPrice);
                        startActivity(intent);
                    }else{
                        showToast(result.msg);
                    }
                }else{
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * Sends the favourite request for this product. On success it reloads the details through
     * initData, which sets type and the icon from the server's answer.
     */
    private void addCollection(){
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().addCollection(userInfo.user.id, bean.id,userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this){
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                if (result != null){
                    if(result.errCode == 0){
                        showToast(getResources().getString(R.string.Collectedsuccessfully));
                        initData();
                    }else{
                        showToast(result.msg);
                    }
                }else{
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * On success it shows the cancel toast and reloads through initData, so type and the icon
     * follow the server's state.
     */
    private void cancelCollection(){
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().addCollection(userInfo.user.id, bean.id,userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this){
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                if (result != null){
                    if(result.errCode == 0){
                        showToast(getResources().getString(R.string.Cancelcollection));
                        initData();
                    }else{
                        showToast(result.msg);
                    }
                }else{
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * Fades the title bar's red background in as the page scrolls down over the header pager.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t,
                                int oldl, int oldt) {
        // At or above the top the bar is fully transparent and the title text is hidden.
        if (t <= 0) {
            mTitleBar.setBackgroundColor(Color.argb(0, 210, 47, 38));
            iv_right.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        } else if (t > 0 && t <= imageHeight) {
            // The alpha grows in step with the offset. For imageHeight 600 and t 150, s is 0.25
            // and y is 63.75, which the cast turns into alpha 63.
            float s = (float) t / imageHeight;
            float y = 255 * s;
            mTitleBar.setBackgroundColor(Color.argb((int) y, 210, 47, 38));
            iv_right.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            // Past the pager height the bar is fully opaque; visibilities keep whatever the last
            // branch set.
            mTitleBar.setBackgroundColor(Color.argb(255, 210, 47, 38));
        }

    }
}

/*
 * Shows the home screen: a pull-to-refresh product list whose header holds a themed product
 * banner, up to three destination tiles and a picture pager. initView first builds a single-shot
 * location client. With no network it fills the screen from the home data cached in shared
 * preferences; with a network it starts locating, and the location callback writes the city into
 * tv_location and calls initData. initData reads that label back as the city parameter of the home
 * request, so the label must be set before each fetch. A successful response is cached and fills
 * the same views as the offline path, and a city chosen elsewhere arrives through the shared
 * receiver and also triggers initData.
 */
package com.mibelor.rujingyou.app.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseFragment;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;
import com.mibelor.rujingyou.app.ui.home.activity.CityActivity;
import com.mibelor.rujingyou.app.ui.home.activity.HomeDetailActivity;
import com.mibelor.rujingyou.app.ui.home.activity.ListActivity;
import com.mibelor.rujingyou.app.ui.home.activity.SearchActivity;
import com.mibelor.rujingyou.app.ui.home.bean.AdressBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.adapter.HomeAdapter;
import com.mibelor.rujingyou.app.ui.main.bean.HomeBean;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.MyViewPager;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

/**
 * Acts as click listener for the header controls and as the list's pull listener. Both
 * pull-to-refresh and load-more reload the whole page through initData rather than fetching
 * further pages.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    private TextView tv_num, tv_item, tv_tag, tv_money;
    private MyViewPager mViewPager;
    private RelativeLayout rl_location, rl_topic, rll, rl_allproduct, tab_one, tab_two, tab_three;
    private LinearLayout search_ll;
    /**
     * Holds the current city name, which is both shown to the user and read by initData as the
     * city sent with the home request; the location callback and the city receiver write it.
     */
    public TextView tv_location;
    private XListView xListView;
    private ImageView iv_image, iv_one, iv_two, iv_three;
    private TextView home_header_rb1, home_header_rb2, home_header_rb3;
    /**
     * Holds only the latest home request; each initData call builds a new one.
     */
    private Request request;
    private HomeBean homeBean;
    private UserInfo userInfo;
    private List<ProductHotListBean> beans;
    private HomeAdapter adapter;
    /**
     * id is the first themed product's id, used by the rl_topic click. The zero, one and two names
     * and ids come from destinationList positions 0, 1 and 2 for the three tiles. They are only
     * ever assigned, never cleared, so a later, shorter list leaves the earlier values in place.
     */
    private String id, zeroId, oneId, twoId, zeroName, oneName, twoName;
    private int currentPage = 1;
    /**
     * Passed as the request code when the city picker is opened from rl_location.
     */
    public int Requestcode = 1;
    /**
     * Shared receiver instance obtained in initView; the listener registered on it under key 1 is
     * removed in onDestroy.
     */
    private CommonReceiver commonReceiver;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.f_home);
    }

    /**
     * Finds all views and wires the click and list listeners, then chooses between the cached and
     * the live data source. The list adapter starts empty and is filled later by the cache path
     * here or by initData.
     */
    @Override
    public void initView(View v) {
        xListView = (XListView) v.findViewById(R.id.xListView);
        adapter = new HomeAdapter(getActivity());
        xListView.setAdapter(adapter);
        // Turns off the load-more footer, so in normal use the list only reloads through
        // pull-to-refresh.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.home_header, null));
        mViewPager = (MyViewPager) v.findViewById(R.id.mViewPager);
        rl_location = (RelativeLayout) v.findViewById(R.id.rl_location);
        rl_location.setOnClickListener(this);
        tv_location = (TextView) v.findViewById(R.id.tv_location);
        home_header_rb1 = (TextView) v.findViewById(R.id.home_header_rb1);
        home_header_rb2 = (TextView) v.findViewById(R.id.home_header_rb2);
        home_header_rb3 = (TextView) v.findViewById(R.id.home_header_rb3);
        rl_topic = (RelativeLayout) v.findViewById(R.id.rl_topic);
        rl_topic.setOnClickListener(this);
        rll = (RelativeLayout) v.findViewById(R.id.rll);

        iv_image = (ImageView) v.findViewById(R.id.iv_image);
        tv_item = (TextView) v.findViewById(R.id.tv_item);
        tv_tag = (TextView) v.findViewById(R.id.tv_tag);
        tv_num = (TextView) v.findViewById(R.id.tv_num);
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        rl_allproduct = (RelativeLayout) v.findViewById(R.id.rl_allproduct);
        rl_allproduct.setOnClickListener(this);
        iv_one = (ImageView) v.findViewById(R.id.iv_one);
        iv_one.setOnClickListener(this);
        iv_two = (ImageView) v.findViewById(R.id.iv_two);
        iv_two.setOnClickListener(this);
        iv_three = (ImageView) v.findViewById(R.id.iv_three);
        iv_three.setOnClickListener(this);
        tab_one = (RelativeLayout) v.findViewById(R.id.tab_one);
        tab_two = (RelativeLayout) v.findViewById(R.id.tab_two);
        tab_three = (RelativeLayout) v.findViewById(R.id.tab_three);
        search_ll = (LinearLayout) v.findViewById(R.id.search_ll);
        search_ll.setOnClickListener(this);

        // Must run on both branches: startLocation below needs the client created here, and
        // destroyLocation in onDestroy releases it even when the screen was filled from the cache.
        initLocation();
        // Offline path. If nothing was ever cached, getHomeFragmentList gives null and every view
        // keeps its empty layout state.
        if (!NetworkAvailableUtils.isNetworkAvailable(getActivity())) {//无网读缓存
            homeBean = SharedPrefHelper.getInstance().getHomeFragmentList();
            if (homeBean != null) {
                // The cached product list replaces the adapter contents as a whole, the same way a
                // live response does.
                beans = homeBean.productHotList;
                adapter.setList(beans);
                adapter.notifyDataSetChanged();
                if (homeBean.productThemeList != null && homeBean.productThemeList.size() > 0) {
                    rll.setVisibility(View.VISIBLE);
                    id = homeBean.productThemeList.get(0).id;
                    // The banner takes the full screen width and half of it as height, so a
                    // 1080-pixel-wide screen gives a 1080 by 540 banner.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(getActivity()), DensityUtil.getScreenWidth(getActivity()) / 2);
                    rll.setLayoutParams(param);
                    SoftApplication.softApplication.loadHomeUrl(iv_image, homeBean.productThemeList.get(0).icoPhone);
                    tv_item.setText(homeBean.productThemeList.get(0).productName);
                    tv_tag.setText(homeBean.productThemeList.get(0).classfiName);
                    tv_num.setText(homeBean.productThemeList.get(0).travelDays);
                    tv_money.setText(homeBean.productThemeList.get(0).minPrice);
                } else {
                    rll.setVisibility(View.GONE);
                }

                // Tiles are revealed in steps. With one destination only tab_one shows; with two,
                // tab_three stays INVISIBLE, so its space is still reserved in the layout.
                if (homeBean.destinationList != null && homeBean.destinationList.size() > 0) {
                    zeroName = homeBean.destinationList.get(0).cityName;
                    zeroId = homeBean.destinationList.get(0).id;
                    home_header_rb1.setText(homeBean.destinationList.get(0).cityName);
                    SoftApplication.softApplication.loadHomeUrl(iv_one, homeBean.destinationList.get(0).icoPhone);
                    tab_one.setVisibility(View.VISIBLE);
                    tab_two.setVisibility(View.INVISIBLE);
                    tab_three.setVisibility(View.INVISIBLE);
                    if (homeBean.destinationList.size() > 1) {
                        oneName = homeBean.destinationList.get(1).cityName;
                        oneId = homeBean.destinationList.get(1).id;
                        home_header_rb2.setText(homeBean.destinationList.get(1).cityName);
                        SoftApplication.softApplication.loadHomeUrl(iv_two, homeBean.destinationList.get(1).icoPhone);
                        tab_two.setVisibility(View.VISIBLE);
                        tab_three.setVisibility(View.INVISIBLE);
                        if (homeBean.destinationList.size() > 2) {
                            twoName = homeBean.destinationList.get(2).cityName;
                            twoId = homeBean.destinationList.get(2).id;
                            home_header_rb3.setText(homeBean.destinationList.get(2).cityName);
                            SoftApplication.softApplication.loadHomeUrl(iv_three, homeBean.destinationList.get(2).icoPhone);
                            tab_three.setVisibility(View.VISIBLE);
                        }

                    }
                }
                // The pager receives the cached picture list whenever a cached bean exists, even
                // when the theme and destination lists were empty.
                mViewPager.setPostData(homeBean.picList);
            }
        } else {//有网先定位再读接口
            // No request is sent here. The first live fetch happens in the location callback, once
            // the city label has been filled.
            startLocation();
        }

        // Tapping a product row opens its detail screen with the whole product bean under the key
        // "bean", but only while online. Taps on the two header rows or past the last product fall
        // outside the range check and are ignored.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own pull header takes position 0 and the header view added in
                // initView position 1, so the first product is position 2. getItem on the parent's
                // adapter already accounts for the headers, so no index shift is applied.
                if (position > 1 && position <= adapter.getList().size() + 1) {
                    if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                        ProductHotListBean bean = (ProductHotListBean) parent.getAdapter().getItem(position);
                        Bundle b = new Bundle();
                        b.putSerializable("bean", bean);
                        UIManager.turnToAct(getActivity(), HomeDetailActivity.class, b);
                    } else {
                        showToast(getResources().getString(R.string.network_is_not_available));
                    }
                }
            }
        });

        // The receiver is a shared instance. The listener passed here updates the city label and
        // reloads whenever it fires; onDestroy removes it.
        commonReceiver = CommonReceiver.getInstance();
        commonReceiver.registerMyReceiver(getActivity());// 注册广播
        // The last argument, 1, is the same key that onDestroy passes to removeListener.
        commonReceiver.setIReceiverListener(new CommonReceiver.IReceiverListener() {

            @Override
            public void doAfterReceived(Intent intent) {
                // The intent must carry a Bundle extra named "bundle" that holds an AdressBean
                // under "bean". Without it, getBundleExtra returns null and the next line throws.
                Bundle bundle = intent.getBundleExtra("bundle");
                AdressBean city = (AdressBean) bundle.getSerializable("bean");
                tv_location.setText(city.cityName);
                // Runs after the label is set, so the request uses the newly chosen city.
                initData();
            }
        }, 1);
    }

    /**
     * Builds the home request from the current user's language code and the city text in
     * tv_location, so getUserInfo must not return null when this runs. Both callbacks stop the
     * refresh and load-more indicators, because the same method serves initial load, refresh and
     * load-more.
     */
    private void initData() {
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getHome(userInfo.languageCode, tv_location.getText().toString());
        getNetWorkDate(request, new SubBaseParser<HomeBean>(HomeBean.class), new OnCompleteListener<HomeBean>(getActivity()) {
            @Override
            public void onSuccessed(HomeBean result, String resultString) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                // A null result means the response could not be parsed into a HomeBean; a non-zero
                // errCode means the server answered with its own message.
                if (result != null) {

                    if (result.errCode == 0) {
                        // Saves the raw response string, and getHomeFragmentList hands it back as
                        // a HomeBean for the offline path. Only responses with errCode 0 reach
                        // this point, so error replies never overwrite the cache.
                        SharedPrefHelper.getInstance();
                        SharedPrefHelper.saveHomeFragmentList(resultString);
                        // Replaces the adapter's list instead of appending, so every reload shows
                        // exactly the products of the latest response.
                        beans = result.productHotList;
                        adapter.setList(beans);
                        adapter.notifyDataSetChanged();
                        if (result.productThemeList != null && result.productThemeList.size() > 0) {
                            rll.setVisibility(View.VISIBLE);
                            id = result.productThemeList.get(0).id;
                            // Same 2:1 banner shape as the offline path, with the width taken from
                            // the application object instead of DensityUtil.
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(SoftApplication.softApplication.getScreenWidth(), SoftApplication.softApplication.getScreenWidth() / 2);
                            rll.setLayoutParams(param);
                            SoftApplication.softApplication.loadHomeUrl(iv_image, result.productThemeList.get(0).icoPhone);
                            tv_item.setText(result.productThemeList.get(0).productName);
                            tv_tag.setText(result.productThemeList.get(0).classfiName);
                            tv_num.setText(result.productThemeList.get(0).travelDays);
                            tv_money.setText(result.productThemeList.get(0).minPrice);
                        } else {
                            rll.setVisibility(View.GONE);
                        }

                        // Same stepwise tile reveal as the offline path: tab_one becomes visible
                        // first and the others only when the list has enough entries.
                        if (result.destinationList != null && result.destinationList.size() > 0) {
                            zeroName = result.destinationList.get(0).cityName;
                            zeroId = result.destinationList.get(0).id;
                            home_header_rb1.setText(result.destinationList.get(0).cityName);
                            SoftApplication.softApplication.loadHomeUrl(iv_one, result.destinationList.get(0).icoPhone);
                            tab_one.setVisibility(View.VISIBLE);
                            tab_two.setVisibility(View.INVISIBLE);
                            tab_three.setVisibility(View.INVISIBLE);
                            if (result.destinationList.size() > 1) {
                                oneName = result.destinationList.get(1).cityName;
                                oneId = result.destinationList.get(1).id;
                                home_header_rb2.setText(result.destinationList.get(1).cityName);
                                SoftApplication.softApplication.loadHomeUrl(iv_two, result.destinationList.get(1).icoPhone);
                                tab_two.setVisibility(View.VISIBLE);
                                tab_three.setVisibility(View.INVISIBLE);
                                if (result.destinationList.size() > 2) {
                                    twoName = result.destinationList.get(2).cityName;
                                    twoId = result.destinationList.get(2).id;
                                    home_header_rb3.setText(result.destinationList.get(2).cityName);
                                    SoftApplication.softApplication.loadHomeUrl(iv_three, result.destinationList.get(2).icoPhone);
                                    tab_three.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                        // Updated last, after the list, banner and tiles, for every errCode 0
                        // response.
                        mViewPager.setPostData(result.picList);
                    } else {
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }

            // Error path: hides any progress dialog besides the indicators. It hands the result to
            // the base listener only when a server message exists, otherwise it shows the generic
            // empty-data text.
            @Override
            public void onCodeError(HomeBean result) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if (result != null && result.msg != null) {
                    super.onCodeError(result);
                } else {
                    showToast(getResources().getString(R.string.dataEmpty));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Every branch checks connectivity first and shows the same toast when offline. The three
     * tiles open the list screen with the stored name and id under "cityName" and "id"; these are
     * null if that destination never arrived. rl_allproduct opens the list screen with no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_one:
                if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), ListActivity.class);
                    intent.putExtra("cityName", zeroName);
                    intent.putExtra("id", zeroId);
                    startActivity(intent);
                } else {
                    showToast(getResources().getString(R.string.network_is_not_available));
                }

                break;
            case R.id.iv_two:
                if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                    Intent intent2 = new Intent(getActivity(), ListActivity.class);
                    intent2.putExtra("cityName", oneName);
                    intent2.putExtra("id", oneId);
                    startActivity(intent2);
                } else {
                    showToast(getResources().getString(R.string.network_is_not_available));
                }
                break;

            case R.id.iv_three:
                if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                    Intent intent3 = new Intent(getActivity(), ListActivity.class);
                    intent3.putExtra("cityName", twoName);
                    intent3.putExtra("id", twoId);
                    startActivity(intent3);
                } else {
                    showToast(getResources().getString(R.string.network_is_not_available));
                }

                break;
            case R.id.search_ll:
                if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                    UIManager.turnToAct(getActivity(), SearchActivity.class, null);
                } else {
                    showToast(getResources().getString(R.string.network_is_not_available));
                }
                break;
            case R.id.rl_location:
                if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                    // Opens the city picker with Requestcode (1) through getActivity(); the picked
                    // city later reaches this screen through the shared receiver listener.
                    TurnToActivityUtils.turnToNormalActivityForResult(getActivity(), CityActivity.class, Requestcode, null);
                } else {
                    showToast(getResources().getString(R.string.network_is_not_available));
                }
                break;
            case R.id.rl_topic:
                if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                    Bundle b = new Bundle();
                    // A new bean with only the theme id set and every other field at its default,
                    // passed under the same "bean" key the list rows use.
                    ProductHotListBean bean = new ProductHotListBean();
                    bean.id = id;
                    b.putSerializable("bean", bean);
                    UIManager.turnToAct(getActivity(), HomeDetailActivity.class, b);
                } else {
                    showToast(getResources().getString(R.string.network_is_not_available));
                }
                break;
            case R.id.rl_allproduct:
                if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
                    TurnToActivityUtils.turnToNormalActivity(getActivity(), ListActivity.class, null);
                } else {
                    showToast(getResources().getString(R.string.network_is_not_available));
                }
                break;
        }
    }

    /**
     * Offline, the refresh indicator is stopped here so it does not keep spinning; online,
     * initData's callbacks stop it when the response arrives.
     */
    @Override
    public void onRefresh() {
        if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
            initData();
        } else {
            xListView.stopRefresh();
            showToast(getResources().getString(R.string.network_is_not_available));
        }
    }

    /**
     * Reloads the same full page as a refresh; there is no paging state involved.
     */
    @Override
    public void onLoadMore() {
        if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
            initData();
        } else {
            showToast(getResources().getString(R.string.network_is_not_available));
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    /**
     * Releasing the client first also stops any pending single fix, so no location callback
     * reaches a destroyed fragment through this client.
     */
    @Override
    public void onDestroy() {
        // The location client and the city listener are released before the base class tears
        // down the fragment.
        destroyLocation();
        commonReceiver.removeListener(1);
        super.onDestroy();

    }

    /**
     * Null until initLocation runs and set back to null by destroyLocation.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Built on the application context, so the client does not hold a reference to the
        // activity.
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                // With a non-null result the reported city is used even when the fix failed. Only
                // a null result falls back to the client's last known location.
                if (null != loc) {
                    // Drops the last character of the reported city name before it is shown and
                    // sent as the request's city, so a four-character name becomes three. A failed
                    // fix reports an empty city, which is sent as it is.
                    String city = loc.getCity().isEmpty() ? "" : loc.getCity().substring(0, loc.getCity().length() - 1);
                    // Logs the full multi-line description from getLocationStr for diagnostics
                    // only; nothing reads it back.
                    LogUtil.log(getLocationStr(loc));
                    tv_location.setText(city);
                    initData();
                } else {
                    // Fallback. The last known location's city goes through the same
                    // last-character trimming and the same initData call as a live fix.
                    AMapLocation location = locationClient.getLastKnownLocation();
                    String city = location.getCity().isEmpty() ? "" : location.getCity().substring(0, location.getCity().length() - 1);
                    tv_location.setText(city);
                    initData();
                }

            }
        });
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds a fresh option object for one network-based fix (GPS not preferred,
        // battery-saving mode) with a 30000 ms request timeout. setNeedAddress(true) asks for
        // reverse-geocoded address fields, which getCity in the callback relies on.
        // setOnceLocation(true) makes each startLocation produce a single fix.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(-1);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setWifiActiveScan(false);//设置是否主动刷新WIFI
        mOption.setMockEnable(false);//设置是否允许模拟位置
        mOption.setOnceLocation(true);//设置是否单次定位
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Requires initLocation to have run first; after destroyLocation the client is null and
        // this call would throw a NullPointerException.
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check lets this run more than once without error. Nulling the client makes
        // later calls to startLocation or stopLocation fail.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 根据定位结果返回定位信息的字符串
     *
     * @param location 定位结果
     * @return 定位信息，location为null时返回null
     */
    synchronized public static String getLocationStr(AMapLocation location) {
        // Static and synchronized on the class, and used here only for logging. A successful fix
        // gets its coordinates and accuracy in metres, followed by GPS motion details or the
        // address fields, depending on the provider. A failed fix gets its error code, error info
        // and detail, one field per line.
        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if (location.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者      : " + location.getProvider() + "\n");

            // Compares against the platform's GPS provider name, ignoring case. Network-based
            // fixes, which this screen's options favour, take the address branch.
            if (location.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只在提供者是GPS时输出
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + location.getSatellites() + "\n");
            } else {
                // 提供者不是GPS时输出地址信息
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省          : " + location.getProvince() + "\n");
                sb.append("市          : " + location.getCity() + "\n");
                sb.append("区          : " + location.getDistrict() + "\n");
                sb.append("街    道    : " + location.getStreet() + "\n");
                sb.append("街道门牌     : " + location.getStreetNum() + "\n");
                sb.append("城市编码     : " + location.getCityCode() + "\n");
                sb.append("区域码       : " + location.getAdCode() + "\n");
                sb.append("AOI信息      : " + location.getAoiName() + "\n");
                sb.append("兴趣点       : " + location.getPoiName() + "\n");
            }
        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }

        return sb.toString();
    }
}

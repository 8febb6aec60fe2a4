/*
 * Runs the payment page for a tour order, where Alipay or WeChat is chosen by the two option rows.
 * When the extra "from" is 2, an order number and amount arrive in the intent, and the pay button
 * asks the server for payment data at once. Otherwise the user picks tourists through
 * SelectTouristActivity, and onActivityResult counts them. The pay button then checks those counts
 * against the application's adult and child numbers. If they match, commitOrder creates the order,
 * addOrderTourist attaches the tourist ids, and the chosen payment request follows. isRunning
 * stops a second payment-data request from starting while one is pending.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.alipay.Alipay;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;
import com.mibelor.rujingyou.app.ui.home.adapter.PayPeopleAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.GroupDeadline;
import com.mibelor.rujingyou.app.ui.home.bean.HomeDetailBean;
import com.mibelor.rujingyou.app.ui.home.bean.OrderInfoBean;
import com.mibelor.rujingyou.app.ui.home.wecatpay.WecatPay;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.ui.mine.activity.SelectTouristActivity;
import com.mibelor.rujingyou.app.widget.NoSlidingListView;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:支付页面跳进来的话，在之前就默认选中了乘客
 * 首页点预约进来的，需要选择乘客
 *
 */
public class PayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for SelectTouristActivity; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int RequestCode = 110;

    public static final int ZHIFUBAO = 0;//支付宝
    public static final int WECAT = 1;//微信

    /**
     * Chosen payment method, ZHIFUBAO or WECAT. It starts as ZHIFUBAO and only the two option
     * handlers change it, and both pay paths switch on it.
     */
    public int type = ZHIFUBAO;

    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;

    @ViewInject(R.id.cb_checkbox_weixin)
    CheckBox cb_checkbox_weixin;

    @ViewInject(R.id.cb_checkbox_zhifubao)
    CheckBox cb_checkbox_zhifubao;

    /**
     * True while an Alipay or WeChat payment-data request is pending. The two getters set it, and
     * their callbacks clear it.
     */
    private boolean isRunning = false;

    /**
     * Value of the "from" extra, or -1 when the intent has no extras. Only 2 is tested, and it
     * selects the existing-order path.
     */
    private int mFrom = -1;
    private UserInfo userInfo;
    private Request request;

    /**
     * Read from extras and shown as the amount only on the from == 2 path.
     */
    private String orderMoney;// 订单需要支付的钱
    /**
     * Comes from the intent on the from == 2 path. On the other path, commitOrder replaces it with
     * the server's order number before payment data is requested.
     */
    private String orderNo;//订单号

    /**
     * Trip counts read as strings from extras "str1" and "str2", which commitOrder sends as they
     * are. The check before ordering uses softApplication's counts instead.
     */
    private String adultNum;
    private String childNum;
    private String departureCityId;
    /**
     * Product sent by the previous page. commitOrder reads its id, so the selection path needs it.
     */
    private ProductHotListBean bean;

    private NoSlidingListView listView;
    private RelativeLayout rl_add;
    private TextView tv_price;
    private Button bt_pay;

    /**
     * Adult and child counts from the last tourist selection. onClick compares them with
     * softApplication.adultNum and childNum before an order is committed.
     */
    private int pickedAdultNum;
    private int pickedChildNum;

    /**
     * Amount shown and submitted on the selection path. groupDeadline supplies the startDate that
     * commitOrder sends.
     */
    private String payMoney;
    private GroupDeadline groupDeadline;
    private PayPeopleAdapter payPeopleAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay);
        // Injection must follow setContentView so the annotated views and OnClick handlers bind to
        // this layout.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.paymoney);
        mTitleBar.setBack(true);
        // Without extras every field stays null and mFrom stays -1, so the page takes the
        // selection path.
        if (getIntent().getExtras() != null) {
            mFrom = getIntent().getExtras().getInt("from");
            orderNo = getIntent().getExtras().getString("orderNo");
            orderMoney = getIntent().getExtras().getString("orderMoney");

            payMoney = getIntent().getExtras().getString("payMoney");
            groupDeadline = (GroupDeadline) getIntent().getExtras().getSerializable("groupDeadline");
            adultNum = getIntent().getExtras().getString("str1");
            childNum = getIntent().getExtras().getString("str2");
            departureCityId = getIntent().getExtras().getString("departureCityId");
            bean = (ProductHotListBean) getIntent().getExtras().getSerializable("bean");
        }

        listView = (NoSlidingListView)findViewById(R.id.listview);
        rl_add = (RelativeLayout)findViewById(R.id.rl_add);
        // rl_add and bt_pay first report to this activity's onClick.
        rl_add.setOnClickListener(this);
        tv_price = (TextView)findViewById(R.id.tv_price);
        bt_pay = (Button)findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(this);

        payPeopleAdapter = new PayPeopleAdapter(PayActivity.this);
        listView.setAdapter(payPeopleAdapter);

        // On the from == 2 path, the listener set here replaces the one given above. onClick then
        // never sees bt_pay, so no order or tourist step runs, and payment data is fetched
        // directly for orderNo.
        if(mFrom == 2){
            // 不用选择乘客了
            rl_add.setVisibility(View.GONE);

            // Builds a two-color label: the needpay text in dark grey, then ¥ and the amount in
            // red.
            tv_price.setText(Html.fromHtml("<font color='#202020'>" + getResources().getString(R.string.needpay) + "  </font>" + "<font color='#ff7a7b'>¥ " + orderMoney));

            bt_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case ZHIFUBAO:
                            getAlipayOrderInfoFromServer();
                            break;
                        case WECAT:
                            WecatPay wecatPay = new WecatPay(PayActivity.this);
                            if(!wecatPay.isInstalled()) {
                                getWecatOrderInfoFromServer();
                            }
                            break;
                    }
                }
            });
        }else {
            rl_add.setVisibility(View.VISIBLE);

            // Same label as above, but with payMoney.
            tv_price.setText(Html.fromHtml("<font color='#202020'>" + getResources().getString(R.string.needpay) + "  </font>" + "<font color='#ff7a7b'>¥ " + payMoney));
        }

        // Both keys close this page. doResultOK sends key ORDER_STATUS_CHANGED.
        CommonReceiver.getInstance().setIReceiverListener(payOkListener, CommonReceiver.ORDER_STATUS_CHANGED);
        CommonReceiver.getInstance().setIReceiverListener(payFailedListener, CommonReceiver.ORDER_FAILED);
    }

    CommonReceiver.IReceiverListener payOkListener = new CommonReceiver.IReceiverListener() {

        @Override
        public void doAfterReceived(Intent intent) {
            finish();
        }
    };

    CommonReceiver.IReceiverListener payFailedListener = new CommonReceiver.IReceiverListener() {

        @Override
        public void doAfterReceived(Intent intent) {
            finish();
        }
    };

    @OnClick(R.id.re_zhifubao)
    public void doPaybyZhifubao(View view) {
        // Keeps the two check boxes mutually exclusive and in step with type; doPaybyWecat mirrors
        // this with the roles swapped.
        type = ZHIFUBAO;
        cb_checkbox_zhifubao.setChecked(true);
        cb_checkbox_weixin.setChecked(false);
    }

    @OnClick(R.id.re_weixin)
    public void doPaybyWecat(View view) {
        type = WECAT;
        cb_checkbox_weixin.setChecked(true);
        cb_checkbox_zhifubao.setChecked(false);
    }

    /**
     * 请求未结束之前重复点击，不会重复发出请求获取微信支付信息
     */
    private void getWecatOrderInfoFromServer() {
        // The flag is raised before the request is built and is cleared only in the callbacks
        // below; a blocked click still re-shows the dialog.
        if(isRunning) {
            showProgressDialog("");
            return;
        }else {
            showProgressDialog("");
            isRunning = true;
        }
        userInfo = SoftApplication.softApplication.getUserInfo();
        // Uses the user from SoftApplication and the current orderNo. On the selection path, this
        // must run after commitOrder has set orderNo.
        request = RequestMaker.getInstance().getWeChatPay(orderNo, userInfo.user.id,userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<OrderInfoBean>(OrderInfoBean.class),
                new OnCompleteListener<OrderInfoBean>(this) {

                    @Override
                    public void onSuccessed(OrderInfoBean result, String resultString) {
                        // Both onSuccessed and onCompleted clear the flag and dismiss the dialog,
                        // so the state is reset whichever of them the listener calls.
                        isRunning = false;
                        dismissProgressDialog();
                        // Payment starts only with a non-empty jsParam. A null result or an empty
                        // jsParam shows the payfail toast instead.
                        if (result != null && !StringUtil.isNullOrEmpty(result.jsParam)) {
                            WecatPay wecatPay = new WecatPay(PayActivity.this);
                            wecatPay.doPay(result.jsParam);
                        } else {
                            showToast(getResources().getString(R.string.payfail));
                        }
                    }

                    @Override
                    public void onCompleted(OrderInfoBean result, String resultString) {
                        isRunning = false;
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 请求未结束之前重复点击，不会重复发出请求获取阿里支付信息
     */
    private void getAlipayOrderInfoFromServer() {
        if (isRunning) {
            showProgressDialog("");
            return;
        }else {
            showProgressDialog("");
            isRunning = true;
        }

        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getAliPay(orderNo, userInfo.user.id,userInfo.languageCode);

        getNetWorkDate(request, new SubBaseParser<OrderInfoBean>(OrderInfoBean.class),
                new OnCompleteListener<OrderInfoBean>(this) {

                    @Override
                    public void onSuccessed(OrderInfoBean result, String resultString) {
                        isRunning = false;
                        dismissProgressDialog();
                        // Same rule as the WeChat path, with payLink handed to Alipay.
                        if (result != null && !StringUtil.isNullOrEmpty(result.payLink)) {
                            Alipay alipay = new Alipay(PayActivity.this);
                            alipay.doPay(result.payLink);
                        } else {
                            showToast(getResources().getString(R.string.payfail));
                        }
                    }

                    @Override
                    public void onCompleted(OrderInfoBean result, String resultString) {
                        isRunning = false;
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNetChanged(boolean preStatus, boolean curStatus) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                UIManager.turnToActForresult(this, SelectTouristActivity.class,RequestCode, null);
                break;
            case R.id.bt_pay:

                LogUtil.log("====" + pickedAdultNum);
                LogUtil.log("===="+ pickedChildNum);

                // Goes ahead only when the picked tourists match the trip numbers. For example,
                // adultNum 2 and childNum 1 need exactly two type "0" and one type "1" tourist. With
                // nothing picked, both counts are 0.
                if(softApplication.adultNum == pickedAdultNum && softApplication.childNum == pickedChildNum){
                    switch (type) {
                        case ZHIFUBAO:
                            commitOrder();
                            break;
                        case WECAT:
                            WecatPay wecatPay = new WecatPay(this);
                            if(!wecatPay.isInstalled()) {
                                commitOrder();
                            }
                            break;
                    }
                }else {
                    showToast(getResources().getString(R.string.Theaccompaniedtouristsarenotinconsistencewiththetripnumber));
                }
        }
    }

    // 提交订单
    private void commitOrder() {
        // Creates the order from the product, departure city, trip counts, payMoney and the
        // group's start date. This means bean and groupDeadline must have come in the intent.
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().commitOrder(
                userInfo.user.organizationId,
                userInfo.user.id,
                bean.id,
                departureCityId,
                adultNum,
                childNum,
                payMoney,
                groupDeadline.startDate,
                "0",
                userInfo.languageCode
        );
        getNetWorkDate(request, new SubBaseParser<HomeDetailBean>(
                        HomeDetailBean.class),
                new OnCompleteListener<HomeDetailBean>(this) {
                    @Override
                    public void onSuccessed(HomeDetailBean result,
                                            String resultString) {
                        // On errCode 0, the new orderNo is stored for the payment request and
                        // orderId goes to addOrderTourist. Any other code shows the server message
                        // and stops the chain.
                        if (result != null) {
                            if (result.errCode == 0) {
                                String orderId = result.orderId;
                                orderNo = result.orderNo;
                                addOrderTourist(orderId);
                            } else {
                                showToast(result.msg);
                            }
                        } else {
                            showToast(getString(R.string.server_error));
                        }
                    }
                });
    }

    /**
     * Ids of the picked tourists, in pick order. Only onActivityResult fills it, and only when the
     * selection is not empty.
     */
    private ArrayList<String> itemListId;
    // 提交 游客 和 订单
    private void addOrderTourist(String orderId){
        userInfo = SoftApplication.softApplication.getUserInfo();
        // The ids are sent as ArrayList.toString(), so ids 12 and 15 go out as "[12, 15]".
        request = RequestMaker.getInstance().addOrderTourist(orderId,userInfo.user.id,itemListId.toString(),userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this){
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                if(result != null){
                    if(result.errCode == 0){
                        // The chosen payment request runs only after the tourists are attached.
                        switch (type) {
                            case ZHIFUBAO:
                                getAlipayOrderInfoFromServer();
                                break;
                            case WECAT:
                                getWecatOrderInfoFromServer();
                                break;
                        }
                    }else{
                        showToast(result.msg);
                    }
                }else{
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                case RequestCode:
                    if (extras != null) {
                        // Counts are reset before counting, so a new selection replaces the old
                        // one rather than adding to it. An empty or missing list leaves both
                        // counts at 0, while the adapter and itemListId keep the previous
                        // selection.
                        pickedAdultNum = 0;
                        pickedChildNum = 0;

                        List<DataListBean> beans = (ArrayList) extras.getSerializable("beans");

                        if(beans != null && beans.size()>0){
                            payPeopleAdapter.setItemList(beans);
                            payPeopleAdapter.notifyDataSetChanged();

                            itemListId = new ArrayList<String>();
                            for(int i=0; i<beans.size();i++){
                                // Type "0" counts as an adult and "1" as a child. Any other type
                                // counts as neither, but its id is still sent. For types 0, 0, 1
                                // the counts are 2 and 1.
                                if(beans.get(i).type.equals("0")){
                                    pickedAdultNum++;
                                }else if(beans.get(i).type.equals("1")){
                                    pickedChildNum++;
                                }
                                itemListId.add(beans.get(i).id);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Broadcasts key ORDER_STATUS_CHANGED, which also reaches this page's own payOkListener.
     */
    protected void doResultOK() {
        CommonReceiver.getInstance().sendBroadCast(PayActivity.this, CommonReceiver.ORDER_STATUS_CHANGED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed by key, matching the two keys registered in initView.
        CommonReceiver.getInstance().removeListener(CommonReceiver.ORDER_STATUS_CHANGED);
        CommonReceiver.getInstance().removeListener(CommonReceiver.ORDER_FAILED);
        super.onDestroy();
    }
}

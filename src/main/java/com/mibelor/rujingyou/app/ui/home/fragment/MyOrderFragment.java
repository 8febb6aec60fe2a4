/*
 * Shows one status tab of the signed-in user's orders as a paged pull-to-refresh list, where flag
 * (0 to 3) picks the status sent to the server, the offline cache slot, the empty label and the
 * detail request code. Online, getOrders asks for pages of pageSize rows and saves each successful
 * reply string in SharedPrefHelper; offline, initView shows the saved reply for this tab instead.
 * Pull-down, showing the fragment again, the "com.putextra" broadcast and the adapter's update
 * callback all reload from page 1, while pull-up asks for the next page. A long press asks for
 * confirmation, sends a delete request and drops the row from the list at once. setFlag has to be
 * called before the view is built, because initView hands flag to the adapter and uses it to
 * choose the cached list.
 */
package com.mibelor.rujingyou.app.ui.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.activity.BaseFragment;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.home.activity.OrderDetailActivity;
import com.mibelor.rujingyou.app.ui.home.adapter.MyOrderAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.MyOrderBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the XListView listener in setAdapter, so pull-down and pull-up gestures
 * arrive in onRefresh and onLoadMore.
 */
public class MyOrderFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView xListView;
    private Request request;

    /**
     * Order status of this tab, 0 to 3. It is sent as a string in the list request and also picks
     * the cache slot, the empty label and the request code used for the detail screen.
     */
    public int flag;

    /**
     * One list per status, but only the one matching flag is filled. Replies from getOrders are
     * stored in beansUn whatever the tab.
     */
    private List<DataListBean> beansUn=new ArrayList<>();
    private List<DataListBean> beansPayed=new ArrayList<>();
    private List<DataListBean> beansCommented=new ArrayList<>();
    private List<DataListBean> beansBacked=new ArrayList<>();
    /**
     * Cached replies read back from SharedPrefHelper when initView runs without a network.
     */
    private MyOrderBean myOrderBeanOne;
    private MyOrderBean myOrderBeanTwo;
    private MyOrderBean myOrderBeanThree;
    private MyOrderBean myOrderBeanFour;
    MyOrderAdapter adapter;
    DataListBean bean;
    /**
     * Request codes passed to startActivityForResult, one per status: flag 0 uses 1, flag 1 uses
     * 2, flag 2 uses 3 and flag 3 uses 4.
     */
    private int UnPayRequestCode=1;
    private int PayedRequestCode=2;
    private int CommentedRequestCode=3;
    private int BackMoneyRequestCode=4;
    /**
     * Rows asked for per page. getPayed, getCommented and getBackMoney also use it as the number
     * of held rows at which load-more is switched on.
     */
    private int pageSize=10;
    /**
     * Page numbers start at 1; refresh, showing the fragment again, the "com.putextra" broadcast
     * and the adapter's update callback all reset it to 1 before reloading.
     */
    private int currentPage=1;
    /**
     * One "no data" label per status; only the one matching flag is shown or hidden by this class.
     */
    private TextView tv_nodate;
    private TextView tv_nodate2;
    private TextView tv_nodate3;
    private TextView tv_nodate4;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.layout_xlistview_no_title);
        // The receiver is registered against the hosting activity here and unregistered in
        // onDestroy, so both calls must stay paired.
        IntentFilter filter = new IntentFilter("com.putextra");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each tab reloads the orders of its own status from the first page.
            currentPage=1;
            getOrders(flag);
        }
    };


    @Override
    public void initView(View v) {
        tv_nodate=(TextView)v.findViewById(R.id.tv_nodate);
        tv_nodate2=(TextView)v.findViewById(R.id.tv_nodate2);
        tv_nodate3=(TextView)v.findViewById(R.id.tv_nodate3);
        tv_nodate4=(TextView)v.findViewById(R.id.tv_nodate4);
        xListView = (XListView) v.findViewById(R.id.xListView);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted by one from the adapter list: position 1 is list
                // index 0. Position 0 and any position past the list size are ignored, so a tap on
                // row 3 of a 5-row list passes.
                if(position>0&&position<=adapter.getList().size()) {
                    bean = (DataListBean) parent.getAdapter().getItem(position);
                    bean.flag=flag;
                    if (bean != null) {
                        // Each status opens the same detail screen with the tapped order; only the
                        // request code differs. Without a network a toast is shown and nothing
                        // opens.
                        if (flag == 0) {
                            if(NetworkAvailableUtils.isNetworkAvailable(getActivity())){
                                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                intent.putExtra("bean", bean);
                                startActivityForResult(intent, UnPayRequestCode);
                            }else{
                                showToast(getResources().getString(R.string.network_is_not_available));
                            }
                        } else if (flag == 1) {
                            if(NetworkAvailableUtils.isNetworkAvailable(getActivity())){
                                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                intent.putExtra("bean", bean);
                                startActivityForResult(intent, PayedRequestCode);
                            }else{
                                showToast(getResources().getString(R.string.network_is_not_available));
                            }
                        } else if (flag == 2) {
                            if(NetworkAvailableUtils.isNetworkAvailable(getActivity())){
                                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                intent.putExtra("bean", bean);
                                startActivityForResult(intent, CommentedRequestCode);
                            }else{
                                showToast(getResources().getString(R.string.network_is_not_available));
                            }
                        } else if (flag == 3) {
                            if(NetworkAvailableUtils.isNetworkAvailable(getActivity())){
                                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                intent.putExtra("bean", bean);
                                startActivityForResult(intent, BackMoneyRequestCode);
                            }else{
                                showToast(getResources().getString(R.string.network_is_not_available));
                            }
                        }
                    }
                }
            }
        });

        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The same bounds as the tap handler apply. Returning true consumes the long
                // press, so the item tap listener does not fire after it.
                if(position>0&&position<=adapter.getList().size()) {
                    final DataListBean bean=(DataListBean)parent.getAdapter().getItem(position);
                    if(bean!=null) {
                        // The dialog's title and message come from string resources; the confirm
                        // button deletes the order and the cancel button only dismisses.
                        final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
                        TextView message=(TextView) dialog.findViewById(R.id.message);
                        Button bt_confrim=(Button) dialog.findViewById(R.id.bt_confrim);
                        TextView tv_title=(TextView) dialog.findViewById(R.id.tv_btn_title);
                        tv_title.setText(getResources().getString(R.string.remind));
                        message.setText(getResources().getString(R.string.tishiyu));
                        bt_confrim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is removed from the adapter list right after the delete
                                // request is sent, without waiting for its reply. position-1 turns
                                // the list position back into a list index, so a long press at
                                // position 3 removes index 2.
                                dialog.dismiss();
                                deleteMyorder(bean);
                                adapter.getList().remove(position-1);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        Button bt_cancel=(Button) dialog.findViewById(R.id.bt_cancel);
                        bt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
                return true;
            }
        });

        setAdapter();



        // Offline, the list comes from the cached reply for this tab; if nothing was cached, the
        // matching empty label is shown and the list stays empty.
        if(!NetworkAvailableUtils.isNetworkAvailable(getActivity())){
            if(flag==0){
                myOrderBeanOne = SharedPrefHelper.getInstance().getMyOrderFragmentListOne();
                if(myOrderBeanOne!=null){
                    tv_nodate.setVisibility(View.GONE);
                    // The cached bean's dataList replaces the tab's list outright; no paging
                    // applies offline.
                    beansUn = myOrderBeanOne.dataList;
                    adapter.setList(beansUn);
                    adapter.notifyDataSetChanged();
                }else {
                    tv_nodate.setVisibility(View.VISIBLE);
                }
            }else if(flag==1){
                myOrderBeanTwo = SharedPrefHelper.getInstance().getMyOrderFragmentListTwo();
                if(myOrderBeanTwo!=null){
                    tv_nodate2.setVisibility(View.GONE);
                    beansPayed=myOrderBeanTwo.dataList;
                    adapter.setList(beansPayed);
                    adapter.notifyDataSetChanged();
                }else {
                    tv_nodate2.setVisibility(View.VISIBLE);
                }
            }else if(flag==2){
                myOrderBeanThree = SharedPrefHelper.getInstance().getMyOrderFragmentListThree();
                if(myOrderBeanThree!=null){
                    tv_nodate3.setVisibility(View.GONE);
                    beansCommented=myOrderBeanThree.dataList;
                    adapter.setList(beansCommented);
                    adapter.notifyDataSetChanged();
                }else {
                    tv_nodate3.setVisibility(View.VISIBLE);
                }
            }else if(flag==3){
                myOrderBeanFour = SharedPrefHelper.getInstance().getMyOrderFragmentListFour();
                if(myOrderBeanFour!=null){
                    tv_nodate4.setVisibility(View.GONE);
                    beansBacked=myOrderBeanFour.dataList;
                    adapter.setList(beansBacked);
                    adapter.notifyDataSetChanged();
                }else {
                    tv_nodate4.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // Online, the first page is fetched for this tab's status.
            initData();
        }

        // When the adapter reports a change, the tab reloads from page 1.
        adapter.setOnUpdateUiListener(new MyOrderAdapter.updateUiListener() {
            @Override
            public void onUpdateUi() {
                currentPage=1;
                initData();
            }
        });

    }

    private void deleteMyorder(DataListBean bean) {
        // The progress dialog opened here is closed in onSuccessed.
        showProgressDialog("");
        UserInfo userInfo=SoftApplication.softApplication.getUserInfo();
        // Every status builds the same delete request from the order number, the user id and the
        // language code. If flag is outside 0 to 3, request keeps whatever request was built last.
        if (flag == 0) {
            request = RequestMaker.getInstance().deleteOrder(bean.orderNo,userInfo.user.id,userInfo.languageCode);
        }else if (flag == 1) {
            request = RequestMaker.getInstance().deleteOrder(bean.orderNo,userInfo.user.id,userInfo.languageCode);
        }else if (flag == 2) {
            request = RequestMaker.getInstance().deleteOrder(bean.orderNo,userInfo.user.id,userInfo.languageCode);
        }else if (flag == 3) {
            request = RequestMaker.getInstance().deleteOrder(bean.orderNo,userInfo.user.id,userInfo.languageCode);
        }
        // The reply only produces a toast: errCode 0 shows the success string, any other code
        // shows the server's msg, and a null result shows the server error string. The list is not
        // reloaded here.
        getNetWorkDate(request,new SubBaseParser<>(SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(getActivity()){
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if(result!=null){
                    if(result.errCode==0){
                        showToast(getString(R.string.deletesuccess));
                    }else {
                        showToast(result.msg);
                    }
                }else{
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }

    public void initData() {
        // Loads the page held in currentPage for this tab; callers reset currentPage to 1 first
        // when they want a fresh list.
        getOrders(flag);
    }

    /**
     * The parameter shadows the flag field, and the callbacks below use the parameter. currentPage
     * is read when the request is built and again when the reply arrives.
     */
    public void getOrders(final int flag) {
        UserInfo userInfo=SoftApplication.softApplication.getUserInfo();
        // Every value is sent as a string. For example, flag 2 on page 3 sends "2", the user id,
        // "3", "10" and the language code.
        request = RequestMaker.getInstance().getOrderList(flag+"",userInfo.user.id,currentPage+"",pageSize+"",userInfo.languageCode);
        getNetWorkDate(request,new SubBaseParser<>(MyOrderBean.class),new OnCompleteListener<MyOrderBean>(getActivity()){
            @Override
            public void onSuccessed(final MyOrderBean result, final String resultString) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                if(result!=null){
                    if(result.errCode==0){
                        if(flag==0){
                            // The raw reply string is stored for offline use. The cache slot is
                            // overwritten by every successful reply, whether page 1 or a later
                            // page.
                            SharedPrefHelper.getInstance().saveMyOrderFragmentListOne(resultString);
                            // orderList is read without a null check here, unlike in getPayed.
                            // A later empty page keeps the rows held, so the empty label stays off.
                            if(currentPage>1||result.orderList.dataList!=null&&result.orderList.dataList.size()>0){
                                tv_nodate.setVisibility(View.GONE);
                            }else {
                                tv_nodate.setVisibility(View.VISIBLE);
                            }
                        }else if(flag==1){
                            SharedPrefHelper.getInstance().saveMyOrderFragmentListTwo(resultString);
                            if(currentPage>1||result.orderList.dataList!=null&&result.orderList.dataList.size()>0){
                                tv_nodate2.setVisibility(View.GONE);
                            }else {
                                tv_nodate2.setVisibility(View.VISIBLE);
                            }
                        }else if(flag==2){
                            SharedPrefHelper.getInstance().saveMyOrderFragmentListThree(resultString);
                            if(currentPage>1||result.orderList.dataList!=null&&result.orderList.dataList.size()>0){
                                tv_nodate3.setVisibility(View.GONE);
                            }else {
                                tv_nodate3.setVisibility(View.VISIBLE);
                            }
                        }else if(flag==3){
                            SharedPrefHelper.getInstance().saveMyOrderFragmentListFour(resultString);
                            if(currentPage>1||result.orderList.dataList!=null&&result.orderList.dataList.size()>0){
                                tv_nodate4.setVisibility(View.GONE);
                            }else {
                                tv_nodate4.setVisibility(View.VISIBLE);
                            }
                        }
                        // doDealWithResult receives the page's rows, the list view and the page
                        // number, and runs the callback below to merge the rows into the list.
                        doDealWithResult(new BaseActivity.IOnDealResult(){
                            @Override
                            public void doResult() {
                                // Page 1 makes the reply's own list the held list, and later pages
                                // append to it. For example, page 1 with 10 rows and then page 2
                                // with 4 rows leave 14 rows.
                                if(currentPage == 1){
                                    beansUn=result.orderList.dataList;
                                }else {
                                    beansUn.addAll(result.orderList.dataList);
                                }
                                adapter.setList(beansUn);
                                adapter.notifyDataSetChanged();
                            }
                        },result.orderList.dataList,xListView,currentPage);
                    }else{
                        showToast(result.msg);
                    }
                }else {
                    showToast(getString(R.string.server_error));
                }

            }

            @Override
            public void onCompleted(MyOrderBean result, String orignalStr) {
                // A failed reply stops both indicators too, and a failed load-more puts the page
                // back, so the next one asks for it again.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                if ((result == null || result.errCode != 0) && currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * Fetches the page in currentPage for the status held in flag, with a progress dialog. Unlike
     * getOrders, it does not touch the cache or the empty labels.
     */
    private void getPayed() {
        showProgressDialog("");
        UserInfo userInfo=SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getOrderList(flag+"",userInfo.user.id,currentPage+"",pageSize+"",userInfo.languageCode);
        getNetWorkDate(request,new SubBaseParser<>(MyOrderBean.class),new OnCompleteListener<MyOrderBean>(getActivity()){
            @Override
            public void onSuccessed(MyOrderBean result, String resultString) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if(result!=null){
                    if(result.errCode==0){
                        // A reply without orderList changes nothing: the list, load-more and
                        // labels stay as they were.
                        if(result.orderList!=null){
                            if(result.orderList.dataList!=null&&result.orderList.dataList.size()>0){
                                if(currentPage == 1){
                                    beansPayed=result.orderList.dataList;
                                }else {
                                    beansPayed.addAll(result.orderList.dataList);
                                }

                                // Load-more is switched on once at least one full page is held.
                                // This branch only ever switches it on.
                                if(beansPayed.size()>=pageSize){
                                    xListView.setPullLoadEnable(true);
                                }

                                adapter.setList(beansPayed);
                                adapter.notifyDataSetChanged();
                            }else {
                                // An empty or missing page switches load-more off, and the list
                                // keeps the rows it already holds.
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    }else{
                        showToast(result.msg);
                    }
                }else {
                    showToast(getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Works like getPayed, but always asks for status "2" whatever flag holds, and keeps the rows
     * in beansCommented.
     */
    private void getCommented() {
        showProgressDialog("");
        UserInfo userInfo=SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getOrderList("2",userInfo.user.id,currentPage+"",pageSize+"",userInfo.languageCode);
        getNetWorkDate(request,new SubBaseParser<>(MyOrderBean.class),new OnCompleteListener<MyOrderBean>(getActivity()){
            @Override
            public void onSuccessed(MyOrderBean result, String resultString) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if(result!=null){
                    if(result.errCode==0){
                        if(result.orderList!=null){
                            if(result.orderList.dataList!=null&&result.orderList.dataList.size()>0){
                                if(currentPage == 1){
                                    beansCommented=result.orderList.dataList;
                                }else {
                                    beansCommented.addAll(result.orderList.dataList);
                                }

                                // With pageSize 10, the first full page of 10 rows switches
                                // load-more on; a first page of 7 rows leaves it as it was.
                                if(beansCommented.size()>=pageSize){
                                    xListView.setPullLoadEnable(true);
                                }

                                adapter.setList(beansCommented);
                                adapter.notifyDataSetChanged();
                            }else {
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    }else{
                        showToast(result.msg);
                    }
                }else {
                    showToast(getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Works like getPayed, but always asks for status "3" whatever flag holds, and keeps the rows
     * in beansBacked.
     */
    private void getBackMoney() {
        showProgressDialog("");
        UserInfo userInfo=SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getOrderList("3",userInfo.user.id,currentPage+"",pageSize+"",userInfo.languageCode);
        getNetWorkDate(request,new SubBaseParser<>(MyOrderBean.class),new OnCompleteListener<MyOrderBean>(getActivity()){
            @Override
            public void onSuccessed(MyOrderBean result, String resultString) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if(result!=null){
                    if(result.errCode==0){
                        if(result.orderList!=null){
                            if(result.orderList.dataList!=null&&result.orderList.dataList.size()>0){
                                if(currentPage == 1){
                                    beansBacked=result.orderList.dataList;
                                }else {
                                    beansBacked.addAll(result.orderList.dataList);
                                }

                                if(beansBacked.size()>=pageSize){
                                    xListView.setPullLoadEnable(true);
                                }

                                adapter.setList(beansBacked);
                                adapter.notifyDataSetChanged();
                            }else {
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    }else{
                        showToast(result.msg);
                    }
                }else {
                    showToast(getString(R.string.server_error));
                }

            }
        });
    }

    private void setAdapter() {
        // The adapter gets flag both through its constructor and through setFlag, so flag must
        // already be set.
        adapter = new MyOrderAdapter(getActivity(),flag);
        adapter.setFlag(flag);
        // Load-more starts off. Within this class, only getPayed, getCommented and getBackMoney
        // switch it, and doDealWithResult is also handed the list view.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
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
     * Must be called before the view is built; changing it later does not update the adapter's
     * flag.
     */
    public void setFlag(int flag){
        this.flag=flag;
    }

    /**
     * Pull-down refresh restarts at page 1; with no network it stops the refresh, shows a toast
     * and loads nothing.
     */
    @Override
    public void onRefresh() {
        currentPage=1;
        if(NetworkAvailableUtils.isNetworkAvailable(getActivity())){
            // Resets the page in currentPage to 1 and reloads.
            getOrders(flag);
        }else{
            xListView.stopRefresh();
            showToast(getResources().getString(R.string.network_is_not_available));
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and is not checked for network first; a
        // failed load puts it back in onCompleted.
        currentPage=currentPage+1;
        getOrders(flag);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 each time the fragment is shown again while online. Shown offline,
        // it keeps whatever is already displayed.
        if(!hidden&&NetworkAvailableUtils.isNetworkAvailable(getActivity())){
            currentPage=1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() must still return the activity here, since registration was made on it.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

}

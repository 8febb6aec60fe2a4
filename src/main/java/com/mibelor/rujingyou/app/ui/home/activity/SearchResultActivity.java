/*
 * Shows the products that match a search text passed in the intent extra "edit". initData sends
 * that text and the stored user to the server, then either fills SearchAdapter or shows the
 * no-data label. A pull to refresh runs the same request again, and loading more is turned off.
 * Tapping a result opens HomeDetailActivity with a ProductHotListBean that carries only the
 * result's id.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.home.adapter.SearchAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.SearchBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

public class SearchResultActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;

    private String edit;
    private UserInfo userInfo;
    private Request request;

    private SearchAdapter adapter;
    private XListView xListView;
    private TextView tv_nodate;

    private List<SearchBean> beans;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_msglist);
        ViewUtils.inject(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void initView() {
        mTitleBar.setTitle(R.string.searchinfo);
        mTitleBar.setBack(true);

        // The activity must be started with extras. The text is null when "edit" is absent.
        edit = getIntent().getExtras().getString("edit");

        tv_nodate = (TextView)findViewById(R.id.tv_nodate);
        xListView = (XListView)findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        adapter = new SearchAdapter(SearchResultActivity.this);
        // Only pull-to-refresh is enabled, which is why onLoadMore stays empty.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        // Only the first load checks the network; onRefresh calls initData without this check.
        if(NetworkAvailableUtils.isNetworkAvailable(this)){
            initData();
        }else{
            showToast(getResources().getString(R.string.network_is_not_available));
        }
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // header
                if(position > 0 && (position <= adapter.getList().size())){
                    SearchBean bean = (SearchBean)parent.getAdapter().getItem(position);
                    Bundle bun = new Bundle();
                    // Only id is filled in, so HomeDetailActivity receives a bean with no other
                    // fields set.
                    ProductHotListBean b = new ProductHotListBean();
                    b.id = bean.id;
                    bun.putSerializable("bean", b);
                    UIManager.turnToAct(SearchResultActivity.this, HomeDetailActivity.class, bun);
                }
            }
        });

    }

    private void deleteMsg(SearchBean bean) {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
                        SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse result,String resultString) {
                        dismissProgressDialog();
                        if (result != null) {
                            if (result.errCode == 0) {
                                showToast(getResources().getString(R.string.deletesuccess));
                            } else {
                                showToast(result.msg);
                            }
                        } else {
                            showToast(getString(R.string.server_error));
                        }
                    }
                });
    }

    private void initData() {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getSearch(
                userInfo.user.id,
                edit,
                userInfo.languageCode
        );
        getNetWorkDate(request, new SubBaseParser<>(SearchBean.class),
                new OnCompleteListener<SearchBean>(this) {
                    @Override
                    public void onSuccessed(SearchBean result,
                                            String resultString) {
                        // Each of the three callbacks stops the refresh and load-more indicators
                        // and dismisses the dialog, so the list leaves its loading state after a
                        // reply or a failure.
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        dismissProgressDialog();
                        if (result != null) {
                            if (result.errCode == 0) {
                                // An empty list shows the no-data label but leaves the adapter's
                                // earlier results in place, so after a refresh the old rows can
                                // stay visible.
                                if (result.productList != null && result.productList.size() > 0) {
                                    tv_nodate.setVisibility(View.GONE);
                                    beans = result.productList;
                                    adapter.setList(beans);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    tv_nodate.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showToast(result.msg);
                            }
                        } else {
                            showToast(getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onCodeError(SearchBean result) {
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        dismissProgressDialog();
                        // A reply with a message goes to the base handler; a reply without one
                        // shows the no-data label instead.
                        if (result != null && result.msg != null) {
                            super.onCodeError(result);
                        }else{
                            tv_nodate.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onPostFail() {
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }


    @Override
    public void onNetChanged(boolean preStatus, boolean curStatus) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Reloads the whole result list with the same search text.
        initData();
    }

    @Override
    public void onLoadMore() {

    }
}

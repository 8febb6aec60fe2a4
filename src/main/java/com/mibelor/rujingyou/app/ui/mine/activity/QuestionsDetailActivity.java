/*
 * Shows the questions of one category, fetched in pages by currentPage and pageSize. The category
 * arrives as the "bean" extra from QuestionsActivity. Its itemId picks both the request filter and
 * one of three SharedPrefHelper cache slots. Online, initData requests a page and caches the raw
 * reply for the category, then replaces the list on page 1 or appends to it on later pages.
 * Offline at start, the cached reply for the category fills the list. onRefresh resets to page 1,
 * onLoadMore moves to the next page, and onCompleted steps back when a later page fails.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.view.View;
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
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.adapter.QuestionsDetailAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.QuestionsBean;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionsDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xListView;
    /**
     * Page size sent with each request; it is also the threshold that decides whether load-more
     * stays on.
     */
    private int pageSize = 10;
    /**
     * Page numbers start at 1; only onRefresh, onLoadMore and the failure path in onCompleted
     * change this value.
     */
    private int currentPage = 1;
    private QuestionsDetailAdapter adapter;
    /**
     * The list shared with the adapter: on page 1 it is the reply's own list, and later pages are
     * added into it with addAll.
     */
    private List<DataListBean> beans;
    /**
     * These three lists come from the cached replies and are used only on the offline path.
     */
    private ArrayList<DataListBean> daoYouBeans;
    private ArrayList<DataListBean> xianLuBeans;
    private ArrayList<DataListBean> qiTaBeans;
    private Request request;
    private UserInfo userInfo;
    private TextView tv_nodate;
    private QuestionsBean daoYouBean;
    private QuestionsBean xianLuBean;
    private QuestionsBean qiTaBean;
    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;
    private QuestionsBean bean;

    @Override
    public void setContentLayout() {
        // Reuses the category screen's layout, so the same view ids are found below.
        setContentView(R.layout.activity_questions);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.questiondetail);
        mTitleBar.setBack(true);
        // The "bean" extra is required; its itemId is read on both the offline and the online
        // path.
        bean = (QuestionsBean) getIntent().getExtras().getSerializable("bean");
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        adapter = new QuestionsDetailAdapter(this);
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        if (!NetworkAvailableUtils.isNetworkAvailable(this)) {
            // Only itemIds "600", "601" and "602" have a cache slot. Offline, any other itemId
            // leaves the list empty and the empty-state text in its layout default.
            if (bean.itemId.equals("600")){
                daoYouBean = SharedPrefHelper.getInstance().getDaoYou();
                if (daoYouBean != null) {
                    tv_nodate.setVisibility(View.GONE);
                    daoYouBeans = daoYouBean.dataList;
                    adapter.setList(daoYouBeans);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_nodate.setVisibility(View.VISIBLE);
                }
            }else if (bean.itemId.equals("601")){
                xianLuBean = SharedPrefHelper.getInstance().getXianLu();
                if (xianLuBean != null) {
                    tv_nodate.setVisibility(View.GONE);
                    xianLuBeans = xianLuBean.dataList;
                    adapter.setList(xianLuBeans);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_nodate.setVisibility(View.VISIBLE);
                }
            }else if (bean.itemId.equals("602")){
                qiTaBean = SharedPrefHelper.getInstance().getQiTa();
                if (qiTaBean != null) {
                    tv_nodate.setVisibility(View.GONE);
                    qiTaBeans = qiTaBean.dataList;
                    adapter.setList(qiTaBeans);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_nodate.setVisibility(View.VISIBLE);
                }
            }

        } else {
            initData();
        }
    }

    /**
     * Sends a delete for the given item id and only reports the outcome with a toast; the shown
     * list is not reloaded.
     */
    private void deleteQuestion(DataListBean bean) {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().deleteMsg(bean.id, userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        showToast("删除成功");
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
        // Page and size are sent as strings, e.g. page 2 with size 10 becomes "2" and "10".
        request = RequestMaker.getInstance().getQuestions("" + currentPage, "" + pageSize, userInfo.languageCode, bean.itemId);
        getNetWorkDate(request, new SubBaseParser(QuestionsBean.class), new OnCompleteListener<QuestionsBean>(this) {
            @Override
            public void onSuccessed(QuestionsBean result, String resultString) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        // The raw reply is cached for any errCode 0 reply of these three
                        // categories, before its content is checked. Each slot keeps only the last
                        // reply saved, whichever page that was.
                        if (bean.itemId.equals("600")) {
                            SharedPrefHelper.getInstance().saveDaoYou(resultString);
                        }else if (bean.itemId.equals("601")) {
                            SharedPrefHelper.getInstance().saveXianLu(resultString);
                        }else if (bean.itemId.equals("602")) {
                            SharedPrefHelper.getInstance().saveQiTa(resultString);
                        }
                        // A null questionList leaves the list and the empty-state text unchanged.
                        if (result.questionList != null) {
                            if (result.questionList.dataList != null && result.questionList.dataList.size() > 0) {
                                tv_nodate.setVisibility(View.GONE);
                                // Example: page 1 returns 10 items, so beans becomes those 10 and
                                // load-more stays on. Page 2 then returns 4 items, which are
                                // appended to make 14, and load-more turns off.
                                if (currentPage == 1) {
                                    beans = result.questionList.dataList;
                                } else {
                                    beans.addAll(result.questionList.dataList);
                                }
                                // Load-more stays on only while the page just received was full
                                // (pageSize items); a short page turns it off.
                                xListView.setPullLoadEnable(result.questionList.dataList.size() >= pageSize);
                                adapter.setList(beans);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page clears the list; a later empty page keeps
                                // the questions already shown. Either way load-more is disabled,
                                // and the empty-state text shows only when no questions are left.
                                if (currentPage == 1) {
                                    beans = result.questionList.dataList;
                                    adapter.setList(beans);
                                    adapter.notifyDataSetChanged();
                                }
                                xListView.setPullLoadEnable(false);
                                tv_nodate.setVisibility(adapter.getList().size() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    } else {
                        // A nonzero errCode shows the server's message; onCompleted then handles
                        // the page number.
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }

            @Override
            public void onCompleted(QuestionsBean result, String resultString) {
                // A failed reply stops both indicators too, so the list can be refreshed or
                // loaded again.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                // A failed load-more steps the page back, so the next one asks for the same page.
                if ((result == null || result.errCode != 0) && currentPage > 1) {
                    // E.g. load-more moves from page 2 to 3 and the request fails, so currentPage
                    // goes back to 2 and the next load-more asks for page 3 again.
                    currentPage--;
                }
            }
        });
    }

    @Override
    public void onNetChanged(boolean last, boolean current) {

    }

    @Override
    public void onRefresh() {
        if (NetworkAvailableUtils.isNetworkAvailable(QuestionsDetailActivity.this)) {
            // Resetting to page 1 makes the reply replace the list instead of being appended to
            // it.
            currentPage = 1;
            initData();
        } else {
            // Offline nothing is requested, so the refresh indicator is stopped here.
            xListView.stopRefresh();
            showToast(getResources().getString(R.string.network_is_not_available));
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so initData asks for the next page; onCompleted
        // undoes this if the reply fails.
        currentPage++;
        initData();
    }

    @Override
    public void onClick(View v) {

    }
}

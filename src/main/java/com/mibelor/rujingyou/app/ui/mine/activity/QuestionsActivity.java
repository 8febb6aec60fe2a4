/*
 * Shows the list of question categories. On start the network is checked once. Offline, the list
 * is filled from the category reply cached in SharedPrefHelper; online, initData requests the
 * categories with the user's language code, caches the raw reply text and hands the list to
 * QuestionsAdapter. Tapping a row opens QuestionsDetailActivity with that category as the "bean"
 * extra. Refresh and load-more both reload the whole category list rather than paging it.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Intent;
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
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.adapter.QuestionsAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.QuestionsBean;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;

public class QuestionsActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xListView;
    private int pageSize = 10;
    private int currentPage = 1;
    private QuestionsAdapter adapter;
    /**
     * Holds the same list object that was last handed to the adapter.
     */
    private ArrayList<QuestionsBean> beans;
    private Request request;
    private UserInfo userInfo;
    private TextView tv_nodate;
    private QuestionsBean questionsBean;
    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_questions);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.wenti);
        mTitleBar.setBack(true);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        adapter = new QuestionsAdapter(this);
        // Load-more starts disabled; the category reply arrives as one list, not in pages.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        // The network is checked once here. Offline, no request is made, and a later
        // pull-to-refresh requests only when online.
        if (!NetworkAvailableUtils.isNetworkAvailable(this)) {
            // The cache holds the raw reply text saved by initData, which is parsed again here. A
            // null result leaves the list empty and shows the empty-state text.
            questionsBean = SharedPrefHelper.getInstance().getQuestion();
            if (questionsBean!=null){
                tv_nodate.setVisibility(View.GONE);
                beans = questionsBean.questionTypeList;
                adapter.setList(beans);
                adapter.notifyDataSetChanged();
            }else {
                tv_nodate.setVisibility(View.VISIBLE);
            }
        }else {
            initData();
        }
        // Only positions 1 to the list size are opened, one more than the list index. With 3
        // categories, positions 1 to 3 open a detail screen, while 0 and 4 are ignored.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0 && position <= adapter.getList().size()) {
                    QuestionsBean bean = (QuestionsBean) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(QuestionsActivity.this, QuestionsDetailActivity.class);
                    // The category goes across as a Serializable extra; QuestionsDetailActivity
                    // reads its itemId to choose what to load and where to cache it.
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends a delete for the given item id and reports the outcome with a toast only; the shown
     * list is not reloaded.
     */
    private void deleteQuestion(DataListBean bean) {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().deleteMsg(bean.id,userInfo.languageCode);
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

    /**
     * Each call reloads the full category list and replaces the list held by the adapter.
     */
    private void initData() {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getQuestionsType(userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser(QuestionsBean.class), new OnCompleteListener<QuestionsBean>(this) {
            @Override
            public void onSuccessed(QuestionsBean result, String resultString) {
                // Both indicators are stopped first, whichever of refresh or load-more started
                // this request.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        if (result.questionTypeList != null && result.questionTypeList.size() > 0) {
                            tv_nodate.setVisibility(View.GONE);
                            // Only a successful, non-empty reply is cached, so an empty reply
                            // never overwrites categories saved earlier.
                            SharedPrefHelper.getInstance().saveQuestion(resultString);
                            beans = result.questionTypeList;
                            adapter.setList(beans);
                            adapter.notifyDataSetChanged();
                        } else {
                            // On an empty reply the adapter keeps whatever list it already had,
                            // and the empty-state text is shown.
                            xListView.setPullLoadEnable(false);
                            tv_nodate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A nonzero errCode shows the server's message and leaves the current list
                        // unchanged.
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }

            @Override
            public void onCompleted(QuestionsBean result, String resultString) {
                // A failed reply stops both indicators too, so the list can be refreshed again.
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }
        });
    }

    @Override
    public void onNetChanged(boolean last, boolean current) {

    }

    @Override
    public void onRefresh() {
        // Refresh reloads only when online. Offline it stops the refresh indicator, toasts and
        // keeps the cached list on screen.
        if (NetworkAvailableUtils.isNetworkAvailable(QuestionsActivity.this)) {
            initData();
        } else {
            xListView.stopRefresh();
            showToast(getResources().getString(R.string.network_is_not_available));
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more repeats the full category request; it only fires if load-more was enabled on
        // the list.
        initData();
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Lists the user's upload records, pageSize rows at a time from the server, with pull-to-refresh
 * and load-more, and lets a long press delete a record after a confirmation dialog. initData
 * requests page currentPage, then replaces the list on page 1 or extends it on later pages, and
 * toggles load-more and the empty notice. onRefresh resets to page 1 and onLoadMore advances the
 * page before calling it. A delete removes the row locally, sends the delete request, and on
 * success reloads from page 1. A tap only marks the tapped row as selected in the adapter.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mibelor.rujingyou.app.ui.home.adapter.CommitRecordAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.CommitRecordBean;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

/**
 * @CommitRecordActivity
 *
 * @TODO 上传记录
 */
public class CommitRecordActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;
    private TextView tv_nodate;
    private XListView xListView;
    /**
     * Holds the rows shown so far. Page 1 replaces it with the server's list, later pages append
     * to that same list, and it is then handed to the adapter.
     */
    private List<DataListBean> list;
    private CommitRecordAdapter adapter;
    private Request request;
    private UserInfo userInfo;
    /**
     * A 1-based page number sent as text; every caller sets or increments it before initData reads
     * it.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_commitrecord);
        ViewUtils.inject(this);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.uploadrecord);
        mTitleBar.setBack(true);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        // XlistView的position得减一，setOnItemClickListener时
        adapter = new CommitRecordAdapter(this);
        // Load more starts off, and initData turns it on only after a full page arrives.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        initData();
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Valid rows are positions 1 to the list size, so taps outside that range, such as
                // on the header or footer, are ignored.
                if (position > 0 && position <= adapter.getList().size()) {
                    adapter.setPosition(position - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                if (position > 0 && position <= adapter.getList().size()) {
                    // The item is read through the list view's own adapter at the raw position,
                    // while the removal below uses position - 1 on the adapter's list.
                    final DataListBean bean = (DataListBean) parent.getAdapter().getItem(position);
                    if (bean != null) {
                        final CustomDialog dialog = new CustomDialog(CommitRecordActivity.this, R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
                        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
                        tv_title.setText(getResources().getString(R.string.remind));
                        message.setText(getResources().getString(R.string.tishiyu));
                        bt_confrim.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The row is removed from the shown list right away, without
                                // waiting for the server's answer. On success the page-1 reload in
                                // deleteCommitRecord then rebuilds the list.
                                deleteCommitRecord(bean);
                                adapter.getList().remove(position - 1);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
                        bt_cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

                // Returning true consumes the long press so no regular item click follows it.
                return true;
            }
        });
    }

    /**
     * 删除上传记录
     */
    private void deleteCommitRecord(DataListBean bean) {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        // Deletes by the record's id. On success the list is reloaded from page 1, because the
        // server's pages have shifted by the deleted record.
        request = RequestMaker.getInstance().deleteCommitRecord(bean.id, userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        showToast(getString(R.string.deletesuccess));
                        currentPage = 1;
                        initData();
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
     * Always shows the progress dialog and rereads the user from SoftApplication, so it runs the
     * same way for the first load, refresh, load more and the reload after a delete.
     */
    private void initData() {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getCommitRecord(userInfo.user.id, currentPage + "", pageSize + "", userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<CommitRecordBean>(CommitRecordBean.class), new OnCompleteListener<CommitRecordBean>(this) {

            @Override
            public void onSuccessed(CommitRecordBean result, String resultString) {
                // Both loading indicators stop on any answer, whichever gesture started the
                // request.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        // A null bill object with a zero error code changes nothing on screen.
                        if (result.CustomerPointsBill != null) {
                            if (result.CustomerPointsBill.dataList != null && result.CustomerPointsBill.dataList.size() > 0) {
                                tv_nodate.setVisibility(View.GONE);
                                if (currentPage == 1) {
                                    list = result.CustomerPointsBill.dataList;
                                } else {
                                    list.addAll(result.CustomerPointsBill.dataList);
                                }
                                // Load more stays on only while the page just received is
                                // full (pageSize rows).
                                xListView.setPullLoadEnable(result.CustomerPointsBill.dataList.size() >= pageSize);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                xListView.setPullLoadEnable(false);
                                // An empty page 1 clears the shown list; a later empty page
                                // keeps the rows. The notice shows only with no rows left.
                                if (currentPage == 1) {
                                    adapter.getList().clear();
                                    adapter.notifyDataSetChanged();
                                }
                                tv_nodate.setVisibility(adapter.getList().isEmpty() ? View.VISIBLE : View.GONE);
                            }

                        }
                    } else {
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Resets paging so the response replaces the list instead of appending to it.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Advances one page, and the response is appended to list. After pages 1 and 2 with 10
        // rows each, a third page of 4 rows brings the total to 24 and turns load more off.
        currentPage++;
        initData();
    }
}

/*
 * A paged list of the signed-in user's messages, shown in an XListView with pull-to-refresh and
 * load-more. initData fetches the page held in currentPage. onRefresh resets that page to 1 before
 * the fetch, and onLoadMore raises it, so page 1 replaces the list and later pages append to it.
 * Tapping a row opens MsgDetailActivity with that entry. A long press asks for confirmation, then
 * sends a delete request and removes the row from the list at once.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.adapter.MsgListAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.MsgListBean;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

public class MsgActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;
    private Request request;
    private UserInfo userInfo;
    /**
     * Sent as a string with each request. A reply with this many entries keeps load-more on.
     */
    private int pageSize = 10;
    /**
     * The page sent with the next request. onRefresh resets it to 1, onLoadMore raises it, and
     * onCompleted steps it back after a failed later page.
     */
    private int currentPage = 1;
    /**
     * Holds every entry shown so far; page 1 replaces it, later pages append to it, and it is
     * handed to the adapter after each change.
     */
    private List<DataListBean> beans;
    private XListView xListView;
    private MsgListAdapter adapter;
    private TextView tv_nodate;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_msglist);
        // mTitleBar is filled by this injection through its ViewInject annotation, so the
        // injection has to follow setContentView.
        ViewUtils.inject(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void initView() {
        mTitleBar.setTitle(R.string.msg);
        mTitleBar.setBack(true);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        xListView = (XListView) findViewById(R.id.xListView);
        // This activity receives the list's pull-to-refresh and load-more callbacks.
        xListView.setXListViewListener(this);
        adapter = new MsgListAdapter(this);
        // Load-more stays off until a reply brings a full page of entries.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        // The first page is requested right away, with currentPage still 1.
        initData();
        //xlistview的条目的点击事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the adapter's list indices, since the long-press
                // handler removes index position - 1. The range check skips position 0 and any
                // position past the last entry.
                if (position > 0 && position <= adapter.getList().size()) {
                    DataListBean bean = (DataListBean) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(MsgActivity.this, MsgDetailActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }

            }
        });
        //xlistview长按条目监听事件
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position > 0 && position <= adapter.getList().size()) {
                    final DataListBean bean = (DataListBean) parent.getAdapter().getItem(position);
                    if (bean != null) {
                        // The confirm dialog reuses a shared layout, with its title and message
                        // text set here.
                        final CustomDialog dialog = new CustomDialog(MsgActivity.this, R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
                        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
                        tv_title.setText(getResources().getString(R.string.remind));
                        message.setText(getResources().getString(R.string.tishiyu));
                        bt_confrim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is removed locally as soon as the delete request is
                                // sent, without waiting for the reply. position - 1 turns the list
                                // position into the adapter index, so position 3 removes index 2.
                                dialog.dismiss();
                                deleteMsg(bean);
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
                // Returning true consumes the long press, so the item click handler does not also
                // open the detail page.
                return true;
            }
        });
    }

    /**
     * Sends the message id with the user's language code. The reply only decides which toast
     * appears, because the row has already been taken out of the list.
     */
    private void deleteMsg(DataListBean bean) {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().deleteMsg(bean.id, userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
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

    /**
     * Loads the page in currentPage for the signed-in user, with the page number and size sent as
     * strings. A refresh and a load-more differ only in the page value set before the call.
     */
    private void initData() {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getMsg(userInfo.user.id, currentPage + "", pageSize + "", userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<MsgListBean>(MsgListBean.class), new OnCompleteListener<MsgListBean>(this) {
            @Override
            public void onSuccessed(MsgListBean result, String resultString) {
                // Both indicators are stopped whatever the reply holds, so a finished pull or
                // load-more never leaves a spinner running.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        //加载消息列表数据
                        if (result.services != null) {
                            if (result.services.dataList != null && result.services.dataList.size() > 0) {
                                tv_nodate.setVisibility(View.GONE);
                                // Page 1 replaces the shown entries, so a refresh drops anything
                                // loaded before. Later pages append and rely on beans having been
                                // set by page 1.
                                if (currentPage == 1) {
                                    beans = result.services.dataList;
                                } else {
                                    beans.addAll(result.services.dataList);
                                }

                                // For example, a page of 10 entries enables load-more, while one
                                // of 7 turns it off.
                                xListView.setPullLoadEnable(result.services.dataList.size() >= pageSize);
                                adapter.setList(beans);
                                adapter.notifyDataSetChanged();

                            } else {
                                // An empty first page clears the list and shows the no-data text;
                                // a later empty page keeps the entries already shown. Either way
                                // load-more is turned off.
                                if (currentPage == 1) {
                                    beans = result.services.dataList;
                                    adapter.setList(beans);
                                    adapter.notifyDataSetChanged();
                                }
                                tv_nodate.setVisibility(adapter.getList().size() > 0 ? View.GONE : View.VISIBLE);
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // A non-zero errCode shows the server's msg and leaves the list unchanged.
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }

            @Override
            public void onCompleted(MsgListBean result, String resultString) {
                // A failed reply stops both indicators too, so the list can be refreshed or
                // loaded again.
                xListView.stopLoadMore();
                xListView.stopRefresh();
                // A failed load-more steps the page back, so the next one asks for the same page.
                if ((result == null || result.errCode != 0) && currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onRefresh() {
        // Setting page 1 makes initData replace the list instead of appending to it.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent, so initData asks for the page after the
        // last one shown.
        currentPage++;
        initData();
    }
}

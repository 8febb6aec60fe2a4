/*
 * Lets the user pick a card type from a list sent by the server and returns the choice to the
 * caller. setContentLayout sets the layout and calls bindViews, which wires the list and starts
 * the first initData request. initView then sets the title, so it must run after setContentLayout,
 * where mTitleBar is bound. initData fetches the types for the user's language and fills
 * SelectCardAdapter. Tapping a row returns that type's name and id with RESULT_OK and closes the
 * screen.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.adapter.SelectCardAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.CardTypeBean;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;

public class SelectCardActivity extends BaseActivity implements XListView.IXListViewListener {

    private TitleBar mTitleBar;
    private XListView xListView;
    private SelectCardAdapter adapter;
    private ArrayList<CardTypeBean> beans;
    private Request request;
    private UserInfo userInfo;
    private TextView tv_nodate;

    /**
     * Besides finding views, this sets up the adapter and sends the first request, so loading
     * begins before initView runs.
     */
    private void bindViews() {
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        adapter = new SelectCardAdapter(this);
        // Load-more starts disabled; the card types arrive as one list.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        initData();
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1 to the list size are handled, one more than the list index.
                // With 2 types, positions 1 and 2 return a choice, while 0 and 3 are ignored.
                if (position > 0 && position <= adapter.getList().size()) {
                    CardTypeBean bean = (CardTypeBean) parent.getAdapter().getItem(position);
                    Intent it = new Intent();
                    Bundle b = new Bundle();
                    // The caller reads the name under "card" and the id under "itemId" from the
                    // result extras.
                    b.putSerializable("card", bean.itemName);
                    b.putSerializable("itemId", bean.itemId);
                    it.putExtras(b);
                    setResult(RESULT_OK, it);
                    finish();
                }

            }
        });
    }

    private void initData() {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getCardType(userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser(CardTypeBean.class), new OnCompleteListener<CardTypeBean>(this) {
            @Override
            public void onSuccessed(CardTypeBean result, String resultString) {
                xListView.stopLoadMore();
                xListView.stopRefresh();
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        // A null or empty list shows the empty-state text, and the adapter keeps
                        // any list it already had.
                        if (result.cardType != null&&result.cardType.size()>0) {
                            tv_nodate.setVisibility(View.GONE);
                            beans = result.cardType;
                            adapter.setList(beans);
                            adapter.notifyDataSetChanged();
                        }else {
                            tv_nodate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A nonzero errCode shows the server's message and leaves the list as it
                        // was.
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_selectcard);
        bindViews();
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.cardkind);
        mTitleBar.setBack(true);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onNetChanged(boolean last, boolean current) {

    }

    @Override
    public void onRefresh() {
        // Refresh and load-more both repeat the same full request, and a successful non-empty
        // reply replaces the whole list.
        initData();
    }

    @Override
    public void onLoadMore() {
        initData();
    }
}

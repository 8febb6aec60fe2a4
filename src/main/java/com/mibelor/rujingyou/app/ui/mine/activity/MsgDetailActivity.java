/*
 * A detail screen for one message, opened with the DataListBean of the tapped row. initView fills
 * the title, the date and the content from that bean. It then calls checkRead, which sends the
 * message id with the user's language code to the server. That call shows a progress dialog while
 * it runs and a toast only when the reply fails.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.annotation.SuppressLint;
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
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 消息详情页面
 */
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.mTitleBar)
    TitleBar mTitleBar;
    private DataListBean bean;
    private TextView tv_detail_title;
    private TextView tv_detail_time;
    private TextView tv_content;
    private UserInfo userInfo;
    private Request request;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_msgdetail);
        ViewUtils.inject(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void initView() {
        mTitleBar.setTitle(R.string.msgdetail);
        mTitleBar.setBack(true);
        // The starting intent must carry the tapped DataListBean as a Serializable extra under
        // "bean", as MsgActivity sends it.
        bean = (DataListBean) getIntent().getExtras().getSerializable("bean");
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        tv_detail_time = (TextView) findViewById(R.id.tv_detail_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_detail_title.setText(bean.title);
        // Only the part of sendDate before the first space is shown. A value of "day time" shows
        // "day", and one with no space shows in full after trimming.
        String[] arr = bean.sendDate.trim().split(" ", 2);
        tv_detail_time.setText(arr[0]);
        tv_content.setText(bean.content);
        checkRead();
    }

    /**
     * Sends the message id with the user's language code. A successful reply shows nothing, and
     * only a non-zero errCode or a null result produces a toast.
     */
    private void checkRead() {
        showProgressDialog("");
        userInfo = SoftApplication.softApplication.getUserInfo();
        request = RequestMaker.getInstance().getMsgDetail(bean.id, userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                // The progress dialog opened above is closed before the result is examined.
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode != 0) {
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
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }
}

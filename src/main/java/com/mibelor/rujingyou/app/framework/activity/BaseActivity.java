/*
 * Base class for the app's screens. onCreate prepares the window, registers the screen in
 * SoftApplication.unDestroyActivityList and with NetChangeManager, then calls the two subclass
 * hooks. onDestroy undoes both registrations and closes the progress dialog. The class also owns
 * the single progress dialog that fragments borrow, sends requests through SoftApplication so that
 * errors close that dialog, and decides whether an XListView may load more pages.
 */
package com.mibelor.rujingyou.app.framework.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.manager.INetChangedListener;
import com.mibelor.rujingyou.app.framework.manager.NetChangeManager;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.parser.BaseParser;
import com.mibelor.rujingyou.app.framework.util.ToastUtils;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

/**
 * 所有界面的基类：onCreate 中依次设置窗口、登记界面和网络监听，然后调用 setContentLayout() 和 initView()。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, INetChangedListener {

    /**
     * A page holding at least this many items counts as full, so more items may follow.
     */
    private static final int    PAGE_SIZE           = 10;      // 每页条数

    protected boolean           isAllowFullScreen   = false;   // 是否全屏，须在 super.onCreate 之前设置
    protected SoftApplication   softApplication;
    private ProgressDialog      progressDialog;

    /**
     * 分页结果的处理
     */
    public interface IOnDealResult {
        void doResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which is why setContentLayout
        // is called only afterwards. Reversing the order makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isAllowFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        softApplication = SoftApplication.softApplication;
        // This registration is what lets SoftApplication.quit finish this screen.
        SoftApplication.unDestroyActivityList.add(this);
        NetChangeManager.getInstance(this).addListener(this);
        setContentLayout();
        initView();
    }

    @Override
    protected void onDestroy() {
        SoftApplication.unDestroyActivityList.remove(this);
        NetChangeManager.getInstance(this).removeListener(this);
        // Dismissing before destruction keeps a still-visible dialog from outliving its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * 设置布局并绑定控件
     */
    public abstract void setContentLayout();

    public abstract void initView();

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    /**
     * 只用一个进度框，重复调用不会叠加。
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        // Showing a dialog on a finishing Activity can fail, so the show is skipped in that case;
        // the message is still updated.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 发送请求，出错时先关闭进度框再回调 onCodeError/onPostFail。
     */
    public <T extends BaseResponse> void getNetWorkDate(Request request, BaseParser<T> parser, OnCompleteListener<T> listener) {
        softApplication.requestNetWork(request, listener, parser, new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 分页：有数据或第 1 页（清空旧数据）时调用 doResult；满一页才允许加载更多。
     */
    public void doDealWithResult(IOnDealResult dealResult, List<?> list, XListView listView, int currentPage) {
        // Traced: page 1 with an empty list calls doResult and disables loading more. Page 2 with
        // 10 items calls doResult and enables it. Page 3 with 4 items calls doResult and disables
        // it. Page 3 with 0 items skips doResult. A null list skips doResult and disables loading
        // more.
        if (list != null && (list.size() > 0 || currentPage == 1)) {
            dealResult.doResult();
        }
        listView.setPullLoadEnable(list != null && list.size() >= PAGE_SIZE);
    }
}

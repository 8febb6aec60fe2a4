/*
 * Base class for fragments that builds the view through two subclass hooks and hands dialogs,
 * requests and pagination to the host Activity, which must therefore be a BaseActivity. The
 * fragment stays registered with NetChangeManager while its view exists, from onCreateView to
 * onDestroyView.
 */
package com.mibelor.rujingyou.app.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * 所有 Fragment 的基类：onCreateView 中调用 setContentLayout()（其中 setContentView 设置根布局）和 initView()。
 * 进度框、请求和分页交给所在的 BaseActivity。
 */
public abstract class BaseFragment extends Fragment implements INetChangedListener {

    private ViewGroup   container;
    private View        rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that setContentView can inflate with the parent's layout parameters without
        // attaching to it.
        this.container = container;
        // setContentLayout must call setContentView. Otherwise rootView is null when it is passed
        // to initView and returned as the fragment's view.
        setContentLayout(savedInstanceState);
        NetChangeManager.getInstance(getActivity()).addListener(this);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        NetChangeManager.getInstance(getActivity()).removeListener(this);
        super.onDestroyView();
    }

    public abstract void setContentLayout(Bundle savedInstanceState);

    public abstract void initView(View view);

    public void setContentView(int layoutResID) {
        rootView = LayoutInflater.from(getActivity()).inflate(layoutResID, container, false);
    }

    private BaseActivity getBaseActivity() {
        // The cast fails with ClassCastException if the host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    public void showProgressDialog(String msg) {
        getBaseActivity().showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        // A request can complete after the fragment has detached, when getActivity returns null;
        // the dismiss is skipped in that case.
        if (getActivity() != null) {
            getBaseActivity().dismissProgressDialog();
        }
    }

    public <T extends BaseResponse> void getNetWorkDate(Request request, BaseParser<T> parser, OnCompleteListener<T> listener) {
        getBaseActivity().getNetWorkDate(request, parser, listener);
    }

    public void doDealWithResult(BaseActivity.IOnDealResult dealResult, List<?> list, XListView listView, int currentPage) {
        getBaseActivity().doDealWithResult(dealResult, list, listView, currentPage);
    }
}

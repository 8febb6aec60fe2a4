/*
 * Search entry screen. On open, the last query stored through SharedPrefHelper is put back in the
 * box. Both the search text button and the keyboard's search action run doSearch. doSearch rejects
 * blank input, saves the trimmed query, hides the keyboard and opens SearchResultActivity with the
 * query under "edit".
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.CommonUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 搜索：输入内容后打开 SearchResultActivity（附加值 "edit"），并记住上次搜索的内容
 */
public class SearchActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText et_search;
    private TextView tv_search;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search);
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.screens_search_title);
        mTitleBar.setBack(true);
        et_search.setText(SharedPrefHelper.getInstance().getEdit());
        // Moves the cursor to the end of the restored text, so typing continues after it.
        et_search.setSelection(et_search.getText().length());
        tv_search.setOnClickListener(this);
        // 软键盘上的搜索键
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true. Other editor actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void doSearch() {
        // The text is trimmed first, so input of only spaces counts as empty and is neither saved
        // nor searched.
        String edit = et_search.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(edit)) {
            showToast(getResources().getString(R.string.screens_search_empty));
            return;
        }
        // Saved before navigating, so the next visit to this screen starts with this query.
        SharedPrefHelper.getInstance().setEdit(edit);
        CommonUtil.closeSoftKeyboard(this, et_search);
        Bundle bundle = new Bundle();
        bundle.putString("edit", edit);
        UIManager.turnToAct(this, SearchResultActivity.class, bundle);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                doSearch();
                break;
        }
    }
}

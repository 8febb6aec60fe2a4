/*
 * Read-only view of one frequent traveller, identified by the id of the DataListBean passed in the
 * "bean" extra. initData fetches the record and fills the text fields and checkboxes. The edit
 * action opens TouristEditActivity with the fetched tourist, and an OK result from it triggers a
 * fresh fetch. Delete sends the same id and on success closes with RESULT_OK, as the back icon
 * does, so the caller can refresh its list.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.bean.TouristBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 描述 ：常旅客详细信息
 **/
public class TouristDetailActivity extends BaseActivity{

    private TitleBar mTitleBar;
    private TextView tv_en_xing,tv_en_name,tv_huzhaohao,tv_mobile,tv2;
    private Button bt_delete;
    private CheckBox cb_checkbox_adult,cb_checkbox_child,cb_checkbox_host;
    private String check="1";
    private UserInfo userInfo;
    private Request request;
    private DataListBean bean;
    private LinearLayout mv;
    /**
     * Request code for TouristEditActivity, matched in onActivityResult to refetch after an edit.
     */
    private static final int RequestCode=160;
    private TouristBean tourist;
    private void bindViews()
    {
        mTitleBar=(TitleBar) findViewById(R.id.mTitleBar);
        // The launching screen must supply a serializable DataListBean under "bean". Its id is the
        // key for both fetching and deleting.
        bean=(DataListBean)getIntent().getExtras().getSerializable("bean");
        tv_en_xing=(TextView)findViewById(R.id.tv_en_xing);
        tv_en_name=(TextView) findViewById(R.id.tv_en_name);
        tv_huzhaohao=(TextView)findViewById(R.id.tv_huzhaohao) ;
        tv_mobile=(TextView)findViewById(R.id.tv_mobile);
        bt_delete=(Button)findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(this);
        tv2=(TextView)findViewById(R.id.tv2);
        cb_checkbox_adult=(CheckBox)findViewById(R.id.cb_checkbox_adult);
        cb_checkbox_child=(CheckBox)findViewById(R.id.cb_checkbox_child);
        cb_checkbox_host=(CheckBox)findViewById(R.id.cb_checkbox_host);
    }

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_touristdetail);
        bindViews();
    }

    @Override
    public void initView()
    {
        mTitleBar.setTitle(R.string.changlvkedetail);
        mTitleBar.setBack(true);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTitleBar.setTitleRight(R.string.edit);
        findViewById(R.id.tv_right).setOnClickListener(this);
        initData();
    }

    private void initData()
    {
        // This also runs again after a successful edit, so the views are refilled with the saved
        // data.
        showProgressDialog("");
        userInfo= SoftApplication.softApplication.getUserInfo();
        request= RequestMaker.getInstance().getSingleTourist(bean.id,userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<TouristBean>(TouristBean.class), new OnCompleteListener<TouristBean>(this)
        {
            @Override
            public void onSuccessed(TouristBean result, String resultString)
            {
                dismissProgressDialog();
                if(result != null)
                {
                    if(result.errCode == 0)
                    {
                        if(result.tourist!=null){
                            // tourist is set only after a successful fetch. Until then the edit
                            // action passes null to the edit screen.
                            tourist=result.tourist;
                            tv_en_xing.setText(result.tourist.fristName);
                            tv_en_name.setText(result.tourist.lastName);
                            tv_huzhaohao.setText(result.tourist.idCode);
                            tv_mobile.setText(result.tourist.mobile);
                            tv2.setText(result.tourist.itemName);
                            // type "0" checks adult and "1" checks child, while any other value
                            // leaves both checkboxes unchanged. isKeyUser works the same way with
                            // "y" and "n" for the host box.
                            if(result.tourist.type.equals("0")){
                                cb_checkbox_adult.setChecked(true);
                                cb_checkbox_child.setChecked(false);
                            }else if(result.tourist.type.equals("1")){
                                cb_checkbox_adult.setChecked(false);
                                cb_checkbox_child.setChecked(true);
                            }
                            if(result.tourist.isKeyUser.equals("y")){
                                cb_checkbox_host.setChecked(true);
                            }else if(result.tourist.isKeyUser.equals("n")){
                                cb_checkbox_host.setChecked(false);
                            }
                        }
                    }
                    else
                        showToast(result.msg);

                }
                else
                    showToast(getString(R.string.server_error));
            }
        });
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus)
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                // Back always reports RESULT_OK, so the caller refreshes even when nothing
                // changed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.bt_delete:
                delete();
                break;
            case R.id.tv_right:
                // tourist holds the last fetched record and is handed to the edit screen as its
                // argument.
                TurnToActivityUtils.turnToNormalActivityForResult(this, TouristEditActivity.class,RequestCode,tourist);
                break;
        }
    }

    private void delete()
    {
        showProgressDialog("");
        userInfo= SoftApplication.softApplication.getUserInfo();
        // Deletes by the id the screen was opened with, not by the fetched record.
        request= RequestMaker.getInstance().deleteTourist(bean.id,userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<TouristBean>(TouristBean.class), new OnCompleteListener<TouristBean>(this)
        {
            @Override
            public void onSuccessed(TouristBean result, String resultString)
            {
                dismissProgressDialog();
                if(result != null)
                {
                    if(result.errCode == 0)
                    {
                        showToast(getResources().getString(R.string.deletesuccess));
                        // RESULT_OK tells the calling screen that the entry is gone so it can
                        // refresh.
                        setResult(RESULT_OK);
                        finish();
                    }
                    else
                        showToast(result.msg);

                }
                else
                    showToast(getString(R.string.server_error));
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the edit request code causes a refetch; every other result is
        // ignored.
        if(resultCode==RESULT_OK){
            switch(requestCode){
                case RequestCode:
                    initData();
                    break;
            }
        }
    }
}

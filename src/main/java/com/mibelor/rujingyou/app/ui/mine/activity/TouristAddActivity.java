/*
 * Screen for adding a frequent traveller: it binds the input fields with character filters, loads
 * the card types from the server and preselects the first one, and lets the user pick another card
 * type in SelectCardActivity. The adult/child and key-user checkboxes are kept in touristType and
 * isKeyUser. The confirm action in the title bar checks the inputs in a fixed order. Once all
 * checks pass, save() posts the inputs together with the chosen cardType, and a successful reply
 * returns RESULT_OK and closes the screen. setContentLayout must run before initView, because
 * initView and the card type callback use views bound there.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Intent;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.framework.util.VerifyCheck;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.bean.CardTypeBean;
import com.mibelor.rujingyou.app.ui.mine.bean.TouristBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 描述 ：新增常旅客
 **/
public class TouristAddActivity extends BaseActivity{

    private TitleBar mTitleBar;
    private EditText tv_en_xing,tv_en_name,tv_huzhaohao,tv_mobile;
    private RelativeLayout rl_selecttype;
    private TextView tv2;
    private CheckBox cb_checkbox_adult,cb_checkbox_child,cb_checkbox_host;
    /**
     * Id of the selected card type sent by save(). It is set from the first item of the loaded
     * list or from the SelectCardActivity result, and stays null until either happens.
     */
    private String cardType;
    /**
     * Passenger category sent to the server: "0" for adult and "1" for child, switched by the two
     * checkboxes in onClick.
     */
    private String touristType="0";
    /**
     * Key-user flag sent to the server as "y" or "n", mirroring the host checkbox.
     */
    private String isKeyUser="n";
    private UserInfo userInfo;
    private Request request;
    private CardTypeBean bean;
    private LinearLayout mv;
    /**
     * Request code used to open SelectCardActivity; onActivityResult does not compare against it.
     */
    public int Requestcode=2;

    private void bindViews()
    {
        mTitleBar=(TitleBar) findViewById(R.id.mTitleBar);
        tv_en_xing=(EditText) findViewById(R.id.tv_en_xing);
        tv_en_xing.requestFocus();
        // This key listener drops any typed character that is not in the can_input_char string
        // resource, and getInputType asks for the plain text keyboard. The given name field below
        // uses the same filter.
        tv_en_xing.setKeyListener(new android.text.method.NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input_char).toCharArray();
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_TEXT;
            }
        });
        tv_en_name=(EditText) findViewById(R.id.tv_en_name);
        tv_en_name.setKeyListener(new android.text.method.NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input_char).toCharArray();
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_TEXT;
            }
        });
        tv_huzhaohao=(EditText)findViewById(R.id.tv_huzhaohao) ;
        // The document number field accepts only the characters of the can_input string resource.
        tv_huzhaohao.setKeyListener(new android.text.method.NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input).toCharArray();
            }
            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_TEXT;
            }
        });
        tv_mobile=(EditText)findViewById(R.id.tv_mobile);
        // The mobile field accepts only the characters of can_input_number and asks for the phone
        // keyboard.
        tv_mobile.setKeyListener(new android.text.method.NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.can_input_number).toCharArray();
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_PHONE;
            }
        });
        cb_checkbox_adult=(CheckBox)findViewById(R.id.cb_checkbox_adult);
        cb_checkbox_adult.setOnClickListener(this);
        // Adult starts checked to match the default touristType value "0".
        cb_checkbox_adult.setChecked(true);
        cb_checkbox_child=(CheckBox)findViewById(R.id.cb_checkbox_child);
        cb_checkbox_child.setOnClickListener(this);
        cb_checkbox_host=(CheckBox)findViewById(R.id.cb_checkbox_host);
        cb_checkbox_host.setOnClickListener(this);
        rl_selecttype=(RelativeLayout)findViewById(R.id.rl_selecttype);
        rl_selecttype.setOnClickListener(this);
        tv2=(TextView)findViewById(R.id.tv2);
    }

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_touristadd);
        bindViews();
    }

    @Override
    public void initView()
    {
        mTitleBar.setTitle(R.string.addtourist);
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight(R.string.queding);
        findViewById(R.id.tv_right).setOnClickListener(this);
        initData();
    }

    private void initData()
    {
        userInfo= SoftApplication.softApplication.getUserInfo();
        request= RequestMaker.getInstance().getCardType(userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<CardTypeBean>(CardTypeBean.class), new OnCompleteListener<CardTypeBean>(this)
        {
            @Override
            public void onSuccessed(CardTypeBean result, String resultString)
            {
                if(result != null)
                {
                    // A non-zero errCode shows the server's message, and a null result shows the
                    // generic server error.
                    if(result.errCode == 0)
                    {
                        // The first card type becomes both the label in tv2 and the id in
                        // cardType. With an empty or missing list both stay as they were, so
                        // cardType remains null until the user picks one.
                        if(result.cardType!=null && result.cardType.size()>0){
                            tv2.setText(result.cardType.get(0).itemName);
                            cardType=result.cardType.get(0).itemId;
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
       switch(view.getId())
       {
           case R.id.rl_selecttype:
               // Opens the card type picker, whose choice comes back through onActivityResult.
               TurnToActivityUtils.turnToNormalActivityForResult(this, SelectCardActivity.class,Requestcode,null);
               break;
           case R.id.cb_checkbox_adult:
               // The click has already toggled this box, so it is forced back to checked. Together
               // with clearing the other box, this makes adult and child behave like a radio pair.
               cb_checkbox_adult.setChecked(true);
               cb_checkbox_child.setChecked(false);
               touristType="0";
               break;
           case R.id.cb_checkbox_child:
               cb_checkbox_child.setChecked(true);
               cb_checkbox_adult.setChecked(false);
               touristType="1";
               break;
           case R.id.cb_checkbox_host:
               // isChecked already reflects the new state here, because a checkbox toggles itself
               // before its click listener runs.
               if(cb_checkbox_host.isChecked()){
                   isKeyUser="y";
               }else{
                   isKeyUser="n";
               }
               break;
           case R.id.tv_right:
               // The checks run in order and stop at the first failure, which shows a message and
               // focuses that field. save() is called only when every check passes.
               final String en_xing=tv_en_xing.getText().toString().trim();
               final String en_name=tv_en_name.getText().toString().trim();
               final String huzhaohao=tv_huzhaohao.getText().toString().trim();
               final String mobile=tv_mobile.getText().toString().trim();
               if (StringUtil.isNullOrEmpty(en_xing))
               {
                   showToast(getResources().getString(R.string.enxingnotnull));
                   tv_en_xing.requestFocus();
                   break;
               }else if (StringUtil.isNullOrEmpty(en_name))
               {
                   showToast(getResources().getString(R.string.enmingnotnull));
                   tv_en_name.requestFocus();
                   break;
               }else if (StringUtil.isNullOrEmpty(huzhaohao))
               {
                   showToast(getResources().getString(R.string.cardnotnull));
                   tv_huzhaohao.requestFocus();
                   break;
               }
               else if (tv2.getText().toString().equals(getResources().getString(R.string.shenfenzhneg)) && !VerifyCheck.isIDCardVerify(huzhaohao))
               {
                   showToast(getResources().getString(R.string.idcarderror));
                   tv_huzhaohao.requestFocus();
                   break;
               }else if (StringUtil.isNullOrEmpty(mobile))
               {
                   showToast(getResources().getString(R.string.mobilenotnull));
                   tv_mobile.requestFocus();
                   break;
               }else if(!mobile.substring(0,1).equals("+")){
                   showToast(getResources().getString(R.string.phoneInput));
                   tv_mobile.requestFocus();
                   break;
               }else
               {
                   save(en_xing, en_name, huzhaohao, mobile);
               }
               break;
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any OK result, whatever its request code, is taken as a card type pick. The "card" extra
        // goes to tv2 and "itemId" replaces cardType.
        if(resultCode==RESULT_OK)
        {
            String card= data.getExtras().getString("card");
            cardType= data.getExtras().getString("itemId");
            tv2.setText(card);
        }
    }

    /**
     * 数据提交
     * @param en_xing
     * @param en_name
     * @param huzhaohao
     * @param mobile
     */
    private void save(String en_xing, String en_name, String huzhaohao, String mobile)
    {
        // The success callback dismisses this progress dialog.
        showProgressDialog("");
        userInfo= SoftApplication.softApplication.getUserInfo();
        // User info is read again, so the current user's id and language are sent along with the
        // entered fields and the current cardType, touristType and isKeyUser.
        request= RequestMaker.getInstance().addTourist(userInfo.user.id,en_xing,en_name,cardType,huzhaohao,mobile,touristType,isKeyUser,userInfo.languageCode);
        getNetWorkDate(request, new SubBaseParser<TouristBean>(TouristBean.class), new OnCompleteListener<TouristBean>(this)
        {
            @Override
            public void onSuccessed(TouristBean result, String resultString)
            {
                dismissProgressDialog();
                if (result != null)
                {
                    if (result.errCode == 0)
                    {
                        showToast(getResources().getString(R.string.addsuccess));
                        // RESULT_OK tells the calling screen that a traveller was added.
                        setResult(RESULT_OK);
                        finish();
                    } else
                        showToast(result.msg);
                } else
                    showToast(getString(R.string.server_error));
            }
        });
    }
}

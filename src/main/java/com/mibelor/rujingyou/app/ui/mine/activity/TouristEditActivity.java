/*
 * Lets the user edit an existing traveller record that the launching Intent passes under "bean",
 * then sends the changes to the server. setContentLayout inflates the layout and calls bindViews,
 * which fills each field from the bean, limits the keys each field accepts, and seeds touristType,
 * isKeyUser and cardType. initView needs mTitleBar, so setContentLayout must run before it.
 * onClick keeps those three fields in step with the checkboxes and opens the card-type picker,
 * whose result onActivityResult copies into cardType and tv2. The title bar's right button checks
 * the inputs before save submits them, and a success reply closes the screen with RESULT_OK.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.content.Intent;
import android.text.InputType;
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
import com.mibelor.rujingyou.app.ui.mine.bean.TouristBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

/*
修改当前旅客信息
 */
public class TouristEditActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private EditText tv_en_xing;
    private EditText tv_en_name;
    private EditText tv_huzhaohao;
    private EditText tv_mobile;
    private TextView tv2;
    private LinearLayout mv;
    private RelativeLayout rl_selecttype;

    private CheckBox cb_checkbox_adult;
    private CheckBox cb_checkbox_child;

    private CheckBox cb_checkbox_host;
    /**
     * Id of the selected card type, sent with the save request. It starts as bean.cardType and is
     * replaced by the "itemId" extra when the picker returns RESULT_OK.
     */
    private String cardType;
    private Request request;
    /**
     * Traveller category sent to the server: "0" for adult, "1" for child. The two checkboxes keep
     * it current.
     */
    private String touristType = "0";
    /**
     * "y" or "n", following cb_checkbox_host. It is sent as the isKeyUser parameter.
     */
    private String isKeyUser = "n";
    private TouristBean bean;
    private UserInfo userInfo;
    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);

        // The launching Intent must carry a Serializable TouristBean under "bean". The code below
        // calls methods on its fristName, type and isKeyUser fields directly, so those fields must
        // be non-null.
        bean = (TouristBean) getIntent().getExtras().getSerializable("bean");

        tv_en_xing = (EditText) findViewById(R.id.tv_en_xing);
        tv_en_xing.setText(bean.fristName);
        tv_en_xing.requestFocus();
        // Puts the cursor after the existing surname, so typing continues from the end of the
        // text.
        tv_en_xing.setSelection(bean.fristName.length());
        // Typed keys are limited to the characters of the can_input_char string resource.
        // getInputType reports plain text so the soft keyboard shows letters. Text placed by
        // setText above is not filtered.
        tv_en_xing.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(
                        R.string.can_input_char).toCharArray();

            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        tv_en_name = (EditText) findViewById(R.id.tv_en_name);
        tv_en_name.setText(bean.lastName);

        tv_en_name.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(
                        R.string.can_input_char).toCharArray();

            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });

        tv_huzhaohao = (EditText) findViewById(R.id.tv_huzhaohao);
        tv_huzhaohao.setText(bean.idCode);

        // The document number takes its own character set, can_input, so it can accept different
        // characters from the name fields.
        tv_huzhaohao.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(
                        R.string.can_input).toCharArray();

            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });

        tv_mobile = (EditText) findViewById(R.id.tv_mobile);
        tv_mobile.setText(bean.mobile);
        // Uses a phone keyboard and the can_input_number character set. The submit check further
        // down still requires the number to start with "+".
        tv_mobile.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(
                        R.string.can_input_number).toCharArray();

            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        cb_checkbox_adult = (CheckBox) findViewById(R.id.cb_checkbox_adult);
        cb_checkbox_adult.setOnClickListener(this);

        cb_checkbox_child = (CheckBox) findViewById(R.id.cb_checkbox_child);
        cb_checkbox_child.setOnClickListener(this);
        // "0" is adult and "1" is child. Any other value leaves both boxes at their layout state
        // and touristType at its initial "0".
        if (bean.type.equals("0")){// 0成人 1儿童
            cb_checkbox_adult.setChecked(true);
            cb_checkbox_child.setChecked(false);
            touristType = "0";
        } else if ( bean.type.equals("1")) {
            cb_checkbox_adult.setChecked(false);
            cb_checkbox_child.setChecked(true);
            touristType = "1";
        }


        cb_checkbox_host = (CheckBox) findViewById(R.id.cb_checkbox_host);
        cb_checkbox_host.setOnClickListener(this);

        // Only "y" and "n" are handled. Any other value leaves the box at its layout state and
        // isKeyUser at "n".
        if (bean.isKeyUser.equals("y")){//y是 n否
            cb_checkbox_host.setChecked(true);
            isKeyUser = "y";
        } else if (bean.isKeyUser.equals("n")) {
            cb_checkbox_host.setChecked(false);
            isKeyUser = "n";
        }
        rl_selecttype = (RelativeLayout) findViewById(R.id.rl_selecttype);
        rl_selecttype.setOnClickListener(this);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setText(bean.itemName);
        // Seeded from the bean so that saving without opening the picker keeps the record's
        // current card type.
        cardType = bean.cardType;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_touristedit);
        bindViews();
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.edit);
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight(R.string.queding);
        // tv_right is the title bar's right-hand button, labelled by R.string.queding. Clicking it
        // runs the validation and save branch of onClick.
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_selecttype:
                // Opens SelectCardActivity with Requestcode 2. Its reply is handled in
                // onActivityResult.
                TurnToActivityUtils.turnToNormalActivityForResult(TouristEditActivity.this, SelectCardActivity.class, Requestcode, null);
                break;
            // The two category boxes act as a pair of radio buttons. Clicking either one forces it
            // checked and the other unchecked, so clicking an already checked box keeps it checked
            // and both can never be off.
            case R.id.cb_checkbox_adult:
                cb_checkbox_adult.setChecked(true);
                cb_checkbox_child.setChecked(false);
                touristType = "0";//0成人 1儿童
                break;
            case R.id.cb_checkbox_child:
                cb_checkbox_child.setChecked(true);
                cb_checkbox_adult.setChecked(false);
                touristType = "1";
                break;
            case R.id.cb_checkbox_host:
                // A CheckBox toggles its own state before its click listener runs, so isChecked()
                // already gives the new state here.
                if (cb_checkbox_host.isChecked()) {
                    isKeyUser = "y";// 是否重点客户 y是 n否
                } else {
                    isKeyUser = "n";
                }
                break;
            case R.id.tv_right:
                // The checks run in order and each failure shows a toast and breaks out of the
                // switch before save is reached. Every value is trimmed, so input made only of
                // spaces counts as empty.
                String en_xing = tv_en_xing.getText().toString().trim();
                String en_name = tv_en_name.getText().toString().trim();
                String huzhaohao = tv_huzhaohao.getText().toString().trim();
                String mobile = tv_mobile.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(en_xing)) {
                    showToast(getResources().getString(R.string.enxingnotnull));
                    tv_en_xing.requestFocus();
                    break;
                }

                if (StringUtil.isNullOrEmpty(en_name)) {
                    showToast(getResources().getString(R.string.enmingnotnull));
                    tv_en_name.requestFocus();
                    break;
                }
                if (StringUtil.isNullOrEmpty(huzhaohao)) {
                    showToast(getResources().getString(R.string.cardnotnull));
                    tv_huzhaohao.requestFocus();
                    break;
                }
                // The ID-card format check runs only when the label shown in tv2 equals the
                // R.string.shenfenzhneg text exactly. Both the picker's "card" label and the
                // bean's itemName are compared against it.
                if (tv2.getText().toString().equals(getResources().getString(R.string.shenfenzhneg))) {
                    if (!VerifyCheck.isIDCardVerify(huzhaohao)) {
                        showToast(getResources().getString(R.string.idcarderror));
                        break;
                    }
                }
                if (StringUtil.isNullOrEmpty(mobile)) {
                    showToast(getResources().getString(R.string.mobilenotnull));
                    tv_mobile.requestFocus();
                    break;
                }
                // mobile is non-empty at this point, so substring(0,1) cannot fail. For example
                // "+8613800000000" passes and "13800000000" is rejected.
                if (!mobile.substring(0,1).equals("+")){
                    showToast(getResources().getString(R.string.phoneInput));
                    tv_mobile.requestFocus();
                    break;
                }

                save(en_xing, en_name, huzhaohao, mobile);
                break;
        }
    }

    /**
     * Request code passed to the card picker.
     */
    public int Requestcode = 2;

    /**
     * requestCode is not checked, so any RESULT_OK reply is treated as a card selection. data must
     * carry the extras "card" (label shown in tv2) and "itemId" (stored in cardType).
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String card = data.getExtras().getString("card");// 的到返回的值
            cardType = data.getExtras().getString("itemId");
            tv2.setText(card);

        }
    }

    /**
     * Needs a logged-in user, because userInfo.user.id is read directly. touristType and isKeyUser
     * carry the current checkbox state.
     */
    private void save(String en_xing, String en_name, String huzhaohao, String mobile) {
        // The dialog is closed in onSuccessed below.
        showProgressDialog("");
       userInfo = SoftApplication.softApplication.getUserInfo();
        // bean.id identifies the record being updated. The user id and language code come from the
        // stored login, while the other values come from the form and from the state fields.
        request = RequestMaker.getInstance().editTourist(cardType, userInfo.user.id, en_xing, bean.id, huzhaohao, isKeyUser,en_name,mobile,touristType,userInfo.languageCode);
        // The reply is parsed into a TouristBean. An errCode of 0 means success, any other code
        // shows the server's msg, and a null result shows a generic server error.
        getNetWorkDate(request, new SubBaseParser<>(TouristBean.class), new OnCompleteListener<TouristBean>(this) {
            @Override
            public void onSuccessed(final TouristBean result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.errCode == 0) {
                        showToast(getResources().getString(R.string.Savedsuccessfully));
                        // Tells the launching activity that the record was saved before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(result.msg);
                    }
                } else showToast(getString(R.string.server_error));
            }
        });
    }
}

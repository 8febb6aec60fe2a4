/*
 * Shows the login screen, lets the user pick the interface language from a list the server
 * returns, and sends the phone number and password to the server. The static block reads the saved
 * language into myLocale once, and onCreate applies it once per app run, using the application's
 * language-switched flag. initView binds the views, then requests the language list; each entry
 * becomes an icon in ln_language, and a LanguageBean gets those icons and the entries. Tapping the
 * first icon shows or hides the others, and tapping any other icon switches the locale, saves it
 * and recreates the activity. A successful login stores the user data and phone number, clears any
 * saved password, opens the main screen and closes this one.
 */
package com.mibelor.rujingyou.app.ui.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.CommonUtil;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.framework.util.LanguageUtils;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.bean.MyOrderBean;
import com.mibelor.rujingyou.app.ui.login.bean.LanguInfo;
import com.mibelor.rujingyou.app.ui.login.bean.LanguageBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.activity.MainActivity;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Locale;

public class LoginActivity extends BaseActivity {
	private RelativeLayout		rl_uname;
	private ImageView			iv1;
	private ClearEditText		et_uname;
	private ImageView			iv_uname;
	private RelativeLayout		rl_psw;
	private ImageView			iv2;
	private ClearEditText		et_psw;
	private ImageView			iv_pwd;
	private Button				bt_login;
	private TextView			l_tv_findPsw;
	private TextView			l_tv_register;
	private Request				request;
	private UserInfo			userInfo;
	private LinearLayout		ln_language;
	public ArrayList<ImageView>	tvList	= new ArrayList<ImageView>();
	int							i		= 0;

	/**
	 * Set only when a saved language exists, split on "_" into language and country: a saved
	 * "en_US" gives language "en" and country "US".
	 */
	private static Locale		myLocale;
	public LanguageBean lgBean;
	static {
		// A static block runs once per class load, so a language saved later reaches myLocale only
		// after the process restarts.
		String language = SharedPrefHelper.getInstance().getLanguage();
		if (StringUtil.isNotNull(language)) {
			String[] lanstrings = language.split("_");
			myLocale = new Locale(lanstrings[0], lanstrings[1]);
		}
	}

	private void bindViews() {
		rl_uname = (RelativeLayout) findViewById(R.id.rl_uname);
		iv1 = (ImageView) findViewById(R.id.iv1);
		et_uname = (ClearEditText) findViewById(R.id.et_uname);
		iv_uname = (ImageView) findViewById(R.id.iv_uname);
		rl_psw = (RelativeLayout) findViewById(R.id.rl_psw);
		iv2 = (ImageView) findViewById(R.id.iv2);
		et_psw = (ClearEditText) findViewById(R.id.et_psw);
		iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
		bt_login = (Button) findViewById(R.id.bt_login);
		l_tv_findPsw = (TextView) findViewById(R.id.l_tv_findPsw);
		l_tv_register = (TextView) findViewById(R.id.l_tv_register);
		ln_language = (LinearLayout) findViewById(R.id.ln_language);
		bt_login.setOnClickListener(this);
		l_tv_findPsw.setOnClickListener(this);
		l_tv_register.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag lives on the application object, so this first switch happens once per run and
		// not again when recreate() rebuilds the activity.
		if (!SoftApplication.softApplication.isLanguageSwitched()) {
			SoftApplication.softApplication.setLanguageSwitched(true);
			LanguageUtils.switchLanguage(this, myLocale);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.l_login);
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void initView() {
		// Views are bound before initData because its callback adds icons to ln_language.
		bindViews();
		initData();
	}


	private void initData() {
		
		Request languageRequest = RequestMaker.getInstance().getLanguage();
		// The response is parsed as MyOrderBean, and its services list holds the LanguInfo entries
		// that build the icons.
		getNetWorkDate(languageRequest, new SubBaseParser<MyOrderBean>(MyOrderBean.class), new OnCompleteListener<MyOrderBean>(this) {
			@Override
			public void onSuccessed(MyOrderBean result, String resultString) {
				if (result != null) {

					if (result.errCode == 0) {
						if (result.services != null && result.services.size() > 0) {

							// The loop uses the field i, not a local, so i equals services.size()
							// once the loop ends; each listener reads the icon's tag because i
							// will have changed by the time of the click.
							for (i = 0; i < result.services.size(); i++) {
								final ImageView icon = new ImageView(LoginActivity.this);
								icon.setPadding(10, 10, 10, 10);
								icon.setTag(i);
								icon.setVisibility(View.GONE);
								ln_language.addView(icon);
								// addView gives the icon default LinearLayout params, so
								// getLayoutParams is non-null here; each icon is then sized to 60
								// by 40 dp.
								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
								params.height = DensityUtil.dip2px(getApplicationContext(), 40);
								params.width = DensityUtil.dip2px(getApplicationContext(), 60);
								icon.setLayoutParams(params);
								tvList.add(icon);
								// getChildAt(i) is this icon only while ln_language started with
								// no children.
								ln_language.getChildAt(i).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if ((int) icon.getTag() == 0) {
											doShowLanguageItem();

										} else {
											doSwitchLanguage((int) icon.getTag());
										}
									}
								});
							}
							// Only the first icon, tag 0, is shown; it is the toggle that reveals
							// the rest.
							ln_language.getChildAt(0).setVisibility(View.VISIBLE);
							lgBean = new LanguageBean(LoginActivity.this, tvList, result.services);
							toDefaultLang(result.services);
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

	/**
	 * Runs only on first install, and the flag is cleared before the loop, so the recreate() in
	 * doSwitchLanguage does not repeat it. A device language of "zh" is skipped; otherwise any
	 * entry whose code contains the device language code, such as "en", is switched to.
	 */
	public void toDefaultLang(ArrayList<LanguInfo> services){
		String language = Locale.getDefault().getLanguage();
		if(SharedPrefHelper.getInstance().isFirstInstall()){
			SharedPrefHelper.getInstance().setIsFirstInstall(false);
			for (int i = 0; i < services.size(); i++) {
				if(!language.equals("zh")&&services.get(i).code.contains(language)){
					doSwitchLanguage(i);
				}
			}
		}
	}

	private void doShowLanguageItem() {
		// The list is shown when there is no second icon or it is hidden; otherwise it is hidden.
		if (ln_language.getChildCount() < 2 || ln_language.getChildAt(1).getVisibility() == View.GONE) {
			lgBean.showTv();
		} else {
			lgBean.hiddenTv();
		}
	}

	/**
	 * Maps the icon index to a language id through lgBean, then looks up its Locale in
	 * LanguageBean.localMap. The Locale's string is saved, which is the "_" format the static
	 * block splits. recreate() rebuilds the activity, which requests the list again.
	 */
	public void doSwitchLanguage(int i) {
		int id = lgBean.getLangugeId(i);
		lgBean.setDefaultId(id);
		lgBean.hiddenTv();
		LanguageUtils.switchLanguage(this, LanguageBean.localMap.get(id));
		SharedPrefHelper.getInstance().setLanguage(String.valueOf(LanguageBean.localMap.get(id)));
		recreate();
	}

	public void doBack() {
		finish();
	}

	public void turnToFindPwd() {
		UIManager.turnToAct(this, FindPwdActivity.class); // 找回密码
	}

	public void turnToRegist() {
		UIManager.turnToAct(this, RegistActivity.class);// 注册
	}

	/**
	 * Checks run in order: empty phone, then a phone not starting with "+" ("+8613..." passes,
	 * "13..." fails), then empty password; only the first failure shows a toast.
	 */
	public void doLogin() {
		String phoneNumber = et_uname.getText().toString().trim();
		String pwd = et_psw.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNumber)) {
			showToast(getResources().getString(R.string.phoneInput));
		} else if (!phoneNumber.substring(0, 1).equals("+")) {
			showToast(getResources().getString(R.string.TheaccountiswrongPleasetypeitagain));
		} else if (TextUtils.isEmpty(pwd)) {
			showToast(getResources().getString(R.string.pwd_empty));
			et_psw.requestFocus();
		} else {

			CommonUtil.closeSoftKeyboard(this, et_uname);
			doLoginRequest(phoneNumber, pwd);
		}
	}

	private void doLoginRequest(final String phoneNumber, final String pwd) {
		String lag = null;
		// An empty saved language falls back to the device default Locale string.
		if (SharedPrefHelper.getInstance().getLanguage().equals(""))
			lag = Locale.getDefault().toString();
		else
			lag = SharedPrefHelper.getInstance().getLanguage();
		request = RequestMaker.getInstance().getLoginRequest(phoneNumber, pwd, lag);
		getNetWorkDate(request, new SubBaseParser<>(UserInfo.class), new OnCompleteListener<UserInfo>(this) {
			@Override
			public void onSuccessed(UserInfo result, String resultString) {
				// Marks the login, keeps the parsed user in the application, and saves the raw
				// response and phone number in preferences.
				SoftApplication.softApplication.setLoginStatus(true);
				softApplication.setUserInfo(result);// 缓存信息
				SharedPrefHelper.getInstance().setUserInfo(resultString);
				SharedPrefHelper.getInstance().setMobile(phoneNumber);
				// 密码不再明文保存（没有地方读取它），并清掉以前存下的
				SharedPrefHelper.getInstance().setPwd("");
				UIManager.turnToAct(LoginActivity.this, MainActivity.class);
				// Finishing removes this screen, so Back from the main screen does not return to
				// login.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_login:// 登录
				doLogin();
				break;
			case R.id.l_tv_register: // 注册
				turnToRegist();
				break;
			case R.id.l_tv_findPsw: // 找回密码
				turnToFindPwd();
				break;
			default:
				break;
		}
	}
}

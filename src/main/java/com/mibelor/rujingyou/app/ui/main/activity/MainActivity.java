/*
 * Hosts the four main tabs in a ViewPager driven by a bottom NavBar, and runs the app-wide
 * reactions that need a live screen. On first creation it applies the saved language, then checks
 * the server for a newer version when online. If the version string differs from the installed
 * one, a dialog offers to download and install the new APK, with worker threads reporting back
 * through handler. Listeners on CommonReceiver react to logout, login, order-changed and
 * order-failed events; they are registered in initView and removed in onDestroy together with the
 * recreate receiver.
 */
package com.mibelor.rujingyou.app.ui.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.DownLoadManager;
import com.mibelor.rujingyou.app.framework.util.LanguageUtils;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;
import com.mibelor.rujingyou.app.ui.home.activity.HomeDetailActivity;
import com.mibelor.rujingyou.app.ui.home.activity.MyOrderActivity;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.fragment.HomeFragment;
import com.mibelor.rujingyou.app.ui.main.fragment.ItineraryFragment;
import com.mibelor.rujingyou.app.ui.main.fragment.MineFragment;
import com.mibelor.rujingyou.app.ui.main.fragment.ServiceFragment;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.ui.setting.bean.LatestversionBean;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.MyAlertDialog;
import com.mibelor.rujingyou.app.widget.NavBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {

	/**
	 * Set once by the static block from the saved language; stays null when none is saved.
	 */
	private static Locale myLocale;

	private NavBar m_bottom;
	private ViewPager m_viewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private HashMap<String, Fragment> fMaps = new HashMap<String, Fragment>();
	private UserInfo userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application-wide flag lets the language switch run only once per process, not each
		// time this activity is created; it is done before super.onCreate so it precedes the base
		// class's setup.
		if (!SoftApplication.softApplication.isLanguageSwitched()) {
			SoftApplication.softApplication.setLanguageSwitched(true);
			LanguageUtils.switchLanguage(this, myLocale);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void onClick(View v) {

	}

	static {
		// Runs once when the class loads; a saved value such as "zh_CN" is split into language and
		// country, so it must contain an underscore.
		String language = SharedPrefHelper.getInstance().getLanguage();

		if (StringUtil.isNotNull(language)) {

			String[] parts = language.split("_");
			myLocale = new Locale(parts[0], parts[1]);
		}

	}

	private void bindViews() {
		m_viewPager = (ViewPager) findViewById(R.id.m_viewPager);
		m_bottom = (NavBar) findViewById(R.id.m_bottom);
		// The listener always returns false and does nothing on tab selection.
		m_bottom.setOnItemChangedListener(onBottomItemClickListener);
	}

	@Override
	public void initView() {
		// The order of adds is the page order: home, itinerary, service, then mine at index 3.
		bindViews();

		fragments.add(new HomeFragment());
		fragments.add(new ItineraryFragment());
		fragments.add(new ServiceFragment());
		// Kept in a field so onActivityResult can reload it.
		mineFragment = new MineFragment();
		fragments.add(mineFragment);

		m_viewPager.setAdapter(mFragmentAdapter);

		m_bottom.setViewPager(m_viewPager);

		// Without a network at start, no update check is made in this activity's life.
		if (NetworkAvailableUtils.isNetworkAvailable(this)) {
			getLatestVersion();

		}

		// Each listener is keyed by its action constant, and onDestroy removes the same four keys.
		CommonReceiver.getInstance().registerMyReceiver(this);
		CommonReceiver.getInstance().setIReceiverListener(logOutListener, CommonReceiver.LOGOUT);
		CommonReceiver.getInstance().setIReceiverListener(toLoginListener, CommonReceiver.TOLOGIN);
		CommonReceiver.getInstance().setIReceiverListener(orderChangedListener, CommonReceiver.ORDER_STATUS_CHANGED);
		CommonReceiver.getInstance().setIReceiverListener(orderFailedListener, CommonReceiver.ORDER_FAILED);

		// Any broadcast with this action rebuilds the activity, for example after a language
		// change.
		IntentFilter filter = new IntentFilter("com.putextra");
		registerReceiver(broadcastReceiver, filter);

	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			recreate();
		}
	};

	NavBar.OnItemChangedListener onBottomItemClickListener = new NavBar.OnItemChangedListener() {
		@Override
		public boolean onItemChecked(int position) {
			return false;
		}
	};

	private MineFragment mineFragment;

	/**
	 * Hands back the same fragment instances held in fragments, so page index equals list index.
	 */
	PagerAdapter mFragmentAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	};

	private String latestVersion;
	private String localVersion;
	private String versionDescrip;
	private String versionUrl;
	private ProgressDialog pd;

	/**
	 * UPDATA_NONEED is sent when versions match, but handler has no case for it, so nothing
	 * happens.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int DOWN_ERROR = 4;

	/**
	 * Created when the activity is built on the main thread, so messages sent from the
	 * version-check and download threads run here on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT:
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(MainActivity.this, getResources().getString(R.string.InternetbusyPleasetrylater),
						Toast.LENGTH_SHORT).show();

				break;
			case DOWN_ERROR:
				Toast.makeText(MainActivity.this, getResources().getString(R.string.downLoadFail), Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();

				break;
			}
		}
	};

	private Request request;

	private void getLatestVersion() {
		String language = "";
		// An empty saved language falls back to the device locale string, such as "en_US".
		if (SharedPrefHelper.getInstance().getLanguage().equals("")) {
			language = Locale.getDefault().toString();
		} else {
			language = SharedPrefHelper.getInstance().getLanguage();
		}

		request = RequestMaker.getInstance().getVersionUpdate(language);

		getNetWorkDate(request, new SubBaseParser<LatestversionBean>(LatestversionBean.class),
				new OnCompleteListener<LatestversionBean>(this) {

					@Override
					public void onSuccessed(LatestversionBean result, String resultString) {

						// The update flow starts only for a non-null result with errCode 0 and a
						// version block; anything else is dropped silently.
						if (result != null) {
							if (result.errCode == 0) {
								if (result.version != null) {
									latestVersion = result.version.version;

									// versionDescrip becomes the text before the first space of
									// updateDate, so "A B C" gives "A", and that text is what the
									// update dialog shows.
									String date = result.version.updateDate.trim();
									String[] arr = date.split(" ", 2);

									versionDescrip = arr[0];
									versionUrl = result.version.url;
									update();
								}
							}
						}

					}
				});

	}

	private void update() {
		// 获取当前应用的版本号
		try {
			// Failing to read the installed version is only printed, and no check thread is
			// started.
			localVersion = getVersionName();
			CheckVersionTask cv = new CheckVersionTask();
			new Thread(cv).start();
		} catch (Exception e) {
			// 抛出错误就写在这里了,一般是本地错误
			e.printStackTrace();
		}
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * Compares the strings exactly, so any difference, even a lower server version, counts as an
	 * update. If latestVersion is null the exception path sends GET_UNDATAINFO_ERROR and a busy
	 * toast appears.
	 */
	public class CheckVersionTask implements Runnable {
		public void run() {

			try {
				if (latestVersion.equals(localVersion)) {

					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);

				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirm dismisses the dialog and starts the download; cancel only dismisses it.
	 */
	protected void showUpdataDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.layout.dialog_exchange_message,
				R.style.CustomDialogTheme);

		TextView message = (TextView) dialog.findViewById(R.id.message);

		Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
		tv_title.setText(getResources().getString(R.string.update));

		message.setText(versionDescrip);
		bt_confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downLoadApk();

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

	protected void downLoadApk() {
		// The progress dialog is created here on the UI thread and handed to DownLoadManager; on
		// failure the DOWN_ERROR case dismisses it.
		pd = new ProgressDialog(MainActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getResources().getString(R.string.downLoading));
		pd.show();
		// 开启一个新的子线程进行软件安装
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(versionUrl, pd);
					// 安装apk
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * ACTION_VIEW with the package-archive MIME type hands the downloaded file to the system
	 * installer.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onBackPressed() {

		// Back never closes the screen directly; it always asks for exit confirmation first.
		doAppExit();

	}

	private void doAppExit() {
		final MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.showDialog(getResources().getString(R.string.exitsure),
				new MyAlertDialog.OnclickOkListener() {
					@Override
					public void clickOk(Dialog dialog) {
						// Confirming finishes this activity and calls quit on the application.
						MainActivity.this.finish();
						MainActivity.this.softApplication.quit();
						dialog.dismiss();
					}
				});
	}

	CommonReceiver.IReceiverListener logOutListener = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Closes every tracked activity except LoginActivity, then opens the login screen.
			List<Activity> list = SoftApplication.unDestroyActivityList;
			for (Activity activity : list) {
				if (!(activity instanceof LoginActivity)) {
					activity.finish();
				}
			}
			UIManager.turnToAct(MainActivity.this, LoginActivity.class);
		}
	};
	CommonReceiver.IReceiverListener toLoginListener = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Finishes this activity and quits the application; no screen is opened.
			MainActivity.this.finish();
			MainActivity.this.softApplication.quit();
		}
	};

	CommonReceiver.IReceiverListener orderChangedListener = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {

			// Any open HomeDetailActivity is closed first, then the order list opens with from set
			// to 1.
			List<Activity> list = SoftApplication.unDestroyActivityList;
			for (Activity activity : list) {
				if (activity instanceof HomeDetailActivity) {
					activity.finish();
				}
			}

			Bundle b = new Bundle();
			b.putInt("from", 1);
			UIManager.turnToAct(MainActivity.this, MyOrderActivity.class, b);
		}
	};
	CommonReceiver.IReceiverListener orderFailedListener = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Opens the order list without extras, unlike the order-changed case.
			UIManager.turnToAct(MainActivity.this, MyOrderActivity.class);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for the mine tab's request code reloads its data.
		if (resultCode == RESULT_OK && requestCode == MineFragment.RequestCode) {
			mineFragment.initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Mirrors initView: the same four listener keys and both receivers are released.
		CommonReceiver.getInstance().removeListener(CommonReceiver.LOGOUT);
		CommonReceiver.getInstance().removeListener(CommonReceiver.TOLOGIN);
		CommonReceiver.getInstance().removeListener(CommonReceiver.ORDER_STATUS_CHANGED);
		CommonReceiver.getInstance().removeListener(CommonReceiver.ORDER_FAILED);
		CommonReceiver.getInstance().unRegisterMyReceiver(this);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}

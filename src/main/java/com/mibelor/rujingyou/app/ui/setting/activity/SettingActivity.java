/*
 * Settings screen that wires its rows to navigation, cache clearing, logout and a self-update
 * check. initView starts a version request whose response fills latestVersion, versionDescrip and
 * versionUrl and makes the update row clickable. Tapping that row compares the installed version
 * name with latestVersion on a worker thread and reports back through the handler by message code.
 * Accepting the update downloads the package on another thread, checks its package name and
 * signatures against the installed app, then opens the system installer. Logout and cache clearing
 * each ask for confirmation in the same dialog layout, and a receiver recreates the screen on the
 * "com.putextra" broadcast.
 */
package com.mibelor.rujingyou.app.ui.setting.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.DataClearUtils;
import com.mibelor.rujingyou.app.framework.util.DownLoadManager;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.ui.setting.bean.LatestversionBean;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.MySettingView;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.io.File;
import java.util.Arrays;

/**
 * 设置界面activity
 * 
 */
public class SettingActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private Button s_quit;

	private RelativeLayout s_update, s_clear;
	private MySettingView s_changelanguage, s_about, s_feedBack, s_help;
	private TextView tv_clear;
	/**
	 * 当前版本、最新版本、版本描述、下载URL
	 * */
	private String localVersion, latestVersion, versionDescrip, versionUrl;
	/**
	 * Message codes for the handler below; worker threads send one of these as msg.what and
	 * handleMessage switches on it, so each code must stay distinct.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int DOWN_ERROR = 4;
	/**
	 * Created fresh by each downLoadApk call and handed to DownLoadManager during the download;
	 * dismissed on success or by the DOWN_ERROR branch of the handler.
	 */
	private ProgressDialog pd;
	private TextView ab_version;
	private Request request;
	private UserInfo userInfo;// 登录的用户的信息

	/**
	 * Looks up every view from the s_setting layout and routes all clicks to this activity's
	 * onClick, so it must run after setContentView and before initView touches these fields.
	 */
	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		s_help = (MySettingView) findViewById(R.id.s_help);
		s_about = (MySettingView) findViewById(R.id.s_about);
		s_changelanguage = (MySettingView) findViewById(R.id.s_changelanguage);
		s_feedBack = (MySettingView) findViewById(R.id.s_feedBack);
		s_clear = (RelativeLayout) findViewById(R.id.s_clear);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		s_update = (RelativeLayout) findViewById(R.id.s_update);
		s_quit = (Button) findViewById(R.id.s_quit);
		ab_version = (TextView) findViewById(R.id.ab_version);
		s_help.setOnClickListener(this);
		s_about.setOnClickListener(this);
		s_changelanguage.setOnClickListener(this);
		s_feedBack.setOnClickListener(this);
		s_clear.setOnClickListener(this);
		s_update.setOnClickListener(this);
		s_quit.setOnClickListener(this);
	}

	/**
	 * Rebuilds the activity so its views are inflated again with the newly chosen language's
	 * resources.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 加载新语言
			recreate();
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.s_setting);
		// Views are bound before the receiver is registered; the registration is paired with
		// unregisterReceiver in onDestroy, so removing either one alone leaks or fails.
		bindViews();
		// 拿到一个意图过滤器，指定唯一字符串
		IntentFilter filter = new IntentFilter("com.putextra");
		// 注册广播接收者，并传递意图过滤器
		registerReceiver(broadcastReceiver, filter);
	}
	protected void onResume() {
		super.onResume();
		}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.setting);
		mTitleBar.setBack(true);
		s_help.setResInit(R.string.yijian, -1, -1,
				R.drawable.arrow_right, R.color.tv_black);
		s_about.setResInit(R.string.about, -1, -1,
				R.drawable.arrow_right, R.color.tv_black);
		s_changelanguage.setResInit(R.string.languagechange, -1,
				-1, R.drawable.arrow_right, R.color.tv_black);
		s_feedBack.setResInit(R.string.feedBack, -1, -1,
				R.drawable.arrow_right, R.color.tv_black);
		setCacheSize();
		/**
		 * 获取版本号
		 */
		s_update.setClickable(false);
		// The update row stays unclickable until the version response arrives, so a tap cannot run
		// the comparison before a response has been handled.
		getLatestVersion();
	}

	/**
	 * Shows the size text from DataClearUtils; any exception is only logged and the previous text
	 * stays.
	 */
	private void setCacheSize() {
		try {
			tv_clear.setText(DataClearUtils.getAllCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears application data for the given path, then refreshes the shown size.
	 */
	public void clearCache() {
		DataClearUtils.cleanApplicationData(this,
				"/data/data/com.lcworld.insidetravel");
		// The Handler is created on the main thread, so the refresh runs there one second after
		// the clear call returns.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				setCacheSize();
			}
		}, 1000);
	}

	/**
	 * Asks for confirmation before logging out; only the confirm button calls doExit, and both
	 * buttons close the dialog.
	 */
	private void doAppExit() {
		final CustomDialog dialog = new CustomDialog(SettingActivity.this,
				R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
		tv_title.setText(getResources().getString(R.string.remind));
		message.setText(getResources().getString(R.string.exitsure));
		bt_confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doExit();
				dialog.dismiss();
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

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	/**
	 * Sends the logout request for the current user's id and language code, showing a progress
	 * dialog until the response arrives.
	 */
	private void doExit() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().doExit(userInfo.user.id, userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class),new OnCompleteListener<SubBaseResponse>(SettingActivity.this) {

					@Override
					public void onSuccessed(SubBaseResponse result, String resultString) {
						dismissProgressDialog();
						// A null result means the response could not be parsed, shown as a server
						// error; a non-zero errCode shows the server's own message and keeps the
						// user logged in.
						if (result != null) {
							if (result.errCode == 0) {
								// On success the stored user is cleared, group deadline and alias
								// are reset, the traveller counts return to one adult and no
								// children, and a LOGOUT broadcast lets other screens react.
								SharedPrefHelper.getInstance().setUserInfo(null);
								SettingActivity.this.softApplication.setGroupDeadline(null);
								SettingActivity.this.softApplication.adultNum = 1;
								SettingActivity.this.softApplication.childNum = 0;
								SoftApplication.softApplication.setAlias("");
								SoftApplication.softApplication.logout();
								CommonReceiver.getInstance().sendBroadCast(SettingActivity.this, CommonReceiver.LOGOUT);
							} else {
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
		switch (v.getId()) {
		case R.id.s_quit:
			doAppExit();
			break;
		case R.id.s_clear:
			final CustomDialog dialog = new CustomDialog(SettingActivity.this,
					R.layout.dialog_exchange_message,
					R.style.CustomDialogTheme);
			TextView message = (TextView) dialog.findViewById(R.id.message);
			Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
			TextView tv_title = (TextView) dialog
					.findViewById(R.id.tv_btn_title);
			tv_title.setText(getResources().getString(R.string.remind));
			message.setText(getResources().getString(R.string.clearcache));
			bt_confrim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearCache();
					dialog.dismiss();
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
			break;

		case R.id.s_changelanguage:// 语言按钮
			UIManager.turnToAct(SettingActivity.this,
					ChangeLanguageActivity.class);
			break;

		case R.id.s_update:
			try {
				// The installed version name is read on the main thread and stored before
				// CheckVersionTask compares it off the main thread; a lookup failure is only
				// logged and no check runs.
				localVersion = getVersionName();
				CheckVersionTask cv = new CheckVersionTask();
				new Thread(cv).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.s_about:
			UIManager.turnToAct(SettingActivity.this, AboutusActivity.class);
			break;
		case R.id.s_help:
			UIManager.turnToAct(SettingActivity.this, FeedBackActivity.class);
			break;
		}
	}

	/**
	 * Returns the versionName of this app's own package from the package manager.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	/**
	 * Requests the latest version for the user's language; on any successful callback it enables
	 * the update row and labels the current version, prefixed with the versioncode string only for
	 * "zh_CN".
	 */
	private void getLatestVersion() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getVersionUpdate(userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<LatestversionBean>(LatestversionBean.class),new OnCompleteListener<LatestversionBean>(SettingActivity.this) {
			@Override
			public void onSuccessed(LatestversionBean result, String resultString) {
				s_update.setClickable(true);
				if (userInfo.languageCode.equals("zh_CN")) {
					ab_version.setText(getResources().getString(
							 R.string.versioncode)
							 + " V "
							 + softApplication.getAppVersionName());
				} else {
					ab_version.setText("V "
							+ softApplication.getAppVersionName());
				}
				// The version fields are filled only when the result exists, errCode is 0 and a
				// version object is present; otherwise they keep their previous values, null on
				// first load.
				if (result != null) {
					if (result.errCode == 0) {
						if (result.version != null) {
							latestVersion = result.version.version;
							// Only the text before the first space of the trimmed updateDate
							// becomes the dialog message, e.g. "a b c" gives "a"; text with no
							// space is used whole.
							String[] arr = result.version.updateDate.trim()
									.split(" ", 2);
							versionDescrip = arr[0];
							versionUrl = result.version.url;
						}
					}
				}
			}
		});
	}

	/**
	 * Offers the update with versionDescrip as its message; confirming closes the dialog and
	 * starts the download.
	 */
	protected void showUpdataDialog() {
		final CustomDialog dialog = new CustomDialog(SettingActivity.this,
				R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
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

	/**
	 * Shows a horizontal progress dialog, then downloads on a new thread so the main thread is not
	 * blocked.
	 */
	protected void downLoadApk() {
		pd = new ProgressDialog(SettingActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getResources().getString(R.string.downLoading));
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(versionUrl,
							pd);
					// The file is installed only if it passes the package and signature check; a
					// failed check and any thrown exception both send DOWN_ERROR to the handler.
					if (isSignedLikeThisApp(file)) {
						installApk(file);
						pd.dismiss();
					} else {
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						handler.sendMessage(msg);
					}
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
	 * Returns true only when the file is an archive for this same package and its signature array
	 * equals the installed app's; a null file, an unreadable archive, no signatures or a different
	 * package name all give false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same count and order of signatures, compared element by
			// element.
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hands the file to the system package installer through an ACTION_VIEW intent with the
	 * package archive MIME type.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Runs off the main thread and only posts a message code; any UI work happens in the handler.
	 */
	public class CheckVersionTask implements Runnable {
		public void run() {
			try {
				// An exact string match counts as up to date and any difference offers the update;
				// if no version was received, latestVersion is null, this call throws, and the
				// catch reports GET_UNDATAINFO_ERROR.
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
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * toasts and dialogs for codes sent from worker threads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_NONEED:
				Toast.makeText(SettingActivity.this,
						getResources().getString(R.string.isLastest),
						Toast.LENGTH_SHORT).show();
				break;
			case UPDATA_CLIENT:
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(
						SettingActivity.this,
						getResources().getString(
								R.string.InternetbusyPleasetrylater),
						Toast.LENGTH_SHORT).show();
				break;
			case DOWN_ERROR:
				Toast.makeText(SettingActivity.this,
						getResources().getString(R.string.downLoadFail),
						Toast.LENGTH_SHORT).show();
				// Closes the download progress dialog opened in downLoadApk once the failure toast
				// is shown.
				pd.dismiss();
				break;
			}
		}

	};

	/**
	 * Unregisters the receiver registered in setContentLayout, including when recreate() tears the
	 * activity down for a language change.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 销毁重建Activity的广播解绑
		 */
		unregisterReceiver(broadcastReceiver);

	}

}

/*
 * Process-wide state and services held in one Application object, reachable through the static
 * softApplication. onCreate builds client info from resources and the system, sets up the shared
 * BitmapUtils with its two display configs, and installs a crash reporter ahead of the previous
 * default handler. It caches the current user, restoring it from SharedPrefHelper on first access,
 * and builds the auth text that requests carry, keeping its time_stamp available to signing code.
 * requestNetWork runs a Request on a worker thread and dispatches the parsed result to an
 * OnCompleteListener on the main thread. The static activity list lets quit finish every open
 * screen.
 */
package com.mibelor.rujingyou.app.framework.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.config.AppInfo;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.BaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.bean.GroupDeadline;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SoftApplication extends Application {

    /**
     * Set in onCreate, so code that reads it before the Application is created sees null.
     */
    public static SoftApplication   softApplication;
    public static String            imgUrl;                                     // 图片地址前缀
    public static boolean           isLogin;                                    // 是否已登录
    /**
     * Filled by BaseActivity.onCreate and emptied by BaseActivity.onDestroy.
     */
    public static List<Activity>    unDestroyActivityList = new ArrayList<Activity>();   // 未销毁的界面

    public int                      adultNum = 1;                               // 成人数
    public int                      childNum = 0;                               // 儿童数
    public BitmapUtils              bitmapUtils;
    public BitmapDisplayConfig      listConfig;
    public BitmapDisplayConfig      headerConfig;

    private AppInfo                 appInfo;
    private UserInfo                userInfo;
    private GroupDeadline           groupDeadline;                              // 选中的团期
    private boolean                 languageSwitched;                           // 本进程是否已设置过语言
    /**
     * Bound to the main looper, so everything posted to it runs on the UI thread.
     */
    private Handler                 handler = new Handler(Looper.getMainLooper());

    /**
     * These fields cache the last auth text and the inputs it was built from. getAuthJsonObject
     * rebuilds them together while holding the object lock.
     */
    private String                  authInfo;                                   // 最近一次 auth 对应的 info
    private String                  authUid;
    private long                    authTime;
    private String                  auth;
    private String                  time_stamp;

    @Override
    public void onCreate() {
        super.onCreate();
        softApplication = this;
        initAppInfo();
        bitmapUtils = new BitmapUtils(this);
        listConfig = newConfig();
        headerConfig = newConfig();
        // The handler is installed only if the current default is not already a CrashHandler, so a
        // repeated onCreate in one process does not chain two reporters.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
        }
    }

    private void initAppInfo() {
        appInfo = new AppInfo();
        appInfo.serverAddress = getString(R.string.server_address);
        // ANDROID_ID is sent under the imei key.
        appInfo.imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        appInfo.ver = getAppVersionName();
        appInfo.os = "android";
        appInfo.osVersion = Build.VERSION.RELEASE;
        // imgUrl starts out equal to the server address and serves as the prefix for relative
        // image paths.
        imgUrl = appInfo.serverAddress;
    }

    /**
     * 图片加载中为浅灰色，失败为深灰色。
     */
    private BitmapDisplayConfig newConfig() {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(new ColorDrawable(Color.LTGRAY));
        config.setLoadFailedDrawable(new ColorDrawable(Color.GRAY));
        return config;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 当前用户，未登录为 null。冷启动后从登录时保存的原始应答恢复，之后一直返回同一个对象。
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // A null result leaves userInfo null, so the stored copy is read again on each call
            // until a user appears.
            userInfo = SharedPrefHelper.getInstance().getUserInfo();
            if (userInfo != null) {
                // Restoring a stored user also marks the session as logged in.
                isLogin = true;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setLoginStatus(boolean isLogin) {
        SoftApplication.isLogin = isLogin;
    }

    /**
     * 请求的 auth 参数：客户端信息、用户 id（未登录为 ""）和时间戳的 JSON 文本。
     * 签名时同一 info 会连续取两次（中间取 getTime_stamp），所以同一 info、同一用户在一秒内返回同一文本。
     */
    public synchronized String getAuthJsonObject(String info) {
        UserInfo user = getUserInfo();
        String uid = user != null && user.user != null ? user.user.id : "";
        long now = System.currentTimeMillis();
        // A new text is built when none exists yet, when the info or user id differs, or when more
        // than 1000 ms have passed. Traced: a first call at t=5000 builds time_stamp "5000". The
        // same info and user at t=5800 or t=6000 return the cached text. At t=6001 the text is
        // rebuilt with "6001". The info value only serves as a cache key and is not placed in the
        // JSON.
        if (auth == null || !info.equals(authInfo) || !uid.equals(authUid) || now - authTime > 1000) {
            // time_stamp changes only together with auth, so getTime_stamp always matches the text
            // last returned.
            time_stamp = String.valueOf(now);
            JSONObject json = new JSONObject();
            json.put("imei", appInfo.imei);
            json.put("ver", appInfo.ver);
            json.put("os", appInfo.os);
            json.put("osVersion", appInfo.osVersion);
            json.put("uid", uid);
            json.put("time_stamp", time_stamp);
            auth = json.toJSONString();
            authInfo = info;
            authUid = uid;
            authTime = now;
        }
        return auth;
    }

    /**
     * 最近一次 auth 里的时间戳。
     */
    public synchronized String getTime_stamp() {
        return time_stamp;
    }

    public String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version string.
            return "";
        }
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 服务器给的是以 / 开头的相对路径，加上 imgUrl；已是 http 地址的原样使用。
     */
    private String getImageUrl(String path) {
        // Null or empty paths become a null URL, which is passed to BitmapUtils as is.
        if (StringUtil.isNullOrEmpty(path)) {
            return null;
        }
        // Traced: "/img/a.jpg" becomes imgUrl followed by "/img/a.jpg". A path starting with http,
        // which includes https, is kept unchanged.
        return path.startsWith("http") ? path : imgUrl + path;
    }

    public void loadUrl(ImageView imageView, String url) {
        bitmapUtils.display(imageView, getImageUrl(url), listConfig);
    }

    public void loadHomeUrl(ImageView imageView, String url) {
        // Uses the same list config as loadUrl.
        bitmapUtils.display(imageView, getImageUrl(url), listConfig);
    }

    public void loadHeadUrl(ImageView imageView, String url) {
        bitmapUtils.display(imageView, getImageUrl(url), headerConfig);
    }

    public <T extends BaseResponse> void requestNetWork(Request request, OnCompleteListener<T> listener, BaseParser<T> parser) {
        requestNetWork(request, listener, parser, null);
    }

    /**
     * 在子线程 POST，回调都在主线程：errCode 为 0 回调 onSuccessed，否则 onCodeError；
     * 网络错误、非 2xx、空或无法解析的应答、request 为 null 时回调 onPostFail；最后总是回调 onCompleted。
     * beforeError 不为空时在 onCodeError/onPostFail 之前执行（基类用来关闭进度框）。
     */
    public <T extends BaseResponse> void requestNetWork(final Request request, final OnCompleteListener<T> listener,
            final BaseParser<T> parser, final Runnable beforeError) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                T result = null;
                // A null request skips the network and leaves response null, so the listener gets
                // onPostFail.
                if (request != null) {
                    try {
                        body = request.post();
                        // Any exception from post or from parsing, such as an HTTP error after all
                        // retries, is logged and leaves result null. A parser that yields a null
                        // dataEntry has the same effect.
                        result = parser.getParseResult(body).dataEntry;
                    } catch (Exception e) {
                        LogUtil.log("请求失败: " + e);
                    }
                }
                final String resultString = body;
                final T response = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Traced: errCode 0 gives onSuccessed, then onCompleted. errCode 3 gives
                        // beforeError, onCodeError, onCompleted. No response gives beforeError,
                        // onPostFail, then onCompleted with a null response and possibly a
                        // non-null body.
                        if (response != null && response.errCode == 0) {
                            listener.onSuccessed(response, resultString);
                        } else {
                            if (beforeError != null) {
                                beforeError.run();
                            }
                            if (response != null) {
                                listener.onCodeError(response);
                            } else {
                                listener.onPostFail();
                            }
                        }
                        listener.onCompleted(response, resultString);
                    }
                });
            }
        }).start();
    }

    public GroupDeadline getGroupDeadline() {
        return groupDeadline;
    }

    public void setGroupDeadline(GroupDeadline groupDeadline) {
        this.groupDeadline = groupDeadline;
    }

    /**
     * 推送别名。本工程没有推送服务，这里只是替身：不做任何事，只记录日志。
     */
    public void setAlias(String alias) {
        LogUtil.log("推送服务未接入，忽略别名: " + alias);
    }

    /**
     * 退出登录：丢弃内存中的用户。保存的用户信息和 LOGOUT 广播由调用者处理。
     */
    public void logout() {
        userInfo = null;
        isLogin = false;
    }

    /**
     * 退出程序：关闭所有界面。
     */
    public void quit() {
        // Iterates over a copy because BaseActivity.onDestroy removes entries from the shared
        // list.
        for (Activity activity : new ArrayList<Activity>(unDestroyActivityList)) {
            activity.finish();
        }
    }

    public boolean isLanguageSwitched() {
        return languageSwitched;
    }

    public void setLanguageSwitched(boolean languageSwitched) {
        this.languageSwitched = languageSwitched;
    }

    /**
     * 未捕获的异常：同步上报（最多等 5 秒）后交给原来的处理器。未登录时无法签名，不上报。
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                StringWriter bugs = new StringWriter();
                ex.printStackTrace(new PrintWriter(bugs));
                // The top stack frame, or the thread name when the trace is empty, is sent as the
                // error location.
                StackTraceElement[] trace = ex.getStackTrace();
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                final Request request = RequestMaker.getInstance().appException(Build.BRAND, Build.MODEL, time,
                        trace.length > 0 ? trace[0].toString() : thread.getName(), bugs.toString());
                if (request != null) {
                    // Posting runs on its own thread so that join can bound the wait. After the
                    // timeout the crashing thread moves on, whether or not the post has finished.
                    Thread sender = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                request.post();
                            } catch (Exception e) {
                                LogUtil.log("异常上报失败: " + e);
                            }
                        }
                    });
                    sender.start();
                    sender.join(5000);
                }
            } catch (Throwable t) {
                LogUtil.log("异常上报失败: " + t);
            }
            // Without this step the exception would stop here, and the previous handler, if any,
            // would never run.
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }
}

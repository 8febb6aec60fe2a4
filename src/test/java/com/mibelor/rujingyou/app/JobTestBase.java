package com.mibelor.rujingyou.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;
import com.mibelor.rujingyou.app.ui.main.activity.MainActivity;
import com.mibelor.rujingyou.app.ui.setting.adapter.ChangeLanguageAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one backend replacement per test JVM on a free port that the app is pointed at,
 * the app's singletons reset as in a new process, and helpers that wait for the app's background
 * requests and drive its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /** The seeded user of the backend replacement. */
    protected static final String PHONE = "+8613800138000";
    protected static final String PASSWORD = "123456";

    protected static BackendServer server;

    @Before
    public void resetProcess() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // 指向本次测试启动的后台替身
        SoftApplication.softApplication.getAppInfo().serverAddress = "http://localhost:" + server.port();
        SoftApplication.imgUrl = SoftApplication.softApplication.getAppInfo().serverAddress;
        setStatic(SharedPrefHelper.class, "sharedPrefHelper", null);
        setStatic(RequestMaker.class, "requestMaker", null);
        setStatic(CommonReceiver.class, "mReceiver", null);
        ChangeLanguageAdapter.setPosition(-1);
        SoftApplication.unDestroyActivityList.clear();
        SoftApplication.isLogin = false;
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Lets pending requests finish and their callbacks run. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of a finished child (started for a result) back to the activity that started it. */
    protected static void back(Activity from, Activity child) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps row `position` of a list (as the list counts it, headers included). */
    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    protected static void longClickRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position,
                list.getItemIdAtPosition(position));
    }

    protected static String nextStartedName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Every text shown under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The texts of each row of a list (header rows left out), a row's texts joined by '|'. */
    protected static List<String> rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> r = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            r.add(texts(a.getView(i, null, list)).trim().replace('\n', '|'));
        }
        return r;
    }

    /** Registers a new user through the app's request layer, logs them in on the login screen; returns their id. */
    protected static String newUser(String phone) throws IOException {
        RequestMaker.getInstance().getCodeRequest(phone, "zh_CN").post();
        RequestMaker.getInstance().getRegistRequest(phone, server.lastCaptcha(phone), PASSWORD, "RJY2016", "zh_CN").post();
        login(phone, PASSWORD);
        return SoftApplication.softApplication.getUserInfo().user.id;
    }

    protected static void addTraveller(String uid) throws IOException {
        RequestMaker.getInstance().addTourist(uid, "Smith", "Anna", "301", "E1234567", "+447700900123", "0", "n", "zh_CN").post();
    }

    /** Opens row 1's detail and comes back with its OK result: the list holds the first page (10 rows) again, not the later page twice. */
    protected static void detailResultReloadsFirstPage(Activity screen, ListView list) {
        clickRow(list, 1);
        Activity detail = next(screen);
        click(detail, R.id.iv_back);
        back(screen, detail);
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        settle();
        assertEquals(10 + 2, list.getAdapter().getCount());
    }

    /** Logs in the seeded user through the login screen; returns the main screen it opens. */
    protected static Activity login() {
        return login(PHONE, PASSWORD);
    }

    protected static Activity login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.et_uname, phone);
        type(login, R.id.et_psw, password);
        click(login, R.id.bt_login);
        waitFor(() -> login.isFinishing());
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}

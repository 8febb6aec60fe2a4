/*
 * Tests the request layer end to end against the backend replacement. send hands a request to the
 * application's network engine with a Recorder listener and waits for onCompleted. Recorder logs
 * each callback in order, so a test compares the whole sequence as one string. The cases are the
 * unsigned login and the signed call with its MD5 sign, a token the server never issued, a wrong
 * password, a request that could not be built, an unreachable server, and user and language data
 * that survive a new SharedPrefHelper instance.
 */
package com.mibelor.rujingyou.app.framework.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibelor.rujingyou.app.JobTestBase;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.CrcUtil;
import com.mibelor.rujingyou.app.ui.home.bean.BaseInfoBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The request layer: what RequestMaker builds, how the engine reports each outcome, what SharedPrefHelper keeps. */
public class RequestMakerTest extends JobTestBase {

    /** 记录回调的监听器 */
    private static class Recorder<T extends com.mibelor.rujingyou.app.framework.bean.BaseResponse> extends OnCompleteListener<T> {
        /**
         * A code error is logged together with the server's message, so an expected list such as
         * [code:…, completed] also fixes the text that is shown.
         */
        final List<String> calls = new ArrayList<String>();
        T result;

        Recorder() {
            super(SoftApplication.softApplication);
        }

        @Override
        public void onSuccessed(T result, String orignalStr) {
            this.result = result;
            calls.add("success");
        }

        @Override
        public void onCodeError(T result) {
            this.result = result;
            calls.add("code:" + result.msg);
        }

        @Override
        public void onPostFail() {
            calls.add("fail");
        }

        /**
         * Every expected sequence ends with completed, after success, code error or failure alike.
         */
        @Override
        public void onCompleted(T result, String orignalStr) {
            calls.add("completed");
        }
    }

    private static <T extends com.mibelor.rujingyou.app.framework.bean.BaseResponse> Recorder<T> send(Request request, Class<T> type) {
        Recorder<T> recorder = new Recorder<T>();
        SoftApplication.softApplication.requestNetWork(request, recorder, new SubBaseParser<T>(type));
        // Waiting on completed instead of on one particular outcome lets the same helper serve
        // every case.
        waitFor(() -> recorder.calls.contains("completed"));
        return recorder;
    }

    @Test
    public void unsignedLoginAndSignedCallCarryWhatTheBackendChecks() {
        Map<String, String> login = RequestMaker.getInstance().getLoginRequest(PHONE, PASSWORD, "zh_CN").getParams();
        assertEquals(PHONE, JSON.parseObject(login.get("info")).getString("mobile"));
        // Before anyone has logged in, the auth block carries an empty uid and the request has no
        // sign at all.
        assertEquals("", JSON.parseObject(login.get("auth")).getString("uid"));
        assertFalse(login.containsKey("sign"));

        Recorder<UserInfo> loggedIn = send(RequestMaker.getInstance().getLoginRequest(PHONE, PASSWORD, "zh_CN"), UserInfo.class);
        assertEquals("[success, completed]", loggedIn.calls.toString());
        // Signed requests take the user and token from the application, so the login result has to
        // be stored before getBaseInfo is built.
        SoftApplication.softApplication.setUserInfo(loggedIn.result);

        Request signed = RequestMaker.getInstance().getBaseInfo(loggedIn.result.user.id, "zh_CN");
        Map<String, String> params = signed.getParams();
        JSONObject auth = JSON.parseObject(params.get("auth"));
        assertEquals(loggedIn.result.user.id, auth.getString("uid"));
        // The sign is the MD5 of three strings joined in this order: the auth JSON, its
        // time_stamp, then the token.
        assertEquals(CrcUtil.MD5(params.get("auth") + auth.getString("time_stamp") + loggedIn.result.token), params.get("sign"));
        assertEquals("[success, completed]", send(signed, BaseInfoBean.class).calls.toString());

        // 服务器没发过的 token 签出的请求按登录过期处理
        loggedIn.result.token = "not-issued";
        Recorder<BaseInfoBean> expired = send(RequestMaker.getInstance().getBaseInfo(loggedIn.result.user.id, "zh_CN"), BaseInfoBean.class);
        assertEquals("[code:登陆过期,请重新登陆, completed]", expired.calls.toString());
    }

    @Test
    public void engineReportsCodeErrorAndPostFail() {
        Recorder<UserInfo> wrong = send(RequestMaker.getInstance().getLoginRequest(PHONE, "wrong", "zh_CN"), UserInfo.class);
        assertEquals("[code:密码错误, completed]", wrong.calls.toString());

        // 不带用户的签名请求构造失败为 null，以及没有服务在听的地址，都回调 onPostFail
        assertNull(RequestMaker.getInstance().getBaseInfo("1", "zh_CN"));
        assertEquals("[fail, completed]", send(null, SubBaseResponse.class).calls.toString());
        SoftApplication.softApplication.getAppInfo().serverAddress = "http://localhost:1";
        assertEquals("[fail, completed]",
                send(RequestMaker.getInstance().getLoginRequest(PHONE, PASSWORD, "zh_CN"), UserInfo.class).calls.toString());
    }

    @Test
    public void sharedPrefHelperKeepsUserAndLanguageAcrossInstances() throws Exception {
        SharedPrefHelper.getInstance().setUserInfo("{\"token\":\"t1\",\"languageCode\":\"ru_RU\",\"user\":{\"id\":\"7\"}}");
        SharedPrefHelper.getInstance().setLanguage("ru_RU");
        // Clearing the singleton makes the next getInstance read back from storage, as a restarted
        // process would.
        Field instance = SharedPrefHelper.class.getDeclaredField("sharedPrefHelper");
        instance.setAccessible(true);
        instance.set(null, null);

        UserInfo user = SharedPrefHelper.getInstance().getUserInfo();
        assertNotNull(user);
        assertEquals("7", user.user.id);
        assertEquals("t1", user.token);
        assertEquals("ru_RU", SharedPrefHelper.getInstance().getLanguage());
    }
}

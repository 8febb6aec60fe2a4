/*
 * 后台替身中的一次接口调用：解析好的 info、签名校验后的当前用户、语言、本服务的地址和上传的文件。
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Call {

    /** 业务错误：答复 errCode 与中文 msg。 */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String msg) {
            this(1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一个接口：由调用得出答复中 errCode/msg 以外的字段（msg 可由答复自带）。 */
    interface Handler {
        JSONObject handle(Call c);
    }

    final JSONObject info;
    final JSONObject user;      // 签名接口的当前用户，免签名接口为 null
    final String lang;
    final String base;          // http://host:port，由请求的 Host 得出
    final List<byte[]> files;

    Call(JSONObject info, JSONObject user, String lang, String base, List<byte[]> files) {
        this.info = info;
        this.user = user;
        this.lang = lang;
        this.base = base;
        this.files = files;
    }

    String str(String key) {
        String v = info.getString(key);
        return v == null ? "" : v.trim();
    }

    String need(String key, String msg) {
        String v = str(key);
        if (v.isEmpty()) {
            throw new Fail(msg);
        }
        return v;
    }

    double dbl(String key, double def) {
        try {
            return Double.parseDouble(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int num(String key, int def) {
        return (int) dbl(key, def);
    }

    String uid() {
        return user.getString("id");
    }

    String t(Object v) {
        return Store.text(v, lang);
    }

    static JSONObject reply() {
        return new JSONObject(true);
    }

    static JSONObject reply(String msg) {
        return reply().fluentPut("msg", msg);
    }
}

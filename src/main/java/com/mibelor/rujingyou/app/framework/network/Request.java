/*
 * Sends one form-encoded POST to serverAddress plus the interface path from
 * ServerInterfaceDefinition and returns the reply body as UTF-8 text. post encodes the parameter
 * map, and post(contentType, body) wraps send in a retry loop. send opens a fresh
 * HttpURLConnection for each attempt and turns non-2xx statuses into IOException, so those are
 * retried too. toString builds the equivalent GET address with the same encoded parameters.
 */
package com.mibelor.rujingyou.app.framework.network;

import com.mibelor.rujingyou.app.framework.application.SoftApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次接口请求：接口定义加参数（info、auth，签名接口还有 sign）。
 * 地址为 serverAddress + 接口路径，参数以表单方式 POST。
 */
public class Request {

    private ServerInterfaceDefinition   sid;
    private Map<String, String>         params;

    public Request(ServerInterfaceDefinition sid, Map<String, String> params) {
        this.sid    = sid;
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    private String getUrl() {
        // Read on every call, so the address reflects the server address current at send time.
        return SoftApplication.softApplication.getAppInfo().serverAddress + sid.getOpt();
    }

    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Parameter order follows the map's iteration order. Traced: a map yielding a="x y" then
        // b="1&2" encodes to a=x+y&b=1%262.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * 表单 POST，返回应答正文。
     */
    public String post() throws IOException {
        return post("application/x-www-form-urlencoded; charset=UTF-8", encodeParams().getBytes("UTF-8"));
    }

    /**
     * 以给定的正文发送，传输失败或非 2xx 时按接口定义的次数重试，仍失败则抛出异常。
     */
    public String post(String contentType, byte[] body) throws IOException {
        // Traced: a retry number of 2 allows three attempts and rethrows the third failure, while
        // 0 means a single attempt. Only IOException is retried; any other exception leaves at
        // once.
        for (int i = 0; ; i++) {
            try {
                return send(contentType, body);
            } catch (IOException e) {
                if (i >= sid.getRetryNumber()) {
                    throw e;
                }
            }
        }
    }

    private String send(String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            // Connecting waits up to 15 s and each read up to 30 s, so one attempt can hold its
            // thread that long.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(sid.getRequestMethod().getRequestMethodName());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // The status is checked before reading because getInputStream throws for error
            // statuses. Checking first gives a message with the code and path instead.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + sid.getOpt());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // The connection is released on every path, including failures, before a retry opens a
            // new one.
            conn.disconnect();
        }
    }

    /**
     * 完整的 GET 地址（参数编码后拼在后面），供 WebView 直接打开。
     */
    @Override
    public String toString() {
        String url = getUrl();
        try {
            // The separator is chosen this way: an address without '?' gets '?', an address ending
            // in '?' gets nothing, and an address with '?' elsewhere gets '&'.
            return url + (!url.contains("?") ? "?" : url.endsWith("?") ? "" : "&") + encodeParams();
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }
}

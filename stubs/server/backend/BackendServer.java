/*
 * 旅游后台的小型可用替身（stand-in）：供本地运行和测试使用，不是原来的服务端。
 * A small working replacement of the travel backend for local runs and tests.
 *
 * 用 JDK 自带的 com.sun.net.httpserver 实现 ServerInterfaceDefinition 中 App 调用的全部接口
 * （/rujingyou-appbgapi/api 前缀，表单或 multipart 的 POST，info 为 JSON，答复为平铺的 JSON，
 * errCode 0 为成功），校验签名（sign = MD5(auth + time_stamp + token)），把状态存在内存里；
 * 目录数据来自 stubs/server/backend/seed.json。另外提供 App 打开的网页、占位图片和版本下载文件。
 * 测试与启动命令在进程内调用 start(port)。
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final String API = "/rujingyou-appbgapi/api";
    static final String IMAGES = "/rujingyou-appbgapi/images/";
    static final String DOWNLOAD = "/rujingyou-appbgapi/download/";
    static final String EXPIRED = "登陆过期,请重新登陆";
    /** 不带 sign 的接口，其余都要校验签名。 */
    private static final Set<String> UNSIGNED = Set.of("/customer/login", "/customer/getcaptcha", "/customer/register",
            "/customer/getBackPwdCapacha", "/customer/getBackPwd", "/customer/setNewPwd", "/language/selectLanguageList",
            "/order/payNotify");

    private final Store store;
    private final Map<String, Call.Handler> routes = new HashMap<>();
    private final Pages pages;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;
    private final ServerSocket front;

    private BackendServer(int port) throws IOException {
        store = new Store();
        new AccountApi(store).register(routes);
        new CatalogApi(store).register(routes);
        new TripApi(store).register(routes);
        pages = new Pages(store);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket(port, 50, loopback);
        pool.execute(this::accept);
    }

    /** 在本机回环地址的 port 端口启动（0 表示任选一个空闲端口）。 */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        System.out.println("[backend] 已启动: http://localhost:" + server.port());
        return server;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // 已关闭
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return front.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Thread.currentThread().join();
    }

    // ---------- 给测试看的状态 ----------

    /** 最近一次发给该手机号的验证码（短信内容也打印在控制台上），没有则为 null。 */
    public String lastCaptcha(String mobile) {
        synchronized (store) {
            return store.captchas.get(mobile);
        }
    }

    public int feedbackCount() {
        synchronized (store) {
            return store.feedback.size();
        }
    }

    /** 收到的崩溃报告（每条是 appException 的 info JSON 文本）。 */
    public List<String> crashReports() {
        synchronized (store) {
            return new ArrayList<>(store.crashes);
        }
    }

    /** 按手机号取用户记录的副本（密码、积分、昵称等），没有则为 null。 */
    public JSONObject user(String mobile) {
        synchronized (store) {
            JSONObject u = store.userByMobile(mobile);
            return u == null ? null : u.clone();
        }
    }

    /** 换掉首页的轮播图（seed.json 的 banners），返回原来的，测试用完再换回。 */
    public JSONArray setBanners(JSONArray banners) {
        synchronized (store) {
            return (JSONArray) store.seed.put("banners", banners);
        }
    }

    /** 为该手机号的用户加一个已付款的订单（行程单里多一个行程），startInDays 天后出发。 */
    public void addPaidOrder(String mobile, String productId, int startInDays) {
        synchronized (store) {
            JSONObject u = store.userByMobile(mobile);
            store.orders.add(store.newOrder(u.getString("id"), store.product(productId), LocalDate.now().plusDays(startInDays), 1, 0, 0)
                    .fluentPut("payStatus", "1"));
        }
    }

    /** 给该手机号的用户加一条产品收藏（同一产品可以重复，测试用来凑出不止一页的收藏）。 */
    public void collect(String mobile, String productId) {
        synchronized (store) {
            store.collect(store.userByMobile(mobile).getString("id"), productId, "1", Store.now());
        }
    }

    /** 改变 appVersion 答复的最新版本号（默认取 seed.json 的 version）。 */
    public void setLatestVersion(String version) {
        synchronized (store) {
            store.latestVersion = version;
        }
    }

    /** 改变某产品的一段文字（如 highlights），value 为 null 时去掉这一段；返回原值，供测试还原。 */
    public Object setProductText(String productId, String key, Object value) {
        synchronized (store) {
            JSONObject p = store.product(productId);
            return value == null ? p.remove(key) : p.put(key, value);
        }
    }

    // ---------- HTTP ----------

    /**
     * 前端：WebView 打开的页面地址里 info 是未编码的 JSON（如 {itemId:'7'}），JDK 的 HttpServer 会因请求行
     * 含非法字符拒绝它。这里先把请求行中的这类字符编码成 %XX，再转给内部的 HttpServer（答复都带
     * Connection: close，所以每个连接只有一个请求行）。
     */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            OutputStream up = inner.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                line.write(b);
            }
            up.write(escapeRequestLine(line.toString(StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
            up.write('\n');
            pool.execute(() -> {
                try {
                    in.transferTo(up);
                } catch (IOException ignored) {
                    // 连接已结束
                }
            });
            inner.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
            // 客户端断开
        }
    }

    static String escapeRequestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(" HTTP/");
        if (first < 0 || last <= first) {
            return line;
        }
        StringBuilder sb = new StringBuilder(line.substring(0, first + 1));
        String target = line.substring(first + 1, last);
        for (int i = 0; i < target.length(); i++) {
            char ch = target.charAt(i);
            boolean hex = ch == '%' && i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2));
            if (ch > 32 && ch < 127 && "{}\"|\\^`<>[] ".indexOf(ch) < 0 && (ch != '%' || hex)) {
                sb.append(ch);
            } else {
                sb.append(String.format("%%%02X", (int) ch));
            }
        }
        return sb.append(line.substring(last)).toString();
    }

    private static boolean isHex(char ch) {
        return Character.digit(ch, 16) >= 0;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            ex.getResponseHeaders().set("Connection", "close");
            String path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + port());
            if ("POST".equals(ex.getRequestMethod()) && path.startsWith(API + "/")) {
                byte[] body = api(path.substring(API.length()), ex, base);
                send(ex, 200, "application/json;charset=UTF-8", body);
                return;
            }
            Pages.Page page;
            synchronized (store) {
                page = pages.get(path, form(ex.getRequestURI().getRawQuery(), false), base);
            }
            send(ex, page.status, page.type, page.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** 一次接口调用：解析参数、校验签名、执行，并给答复加上 errCode/msg。 */
    private byte[] api(String op, HttpExchange ex, String base) throws IOException {
        JSONObject out = new JSONObject(true);
        try {
            Call.Handler handler = routes.get(op);
            if (handler == null) {
                throw new Call.Fail(404, "接口不存在: " + op);
            }
            Map<String, String> params = new HashMap<>();
            List<byte[]> files = new ArrayList<>();
            readBody(ex, params, files);
            JSONObject info = params.containsKey("info") ? JSON.parseObject(params.get("info")) : new JSONObject();
            JSONObject result;
            synchronized (store) {
                JSONObject user = UNSIGNED.contains(op) ? null : checkSign(params);
                String lang = store.lang(info == null ? null : info.getString("languageCode"));
                result = handler.handle(new Call(info == null ? new JSONObject() : info, user, lang, base, files));
            }
            out.put("errCode", 0);
            out.put("msg", result.containsKey("msg") ? result.remove("msg") : "操作成功");
            out.putAll(result);
        } catch (Call.Fail f) {
            out.put("errCode", f.code);
            out.put("msg", f.getMessage());
        } catch (com.alibaba.fastjson.JSONException e) {
            out.put("errCode", 1);
            out.put("msg", "参数格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("errCode", 500);
            out.put("msg", "服务器内部错误");
        }
        return JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    /** sign 必须等于 MD5(auth + auth.time_stamp + 该用户当前的令牌)。 */
    private JSONObject checkSign(Map<String, String> params) {
        try {
            JSONObject auth = JSON.parseObject(params.get("auth"));
            String uid = auth.getString("uid");
            String token = store.tokens.get(uid);
            String expected = Store.md5(params.get("auth") + auth.getString("time_stamp") + token);
            if (token != null && expected.equals(params.get("sign"))) {
                return store.users.get(uid);
            }
        } catch (RuntimeException e) {
            // 无法解析的 auth 同样视为登录失效
        }
        throw new Call.Fail(2, EXPIRED);
    }

    private static void readBody(HttpExchange ex, Map<String, String> params, List<byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && at >= 0) {
            multipart(body, type.substring(at + 9).replace("\"", "").split(";")[0].trim(), params, files);
        } else {
            params.putAll(form(new String(body, StandardCharsets.UTF_8), true));
        }
        params.putAll(form(ex.getRequestURI().getRawQuery(), false));
    }

    /** a=1&b=2 形式的参数；表单里 + 表示空格，地址里的 + 原样保留。 */
    static Map<String, String> form(String text, boolean plusIsSpace) {
        Map<String, String> r = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return r;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.put(decode(k, plusIsSpace), decode(v, plusIsSpace));
        }
        return r;
    }

    private static String decode(String s, boolean plusIsSpace) {
        return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** multipart/form-data：文本段进 params，带 filename 的段进 files。 */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, List<byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                files.add(data.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find()) {
                params.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}

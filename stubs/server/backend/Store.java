/*
 * 后台替身的内存状态：启动时读入 seed.json（目录数据与种子用户），其余数据（用户、令牌、验证码、订单、
 * 收藏、预约、积分……）只保存在内存里，服务停止即丢弃。
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    static final String SEED = "stubs/server/backend/seed.json";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JSONObject seed;
    final Map<String, JSONObject> users = new LinkedHashMap<>();   // id -> 用户
    final Map<String, String> tokens = new HashMap<>();             // 用户 id -> 当前令牌
    final Map<String, String> captchas = new HashMap<>();           // 手机号 -> 最近一次验证码
    final Map<String, byte[]> uploads = new HashMap<>();            // 图片名 -> 上传的内容
    final List<JSONObject> tourists = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> collections = new ArrayList<>();         // kind "1" 收藏, "2" 足迹
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> bills = new ArrayList<>();
    final List<JSONObject> pointsLog = new ArrayList<>();
    final List<JSONObject> bookings = new ArrayList<>();
    final List<JSONObject> dayComments = new ArrayList<>();
    final List<JSONObject> tripComments = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final List<String> crashes = new ArrayList<>();
    final AtomicInteger ids = new AtomicInteger(1000);
    String latestVersion;

    Store() throws IOException {
        Path file = Paths.get(SEED);
        seed = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Feature.OrderedField);
        latestVersion = seed.getJSONObject("version").getString("version");
        seedUser(seed.getJSONObject("seedUser"));
    }

    /** 种子用户及其数据；日期都是相对今天的天数。 */
    private void seedUser(JSONObject s) {
        String uid = s.getString("id");
        JSONObject u = new JSONObject(true);
        for (String k : new String[]{"id", "mobile", "password", "organizationId", "realName", "nickName", "gender",
                "email", "offerMobile", "portrait", "totalPoints", "currentPoints", "totalTradeMoney"}) {
            u.put(k, s.get(k));
        }
        u.put("createDate", at(-60, 9));
        users.put(uid, u);
        for (JSONObject t : list(s, "tourists")) {
            t.put("customerId", uid);
            tourists.add(t);
        }
        for (JSONObject o : list(s, "orders")) {
            JSONObject p = product(o.getString("productId"));
            LocalDate start = LocalDate.now().plusDays(o.getIntValue("start"));
            JSONObject order = newOrder(uid, p, start, o.getIntValue("adultCount"), o.getIntValue("childCount"),
                    price(p, start, o.getIntValue("adultCount"), o.getIntValue("childCount")));
            order.put("id", o.getString("id"));
            order.put("orderNo", "RJY" + start.format(DateTimeFormatter.BASIC_ISO_DATE) + o.getString("id"));
            order.put("orderTime", at(o.getIntValue("ordered"), 10));
            order.put("payStatus", o.getString("payStatus"));
            order.put("payType", o.getString("payType"));
            order.put("commented", o.getBooleanValue("commented"));
            JSONArray snap = new JSONArray();
            for (Object id : o.getJSONArray("touristIds")) {
                snap.add(find(tourists, id.toString()).clone());
            }
            order.put("tourists", snap);
            orders.add(order);
        }
        for (JSONObject c : list(s, "dayComments")) {
            c.put("customerId", uid);
            dayComments.add(c);
        }
        for (JSONObject b : list(s, "bookings")) {
            JSONObject order = find(orders, b.getString("orderId"));
            b.put("customerId", uid);
            b.put("orderrouteId", order.getString("id") + String.format("%02d", b.getIntValue("dayNum")));
            b.put("date", start(order).plusDays(b.getIntValue("dayNum") - 1).format(DATE));
            b.put("createDate", at(-1, 9));
            bookings.add(b);
        }
        for (Object pid : s.getJSONArray("favourites")) {
            collect(uid, pid.toString(), "1", at(-5, 8));
        }
        for (Object pid : s.getJSONArray("footprints")) {
            collect(uid, pid.toString(), "2", at(-1, 8));
        }
        for (JSONObject m : list(s, "messages")) {
            messages.add(record(uid, "sendDate", at(m.getIntValue("days"), 9)).fluentPut("isRead", m.getString("isRead"))
                    .fluentPut("title", m.get("title")).fluentPut("content", m.get("content")));
        }
        for (JSONObject b : list(s, "bills")) {
            String path = b.getJSONArray("images").stream().map(n -> BackendServer.IMAGES + n + ".png")
                    .collect(Collectors.joining(","));
            bills.add(record(uid, "eventTime", at(b.getIntValue("days"), 0)).fluentPut("price", b.getString("price"))
                    .fluentPut("status", b.getString("status")).fluentPut("points", b.getString("points"))
                    .fluentPut("checkResult", b.get("checkResult")).fluentPut("path", path));
        }
        for (JSONObject l : list(s, "pointsLog")) {
            pointsLog.add(record(uid, "createDate", at(l.getIntValue("days"), 11)).fluentPut("type", l.getString("type"))
                    .fluentPut("lastPoints", l.getString("lastPoints")).fluentPut("newPoints", l.getString("newPoints"))
                    .fluentPut("reason", l.get("reason")));
        }
    }

    // ---------- 通用 ----------

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** 新记录：id、所属用户与一个时间字段。 */
    JSONObject record(String uid, String timeKey, String time) {
        return new JSONObject(true).fluentPut("id", nextId()).fluentPut("customerId", uid).fluentPut(timeKey, time);
    }

    static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> r = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                r.add(a.getJSONObject(i));
            }
        }
        return r;
    }

    static JSONObject find(List<JSONObject> rows, String id) {
        for (JSONObject r : rows) {
            if (r.getString("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** 当前用户自己的一条记录，找不到时答复错误。 */
    static JSONObject own(List<JSONObject> rows, String id, String uid, String missing) {
        JSONObject r = find(rows, id == null ? "" : id.trim());
        if (r == null || !uid.equals(r.getString("customerId"))) {
            throw new Call.Fail(missing);
        }
        return r;
    }

    static List<JSONObject> mine(List<JSONObject> rows, String uid, Predicate<JSONObject> filter) {
        return rows.stream().filter(r -> uid.equals(r.getString("customerId")) && filter.test(r)).collect(Collectors.toList());
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows, String timeKey) {
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString(timeKey)).reversed()
                .thenComparing(r -> -Long.parseLong(r.getString("id"))));
        return rows;
    }

    /** 分页：currentPage 从 1 开始，pageSize 默认 10。 */
    static JSONObject page(List<JSONObject> rows, Call c) {
        int page = Math.max(1, c.num("currentPage", 1));
        int size = Math.max(1, Math.min(1000, c.num("pageSize", 10)));
        int from = Math.min(rows.size(), (page - 1) * size);
        List<JSONObject> slice = rows.subList(from, Math.min(rows.size(), from + size));
        return new JSONObject(true).fluentPut("currentPage", String.valueOf(page)).fluentPut("pageSize", String.valueOf(size))
                .fluentPut("totalRecord", String.valueOf(rows.size()))
                .fluentPut("totalPage", String.valueOf((rows.size() + size - 1) / size))
                .fluentPut("dataList", new JSONArray(new ArrayList<>(slice)));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- 语言 ----------

    /** 客户端语言码规范成 zh_CN / ru_RU / en_US 之一。 */
    String lang(String code) {
        if (code == null || code.isEmpty()) {
            return "zh_CN";
        }
        for (JSONObject l : list(seed, "languages")) {
            if (l.getString("code").equals(code)) {
                return code;
            }
        }
        return code.startsWith("zh") ? "zh_CN" : code.startsWith("ru") ? "ru_RU" : "en_US";
    }

    /** 深拷贝并把 {zh_CN, ru_RU, en_US} 这样的多语言值换成所选语言的文字（缺省依次取英文、中文）。 */
    static Object loc(Object v, String lang) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.containsKey("zh_CN")) {
                Object s = o.get(lang);
                return s != null ? s : o.containsKey("en_US") ? o.get("en_US") : o.get("zh_CN");
            }
            JSONObject r = new JSONObject(true);
            o.forEach((k, x) -> r.put(k, loc(x, lang)));
            return r;
        }
        if (v instanceof JSONArray) {
            JSONArray r = new JSONArray();
            ((JSONArray) v).forEach(x -> r.add(loc(x, lang)));
            return r;
        }
        return v;
    }

    static String text(Object v, String lang) {
        Object s = loc(v, lang);
        return s == null ? "" : s.toString();
    }

    /** 一个多语言值的所有文字，供搜索用。 */
    static String allTexts(Object v) {
        return v instanceof JSONObject ? ((JSONObject) v).values().toString() : String.valueOf(v);
    }

    // ---------- 日期 ----------

    static String at(int dayOffset, int hour) {
        return LocalDate.now().plusDays(dayOffset).atTime(hour, 0).format(DATE_TIME);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10), DATE);
        } catch (Exception e) {
            throw new Call.Fail("日期格式不正确");
        }
    }

    // ---------- 目录 ----------

    JSONObject byId(String listKey, String id) {
        return find(list(seed, listKey), id == null ? "" : id);
    }

    JSONObject product(String id) {
        JSONObject p = byId("products", id);
        if (p == null) {
            throw new Call.Fail("产品不存在");
        }
        return p;
    }

    static int days(JSONObject p) {
        return p.getJSONArray("routes").size();
    }

    String name(String listKey, String id, String key, String lang) {
        JSONObject o = byId(listKey, id);
        return o == null ? "" : text(o.get(key), lang);
    }

    JSONArray names(JSONObject p, String idsKey, String listKey, String lang) {
        JSONArray r = new JSONArray();
        for (Object id : p.getJSONArray(idsKey)) {
            r.add(new JSONObject(true).fluentPut("id", id).fluentPut("name", name(listKey, id.toString(), "name", lang)));
        }
        return r;
    }

    /** 列表中的一行产品（首页、搜索、产品列表、收藏共用）。 */
    JSONObject productRow(JSONObject p, String lang) {
        String min = minPrice(p);
        return new JSONObject(true).fluentPut("id", p.getString("id")).fluentPut("icoPhone", p.getString("icoPhone"))
                .fluentPut("productName", text(p.get("productName"), lang))
                .fluentPut("classfiName", name("classifications", p.getString("classifId"), "name", lang))
                .fluentPut("themeList", names(p, "themeIds", "themes", lang))
                .fluentPut("labelList", names(p, "labelIds", "labels", lang))
                .fluentPut("travelDays", String.valueOf(days(p))).fluentPut("minPrice", min).fluentPut("adultPrice", min);
    }

    /** 某天的成人/儿童价，周末加价。 */
    static double[] unitPrice(JSONObject p, LocalDate day) {
        JSONObject pr = p.getJSONObject("prices");
        boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
        double extra = weekend ? pr.getDoubleValue("weekendExtra") : 0;
        return new double[]{pr.getDoubleValue("adult") + extra, pr.getDoubleValue("child") + extra / 2};
    }

    static double price(JSONObject p, LocalDate day, int adults, int children) {
        double[] u = unitPrice(p, day);
        return u[0] * adults + u[1] * children;
    }

    /** 价格日历：从今天起按 first/every/count 排出的团期，余位扣掉已下单的人数。 */
    List<JSONObject> calendar(JSONObject p) {
        JSONObject pr = p.getJSONObject("prices");
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; i < pr.getIntValue("count"); i++) {
            LocalDate day = LocalDate.now().plusDays(pr.getIntValue("first") + (long) i * pr.getIntValue("every"));
            double[] u = unitPrice(p, day);
            String date = day.format(DATE);
            int left = pr.getIntValue("stock") - orders.stream()
                    .filter(o -> o.getString("productId").equals(p.getString("id")) && o.getString("startDate").equals(date)
                            && !o.getString("payStatus").startsWith("20"))
                    .mapToInt(o -> o.getIntValue("adultCount") + o.getIntValue("childCount")).sum();
            r.add(new JSONObject(true).fluentPut("id", p.getString("id") + String.format("%03d", i))
                    .fluentPut("productId", p.getString("id")).fluentPut("startDate", date)
                    .fluentPut("adultPrice", u[0]).fluentPut("childPrice", u[1])
                    .fluentPut("pepoleCount", String.valueOf(Math.max(0, left)))
                    .fluentPut("stopBookDays", pr.getString("stopBookDays"))
                    .fluentPut("stopBookTime", day.minusDays(pr.getIntValue("stopBookDays")).atTime(16, 0).format(DATE_TIME))
                    .fluentPut("status", "1"));
        }
        return r;
    }

    static boolean bookable(JSONObject day) {
        return day.getIntValue("pepoleCount") > 0 && day.getString("stopBookTime").compareTo(now()) > 0;
    }

    String minPrice(JSONObject p) {
        double min = calendar(p).stream().filter(Store::bookable).mapToDouble(d -> d.getDoubleValue("adultPrice"))
                .min().orElse(p.getJSONObject("prices").getDoubleValue("adult"));
        return String.valueOf((long) Math.ceil(min));
    }

    // ---------- 用户数据 ----------

    JSONObject newOrder(String uid, JSONObject p, LocalDate start, int adults, int children, double money) {
        String id = nextId();
        return new JSONObject(true).fluentPut("id", id).fluentPut("orderNo", "RJY" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id)
                .fluentPut("customerId", uid).fluentPut("productId", p.getString("id"))
                .fluentPut("organizationId", p.getString("organizationId"))
                .fluentPut("departureCityId", p.getString("departureCityId")).fluentPut("startDate", start.format(DATE))
                .fluentPut("adultCount", adults).fluentPut("childCount", children).fluentPut("orderMoney", String.valueOf(money))
                .fluentPut("orderTime", now()).fluentPut("payStatus", "0").fluentPut("payType", "")
                .fluentPut("commented", false).fluentPut("tripDeleted", false).fluentPut("tourists", new JSONArray());
    }

    static LocalDate start(JSONObject order) {
        return LocalDate.parse(order.getString("startDate"), DATE);
    }

    LocalDate end(JSONObject order) {
        return start(order).plusDays(days(product(order.getString("productId"))) - 1);
    }

    /** 行程状态：1 待出行，2 出行中，3 已结束，4 已点评。 */
    String tripStatus(JSONObject order) {
        LocalDate today = LocalDate.now();
        if (today.isBefore(start(order))) {
            return "1";
        }
        if (!today.isAfter(end(order))) {
            return "2";
        }
        return order.getBooleanValue("commented") ? "4" : "3";
    }

    void collect(String uid, String productId, String kind, String time) {
        collections.add(record(uid, "time", time).fluentPut("productId", productId).fluentPut("kind", kind));
    }

    void message(String uid, String content) {
        messages.add(record(uid, "sendDate", now()).fluentPut("isRead", "n").fluentPut("content", content));
    }

    JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (u.getString("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }
}

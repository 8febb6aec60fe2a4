/*
 * 后台替身的订单、行程与预约接口：下单、添加游客、支付签名、订单列表与详情、退款、删除、点评，
 * 由已支付订单得出的行程单与每日行程、每日点评，以及推荐项目的预约。
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class TripApi {

    /** 订单页签 -> payStatus：0 待支付，1 已支付未出行，2 已完成(3)，3 退款(200 审核中，201 已退款)。 */
    private static final Map<String, Set<String>> TABS = Map.of("0", Set.of("0"), "1", Set.of("1"), "2", Set.of("3"),
            "3", Set.of("200", "201"));
    private static final Set<String> TRIP = Set.of("1", "3");
    private static final Set<String> ACTIVE = Set.of("1", "2");

    /** 行程单中的一天：订单、第几天、日期；编号 = 订单编号 + 两位天数。 */
    private record Day(JSONObject order, int n, LocalDate date) {
        String id() {
            return order.getString("id") + String.format("%02d", n);
        }
    }

    private final Store s;

    TripApi(Store store) {
        s = store;
    }

    void register(Map<String, Call.Handler> r) {
        r.put("/order/addOrder", this::addOrder);
        r.put("/order/addOrderTourist", this::addOrderTourist);
        r.put("/order/alipaySignData", this::alipay);
        r.put("/order/tenpaySignData", this::wechat);
        r.put("/order/upOrderStatus", this::paid);
        r.put("/order/payNotify", this::payNotify);
        r.put("/order/myOrder", this::myOrders);
        r.put("/order/orderDetail", this::orderDetail);
        r.put("/order/delOrder", c -> {
            s.orders.remove(byNo(c));
            return Call.reply("删除成功");
        });
        r.put("/order/applyRefund", this::refund);
        r.put("/comment/commentTrip", this::commentTrip);
        r.put("/trip/selectOrderList", this::trips);
        r.put("/trip/deleteTripById", this::deleteTrip);
        r.put("/trip/selectSingleTripMessage", this::tripDetail);
        r.put("/comment/isCommentTrip", c -> {
            checkDayComment(c);
            return Call.reply("可以评价");
        });
        r.put("/comment/commentEveryDayTrip", this::commentDay);
        r.put("/recommen/isBooking", this::isBooking);
        r.put("/recommen/bookItem", this::book);
        r.put("/recommen/cancleBookItem", this::cancelBooking);
        r.put("/myCenter/myAppointment", this::appointments);
        r.put("/myCenter/appointDetail", c -> Call.reply().fluentPut("bookingDetail",
                new JSONArray(List.of(booking(own(c, s.bookings, "bookId", "预约不存在"), c)))));
        r.put("/myCenter/deleteBookItem", c -> {
            own(c, s.bookings, "bookId", "预约不存在").put("status", "4");
            return Call.reply("删除成功");
        });
        r.put("/recommen/recommenList", c -> Call.reply().fluentPut("recommenList",
                new JSONArray(List.of(Store.loc(item(c.str("itemid")), c.lang)))));
    }

    private static JSONObject own(Call c, List<JSONObject> rows, String key, String missing) {
        return Store.own(rows, c.str(key), c.uid(), missing);
    }

    private JSONObject item(String id) {
        JSONObject item = s.byId("items", id);
        if (item == null) {
            throw new Call.Fail("推荐项目不存在");
        }
        return item;
    }

    // ---------- 订单 ----------

    private JSONObject byNo(Call c) {
        String no = c.need("orderNo", "缺少订单号");
        return Store.mine(s.orders, c.uid(), o -> no.equals(o.getString("orderNo"))).stream().findFirst()
                .orElseThrow(() -> new Call.Fail("订单不存在"));
    }

    /** 下单：团期须可订、余位足够，金额须与价格日历一致；新订单待支付。 */
    private JSONObject addOrder(Call c) {
        JSONObject p = s.product(c.need("productId", "缺少产品编号"));
        int adults = c.num("adultCount", 0);
        int children = c.num("childCount", 0);
        if (adults < 0 || children < 0 || adults + children == 0) {
            throw new Call.Fail("请选择出行人数");
        }
        LocalDate start = Store.date(c.need("startDate", "请选择出发日期"));
        JSONObject day = s.calendar(p).stream().filter(d -> d.getString("startDate").equals(start.format(Store.DATE))).findFirst()
                .orElseThrow(() -> new Call.Fail("该日期没有团期"));
        if (!Store.bookable(day)) {
            throw new Call.Fail("该团期已停止预订");
        }
        if (day.getIntValue("pepoleCount") < adults + children) {
            throw new Call.Fail("余位不足");
        }
        double money = Store.price(p, start, adults, children);
        if (!c.str("orderMoney").isEmpty() && Math.abs(c.dbl("orderMoney", -1) - money) > 0.01) {
            throw new Call.Fail("订单金额不符");
        }
        JSONObject order = s.newOrder(c.uid(), p, start, adults, children, money);
        if (!c.str("departureCityId").isEmpty()) {
            order.put("departureCityId", c.str("departureCityId"));
        }
        order.put("origin", c.str("origin"));
        s.orders.add(order);
        s.message(c.uid(), "您的订单 " + order.getString("orderNo") + " 已提交，请尽快完成支付。");
        return Call.reply("下单成功").fluentPut("orderId", order.getString("id")).fluentPut("orderNo", order.getString("orderNo"))
                .fluentPut("orderMoney", order.getString("orderMoney"));
    }

    /** 给待支付订单登记游客；id 为 "[12, 15]" 这样的列表文字，人数须与订单一致。 */
    private JSONObject addOrderTourist(Call c) {
        JSONObject order = own(c, s.orders, "orderId", "订单不存在");
        if (!"0".equals(order.getString("payStatus"))) {
            throw new Call.Fail("订单已支付，不能修改游客");
        }
        List<String> ids = Arrays.stream(c.str("id").replaceAll("[\\[\\]\\s]", "").split(",")).filter(x -> !x.isEmpty())
                .collect(Collectors.toList());
        if (ids.size() != order.getIntValue("adultCount") + order.getIntValue("childCount")) {
            throw new Call.Fail("游客人数与订单不符");
        }
        JSONArray snap = new JSONArray();
        ids.forEach(id -> snap.add(Store.own(s.tourists, id, c.uid(), "游客信息不存在").clone()));
        order.put("tourists", snap);
        return Call.reply("游客已添加");
    }

    private JSONObject unpaid(Call c) {
        JSONObject order = byNo(c);
        if (!"0".equals(order.getString("payStatus"))) {
            throw new Call.Fail("订单已支付或已关闭");
        }
        return order;
    }

    private String subject(JSONObject order, Call c) {
        return c.t(s.product(order.getString("productId")).get("productName"));
    }

    /** 支付平台到账后回调的地址（支付替身在已支付时调用），info 里带订单号。 */
    private static String notifyUrl(JSONObject o, Call c) {
        return c.base + BackendServer.API + "/order/payNotify?info=%7B%22orderNo%22%3A%22" + o.getString("orderNo") + "%22%7D";
    }

    private JSONObject alipay(Call c) {
        JSONObject o = unpaid(c);
        String link = "partner=\"2088000000000000\"&out_trade_no=\"" + o.getString("orderNo") + "\"&subject=\"" + subject(o, c)
                + "\"&total_fee=\"" + o.getString("orderMoney") + "\"&notify_url=\"" + notifyUrl(o, c) + "\"&payment_type=\"1\"";
        return Call.reply().fluentPut("payLink", link + "&sign=\"" + Store.md5(link) + "\"&sign_type=\"MD5\"");
    }

    private JSONObject wechat(Call c) {
        JSONObject o = unpaid(c);
        JSONObject p = new JSONObject(true).fluentPut("appid", "wxrujingyou").fluentPut("partnerid", "1900000000")
                .fluentPut("prepayid", "wx" + o.getString("orderNo")).fluentPut("package", "Sign=WXPay")
                .fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .fluentPut("total_fee", o.getString("orderMoney")).fluentPut("notify_url", notifyUrl(o, c));
        return Call.reply().fluentPut("jsParam", p.fluentPut("sign", Store.md5(p.toJSONString()).toUpperCase()).toJSONString());
    }

    /** 支付完成：金额须与订单一致。 */
    private JSONObject paid(Call c) {
        JSONObject o = unpaid(c);
        if (!c.str("money").isEmpty() && Math.abs(c.dbl("money", -1) - o.getDoubleValue("orderMoney")) > 0.01) {
            throw new Call.Fail("支付金额与订单不符");
        }
        o.fluentPut("payStatus", "1").fluentPut("payType", "1").fluentPut("payTime", Store.now());
        s.message(c.uid(), "您的订单 " + o.getString("orderNo") + " 已支付成功。");
        return Call.reply("支付成功");
    }

    /** 到账通知（免签名）：待支付订单变为在线支付已付。 */
    private JSONObject payNotify(Call c) {
        String no = c.need("orderNo", "缺少订单号");
        JSONObject o = s.orders.stream().filter(x -> no.equals(x.getString("orderNo")) && "0".equals(x.getString("payStatus")))
                .findFirst().orElseThrow(() -> new Call.Fail("订单不存在或已支付"));
        o.fluentPut("payStatus", "1").fluentPut("payType", "1").fluentPut("payTime", Store.now());
        s.message(o.getString("customerId"), "您的订单 " + no + " 已支付成功。");
        return Call.reply("支付成功");
    }

    /** 订单行里的 dayNum 是按钮状态：1 可退款，3 待点评，0 无按钮。 */
    private String action(JSONObject o) {
        if (!"1".equals(o.getString("payStatus"))) {
            return "0";
        }
        String trip = s.tripStatus(o);
        return trip.equals("1") ? "1" : trip.equals("3") ? "3" : "0";
    }

    private JSONObject orderRow(JSONObject o, Call c) {
        JSONObject p = s.product(o.getString("productId"));
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"id", "orderNo", "productId", "orderTime", "orderMoney", "payStatus", "payType", "startDate",
                "adultCount", "childCount"}) {
            r.put(k, o.getString(k));
        }
        return r.fluentPut("icoPhone", p.getString("icoPhone")).fluentPut("productName", c.t(p.get("productName")))
                .fluentPut("serviceOrgaName", s.name("organizations", o.getString("organizationId"), "name", c.lang))
                .fluentPut("travelDays", String.valueOf(Store.days(p))).fluentPut("dayNum", action(o));
    }

    private JSONObject myOrders(Call c) {
        Set<String> tab = TABS.getOrDefault(c.str("status"), Set.of());
        List<JSONObject> rows = Store.newestFirst(Store.mine(s.orders, c.uid(), o -> tab.contains(o.getString("payStatus"))), "orderTime")
                .stream().map(o -> orderRow(o, c)).collect(Collectors.toList());
        return Call.reply().fluentPut("orderList", Store.page(rows, c));
    }

    private JSONObject orderDetail(Call c) {
        JSONObject o = own(c, s.orders, "orderId", "订单不存在");
        JSONArray tourists = new JSONArray();
        for (int i = 0; i < o.getJSONArray("tourists").size(); i++) {
            JSONObject t = o.getJSONArray("tourists").getJSONObject(i).clone();
            tourists.add(t.fluentPut("orderId", o.getString("id")).fluentPut("realName", t.getString("fristName") + t.getString("lastName"))
                    .fluentPut("itemName", s.name("cardTypes", t.getString("cardType"), "itemName", c.lang)));
        }
        JSONObject detail = orderRow(o, c).fluentPut("time", s.end(o).format(Store.DATE))
                .fluentPut("cityName", s.name("departureCities", o.getString("departureCityId"), "cityName", c.lang));
        return Call.reply().fluentPut("Tourist", tourists).fluentPut("orderList", detail);
    }

    private JSONObject refund(Call c) {
        JSONObject o = own(c, s.orders, "orderId", "订单不存在");
        if (!"1".equals(o.getString("payStatus")) || !s.tripStatus(o).equals("1")) {
            throw new Call.Fail("该订单不能申请退款");
        }
        o.put("payStatus", "200");
        s.message(c.uid(), "您的订单 " + o.getString("orderNo") + " 已申请退款，正在审核。");
        return Call.reply("退款申请已提交");
    }

    /** 整个行程的点评：行程结束后一次，之后订单为已完成。 */
    private JSONObject commentTrip(Call c) {
        JSONObject o = own(c, s.orders, "orderId", "订单不存在");
        if (o.getBooleanValue("commented")) {
            throw new Call.Fail("您已评价过该订单");
        }
        if (!"1".equals(o.getString("payStatus")) || !s.tripStatus(o).equals("3")) {
            throw new Call.Fail("行程结束后才能评价");
        }
        JSONObject comment = s.record(c.uid(), "createDate", Store.now()).fluentPut("orderId", o.getString("id"))
                .fluentPut("content", c.str("content"));
        for (String k : new String[]{"serviceLevel", "traddicLevel", "hotelLevel", "cateringLevel", "lineLevel"}) {
            comment.put(k, c.num(k, 0));
        }
        s.tripComments.add(comment);
        o.fluentPut("commented", true).fluentPut("payStatus", "3");
        return Call.reply("评价成功");
    }

    // ---------- 行程 ----------

    private JSONObject trip(Call c, String id) {
        JSONObject o = Store.own(s.orders, id, c.uid(), "行程不存在");
        if (!TRIP.contains(o.getString("payStatus")) || o.getBooleanValue("tripDeleted")) {
            throw new Call.Fail("行程不存在");
        }
        return o;
    }

    private JSONObject trips(Call c) {
        List<JSONObject> rows = Store.mine(s.orders, c.uid(), o -> TRIP.contains(o.getString("payStatus")) && !o.getBooleanValue("tripDeleted"));
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString("startDate")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            JSONObject row = orderRow(o, c).fluentPut("startDate", o.getString("startDate") + " 00:00:00").fluentPut("status", s.tripStatus(o));
            row.remove("dayNum");
            out.add(row);
        }
        return Call.reply().fluentPut("orderList", Store.page(out, c));
    }

    private JSONObject deleteTrip(Call c) {
        JSONObject o = trip(c, c.str("id"));
        if (s.tripStatus(o).compareTo("3") < 0) {
            throw new Call.Fail("行程尚未结束，不能删除");
        }
        o.put("tripDeleted", true);
        return Call.reply("删除成功");
    }

    /** 行程详情：导游电话与姓名，以及按天排好的每日行程。 */
    private JSONObject tripDetail(Call c) {
        JSONObject o = trip(c, c.str("id"));
        JSONObject p = s.product(o.getString("productId"));
        JSONObject ids = p.getJSONObject("services");
        JSONArray days = new JSONArray();
        for (int n = 1; n <= Store.days(p); n++) {
            Day d = new Day(o, n, Store.start(o).plusDays(n - 1));
            JSONObject route = Store.list(p, "routes").get(n - 1);
            days.add(new JSONObject(true).fluentPut("id", d.id()).fluentPut("orderrouteId", d.id()).fluentPut("productId", p.getString("id"))
                    .fluentPut("productName", c.t(p.get("productName"))).fluentPut("dayNum", String.valueOf(n))
                    .fluentPut("startDate", o.getString("startDate") + " 00:00:00")
                    .fluentPut("status", d.date().isBefore(LocalDate.now()) ? "1" : "0")
                    .fluentPut("description", c.t(route.get("description"))).fluentPut("cateringType", route.getString("cateringType"))
                    .fluentPut("hotel", c.t(route.get("hotel"))).fluentPut("trafficTools", c.t(route.get("trafficTools")))
                    .fluentPut("trafficServiceId", ids.getString("traffic")).fluentPut("hotelServiceId", ids.getString("hotel"))
                    .fluentPut("cateringServiceId", ids.getString("catering")));
        }
        JSONObject guide = p.getJSONObject("guide");
        return Call.reply().fluentPut("mobile", guide.getString("mobile")).fluentPut("name", guide.getString("name"))
                .fluentPut("services", days);
    }

    /** 每日行程编号（订单编号 + 两位天数）对应的一天。 */
    private Day day(Call c, String dayId) {
        if (!dayId.matches("\\d{3,}")) {
            throw new Call.Fail("行程不存在");
        }
        JSONObject o = trip(c, dayId.substring(0, dayId.length() - 2));
        int n = Integer.parseInt(dayId.substring(dayId.length() - 2));
        if (n < 1 || n > Store.days(s.product(o.getString("productId")))) {
            throw new Call.Fail("行程不存在");
        }
        return new Day(o, n, Store.start(o).plusDays(n - 1));
    }

    /** 某天的点评：那一天过去之后才可以，每天一次。 */
    private Day checkDayComment(Call c) {
        Day d = day(c, c.str("orderId"));
        if (!d.date().isBefore(LocalDate.now())) {
            throw new Call.Fail("该天行程尚未结束，暂不能评价");
        }
        if (!Store.mine(s.dayComments, c.uid(), x -> d.id().equals(x.getString("dayId"))).isEmpty()) {
            throw new Call.Fail("您已评价过该天行程");
        }
        return d;
    }

    private JSONObject commentDay(Call c) {
        Day d = checkDayComment(c);
        JSONObject comment = s.record(c.uid(), "createDate", Store.now()).fluentPut("dayId", d.id()).fluentPut("dayNum", String.valueOf(d.n()))
                .fluentPut("orderId", d.order().getString("id")).fluentPut("productId", c.str("productId")).fluentPut("content", c.str("content"));
        for (String k : new String[]{"traddicLevel", "hotelLevel", "cateringLevel", "lineLevel"}) {
            comment.put(k, c.num(k, 0));
        }
        for (String k : new String[]{"trafficServiceId", "hotelServiceId", "cateringServiceId"}) {
            comment.put(k, c.str(k));
        }
        s.dayComments.add(comment);
        return Call.reply("评价成功");
    }

    // ---------- 预约 ----------

    private List<JSONObject> bookingsOf(Call c, String item, String route, Predicate<JSONObject> filter) {
        return Store.newestFirst(Store.mine(s.bookings, c.uid(), b -> item.equals(b.getString("itemId"))
                && route.equals(b.getString("orderrouteId")) && filter.test(b)), "createDate");
    }

    /** 是否已预约：type 1 已预约（bookId 为该预约），0 未预约（bookId 为以前取消的那条，可再次预约）。 */
    private JSONObject isBooking(Call c) {
        String item = item(c.need("itemId", "缺少推荐项目")).getString("id");
        List<JSONObject> all = bookingsOf(c, item, c.str("orderrouteid"), b -> !"4".equals(b.getString("status")));
        JSONObject active = all.stream().filter(b -> ACTIVE.contains(b.getString("status"))).findFirst().orElse(null);
        String bookId = active != null ? active.getString("id") : all.isEmpty() ? "" : all.get(0).getString("id");
        return Call.reply().fluentPut("type", active != null ? "1" : "0").fluentPut("bookId", bookId);
    }

    /** 预约推荐项目（也用于再次预约）：时段 550-552，出行方式 500-502，人数至少 1。 */
    private JSONObject book(Call c) {
        String item = item(c.need("itemId", "缺少推荐项目")).getString("id");
        int event = c.num("eventTime", 0);
        int go = c.num("goType", 0);
        int people = c.num("pepoleCount", 0);
        if (event < 550 || event > 552) {
            throw new Call.Fail("请选择预约时段");
        }
        if (go < 500 || go > 502) {
            throw new Call.Fail("请选择出行方式");
        }
        if (people < 1) {
            throw new Call.Fail("预约人数至少为1人");
        }
        String route = c.str("orderrouteid");
        LocalDate date = LocalDate.now();
        String orderId = "";
        if (!route.isEmpty()) {
            Day d = day(c, route);
            date = d.date();
            orderId = d.order().getString("id");
            if (date.isBefore(LocalDate.now())) {
                throw new Call.Fail("该天行程已结束，不能预约");
            }
        }
        if (!bookingsOf(c, item, route, b -> ACTIVE.contains(b.getString("status"))).isEmpty()) {
            throw new Call.Fail("您已预约过该项目");
        }
        JSONObject b = Store.mine(s.bookings, c.uid(), x -> x.getString("id").equals(c.str("bookId")) && "5".equals(x.getString("status")))
                .stream().findFirst().orElse(null);
        if (b == null) {
            b = s.record(c.uid(), "createDate", Store.now());
            s.bookings.add(b);
        }
        b.fluentPut("itemId", item).fluentPut("orderrouteId", route).fluentPut("orderId", orderId)
                .fluentPut("dayNum", c.str("dayNum")).fluentPut("date", date.format(Store.DATE)).fluentPut("eventTime", String.valueOf(event))
                .fluentPut("goType", String.valueOf(go)).fluentPut("pepoleCount", String.valueOf(people)).fluentPut("memo", c.str("memo"))
                .fluentPut("status", "1").fluentPut("createDate", Store.now());
        return Call.reply("预约成功，请等待商家确认").fluentPut("bookId", b.getString("id")).fluentPut("type", "1");
    }

    private JSONObject cancelBooking(Call c) {
        JSONObject b = own(c, s.bookings, "bookId", "预约不存在");
        if (!ACTIVE.contains(status(b))) {
            throw new Call.Fail("该预约不能取消");
        }
        b.put("status", "5");
        return Call.reply("已取消预约");
    }

    /** 1 已预约，2 已确认，3 已完成（日期已过），4 已删除，5 已取消。 */
    private static String status(JSONObject b) {
        String st = b.getString("status");
        return ACTIVE.contains(st) && LocalDate.parse(b.getString("date")).isBefore(LocalDate.now()) ? "3" : st;
    }

    private JSONObject booking(JSONObject b, Call c) {
        JSONObject item = item(b.getString("itemId"));
        String hour = b.getString("eventTime").equals("550") ? "09" : b.getString("eventTime").equals("551") ? "14" : "19";
        String time = b.getString("date") + " " + hour + ":00:00";
        return new JSONObject(true).fluentPut("id", b.getString("id")).fluentPut("itemId", b.getString("itemId"))
                .fluentPut("status", status(b)).fluentPut("name", c.t(item.get("title"))).fluentPut("productName", c.t(item.get("title")))
                .fluentPut("businessName", c.t(item.get("businessName"))).fluentPut("address", c.t(item.get("address")))
                .fluentPut("icoPhone", item.getString("icoPhone")).fluentPut("bookTime", time).fluentPut("statrTime", time)
                .fluentPut("eventTime", b.getString("eventTime")).fluentPut("goType", b.getString("goType"))
                .fluentPut("pepoleCount", b.getString("pepoleCount")).fluentPut("memo", b.getString("memo"));
    }

    private JSONObject appointments(Call c) {
        List<JSONObject> rows = Store.newestFirst(Store.mine(s.bookings, c.uid(), b -> !"4".equals(b.getString("status"))), "createDate")
                .stream().map(b -> booking(b, c)).collect(Collectors.toList());
        return Call.reply().fluentPut("myBook", Store.page(rows, c));
    }
}

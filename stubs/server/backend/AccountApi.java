/*
 * 后台替身的账户与“我的”接口：登录、注册、验证码、找回密码、个人资料、常用旅客、消息、收藏与足迹、
 * 积分、报销票据、意见反馈和崩溃报告。
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountApi {

    private final Store s;
    private final Random random = new Random();

    AccountApi(Store store) {
        s = store;
    }

    void register(Map<String, Call.Handler> r) {
        r.put("/customer/login", this::login);
        r.put("/customer/getcaptcha", c -> captcha(c, false));
        r.put("/customer/register", this::signUp);
        r.put("/customer/getBackPwdCapacha", c -> captcha(c, true));
        r.put("/customer/getBackPwd", c -> {
            checkCaptcha(c);
            return Call.reply("验证成功");
        });
        r.put("/customer/setNewPwd", this::setNewPwd);
        r.put("/myCenter/selectBasicMessage", c -> Call.reply().fluentPut("customer", profile(c.user)));
        r.put("/myCenter/editPortrait2", this::portrait);
        r.put("/myCenter/editEmail", c -> edit(c, "email", "email", "邮箱地址不能为空"));
        r.put("/myCenter/editOfferMobile", c -> edit(c, "offerMobile", "offerMobile", "订单接收电话不能为空"));
        r.put("/myCenter/editNickName", this::editName);
        r.put("/myCenter/editPwd", this::editPwd);
        r.put("/myCenter/exitLogin", c -> {
            s.tokens.remove(c.uid());
            return Call.reply("已退出登录");
        });
        r.put("/myCenter/addFeadback", this::feedback);
        r.put("/exception/appException", c -> {
            s.crashes.add(c.info.toJSONString());
            System.out.println("[backend] 崩溃报告: " + c.info.toJSONString());
            return Call.reply("已记录");
        });
        r.put("/myCenter/selectTourist", this::tourists);
        r.put("/myCenter/selectSingleTourist", c -> Call.reply().fluentPut("tourist", tourist(own(c, s.tourists, "id", "旅客不存在"), c)));
        r.put("/myCenter/addTourist", c -> saveTourist(c, null));
        r.put("/myCenter/updteTourist", c -> saveTourist(c, own(c, s.tourists, "id", "旅客不存在")));
        r.put("/myCenter/deleteTourist", c -> remove(s.tourists, own(c, s.tourists, "id", "旅客不存在")));
        r.put("/myCenter/selectMessage", this::messages);
        r.put("/myCenter/selectSingleMessage", c -> {
            JSONObject m = own(c, s.messages, "id", "消息不存在");
            m.put("isRead", "y");
            return Call.reply().fluentPutAll((JSONObject) Store.loc(m, c.lang));
        });
        r.put("/myCenter/deleteSingleMessage", c -> remove(s.messages, own(c, s.messages, "id", "消息不存在")));
        r.put("/myCenter/customerCollection", this::collections);
        r.put("/myCenter/deleteCustomerCollection", c -> remove(s.collections, own(c, s.collections, "id", "收藏不存在")));
        r.put("/Integral/selectIntegral", this::points);
        r.put("/Integral/exchange", this::exchange);
        r.put("/Integral/exchangeLog", c -> Call.reply().fluentPut("CustomerPointsLog",
                Store.page(loc(Store.newestFirst(Store.mine(s.pointsLog, c.uid(), x -> true), "createDate"), c), c)));
        r.put("/Integral/deleteExchangeLog", c -> remove(s.pointsLog, own(c, s.pointsLog, "integerId", "记录不存在")));
        r.put("/Integral/reviewRule", c -> Call.reply().fluentPut("reviewRule", c.t(s.seed.get("reviewRule"))));
        r.put("/file/uploadBill2", this::uploadBill);
        r.put("/file/selectUploadRecord", c -> Call.reply().fluentPut("CustomerPointsBill",
                Store.page(loc(Store.newestFirst(Store.mine(s.bills, c.uid(), x -> true), "eventTime"), c), c)));
        r.put("/file/deleteUploadRecord", c -> remove(s.bills, own(c, s.bills, "cpsId", "记录不存在")));
    }

    private JSONObject own(Call c, List<JSONObject> rows, String key, String missing) {
        return Store.own(rows, c.str(key), c.uid(), missing);
    }

    private static JSONObject remove(List<JSONObject> rows, JSONObject row) {
        rows.remove(row);
        return Call.reply("删除成功");
    }

    private static List<JSONObject> loc(List<JSONObject> rows, Call c) {
        List<JSONObject> r = new ArrayList<>();
        rows.forEach(x -> r.add((JSONObject) Store.loc(x, c.lang)));
        return r;
    }

    // ---------- 登录与注册 ----------

    private JSONObject login(Call c) {
        JSONObject u = s.userByMobile(c.need("mobile", "请输入手机号"));
        if (u == null) {
            throw new Call.Fail("该手机号未注册");
        }
        if (!u.getString("password").equals(c.str("password"))) {
            throw new Call.Fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String stamp = String.valueOf(System.currentTimeMillis());
        s.tokens.put(u.getString("id"), token);
        u.put("languageCode", c.lang);
        JSONObject user = new JSONObject(true);
        for (String k : new String[]{"id", "organizationId", "realName", "nickName", "mobile", "gender", "email", "offerMobile", "portrait"}) {
            user.put(k, u.getString(k));
        }
        return Call.reply("登录成功").fluentPut("token", token).fluentPut("languageCode", c.lang).fluentPut("timestamp", stamp)
                .fluentPut("MD5_token", Store.md5(token + stamp)).fluentPut("user", user);
    }

    private static String mobile(Call c) {
        String m = c.need("mobile", "请输入手机号");
        if (!m.matches("\\+\\d{6,18}")) {
            throw new Call.Fail("手机号格式不正确，请以+和国家区号开头");
        }
        return m;
    }

    /** 发送验证码：注册要求号码未注册，找回密码要求已注册。短信内容打印在控制台。 */
    private JSONObject captcha(Call c, boolean forReset) {
        String m = mobile(c);
        boolean known = s.userByMobile(m) != null;
        if (known != forReset) {
            throw new Call.Fail(known ? "该手机号已注册" : "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.captchas.put(m, code);
        System.out.println("[短信] 发往 " + m + ": 您的如荆游验证码是 " + code);
        return Call.reply("验证码已发送");
    }

    private String checkCaptcha(Call c) {
        String m = mobile(c);
        String code = c.need("codes", "请输入验证码");
        if (!code.equals(s.captchas.get(m))) {
            throw new Call.Fail("验证码错误");
        }
        return m;
    }

    private JSONObject signUp(Call c) {
        String m = mobile(c);
        if (s.userByMobile(m) != null) {
            throw new Call.Fail("该手机号已注册");
        }
        checkCaptcha(c);
        String password = c.need("password", "请输入密码");
        String code = c.need("identityCode", "请输入邀请码");
        JSONObject org = Store.list(s.seed, "organizations").stream()
                .filter(o -> o.getString("identityCode").equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> new Call.Fail("邀请码无效"));
        String id = s.nextId();
        String nick = "用户" + m.substring(m.length() - 4);
        s.users.put(id, new JSONObject(true).fluentPut("id", id).fluentPut("mobile", m).fluentPut("password", password)
                .fluentPut("organizationId", org.getString("id")).fluentPut("realName", nick).fluentPut("nickName", nick)
                .fluentPut("gender", "F").fluentPut("email", "").fluentPut("offerMobile", m).fluentPut("portrait", "")
                .fluentPut("totalPoints", 0).fluentPut("currentPoints", 0).fluentPut("totalTradeMoney", "0")
                .fluentPut("createDate", Store.now()));
        s.captchas.remove(m);
        s.message(id, "欢迎注册如荆游！");
        return Call.reply("注册成功");
    }

    private JSONObject setNewPwd(Call c) {
        String m = checkCaptcha(c);
        s.userByMobile(m).put("password", c.need("password", "请输入新密码"));
        s.captchas.remove(m);
        s.tokens.remove(s.userByMobile(m).getString("id"));
        return Call.reply("密码已重置，请重新登录");
    }

    // ---------- 个人资料 ----------

    private static JSONObject profile(JSONObject u) {
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"id", "portrait", "nickName", "realName", "gender", "mobile", "email", "offerMobile",
                "organizationId", "currentPoints", "totalPoints", "totalTradeMoney", "createDate"}) {
            r.put(k, u.get(k) == null ? "" : u.get(k).toString());
        }
        return r;
    }

    private JSONObject edit(Call c, String key, String field, String empty) {
        String v = c.need(key, empty);
        if (field.equals("email") && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Call.Fail("邮箱格式不正确");
        }
        c.user.put(field, v);
        return Call.reply("修改成功").fluentPut("customer", profile(c.user));
    }

    /** 修改昵称（nickName）与性别（M/F）。 */
    private JSONObject editName(Call c) {
        String gender = c.str("gender");
        if (!gender.isEmpty()) {
            if (!gender.equals("M") && !gender.equals("F")) {
                throw new Call.Fail("性别不正确");
            }
            c.user.put("gender", gender);
        }
        return edit(c, "nickName", "nickName", "昵称不能为空");
    }

    private JSONObject editPwd(Call c) {
        if (!c.user.getString("password").equals(c.str("oldPwd"))) {
            throw new Call.Fail("原密码错误");
        }
        c.user.put("password", c.need("newPwd", "请输入新密码"));
        return Call.reply("密码修改成功");
    }

    private JSONObject portrait(Call c) {
        if (c.files.isEmpty()) {
            throw new Call.Fail("请选择头像图片");
        }
        String name = "upload_" + s.nextId() + ".jpg";
        s.uploads.put(name, c.files.get(0));
        c.user.put("portrait", BackendServer.IMAGES + name);
        return Call.reply("头像已更新").fluentPut("customer", profile(c.user));
    }

    private JSONObject feedback(Call c) {
        s.feedback.add(s.record(c.uid(), "createDate", Store.now()).fluentPut("content", c.need("content", "请输入反馈内容"))
                .fluentPut("mobile", c.str("mobile")));
        return Call.reply("感谢您的反馈");
    }

    // ---------- 常用旅客 ----------

    private JSONObject tourist(JSONObject t, Call c) {
        JSONObject r = t.clone();
        r.put("realName", t.getString("fristName") + t.getString("lastName"));
        r.put("itemName", s.name("cardTypes", t.getString("cardType"), "itemName", c.lang));
        return r;
    }

    private JSONObject tourists(Call c) {
        List<JSONObject> rows = Store.mine(s.tourists, c.uid(), x -> true);
        rows.sort(Comparator.comparing((JSONObject t) -> !"y".equals(t.getString("isKeyUser")))
                .thenComparing(t -> Long.parseLong(t.getString("id"))));
        List<JSONObject> out = new ArrayList<>();
        rows.forEach(t -> out.add(tourist(t, c)));
        return Call.reply().fluentPut("tourist", Store.page(out, c));
    }

    /** 新增（t 为 null）或修改一位旅客。 */
    private JSONObject saveTourist(Call c, JSONObject t) {
        String cardType = c.need("cardType", "请选择证件类型");
        if (s.byId("cardTypes", cardType) == null) {
            throw new Call.Fail("证件类型不正确");
        }
        String type = c.str("type").isEmpty() ? "0" : c.str("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new Call.Fail("旅客类型不正确");
        }
        JSONObject row = t != null ? t : s.record(c.uid(), "createDate", Store.now());
        row.fluentPut("fristName", c.need("fristName", "请输入姓")).fluentPut("lastName", c.need("lastName", "请输入名"))
                .fluentPut("cardType", cardType).fluentPut("idCode", c.need("idCode", "请输入证件号码"))
                .fluentPut("mobile", c.str("mobile")).fluentPut("type", type)
                .fluentPut("isKeyUser", "y".equals(c.str("isKeyUser")) ? "y" : "n").fluentPut("updateDate", Store.now());
        if ("y".equals(row.getString("isKeyUser"))) {
            Store.mine(s.tourists, c.uid(), x -> x != row).forEach(x -> x.put("isKeyUser", "n"));
        }
        if (t == null) {
            s.tourists.add(row);
            return Call.reply("添加成功");
        }
        return Call.reply("修改成功");
    }

    // ---------- 消息、收藏 ----------

    private JSONObject messages(Call c) {
        List<JSONObject> rows = loc(Store.newestFirst(Store.mine(s.messages, c.uid(), x -> true), "sendDate"), c);
        return Call.reply().fluentPut("services", Store.page(rows, c));
    }

    /** 收藏在前，其后是未收藏产品的浏览足迹，各自按时间倒序；行里 type 1 收藏、2 足迹。 */
    private JSONObject collections(Call c) {
        List<JSONObject> favs = Store.newestFirst(Store.mine(s.collections, c.uid(), x -> "1".equals(x.getString("kind"))), "time");
        List<JSONObject> rows = new ArrayList<>(favs);
        Store.newestFirst(Store.mine(s.collections, c.uid(), x -> "2".equals(x.getString("kind"))), "time").stream()
                .filter(f -> favs.stream().noneMatch(x -> x.getString("productId").equals(f.getString("productId"))))
                .forEach(rows::add);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : rows) {
            out.add(s.productRow(s.product(x.getString("productId")), c.lang).fluentPut("id", x.getString("id"))
                    .fluentPut("productId", x.getString("productId")).fluentPut("type", x.getString("kind"))
                    .fluentPut("createDate", x.getString("time")));
        }
        return Call.reply().fluentPut("collects", Store.page(out, c));
    }

    // ---------- 积分与票据 ----------

    private JSONObject points(Call c) {
        JSONObject u = c.user;
        JSONObject bill = new JSONObject(true).fluentPut("totalPoints", u.getString("totalPoints"))
                .fluentPut("currentPoints", u.getString("currentPoints")).fluentPut("totalTradeMoney", u.getString("totalTradeMoney"));
        return Call.reply().fluentPut("bill", bill).fluentPut("rule", c.t(s.seed.get("pointsRule")))
                .fluentPut("refundRule", Store.loc(s.seed.get("refundRule"), c.lang)).fluentPut("detail", c.t(s.seed.get("pointsDetail")));
    }

    /** 用积分兑换优惠券：扣掉积分并记一笔，超过余额时拒绝。 */
    private JSONObject exchange(Call c) {
        int points = c.num("points", 0);
        int current = c.user.getIntValue("currentPoints");
        if (points <= 0) {
            throw new Call.Fail("没有可兑换的积分");
        }
        if (points > current) {
            throw new Call.Fail("积分不足");
        }
        c.user.put("currentPoints", current - points);
        c.user.put("totalTradeMoney", c.user.getBigDecimal("totalTradeMoney")
                .subtract(BigDecimal.valueOf(c.dbl("money", 0))).stripTrailingZeros().toPlainString());
        s.pointsLog.add(s.record(c.uid(), "createDate", Store.now()).fluentPut("type", "1").fluentPut("lastPoints", String.valueOf(current))
                .fluentPut("newPoints", String.valueOf(current - points)).fluentPut("money", c.str("money"))
                .fluentPut("reason", "兑换优惠券"));
        return Call.reply("兑换申请已提交，请等待审核");
    }

    /** 上传报销票据（multipart 中的所有图片），记录等待审核。 */
    private JSONObject uploadBill(Call c) {
        double price;
        try {
            price = Double.parseDouble(c.need("price", "请输入消费金额"));
        } catch (NumberFormatException e) {
            throw new Call.Fail("请输入正确的金额");
        }
        if (price <= 0) {
            throw new Call.Fail("请输入正确的金额");
        }
        String eventTime = c.need("eventTime", "请选择消费时间");
        if (Store.date(eventTime).isAfter(LocalDate.now())) {
            throw new Call.Fail("消费时间不能晚于今天");
        }
        List<String> paths = new ArrayList<>();
        for (byte[] image : c.files) {
            String name = "bill_" + s.nextId() + ".jpg";
            s.uploads.put(name, image);
            paths.add(BackendServer.IMAGES + name);
        }
        s.bills.add(s.record(c.uid(), "eventTime", eventTime.length() > 10 ? eventTime : eventTime + " 00:00:00")
                .fluentPut("price", c.str("price")).fluentPut("status", "0").fluentPut("points", "0")
                .fluentPut("checkResult", "").fluentPut("memo", c.str("memo")).fluentPut("path", String.join(",", paths)));
        return Call.reply("提交成功，请等待审核");
    }
}

/*
 * 后台替身的目录接口：语言、出发城市、首页、搜索、产品列表与详情、价格日历、收藏、证件类型、
 * 客服服务、常见问题、关于我们和版本信息。数据来自 seed.json，按请求的语言、筛选与分页算出。
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class CatalogApi {

    private static final String[] HTML = {"highlights", "costContains", "costNoContains", "refundsExplan", "bookingPolicy",
            "specialLimit", "protection"};

    private final Store s;

    CatalogApi(Store store) {
        s = store;
    }

    void register(Map<String, Call.Handler> r) {
        r.put("/language/selectLanguageList", c -> Call.reply().fluentPut("services",
                loc(Store.list(s.seed, "languages"), c).stream().map(l -> l.fluentPut("isValid", "y")).collect(Collectors.toList())));
        r.put("/departurecity/departurecityList", c -> Call.reply().fluentPut("departurecity", loc(Store.list(s.seed, "departureCities"), c)));
        r.put("/index/index", this::index);
        r.put("/search/searching", this::search);
        r.put("/product/productList", this::productList);
        r.put("/product/productDetails", this::details);
        r.put("/product/productPrice", c -> Call.reply().fluentPut("tripPrice", s.calendar(s.product(c.need("productId", "缺少产品编号")))));
        r.put("/product/collectProduct", this::collect);
        r.put("/myCenter/getCardType", c -> Call.reply().fluentPut("cardType", items(Store.list(s.seed, "cardTypes"), c)));
        r.put("/myCenter/getQuestionType", c -> Call.reply().fluentPut("questionTypeList", items(Store.list(s.seed, "questionTypes"), c)));
        r.put("/myCenter/freQuestion", c -> Call.reply().fluentPut("questionList", Store.page(loc(Store.list(s.seed, "questions"), c)
                .stream().filter(q -> c.str("type").isEmpty() || q.getString("type").equals(c.str("type"))).collect(Collectors.toList()), c)));
        r.put("/customerServices/service", c -> Call.reply().fluentPut("services", loc(Store.list(s.seed, "services"), c).stream()
                .map(x -> x.fluentPut("id", x.getString("type")).fluentPut("concatName", x.getString("title"))).collect(Collectors.toList())));
        r.put("/myCenter/getAboutUs", c -> Call.reply().fluentPut("aboutUs", new JSONObject().fluentPut("content", c.t(s.seed.get("aboutUs")))));
        r.put("/myCenter/appVersion", this::version);
    }

    private static List<JSONObject> loc(List<JSONObject> rows, Call c) {
        return rows.stream().map(x -> (JSONObject) Store.loc(x, c.lang)).collect(Collectors.toList());
    }

    /** 证件类型、问题类型：{itemId, itemName, typeName}。 */
    private static List<JSONObject> items(List<JSONObject> rows, Call c) {
        return rows.stream().map(x -> new JSONObject(true).fluentPut("itemId", x.getString("id"))
                .fluentPut("itemName", c.t(x.get("itemName"))).fluentPut("typeName", c.t(x.get("itemName")))).collect(Collectors.toList());
    }

    private List<JSONObject> products() {
        return Store.list(s.seed, "products");
    }

    private List<JSONObject> rows(List<JSONObject> products, Call c) {
        return products.stream().map(p -> s.productRow(p, c.lang)).collect(Collectors.toList());
    }

    // ---------- 首页、搜索、列表 ----------

    /** 首页：轮播图、目的地、主题推荐和热门产品（优先从当前城市出发的）。 */
    private JSONObject index(Call c) {
        JSONArray pics = new JSONArray();
        for (JSONObject b : Store.list(s.seed, "banners")) {
            JSONObject pic = new JSONObject(true).fluentPut("id", b.getString("id")).fluentPut("picPhone", b.getString("picPhone"));
            if (b.containsKey("productId")) {
                pic.put("puductId", b.getString("productId"));
            } else {
                String info = "{\"id\":\"" + b.getString("id") + "\",\"languageCode\":\"" + c.lang + "\"}";
                pic.put("url", c.base + BackendServer.API + "/share/bannerDetail?info=" + URLEncoder.encode(info, StandardCharsets.UTF_8));
            }
            pics.add(pic);
        }
        String city = c.str("cityName");
        List<JSONObject> hot = products().stream().filter(p -> p.getBooleanValue("hot")).collect(Collectors.toList());
        List<JSONObject> local = hot.stream().filter(p -> !city.isEmpty()
                && Store.allTexts(s.byId("departureCities", p.getString("departureCityId")).get("cityName")).contains(city))
                .collect(Collectors.toList());
        return Call.reply().fluentPut("picList", pics).fluentPut("destinationList", loc(Store.list(s.seed, "destinations"), c))
                .fluentPut("productThemeList", rows(products().stream().filter(p -> p.getBooleanValue("featured")).collect(Collectors.toList()), c))
                .fluentPut("productHotList", rows(local.isEmpty() ? hot : local, c));
    }

    /** 按文字搜索：产品名、目的地、主题、标签和类别（任何语言）。 */
    private JSONObject search(Call c) {
        String[] words = c.str("content").toLowerCase(Locale.ROOT).split("\\s+");
        List<JSONObject> found = products().stream().filter(p -> {
            String hay = (Store.allTexts(p.get("productName")) + Store.allTexts(s.byId("destinations", p.getString("destinationId")).get("cityName"))
                    + Store.allTexts(s.byId("classifications", p.getString("classifId")).get("name"))
                    + p.getJSONArray("themeIds").stream().map(id -> Store.allTexts(s.byId("themes", id.toString()).get("name"))).collect(Collectors.joining())
                    + p.getJSONArray("labelIds").stream().map(id -> Store.allTexts(s.byId("labels", id.toString()).get("name"))).collect(Collectors.joining()))
                    .toLowerCase(Locale.ROOT);
            return Arrays.stream(words).allMatch(hay::contains);
        }).collect(Collectors.toList());
        return Call.reply().fluentPut("productList", rows(found, c));
    }

    private static List<String> csv(String text) {
        return Arrays.stream(text.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    /** 产品列表：目的地、类别、主题（itemId，逗号分隔）、天数（9 表示 8 天及以上）、价格区间，分页。 */
    private JSONObject productList(Call c) {
        String dest = c.str("destinationId");
        String classif = c.str("classifId");
        List<String> themes = csv(c.str("itemId"));
        List<String> days = csv(c.str("dayNum"));
        int low = c.num("priceStrat", Integer.MIN_VALUE);
        int high = c.num("priceEnd", Integer.MAX_VALUE);
        List<JSONObject> found = products().stream().filter(p -> {
            int d = Store.days(p);
            long min = Long.parseLong(s.minPrice(p));
            return (dest.isEmpty() || dest.equals(p.getString("destinationId")))
                    && (classif.isEmpty() || classif.equals(p.getString("classifId")))
                    && (themes.isEmpty() || p.getJSONArray("themeIds").stream().anyMatch(t -> themes.contains(t.toString())))
                    && (days.isEmpty() || days.contains(String.valueOf(d)) || (days.contains("9") && d >= 8))
                    && min >= low && min <= high;
        }).collect(Collectors.toList());
        List<JSONObject> classes = Store.list(s.seed, "classifications").stream().map(x -> new JSONObject(true)
                .fluentPut("classifId", x.getString("id")).fluentPut("classifName", c.t(x.get("name")))).collect(Collectors.toList());
        List<JSONObject> themeList = Store.list(s.seed, "themes").stream().map(x -> new JSONObject(true)
                .fluentPut("themeId", x.getString("id")).fluentPut("themeName", c.t(x.get("name")))).collect(Collectors.toList());
        return Call.reply().fluentPut("destinationList", loc(Store.list(s.seed, "destinations"), c)).fluentPut("classfyList", classes)
                .fluentPut("themeList", themeList).fluentPut("productLists", Store.page(rows(found, c), c));
    }

    // ---------- 详情、收藏 ----------

    private boolean favourite(String uid, String productId) {
        return !Store.mine(s.collections, uid, x -> "1".equals(x.getString("kind")) && productId.equals(x.getString("productId"))).isEmpty();
    }

    /** 产品详情；同时记下一条浏览足迹。HTML 中的 IMG:名字 换成本服务的绝对图片地址。 */
    private JSONObject details(Call c) {
        JSONObject p = s.product(c.need("productId", "缺少产品编号"));
        String pid = p.getString("id");
        s.collections.removeAll(Store.mine(s.collections, c.uid(), x -> "2".equals(x.getString("kind")) && pid.equals(x.getString("productId"))));
        s.collect(c.uid(), pid, "2", Store.now());
        JSONArray pictures = new JSONArray();
        List<String> paths = p.getJSONArray("pictures").toJavaList(String.class);
        for (int i = 0; i < paths.size(); i++) {
            pictures.add(new JSONObject(true).fluentPut("id", pid + i).fluentPut("productId", pid).fluentPut("paths", paths.get(i))
                    .fluentPut("sortCode", String.valueOf(i + 1)).fluentPut("type", "1"));
        }
        JSONObject info = s.productRow(p, c.lang).fluentPut("departureCityId", p.getString("departureCityId"))
                .fluentPut("destinationId", p.getString("destinationId")).fluentPut("serviceSupplierId", p.getString("organizationId"));
        for (String k : HTML) {
            if (p.get(k) != null) { // 没有的一段不发（字段为 null），如同未填写
                info.put(k, c.t(p.get(k)).replaceAll("IMG:([\\w-]+)", c.base + BackendServer.IMAGES + "$1.png"));
            }
        }
        JSONArray routes = new JSONArray();
        List<JSONObject> days = Store.list(p, "routes");
        for (int i = 0; i < days.size(); i++) {
            JSONObject d = days.get(i);
            routes.add(new JSONObject(true).fluentPut("dayNum", String.valueOf(i + 1)).fluentPut("productId", pid)
                    .fluentPut("description", c.t(d.get("description"))).fluentPut("cateringType", d.getString("cateringType"))
                    .fluentPut("hotel", c.t(d.get("hotel"))).fluentPut("trafficTools", c.t(d.get("trafficTools"))));
        }
        String start = s.calendar(p).stream().filter(Store::bookable).map(d -> d.getString("startDate")).findFirst().orElse("");
        return Call.reply().fluentPut("type", favourite(c.uid(), pid) ? "y" : "n").fluentPut("startDate", start)
                .fluentPut("loopPictureList", pictures).fluentPut("themeList", info.get("themeList"))
                .fluentPut("labelList", info.get("labelList")).fluentPut("productLists", new JSONArray(List.of(info)))
                .fluentPut("routeList", routes);
    }

    /** 收藏与取消收藏是同一个接口：已收藏则取消，否则收藏。 */
    private JSONObject collect(Call c) {
        String pid = s.product(c.need("productId", "缺少产品编号")).getString("id");
        if (favourite(c.uid(), pid)) {
            s.collections.removeAll(Store.mine(s.collections, c.uid(), x -> "1".equals(x.getString("kind")) && pid.equals(x.getString("productId"))));
            return Call.reply("已取消收藏").fluentPut("type", "n");
        }
        s.collect(c.uid(), pid, "1", Store.now());
        return Call.reply("收藏成功").fluentPut("type", "y");
    }

    /** 最新版本；下载地址指回本服务（由请求的 Host 得出）。 */
    private JSONObject version(Call c) {
        JSONObject v = s.seed.getJSONObject("version");
        return Call.reply().fluentPut("version", new JSONObject(true).fluentPut("id", "1").fluentPut("type", "android")
                .fluentPut("version", s.latestVersion).fluentPut("updateDate", v.getString("updateDate")).fluentPut("size", v.getString("size"))
                .fluentPut("url", c.base + BackendServer.DOWNLOAD + v.getString("file")).fluentPut("isValid", "y"));
    }
}

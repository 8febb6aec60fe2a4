/*
 * 后台替身的 GET 内容：App 在 WebView 里打开的网页（服务说明、每日线路、推荐项目、轮播图），
 * 占位图片（每个名字一张纯色 PNG，上传的图片按原样返回）和版本更新的下载文件。
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Pages {

    static final class Page {
        final int status;
        final String type;
        final byte[] body;

        Page(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final String SHARE = BackendServer.API + "/share/";

    private final Store s;
    private final Map<String, byte[]> images = new HashMap<>();

    Pages(Store store) {
        s = store;
    }

    Page get(String path, Map<String, String> query, String base) {
        if (path.startsWith(BackendServer.IMAGES)) {
            return image(path.substring(BackendServer.IMAGES.length()));
        }
        if (path.equals(BackendServer.DOWNLOAD + s.seed.getJSONObject("version").getString("file"))) {
            // The update download served here is a single line of text naming the latest version
            // rather than an installable Android package, even though it is sent with the Android
            // package content type.
            byte[] apk = ("Rujingyou update " + s.latestVersion + "\n").getBytes(StandardCharsets.UTF_8);
            return new Page(200, "application/vnd.android.package-archive", apk);
        }
        if (path.startsWith(SHARE)) {
            JSONObject info = lenient(query.get("info"));
            String lang = s.lang(info.getString("languageCode"));
            switch (path.substring(SHARE.length())) {
                case "serviceDetail":
                    return service(info.getString("type"), lang);
                case "routeDetail":
                    return route(info, lang, base);
                case "recommedDetail":
                    return recommendation(info.getString("itemId"), lang);
                case "bannerDetail":
                    return banner(info.getString("id"), lang);
                default:
                    break;
            }
        }
        return notFound("zh_CN");
    }

    /** info 可能是 {itemId:'7'} 这样不带引号的宽松 JSON。 */
    private static JSONObject lenient(String text) {
        try {
            JSONObject o = text == null ? null : JSON.parseObject(text);
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private static String l(String lang, String zh, String ru, String en) {
        return lang.equals("zh_CN") ? zh : lang.equals("ru_RU") ? ru : en;
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 一页 HTML；script 非空时页面定义 huoQu2()，把 script 交给 window.myObj.callAndroid。 */
    private static Page html(int status, String title, String body, String script) {
        String js = script == null ? "" : "<script>function huoQu2(){window.myObj.callAndroid('"
                + script.replace("\\", "\\\\").replace("'", "\\'") + "');}</script>";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title>" + js + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Page(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Page notFound(String lang) {
        return html(404, l(lang, "页面不存在", "Страница не найдена", "Page not found"), "", null);
    }

    private static String img(String path) {
        return "<p><img src=\"" + esc(path) + "\" width=\"100%\"/></p>";
    }

    private Page service(String type, String lang) {
        JSONObject x = Store.list(s.seed, "services").stream().filter(v -> v.getString("type").equals(type)).findFirst().orElse(null);
        if (x == null) {
            return notFound(lang);
        }
        String mobile = x.getString("mobile");
        return html(200, Store.text(x.get("title"), lang), "<p>" + esc(Store.text(x.get("content"), lang)) + "</p><p>"
                + l(lang, "电话", "Телефон", "Phone") + ": <a href=\"tel:" + esc(mobile) + "\">" + esc(mobile) + "</a></p>", null);
    }

    /** 产品某一天的线路：餐饮、住宿、交通和推荐项目；推荐项目以 tels:推荐页地址 链接（从行程单打开时）。 */
    private Page route(JSONObject info, String lang, String base) {
        JSONObject p = s.byId("products", info.getString("productId"));
        int n = info.getIntValue("dayNum");
        if (p == null || n < 1 || n > Store.days(p)) {
            return notFound(lang);
        }
        JSONObject day = Store.list(p, "routes").get(n - 1);
        int meals = day.getIntValue("cateringType");
        StringBuilder food = new StringBuilder();
        if ((meals & 1) != 0) {
            food.append(l(lang, "早餐 ", "завтрак ", "breakfast "));
        }
        if ((meals & 16) != 0) {
            food.append(l(lang, "午餐 ", "обед ", "lunch "));
        }
        if ((meals & 256) != 0) {
            food.append(l(lang, "晚餐", "ужин", "dinner"));
        }
        String hotel = Store.text(day.get("hotel"), lang);
        StringBuilder body = new StringBuilder("<h3>").append(l(lang, "第" + n + "天", "День " + n, "Day " + n)).append("</h3><p>")
                .append(esc(Store.text(day.get("description"), lang))).append("</p><ul><li>")
                .append(l(lang, "餐饮", "Питание", "Meals")).append(": ").append(food.length() == 0 ? l(lang, "无", "нет", "none") : food.toString().trim())
                .append("</li><li>").append(l(lang, "住宿", "Отель", "Hotel")).append(": ")
                .append(esc(hotel.equals("unknown") ? l(lang, "无", "нет", "none") : hotel)).append("</li><li>")
                .append(l(lang, "交通", "Транспорт", "Transport")).append(": ").append(esc(Store.text(day.get("trafficTools"), lang))).append("</li></ul>");
        List<Object> items = day.getJSONArray("items");
        if (!items.isEmpty()) {
            body.append("<h3>").append(l(lang, "推荐", "Рекомендуем", "Recommended")).append("</h3><ul>");
            for (Object id : items) {
                String title = esc(Store.text(s.byId("items", id.toString()).get("title"), lang));
                String url = base + SHARE + "recommedDetail?info={itemId:'" + id + "',languageCode:'" + lang + "'}";
                body.append("<li>").append("1".equals(info.getString("recommedFlag")) ? "<a href=\"tels:" + url + "\">" + title + "</a>" : title)
                        .append("</li>");
            }
            body.append("</ul>");
        }
        return html(200, Store.text(p.get("productName"), lang), body.toString(), String.valueOf(n));
    }

    /** 推荐项目页；huoQu2() 交出 "标题:编号"，App 据此打开预约。 */
    private Page recommendation(String itemId, String lang) {
        JSONObject item = s.byId("items", itemId);
        if (item == null) {
            return notFound(lang);
        }
        String title = Store.text(item.get("title"), lang).replace(':', '：');
        String body = img(item.getString("icoPhone")) + "<p>" + esc(Store.text(item.get("content"), lang)) + "</p><p>"
                + esc(Store.text(item.get("businessName"), lang)) + "<br/>" + l(lang, "地址", "Адрес", "Address") + ": "
                + esc(Store.text(item.get("address"), lang)) + "</p>";
        return html(200, title, body, title + ":" + item.getString("id"));
    }

    private Page banner(String id, String lang) {
        JSONObject b = s.byId("banners", id);
        if (b == null) {
            return notFound(lang);
        }
        String body = img(b.getString("picPhone")) + "<p>" + esc(Store.text(b.get("content"), lang)) + "</p>";
        return html(200, b.containsKey("title") ? Store.text(b.get("title"), lang) : "", body, null);
    }

    /** 上传的图片原样返回；其余 .png 名字各生成一张纯色占位图，颜色由名字决定。 */
    private Page image(String name) {
        byte[] upload = s.uploads.get(name);
        if (upload != null) {
            return new Page(200, "image/jpeg", upload);
        }
        if (!name.matches("[\\w-]+\\.png")) {
            return new Page(404, "text/plain", new byte[0]);
        }
        return new Page(200, "image/png", images.computeIfAbsent(name, Pages::png));
    }

    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xff) / 255f, 0.45f + ((hash >> 8) & 0x3f) / 255f, 0.75f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

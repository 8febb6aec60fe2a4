// 支付服务的替身（计费服务拿不到，不重建）：不扣款，默认回答"未支付"。
// 只有测试代码可以把 paid 设为 true；这时它像支付平台一样，向支付数据里的 notify_url 发到账通知。
package payment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayStandIn {

    /** 替身的回答，默认未支付；只有测试会改成 true */
    public static boolean paid = false;

    /**
     * 提交服务器签好的支付数据，返回是否已支付。在工作线程调用。
     */
    public static boolean pay(String payData) {
        if (paid) {
            notifyMerchant(payData);
        }
        return paid;
    }

    /** 到账通知：POST 到支付数据中 notify_url 给出的地址（订单串里是 notify_url="…"，JSON 里是 "notify_url":"…"） */
    private static void notifyMerchant(String payData) {
        Matcher m = Pattern.compile("notify_url\"?[=:]\"([^\"]+)\"").matcher(payData);
        if (!m.find()) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(m.group(1)).openConnection();
            c.setRequestMethod("POST");
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            // 通知失败时订单仍待支付
        }
    }
}

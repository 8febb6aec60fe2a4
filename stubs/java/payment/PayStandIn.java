// 支付服务的替身（计费服务拿不到，不重建）：不扣款，默认回答"未支付"。
// 只有测试代码可以把 paid 设为 true。
package payment;

public class PayStandIn {

    /** 替身的回答，默认未支付；只有测试会改成 true */
    public static boolean paid = false;

    /**
     * 提交服务器签好的支付数据，返回是否已支付。在工作线程调用。
     */
    public static boolean pay(String payData) {
        return paid;
    }
}

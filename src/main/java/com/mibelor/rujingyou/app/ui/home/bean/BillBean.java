/*
 * Holds point and trade totals along with card and code fields, all as strings. The bill field
 * nests another BillBean, so an outer instance can wrap the bill payload, and toString prints that
 * nested bean through its own toString.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class BillBean extends BaseResponse {
    private static final long serialVersionUID = 1;
    public BillBean bill;
    public String cardType;
    public String codes;
    public String createDate;
    public String currentPoints;
    public String totalPoints;
    public String totalTradeCount;
    public String totalTradeMoney;
    @Override
    public String toString() {
        return "BillBean{"
                + "bill=" + bill
                + ", cardType='" + cardType + '\''
                + ", codes='" + codes + '\''
                + ", createDate='" + createDate + '\''
                + ", currentPoints='" + currentPoints + '\''
                + ", totalPoints='" + totalPoints + '\''
                + ", totalTradeCount='" + totalTradeCount + '\''
                + ", totalTradeMoney='" + totalTradeMoney + '\''
                + '}';
    }
}

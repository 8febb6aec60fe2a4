/*
 * Holds a customer profile response, with public string fields for names, contact details, card
 * and id codes, grade, points and trade totals. The customer field has the same type, so an outer
 * instance can carry the profile one level in. Every value, counts and totals included, is a
 * String, so numbers need parsing before any arithmetic, and a missing field reads as null.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class BaseInfoBean extends BaseResponse {
    private static final long serialVersionUID = 1;
    /**
     * toString prints customer through its own toString inside the outer one; a null customer
     * prints as customer=null.
     */
    public BaseInfoBean customer;
    public String cardType;
    public String codes;
    public String createDate;
    public String currentPoints;
    public String email;
    public String fristName;
    public String gender;
    public String grade;
    public String id;
    public String idCode;
    public String isValid;
    public String languageCode;
    public String lastName;
    public String mobile;
    public String nickName;
    public String offerMobile;
    public String organizationId;
    public String organizationType;
    public String password;
    public String portrait;
    public String realName;
    public String registerType;
    /**
     * Money and count values arrive as strings; a value such as "12.50" parses with
     * Double.parseDouble or BigDecimal, while Integer.valueOf throws NumberFormatException on it.
     */
    public String totalPoints;
    public String totalTradeCount;
    public String totalTradeMoney;
    public String updateDate;
    @Override
    public String toString() {
        return "BaseInfoBean{"
                + "customer=" + customer
                + ", cardType='" + cardType + '\''
                + ", codes='" + codes + '\''
                + ", createDate='" + createDate + '\''
                + ", currentPoints='" + currentPoints + '\''
                + ", email='" + email + '\''
                + ", fristName='" + fristName + '\''
                + ", gender='" + gender + '\''
                + ", grade='" + grade + '\''
                + ", id='" + id + '\''
                + ", idCode='" + idCode + '\''
                + ", isValid='" + isValid + '\''
                + ", languageCode='" + languageCode + '\''
                + ", lastName='" + lastName + '\''
                + ", mobile='" + mobile + '\''
                + ", nickName='" + nickName + '\''
                + ", offerMobile='" + offerMobile + '\''
                + ", organizationId='" + organizationId + '\''
                + ", organizationType='" + organizationType + '\''
                + ", password='" + password + '\''
                + ", portrait='" + portrait + '\''
                + ", realName='" + realName + '\''
                + ", registerType='" + registerType + '\''
                + ", totalPoints='" + totalPoints + '\''
                + ", totalTradeCount='" + totalTradeCount + '\''
                + ", totalTradeMoney='" + totalTradeMoney + '\''
                + ", updateDate='" + updateDate + '\''
                + '}';
    }
}

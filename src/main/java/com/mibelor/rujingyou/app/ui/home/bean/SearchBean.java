/*
 * Holds search results as public text fields. productList nests further instances of the same
 * type, and each instance carries both personal fields, such as mobile, nickName and email, and
 * product fields, such as productName, minPrice, labelList and themeList. All fields start null
 * and are set and read directly, so a caller reads whichever group the data filled.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class SearchBean extends BaseResponse {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each element is a SearchBean, so toString prints every result's own fields and its own
     * productList in turn.
     */
    public ArrayList<SearchBean> productList;

    /**
     * id
     */
    public String id;
    /**
     * languageCode
     */
    public String languageCode;
    /**
     * mobile
     */
    public String mobile;
    /**
     * nickName
     */
    public String nickName;
    /**
     * password
     */
    public String password;
    /**
     * realName
     */
    public String realName;

    /**
     * cardType
     */
    public String cardType;
    /**
     * idCode
     */
    public String idCode;
    /**
     * fristName
     */
    public String fristName;
    /**
     * lastName
     */
    public String lastName ;
    /**
     * gender
     */
    public String gender;
    /**
     * portrait
     */
    public String portrait;
    /**
     * email
     */
    public String email;
    /**
     * codes
     */
    public String codes;
    /**
     * organizationId
     */
    public String organizationId;
    /**
     * goType
     */
    public String goType;
    /**
     * organizationType
     */
    public String organizationType;
    /**
     * registerType
     */
    public String registerType;
    /**
     * currentPoints
     */
    public String currentPoints;
    /**
     * totalPoints
     */
    public String totalPoints;
    /**
     * grade
     */
    public String grade;

    /**
     * totalTradeCount
     */
    public String totalTradeCount;
    /**
     * totalTradeMoney
     */
    public String totalTradeMoney;
    /**
     * offerMobile
     */
    public String offerMobile;
    /**
     * isValid
     */
    public String isValid;

    /**
     * createDate
     */
    public String createDate;
    /**
     * updateDate
     */
    public String updateDate;
    /**
     * initTime
     */
    public String initTime;
    /**
     * overdueTime
     */
    public String overdueTime;

    /**
     * The element types are declared elsewhere. Both lists stay null until assigned, and toString
     * does not print them.
     */
    public ArrayList<LabelListBean> labelList;
    public ArrayList<ThemeListBean> themeList;
    public String productName;
    public String travelDays;
    /**
     * The price is kept as text, so compare it numerically only after parsing. As strings, "100"
     * sorts before "20".
     */
    public String minPrice;
    public String highlights;
    public String icoPhone;
    /**
     * The output stops at overdueTime. goType and every field declared after overdueTime are
     * missing from it.
     */
    @Override
    public String toString() {
        // Builds the text by plain concatenation, so a null string field appears as 'null' in
        // quotes, and an unset productList prints as null.
        return "SearchBean{" +
                "productList=" + productList +
                ", id='" + id + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickName='" + nickName + '\'' +
                ", password='" + password + '\'' +
                ", realName='" + realName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", idCode='" + idCode + '\'' +
                ", fristName='" + fristName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", portrait='" + portrait + '\'' +
                ", email='" + email + '\'' +
                ", codes='" + codes + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", organizationType='" + organizationType + '\'' +
                ", registerType='" + registerType + '\'' +
                ", currentPoints='" + currentPoints + '\'' +
                ", totalPoints='" + totalPoints + '\'' +
                ", grade='" + grade + '\'' +
                ", totalTradeCount='" + totalTradeCount + '\'' +
                ", totalTradeMoney='" + totalTradeMoney + '\'' +
                ", offerMobile='" + offerMobile + '\'' +
                ", isValid='" + isValid + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", initTime='" + initTime + '\'' +
                ", overdueTime='" + overdueTime + '\'' +
                '}';
    }
}

/*
 * Holds one city record from a server response as public string fields, plus departurecity, a list
 * of the same type, so one instance can carry a list of cities. toString prints every scalar field
 * but leaves departurecity out.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class AdressBean extends BaseResponse {
    private static final long serialVersionUID = 5409320499908214995L;

    public String id;
    public String updateUserId;
    public String languageCode;
    public String cityName;
    public String province;
    public String createDate;
    public String isValid;
    public String updateDate;
    public String createUserId;
    public String country;
    /**
     * Because the list is self-typed, the response wrapper and its city entries share one class.
     */
    public ArrayList<AdressBean> departurecity;
    @Override
    public String toString() {
        return "AdressBean{"
                + "id='" + id + '\''
                + ", updateUserId='" + updateUserId + '\''
                + ", languageCode='" + languageCode + '\''
                + ", cityName='" + cityName + '\''
                + ", province='" + province + '\''
                + ", createDate='" + createDate + '\''
                + ", isValid='" + isValid + '\''
                + ", updateDate='" + updateDate + '\''
                + ", createUserId='" + createUserId + '\''
                + ", country='" + country + '\''
                + '}';
    }
}

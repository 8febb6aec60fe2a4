/*
 * Holds one destination's id, province, city and icon URL. It can also carry a nested
 * destinationList of the same type, so one class describes both a list response and its entries.
 * toString prints every field.
 */
package com.mibelor.rujingyou.app.ui.main.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.List;

/**
 * 目的地信息
 */

public class DestinationListBean extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public List<DestinationListBean> destinationList;
    public String id;
    public String provinceName;
    public String icoPhone;
    public String cityName;

    @Override
    public String toString() {
        return "DestinationListBean{" +
                "destinationList=" + destinationList +
                ", id='" + id + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", icoPhone='" + icoPhone + '\'' +
                ", cityName='" + cityName + '\'' +
                 '}';
    }
}

/*
 * Holds one city and, through cityList, a list of further CityBean entries, so the same class
 * serves as both item and wrapper.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.List;

public class CityBean extends BaseResponse {
    private static final long serialVersionUID = 249412426050823502L;

    public String city;    //中文名
    public String f_regionid;   //id
    public String py;    //首字母
    public List<CityBean> cityList;

}

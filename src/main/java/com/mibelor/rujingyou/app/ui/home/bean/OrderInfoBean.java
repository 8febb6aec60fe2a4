/*
 * Holds two text values for an order's payment, payLink and jsParam, both null until set.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class OrderInfoBean extends BaseResponse {

    /**
     * 版本号
     */
    private static final long serialVersionUID = 249412426050823502L;

    public String payLink;
    public String jsParam;

}

/*
 * Holds one option with id, name and unit, plus an items list of the same type, so options can
 * nest into groups of any depth.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.List;

public class ItemBean extends BaseResponse {
    private static final long serialVersionUID = 1;
    /**
     * id :
     * items : []
     * name : 0-60天
     * unit : 天
     */

    public String id;
    public String name;
    public String unit;
    public List<ItemBean> items;
}

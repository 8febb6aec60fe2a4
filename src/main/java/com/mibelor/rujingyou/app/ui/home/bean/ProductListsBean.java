/*
 * Holds one page of results: dataList carries the rows, and paging values such as currentPage,
 * pageSize, totalPage and totalRecord are kept as text. The productLists field nests another
 * instance of the same type.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class ProductListsBean extends BaseResponse {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    /**
     * toString recurses into this nested instance, which prints its own dataList and paging fields
     * in turn.
     */
    public ProductListsBean productLists;
    public String currentPage;
    public ArrayList<DataListBean> dataList;

    public String endRow;
    public String first;

    public String last;
    public String next;

    /**
     * The paging numbers are strings, so page arithmetic needs parsing, and Integer.parseInt
     * throws on a null value.
     */
    public String pageSize;
    public String previous;
    public String startRow;
    public String totalPage;
    public String totalRecord;

    @Override
    public String toString() {
        return "ProductListsBean{" +
                "productLists=" + productLists +
                ", currentPage='" + currentPage + '\'' +
                ", dataList=" + dataList +
                ", endRow='" + endRow + '\'' +
                ", first='" + first + '\'' +
                ", last='" + last + '\'' +
                ", next='" + next + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", previous='" + previous + '\'' +
                ", startRow='" + startRow + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", totalRecord='" + totalRecord + '\'' +
                '}';
    }
}

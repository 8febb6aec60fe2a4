/*
 * Holds a paged list response: page numbers and row bounds as strings, the rows of the page in
 * dataList, and CustomerPointsBill, which nests another instance so the wrapper key can carry the
 * paged data. toString prints every field except reviewRule.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class CommitRecordBean extends BaseResponse {
    private static final long serialVersionUID = 1;

    public CommitRecordBean CustomerPointsBill;
    /**
     * All paging values are strings, so comparing currentPage with totalPage needs integer parsing
     * first; as strings, "10" sorts before "9".
     */
    public String currentPage;
    public ArrayList<DataListBean> dataList;
    public String endRow;
    public String first;
    public String last;
    public String next;
    public String pageSize;
    public String previous;
    public String reviewRule;
    public String startRow;
    public String totalPage;
    public String totalRecord;

    @Override
    public String toString() {
        return "CommitRecordBean{"
                + "CustomerPointsBill=" + CustomerPointsBill
                + ", currentPage='" + currentPage + '\''
                + ", dataList=" + dataList
                + ", endRow='" + endRow + '\''
                + ", first='" + first + '\''
                + ", last='" + last + '\''
                + ", next='" + next + '\''
                + ", pageSize='" + pageSize + '\''
                + ", previous='" + previous + '\''
                + ", startRow='" + startRow + '\''
                + ", totalPage='" + totalPage + '\''
                + ", totalRecord='" + totalRecord + '\''
                + '}';
    }
}

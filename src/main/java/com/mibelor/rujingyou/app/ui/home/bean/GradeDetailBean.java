/*
 * Holds a page of point log rows: CustomerPointsLog nests another instance as the wrapper,
 * currentPage is a string, and dataList holds DataListBean rows that toString prints in full.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class GradeDetailBean extends BaseResponse {
    private static final long serialVersionUID = 1;

    public GradeDetailBean CustomerPointsLog;
    public String currentPage;
    public ArrayList<DataListBean> dataList;

    @Override
    public String toString() {
        return "GradeDetailBean{"
                + "CustomerPointsLog=" + CustomerPointsLog
                + ", currentPage='" + currentPage + '\''
                + ", dataList=" + dataList
                + '}';
    }
}

/*
 * Models a paged message list: the outer bean can nest another MsgListBean under services, and the
 * paging fields describe the current window of entries in dataList.
 */
package com.mibelor.rujingyou.app.ui.mine.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.util.ArrayList;

public class MsgListBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public MsgListBean services;
	
	public String currentPage;
	
	public ArrayList<DataListBean> dataList;
	
	/**
	 * All paging values, including row bounds and page counts, are kept as strings, so a caller
	 * must parse them before comparing them or working out the next page.
	 */
	public String endRow;//最后一行
	
	public String first;
	
	public String last;
	
	public String next;
	
	public String pageSize;
	
	public String previous;
	
	public String startRow;//开始行
	
	public String totalPage;//总页数
	
	public String totalRecord;//总行
	

	@Override
	public String toString() {
		return "MsgListBean{services=" + services + ", currentPage='"
				+ currentPage + "', dataList=" + dataList + ", endRow='" + endRow
				+ "', first='" + first + "', last='" + last + "', next='" + next
				+ "', pageSize='" + pageSize + "', previous='" + previous
				+ "', startRow='" + startRow + "', totalPage='" + totalPage
				+ "', totalRecord='" + totalRecord + "'}";
	}


}

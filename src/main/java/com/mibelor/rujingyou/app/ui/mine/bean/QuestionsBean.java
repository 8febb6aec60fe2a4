/*
 * Models question data in one class with three uses: a wrapper nesting another QuestionsBean under
 * questionList, a page of entries in dataList with its paging fields, and question types listed in
 * questionTypeList.
 */
package com.mibelor.rujingyou.app.ui.mine.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.util.ArrayList;

public class QuestionsBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public QuestionsBean questionList;
	
	public String currentPage;
	
	public ArrayList<DataListBean> dataList;
	
	/**
	 * Paging values are strings and must be parsed before they are used in arithmetic or
	 * comparisons.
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
	
	/**
	 * Elements of this list reuse the same class, with typeName, itemId and itemName describing
	 * one question type.
	 */
	public ArrayList<QuestionsBean> questionTypeList;
	
	public String typeName;
	
	public String itemId;
	
	public String itemName;


	@Override
	public String toString() {
		return "QuestionsBean{questionList=" + questionList
				+ ", currentPage='" + currentPage + "', dataList=" + dataList
				+ ", endRow='" + endRow + "', first='" + first + "', last='" + last
				+ "', next='" + next + "', pageSize='" + pageSize + "', previous='"
				+ previous + "', startRow='" + startRow + "', totalPage='"
				+ totalPage + "', totalRecord='" + totalRecord + "'}";
	}


}

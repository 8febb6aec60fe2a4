/*
 * Models a collection response whose outer object can nest another CollectionBean under collects,
 * so the page number and the service list may sit at either level.
 */
package com.mibelor.rujingyou.app.ui.mine.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.util.ArrayList;

public class CollectionBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	

	
	public CollectionBean collects;  //收藏列表

	public String currentPage;
	
	public ArrayList<DataListBean> dataList; //服务列表

	
	@Override
	public String toString() {
		return "CollectionBean{collects=" + collects + ", currentPage='"
				+ currentPage + "', dataList=" + dataList + "}";
	}


}

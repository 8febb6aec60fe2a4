/*
 * Models a tourist record and its listing in one class: the response can nest a single tourist
 * under tourist and a page of entries in dataList. The person's name is spread over fristName,
 * lastName and realName, next to document, contact and date fields.
 */
package com.mibelor.rujingyou.app.ui.mine.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.util.ArrayList;

/**
 * 游客对象
 */
public class TouristBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public TouristBean tourist;//游客实体
	
	public String currentPage;
	
	public ArrayList<DataListBean> dataList;
	
	public String cardType;//证件类型
	
	public String createDate;//创建日期
	
	public String customerId;//客户Id
	
	public String fristName;//名字
	
	public String gender;//性别
	
	public String id;//id
	
	public String idCode;//证件号码
	
	/**
	 * Flags and dates are plain strings here, so checks on isKeyUser or on the dates compare text
	 * rather than booleans or times.
	 */
	public String isKeyUser;
	
	public String lastName;//姓
	
	public String mobile;//手机号
	
	public String realName;//真实姓名
	
	public String type;
	
	public String updateDate;//更新日期
	
	public String itemName;


	@Override
	public String toString() {
		return "TouristBean{tourist=" + tourist + ", currentPage='"
				+ currentPage + "', dataList=" + dataList + ", cardType='"
				+ cardType + "', createDate='" + createDate + "', customerId='"
				+ customerId + "', fristName='" + fristName + "', gender='"
				+ gender + "', id='" + id + "', idCode='" + idCode + "', isKeyUser='"
				+ isKeyUser + "', lastName='" + lastName + "', mobile='" + mobile
				+ "', realName='" + realName + "', type='" + type + "', updateDate='"
				+ updateDate + "'}";
	}

}

/*
 * Models the tourists attached to an order: the outer bean carries them in the Tourist list, and
 * each element reuses this class for one person's document type and number, names, phone number
 * and order ID.
 */
package com.mibelor.rujingyou.app.ui.mine.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 游客对象列表
 */
public class TouristListBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public ArrayList<TouristListBean> Tourist;//游客实体
	
	public String idCode;//证件号码
	
	public String realName;//真实名字
	
	public String cardType;//证件类型
	
	public String orderId;//订单id
	
	public String mobile;//手机号
	
	public String lastName;//姓
	
	public String fristName;//名
	
	public String itemName;//证件英文名称

	@Override
	public String toString() {
		return "TouristListBean{Tourist=" + Tourist + ", idCode='" + idCode
				+ "', realName='" + realName + "', cardType='" + cardType
				+ "', orderId='" + orderId + "', mobile='" + mobile + "'}";
	}


}

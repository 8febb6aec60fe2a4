/*
 * Describes the identity document types a tourist can use; one instance wraps the list in
 * cardType, and each element of that list reuses this class to carry a name, an English name and
 * an ID.
 */
package com.mibelor.rujingyou.app.ui.mine.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 卡类型
 */
public class CardTypeBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public ArrayList<CardTypeBean> cardType;//游客身份证件类型
	
	public String typeName;//证件名称
	
	public String itemName;//证件英文名称
	
	public String itemId;//证件ID
	

	@Override
	public String toString() {
		return "CardTypeBean{cardType=" + cardType + ", typeName='" + typeName
				+ "', itemName='" + itemName + "', itemId='" + itemId + "'}";
	}


}

/*
 * Carries a user's account record as parsed from a server response, with every value kept as a
 * String, including points, counts and money, so callers parse numbers themselves. A nested user
 * field of the same type lets the record appear either flat or wrapped.
 */
package com.mibelor.rujingyou.app.ui.login.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class UserBean extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String cardType;
	public String codes;
	public String createDate;
	public String currentPoints;
	public String email;
	public String fristName;
	public String gender;
	public String grade;
	public String id;
	public String idCode;
	public String initTime;
	public String isValid;
	public String languageCode;
	public String lastName;
	public String mobile;
	public String nickName;
	public String offerMobile;
	public String organizationId;
	public String organizationType;
	public String overdueTime;
	public String password;
	public String portrait;
	public String realName;
	public String registerType;
	public String totalPoints;
	public String totalTradeCount;
	public String totalTradeMoney;
	public String updateDate;


	/**
	 * Same type as the outer bean, so a response may wrap the account one level down; toString
	 * prints it first through its own toString.
	 */
	public UserBean user;

	@Override
	public String toString() {
		// Lists every field, including the nested user and password, in the order of the
		// declarations.
		return "UserBean{" +
				"user=" + user +
				", cardType='" + cardType + '\'' +
				", codes='" + codes + '\'' +
				", createDate='" + createDate + '\'' +
				", currentPoints='" + currentPoints + '\'' +
				", email='" + email + '\'' +
				", fristName='" + fristName + '\'' +
				", gender='" + gender + '\'' +
				", grade='" + grade + '\'' +
				", id='" + id + '\'' +
				", idCode='" + idCode + '\'' +
				", initTime='" + initTime + '\'' +
				", isValid='" + isValid + '\'' +
				", languageCode='" + languageCode + '\'' +
				", lastName='" + lastName + '\'' +
				", mobile='" + mobile + '\'' +
				", nickName='" + nickName + '\'' +
				", offerMobile='" + offerMobile + '\'' +
				", organizationId='" + organizationId + '\'' +
				", organizationType='" + organizationType + '\'' +
				", overdueTime='" + overdueTime + '\'' +
				", password='" + password + '\'' +
				", portrait='" + portrait + '\'' +
				", realName='" + realName + '\'' +
				", registerType='" + registerType + '\'' +
				", totalPoints='" + totalPoints + '\'' +
				", totalTradeCount='" + totalTradeCount + '\'' +
				", totalTradeMoney='" + totalTradeMoney + '\'' +
				", updateDate='" + updateDate + '\'' +
				'}';
	}
}

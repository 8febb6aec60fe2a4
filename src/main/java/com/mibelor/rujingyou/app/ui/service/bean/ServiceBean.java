/*
 * Response bean for service records, with every field kept as a string. It also carries a list of
 * its own type, so one parsed response can hold many records. toString prints every field and
 * prints each element of services through that element's own toString.
 */
package com.mibelor.rujingyou.app.ui.service.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class ServiceBean extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Child records when the response carries a list; the record fields below are then those of
     * the outer object.
     */
    public ArrayList<ServiceBean> services;
    
    public String concatName;
    public String content;
    public String createDate;
    public String id;
    public String isValid;
    public String languageCode;
    public String mobile;
    public String type;
    public String updateDate;
    public String updateUserId;
    public String imgePath;
    
    
	@Override
	public String toString() {
		return "ServiceBean{services=" + services + ", concatName='"
				+ concatName + "', content='" + content + "', createDate='"
				+ createDate + "', id='" + id + "', isValid='" + isValid
				+ "', languageCode='" + languageCode + "', mobile='" + mobile
				+ "', type='" + type + "', updateDate='" + updateDate
				+ "', updateUserId='" + updateUserId + "', imgePath='"
				+ imgePath + "'}";
	}
    

}

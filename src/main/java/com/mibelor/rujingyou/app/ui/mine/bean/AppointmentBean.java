/*
 * Holds appointment data in one class used at more than one level: an outer AppointmentBean can
 * carry another under myBook and a list of them under bookingDetail, so the same fields describe
 * both the wrapper and each booking.
 */
package com.mibelor.rujingyou.app.ui.mine.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.util.ArrayList;

public class AppointmentBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public  AppointmentBean myBook;
	
	public ArrayList<DataListBean> dataList;

	public ArrayList<AppointmentBean> bookingDetail;

	public String bookTime;

	public String memo;

	public String status;
	
	public String name;
	
	public String eventTime;
	
	public String goType;
	
	/**
	 * The count and all times are kept as text, so code that compares or adds them has to parse
	 * them first.
	 */
	public String pepoleCount;
	
	public String statrTime;
	
	@Override
	public String toString() {
		return "AppointmentBean{myBook=" + myBook + ", dataList=" + dataList
				+ ", bookingDetail=" + bookingDetail + ", bookTime='" + bookTime
				+ "', memo='" + memo + "', status='" + status + "', name='" + name
				+ "', eventTime='" + eventTime + "', goType='" + goType
				+ "', pepoleCount='" + pepoleCount + "'}";
	}


}

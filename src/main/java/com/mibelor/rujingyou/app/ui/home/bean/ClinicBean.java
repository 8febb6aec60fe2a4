/*
 * Holds one clinic's details as public strings: address and region, coordinates, licence fields,
 * contact, opening times, status and images. clinicList nests further ClinicBean entries, so a
 * list response and its items share the class. toString prints every field, the nested list
 * included.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 诊所的bean
 */

public class ClinicBean extends BaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * toString prints clinicList first, each element through its own toString, so a list response
     * prints every nested clinic in full.
     */
    public ArrayList<ClinicBean> clinicList;
    public String id;
    public String address;
    public String city;
    public String descp;
    public String distance;
    public String district;
    public String faxRegeistLicense;
    public String imgs;
    /**
     * lat and lon are strings, so map or distance code must parse them to double first and allow
     * for null or empty values.
     */
    public String lat;
    public String lon;
    public String licenseImg;
    public String name;
    public String phone;
    public String province;
    public String regeistName;
    public String sanitationLicenseNum;
    public String sanitationRegeistLicense;
    public String serviceTime;
    public String status;
    public String avatar;
    public String clinic_level;
    public String endBusinessTime;
    public String pwd;
    public String startBusinessTime;

    @Override
    public String toString() {
        return "ClinicBean [clinicList=" + clinicList + ", id=" + id + ", address=" + address + ", city=" + city
                + ", descp=" + descp + ", district=" + district + ", faxRegeistLicense=" + faxRegeistLicense + ", imgs="
                + imgs + ", lat=" + lat + ", lon=" + lon + ", licenseImg=" + licenseImg + ", name=" + name + ", phone="
                + phone + ", province=" + province + ", regeistName=" + regeistName + ", sanitationLicenseNum="
                + sanitationLicenseNum + ", sanitationRegeistLicense=" + sanitationRegeistLicense + ", serviceTime="
                + serviceTime + ", status=" + status + ", avatar=" + avatar + ", distance=" + distance
                + ", clinic_level=" + clinic_level + ", endBusinessTime=" + endBusinessTime + ", pwd=" + pwd
                + ", startBusinessTime=" + startBusinessTime + "]";
    }


}

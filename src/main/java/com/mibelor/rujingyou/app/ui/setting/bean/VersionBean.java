/*
 * Holds one version record as plain public strings: the download url, size, version label, type,
 * validity flag and create and update audit fields. toString lists every field in declaration
 * order for logging.
 */
package com.mibelor.rujingyou.app.ui.setting.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

/***********************
 *
 *  最新的版本bean
 */
public class VersionBean extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public String createDate;
    public String createUserId;
    public String id;
    public String isValid;
    /**
     * Every field is a string, so sizes and dates must be parsed before any arithmetic or
     * comparison.
     */
    public String size;
    public String type;
    public String updateDate;
    public String updateUserId;
    public String url;
    public String version;

    @Override
    public String toString() {
        return "VersionBean{" +
                "createDate='" + createDate + '\'' +
                ", createUserId='" + createUserId + '\'' +
                ", id='" + id + '\'' +
                ", isValid='" + isValid + '\'' +
                ", size='" + size + '\'' +
                ", type='" + type + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", updateUserId='" + updateUserId + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}

/*
 * Version-update response whose result field nests another VersionBean next to url, version code,
 * version name and download URL strings.
 */
package com.mibelor.rujingyou.app.version.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

/*******************
 * 版本更新bean
 *
 *
 */
public class VersionBean extends BaseResponse {
    public VersionBean result;
    public String url;
    public String versionCode;
    public String versionName;
    public String downloadUrl;
}

/*
 * Response wrapper whose only added field carries the latest-version details as a VersionBean;
 * toString prints just that field for logging.
 */
package com.mibelor.rujingyou.app.ui.setting.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

/**********************
 *
 * @description : 最新版本bean
 */

public class LatestversionBean extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public VersionBean version;

    @Override
    public String toString() {
        return "LatestversionBean [version=" + version + "]";
    }


}

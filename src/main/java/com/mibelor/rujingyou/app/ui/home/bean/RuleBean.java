/*
 * Holds rule text and an exchangeRatio string, with refundRule nesting another instance of the
 * same type.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class RuleBean extends BaseResponse {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    public RuleBean refundRule;
    public String content;
    public String exchangeRatio;

    /**
     * With refundRule null, content x and exchangeRatio null, this returns
     * RuleBean{refundRule=null, content='x', exchangeRatio='null'}.
     */
    @Override
    public String toString() {
        return "RuleBean{" +
                "refundRule=" + refundRule +
                ", content='" + content + '\'' +
                ", exchangeRatio='" + exchangeRatio + '\'' +
                '}';
    }
}

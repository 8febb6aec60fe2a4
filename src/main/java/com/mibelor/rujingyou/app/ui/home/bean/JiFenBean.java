/*
 * Holds several text and rule responses. aboutUs nests the same type, and toString prints only
 * bill and rule, leaving out detail, content, aboutUs and refundRule.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class JiFenBean extends BaseResponse {
    private static final long serialVersionUID = 1;

    public BillBean bill;
    public String rule;
    public String detail;
    public String content;
    public JiFenBean aboutUs;
    public RuleBean refundRule;

    @Override
    public String toString() {
        return "JiFenBean{bill=" + bill
                + ", rule=" + rule
                + '}';
    }
}

/*
 * Tries to parse text with the pattern in the default locale. Parsing is lenient and ignores
 * trailing characters.
 */
package com.mibelor.rujingyou.app.selecttime;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 
 * 类描述：判断字符串是否为指定格式的日期
 */
public class JudgeDate {

    public static boolean isDate(String text, String pattern) {
        try {
            new SimpleDateFormat(pattern).parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}

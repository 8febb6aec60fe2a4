/*
 * Null and zero-length strings count as empty, while whitespace such as " " counts as content.
 */
package com.mibelor.rujingyou.app.framework.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNullOrEmpty(str);
    }
}

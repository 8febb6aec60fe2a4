/*
 * Matches the whole string as local-part@domain, where the last domain label must have two or more
 * letters; null gives false.
 */
package com.mibelor.rujingyou.app.framework.util;

import java.util.regex.Pattern;

public class EmailUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}

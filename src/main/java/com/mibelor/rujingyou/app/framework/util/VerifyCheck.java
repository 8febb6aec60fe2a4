/*
 * Validates resident ID numbers. A 15-digit number only needs a real birth date, while an 18-digit
 * number must also pass the weighted mod-11 check character.
 */
package com.mibelor.rujingyou.app.framework.util;

import java.text.SimpleDateFormat;

public class VerifyCheck {

    private static final int[]  WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 居民身份证号：18 位（出生日期有效且校验码正确）或 15 位旧号码。
     */
    public static boolean isIDCardVerify(String idCard) {
        if (idCard == null) {
            return false;
        }
        String birthday;
        if (idCard.matches("\\d{15}")) {
            birthday = "19" + idCard.substring(6, 12);
        } else if (idCard.matches("\\d{17}[\\dXx]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes
            // CHECK_CODES. A remainder of 2, for example, requires 'X', and lowercase x is
            // accepted.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return false;
            }
            birthday = idCard.substring(6, 14);
        } else {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects impossible dates such as month 13 or February 30.
            format.setLenient(false);
            format.parse(birthday);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

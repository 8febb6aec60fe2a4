/*
 * Hashes UTF-8 text with MD5 and writes each digest byte as two lowercase hex digits, giving a
 * 32-character string. Checked exceptions are rethrown as IllegalStateException.
 */
package com.mibelor.rujingyou.app.framework.util;

import java.security.MessageDigest;

public class CrcUtil {

    /**
     * UTF-8 文本的 MD5，小写十六进制。
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

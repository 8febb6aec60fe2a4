/*
 * Turns a pinyin string into the index label used for grouping. An ASCII letter as the first
 * character gives that letter in upper case. The digits "0" and "1" give the fixed labels "定位" and
 * "热门", and anything else gives "定位".
 */
package com.mibelor.rujingyou.app.ui.city.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 拼音工具类
 */
public class PinyinUtils {



    /**
     * 获取一个字符串的拼音首字母
     *
     * @param pinyin
     * @return
     */
    public static String getFirstLetter(String pinyin) {
        // Default for null, empty or unmatched input. For example, "#abc" returns "定位" and
        // "beijing" returns "B".
        String letter = "定位";

        if (TextUtils.isEmpty(pinyin)) {
            return letter;
        }
        // 获取拼音的首字母并转成大写
        String firstLetter = pinyin.substring(0, 1);
        // Only A–Z or a–z count as letters here; a first character outside that range falls
        // through to the digit checks.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(firstLetter).matches()) {
            return firstLetter.toUpperCase();
        } else if ("0".equals(firstLetter)) {
            return "定位";
        } else if ("1".equals(firstLetter)) {
            return "热门";
        }

        return letter;
    }

}

/*
 * Measures and empties the app's cache directories. Sizes are summed recursively over the internal
 * cache and, when external storage is mounted, the external cache, then formatted by
 * getFormatSize. Cleaning walks the same directories plus any paths passed in.
 */
package com.mibelor.rujingyou.app.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除
 */
public class DataClearUtils {

    /**
     * 内部和外部缓存目录的总大小，如 "1.25MB"。
     */
    public static String getAllCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除内部和外部缓存，以及给出的各目录下的文件。
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        deleteFiles(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFiles(context.getExternalCacheDir());
        }
        for (String path : filepath) {
            deleteFiles(new File(path));
        }
    }

    /**
     * Returns 0 for null or missing paths. When listFiles gives null, as it does for a plain file,
     * the entry's own length is counted.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 删除目录下的内容，目录本身保留。
     */
    private static void deleteFiles(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete does not remove a directory that
            // still has entries.
            deleteFiles(child);
            child.delete();
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example,
        // 1310720 bytes becomes 1280 and then 1.25, printed as "1.25MB"; 500 stays "500B" with no
        // decimals.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return i == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[i]);
    }
}

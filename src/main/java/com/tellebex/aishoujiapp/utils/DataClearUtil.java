/*
 * Reports and clears the app's cache. The size is the recursive byte total of the internal and
 * external cache directories, formatted by getFormatSize. Clearing deletes everything inside both
 * directories depth-first but keeps the directories themselves. Each helper tolerates a null or
 * missing directory, which getExternalCacheDir can return when external storage is unavailable.
 */
package com.tellebex.aishoujiapp.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置页的缓存大小与清除缓存：应用内部缓存目录和外部缓存目录（getCacheDir / getExternalCacheDir）。
 * 登录信息等 SharedPreferences 不在缓存里，不会被清掉。
 */
public final class DataClearUtil {

    private DataClearUtil() {
    }

    /**
     * 缓存总大小，格式化为 "0K"、"12.50KB"、"3.20MB" 这样的文字。
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void cleanAllCache(Context context) {
        deleteDirContents(context.getCacheDir());
        deleteDirContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or when the path is not a directory, and such a
        // folder counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录里的内容，目录本身保留。
     */
    private static void deleteDirContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A directory must be empty before File.delete can remove it, so the recursion
                // runs first; failures are only logged and the loop continues with the next entry.
                deleteDirContents(f);
            }
            if (!f.delete()) {
                LogUtil.e("DataClearUtil", "删除失败: " + f.getAbsolutePath());
            }
        }
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Example: 12800 bytes is 12.5 KB, printed as "12.50KB"; anything under 1024 bytes
            // prints "0K".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}

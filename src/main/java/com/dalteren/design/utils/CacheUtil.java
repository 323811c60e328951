package com.dalteren.design.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and cleaning of the app's cache: the internal cache dir plus the external one when the
 * storage is mounted.
 */
public class CacheUtil {

    /**
     * 获取缓存大小, formatted like "0K", "12.5K", "1.2M".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存. The cache dirs themselves stay; only their contents are deleted.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFileUtils.deleteLocal(child);
            }
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 格式化单位. Below one kilobyte the size shows as "0K"; above that one decimal is kept.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "M";
        }
        return scale(gigaByte) + "G";
    }

    private static String scale(double value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

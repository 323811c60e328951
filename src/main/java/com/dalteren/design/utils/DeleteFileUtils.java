package com.dalteren.design.utils;

import java.io.File;

public class DeleteFileUtils {

    /**
     * 删除文件或文件夹 (recursively). A file that does not exist counts as deleted.
     */
    public static boolean deleteLocal(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteLocal(child);
                }
            }
        }
        return file.delete();
    }
}

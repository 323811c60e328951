package com.dalteren.design.utils;

import java.io.File;

public class FileUtils {

    /**
     * 生成文件: creates the missing parent folders (or the folder itself when isDirectory) and
     * returns the File. Doubled separators in the path are collapsed by File.
     */
    public static File buildFile(String path, boolean isDirectory) {
        File file = new File(path);
        if (isDirectory) {
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        return file;
    }
}

/*
 * Reports whether a path names an existing file, returning false for null, empty or any exception.
 */
package cn.dorvevio.photoedit.utils;

import java.io.File;

public class FileUtils {

    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }
}

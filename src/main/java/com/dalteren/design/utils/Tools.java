package com.dalteren.design.utils;

import java.io.File;
import java.io.IOException;

public class Tools {

    /**
     * 判断下载目录是否存在: creates the folder when missing and returns its path.
     */
    public static String isExistDir_html(String dirPath) throws IOException {
        File downloadFile = new File(dirPath);
        if (!downloadFile.exists() && !downloadFile.mkdirs()) {
            throw new IOException("cannot create " + dirPath);
        }
        return downloadFile.getAbsolutePath();
    }
}

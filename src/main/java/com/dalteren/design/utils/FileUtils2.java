package com.dalteren.design.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils2 {

    /**
     * 图片编辑的输出文件: a new, empty, timestamp-named JPEG in the gallery folder (DCIM/Camera),
     * so the edited picture shows up in the gallery.
     */
    public static File genEditFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}

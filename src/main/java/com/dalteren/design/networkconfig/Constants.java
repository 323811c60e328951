/*
 * Holds shared settings: a request base address, two plain strings, and two folder paths under
 * external storage resolved when the class loads.
 */
package com.dalteren.design.networkconfig;

import android.os.Environment;

public class Constants {
    public static String URL = "https://api.example/";
    public static String File = "pc_img";
    public static final String filePath = Environment.getExternalStorageDirectory() + "/PictureTest/";
    public static final String textTypePath = Environment.getExternalStorageDirectory() + "/logomake/";
    public static String NONCESTR = "NONCESTR_PLACEHOLDER";
}

/*
 * Turns a picture's EXIF orientation tag into the clockwise rotation in degrees that PicCompress
 * applies to make it upright.
 */
package com.dalteren.design.utils;

import android.media.ExifInterface;

public class PathTransformation {

    /**
     * 读取图片的旋转角度 from its EXIF orientation: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as normal; mirrored orientations and any other value match no
            // case and give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            // A file that cannot be opened or parsed also gives 0.
            e.printStackTrace();
        }
        return degree;
    }
}

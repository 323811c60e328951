// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which no registry serves.
// The media kinds the picker can offer.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    private final String mMimeTypeName;
    private final String[] mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = extensions;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public boolean isImage() {
        return mMimeTypeName.startsWith("image");
    }

    /**
     * True when a file with this mime type (or, if the store has none, this path) is of this kind.
     */
    public boolean checkType(String mimeType, String path) {
        if (mimeType != null && mimeType.equalsIgnoreCase(mMimeTypeName)) {
            return true;
        }
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String extension : mExtensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}

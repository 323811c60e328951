// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which no registry serves.
// Where a photo taken from the picker goes: the public Pictures folder or the app's own one,
// shared with the camera through the FileProvider with this authority.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

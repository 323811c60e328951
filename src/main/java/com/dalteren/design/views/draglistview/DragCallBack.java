/*
 * Declares a single callback that receives an integer current-profile value.
 */
package com.dalteren.design.views.draglistview;

public interface DragCallBack {
    void setCurProfile(int curProfile);
}

// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// How a header or footer follows the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,      // slides in with the content
    Scale,          // grows with the pulled distance
    FixedBehind     // stays put behind the content
}

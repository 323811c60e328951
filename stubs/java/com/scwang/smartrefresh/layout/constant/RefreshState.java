// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// States of a pull, handed to the header and footer so they can show their word.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}

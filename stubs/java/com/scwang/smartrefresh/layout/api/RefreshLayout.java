// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// The layout as its listeners see it: they end the refresh or the load after some ms.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore(int delayed);
}

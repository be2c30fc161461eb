// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (marker).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}

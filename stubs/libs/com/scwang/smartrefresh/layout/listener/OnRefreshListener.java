// Stand-in for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /**
     * Called once when a pull is released far enough; the listener ends it with finishRefresh.
     */
    void onRefresh(RefreshLayout refreshLayout);
}

/*
 * Reloads HomeFragment's menu list when the user pulls to refresh; this listener does not stop the
 * refresh indicator itself.
 */
package com.yc.onbus.erp.clockin;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
    final HomeFragment host;

    RefreshListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        host.loadMenuList();
    }
}

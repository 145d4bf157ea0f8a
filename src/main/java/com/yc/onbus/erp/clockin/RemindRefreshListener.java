/*
 * Ties the reminder page's pull-to-refresh gesture to RemindFragment.loadDeskTop;
 * RemindDeskTopCallback ends the refresh animation once the reply or error arrives.
 */
package com.yc.onbus.erp.clockin;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class RemindRefreshListener implements OnRefreshListener {
    final RemindFragment host;

    RemindRefreshListener(RemindFragment host) {
        this.host = host;
    }

    /**
     * Pull-to-refresh loads the reminder panels again.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        host.loadDeskTop();
    }
}

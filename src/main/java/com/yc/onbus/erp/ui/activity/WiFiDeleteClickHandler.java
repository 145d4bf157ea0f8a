package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Delete of a Wi-Fi row of ClockInWiFiListActivity. A Wi-Fi added in this session ("add") is just
 * dropped; a saved one leaves the list and is kept in deletedWifiList with action "delete", so the
 * deletion goes back with the result.
 */
class WiFiDeleteClickHandler extends EmptyItemClickListener {
    final ClockInWiFiListActivity activity;

    WiFiDeleteClickHandler(ClockInWiFiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.wifiList == null || activity.wifiList.size() <= position || position < 0) {
            return;
        }
        ClockInWiFiBean bean = activity.wifiList.remove(position);
        if (bean != null) {
            String action = bean.getAction();
            if (TextUtils.isEmpty(action) || !action.equals("add")) {
                bean.setAction("delete");
                activity.deletedWifiList.add(bean);
            }
        }
        activity.wifiAdapter.setData(activity.wifiList);
    }
}

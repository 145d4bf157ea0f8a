/*
 * Fills ClockInWiFiDetailActivity.wifiList once location permission is granted. The list is
 * cleared, the connected network is added first with connected true, then each scan result
 * follows; add skips any BSSID already present, ignoring case. The adapter then gets the list and
 * the dialog width is adjusted. Any exception only prints its stack trace.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;

import java.util.List;

/**
 * Answer to the location permission request of ClockInWiFiDetailActivity (Wi-Fi scans need it).
 * With it, the connected network and the scanned ones are listed, each BSSID once, the connected
 * one first and marked; without it the user is told why the list stays empty.
 */
class WiFiSelectHandler implements com.yc.onbus.erp.tools.LocationHelper.LocationCallback {
    final ClockInWiFiDetailActivity activity;

    WiFiSelectHandler(ClockInWiFiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        try {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            // Cleared first, so a repeated grant rebuilds the list instead of adding to it.
            activity.wifiList.clear();
            WifiInfo info = wifiManager.getConnectionInfo();
            String connectedBssid = info != null ? info.getBSSID() : null;
            if (info != null && !TextUtils.isEmpty(connectedBssid) && !"02:00:00:00:00:00".equals(connectedBssid)) {
                // Adding the connected network first means add later skips its own scan result, so
                // the entry keeps connected true.
                add(cleanSsid(info.getSSID()), connectedBssid, true);
            }
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    // Results with an empty SSID or BSSID are skipped.
                    if (result == null || TextUtils.isEmpty(result.BSSID) || TextUtils.isEmpty(result.SSID)) {
                        continue;
                    }
                    add(result.SSID, result.BSSID, false);
                }
            }
            activity.wifiAdapter.setData(activity.wifiList);
            activity.adjustDialogWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        activity.showMessage("未获得定位权限，无法获取附近的Wi-Fi");
    }

    /**
     * Linear scan, so the first entry for a BSSID wins; "AA:bb" and "aa:BB" count as the same
     * network.
     */
    private void add(String name, String bssid, boolean connected) {
        for (ClockInWiFiBean bean : activity.wifiList) {
            if (bean != null && bssid.equalsIgnoreCase(bean.getWifiBSSID())) {
                return;
            }
        }
        ClockInWiFiBean bean = new ClockInWiFiBean();
        bean.setWiFiName(name);
        bean.setWifiBSSID(bssid);
        bean.setConnect(connected);
        activity.wifiList.add(bean);
    }

    /**
     * Strips one pair of surrounding double quotes, so "Office" becomes Office. A single quote
     * character, or a name lacking either end quote, is returned unchanged, and null becomes
     * empty.
     */
    private static String cleanSsid(String ssid) {
        if (ssid == null) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}

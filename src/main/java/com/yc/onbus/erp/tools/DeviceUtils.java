package com.yc.onbus.erp.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and Wi-Fi facts sent with a clock-in.
 */
public class DeviceUtils {

    /**
     * The connected Wi-Fi network, or null when Wi-Fi is off or unavailable.
     */
    private static WifiInfo wifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The name (SSID) of the connected Wi-Fi without its quotes, or "" when not connected or the
     * system hides it ("&lt;unknown ssid&gt;").
     */
    public static String getWifiName(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        if ("<unknown ssid>".equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The MAC address (BSSID) of the connected access point, which clock-in rules list, or ""
     * when not connected.
     */
    public static String getWifiBSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getBSSID() == null || "02:00:00:00:00:00".equals(info.getBSSID())) {
            return "";
        }
        return info.getBSSID();
    }

    public static String getWifiMac(Context context) {
        return getWifiBSSID(context);
    }

    /**
     * The device's own id (Settings.Secure.ANDROID_ID), "" when unavailable. Apps can no longer
     * read the IMEI, so this id stands for it.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    /**
     * The device model, sent as the equipment code.
     */
    public static String getDeviceId() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getEquipmentCode() {
        return getDeviceId();
    }

    public static String getDeviceCode() {
        return getDeviceId();
    }
}

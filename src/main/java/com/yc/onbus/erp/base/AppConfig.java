package com.yc.onbus.erp.base;

/**
 * Global switches and endpoints. They are static and non-final, so a change made at runtime is
 * seen by every reader.
 */
public class AppConfig {
    public static boolean logEnabled = false;
    public static boolean offlineMode = false;
    public static boolean strictMode = false;
    public static boolean debugEnabled = false;
    /**
     * Server addresses are settings: each one can be set from outside with a system property
     * (-Derp.apiBaseUrl=..., -Derp.apiHost=..., -Derp.imageBaseUrl=..., -Derp.webBaseUrl=...) or
     * by assigning the field. apiHost is the central host that lists the companies; apiBaseUrl
     * is the host of the company in use (the code sets it from the chosen company's domain).
     */
    public static String apiBaseUrl = setting("erp.apiBaseUrl", "https://app.service.example/");
    public static String apiHost = setting("erp.apiHost", "https://app.service.example");
    public static String imageBaseUrl = setting("erp.imageBaseUrl", "https://img.service.example/");
    public static String webBaseUrl = setting("erp.webBaseUrl", "https://app.service.example/");
    /** The company domain typed in by hand (host[:port], no scheme). */
    public static String companyDomain = "";

    private static final String WRITTEN_API_HOST = "https://app.service.example";

    private static String setting(String property, String written) {
        String value = System.getProperty(property);
        return value == null || value.trim().isEmpty() ? written : value.trim();
    }

    /**
     * The central host for a place in the code that writes its own release or test address:
     * once apiHost has been set (system property erp.apiHost or an assignment), apiHost with a
     * trailing "/" is returned, otherwise the written address.
     */
    public static String centralHost(String written) {
        String host = apiHost;
        if (host == null || host.isEmpty() || WRITTEN_API_HOST.equals(host)) {
            return written;
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * FLAG_BIT_n equals 1 << (n-1), for example FLAG_BIT_5 = 16, and flags combine with |. These
     * are boxed Integers, so compare them with equals or intValue(). == between different boxes
     * holding values above 127, such as FLAG_BIT_9 = 256, compares identity.
     */
    public static final Integer FLAG_BIT_1 = 0b1;
    public static final Integer FLAG_BIT_2 = 0b10;
    public static final Integer FLAG_BIT_3 = 0b100;
    public static final Integer FLAG_BIT_4 = 0b1000;
    public static final Integer FLAG_BIT_5 = 0b10000;
    public static final Integer FLAG_BIT_6 = 0b100000;
    public static final Integer FLAG_BIT_7 = 0b1000000;
    public static final Integer FLAG_BIT_8 = 0b10000000;
    public static final Integer FLAG_BIT_9 = 0b100000000;
    public static final Integer FLAG_BIT_10 = 0b1000000000;
    public static final Integer FLAG_BIT_11 = 0b10000000000;
    public static final Integer FLAG_BIT_12 = 0b100000000000;
    public static final Integer FLAG_BIT_13 = 0b1000000000000;
    public static final Integer FLAG_BIT_14 = 0b10000000000000;
    public static final Integer FLAG_BIT_15 = 0b100000000000000;
    public static final Integer FLAG_BIT_16 = 0b1000000000000000;
    public static final Integer FLAG_BIT_17 = 0b10000000000000000;
    public static final Integer FLAG_BIT_18 = 0b100000000000000000;

    /**
     * The operation right of the import button (btn_import_items) in SwitchDocumentActivity, checked for the doc type "". The
     * code names no bit for it; FLAG_BIT_1 is a guess. A user without rights for "" lacks it
     * whatever the bit, so only admins see the button.
     */
    public static final Integer importItemsFlag = FLAG_BIT_1;

    public static boolean checkUpdate = true;
}

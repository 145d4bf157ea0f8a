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
    public static String apiBaseUrl = "https://app.service.example/";
    public static String apiHost = "https://app.service.example";
    public static String imageBaseUrl = "https://img.service.example/";
    public static String webBaseUrl = "https://app.service.example/";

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

    public static boolean checkUpdate = true;
}

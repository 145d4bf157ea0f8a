package com.yc.onbus.erp.tools;

import com.orhanobut.logger.Logger;

/**
 * Debug logging under a tag. Output goes through Logger, whose adapter (LogcatAdapter) prints only
 * while AppConfig.logEnabled is true. The message is passed as an argument, so a "%" in it is
 * printed as written.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        Logger.t(tag).d("%s", message);
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void print(String tag, String message) {
        log(tag, message);
    }

    public static void error(String tag, String message) {
        Logger.t(tag).e("%s", message);
    }
}

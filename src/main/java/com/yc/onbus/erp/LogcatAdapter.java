package com.yc.onbus.erp;

import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.yc.onbus.erp.base.AppConfig;

/**
 * Sends Logger output to logcat while AppConfig.logEnabled is on.
 */
public class LogcatAdapter extends AndroidLogAdapter {
    public LogcatAdapter(Context context) {
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return AppConfig.logEnabled;
    }
}

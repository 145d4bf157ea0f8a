/*
 * Application entry that publishes itself through a static instance and installs the logger
 * adapter. It also starts the push SDK and, when AppConfig.strictMode is set, opens the
 * fingerprint store.
 */
package com.yc.onbus.erp;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.FingerPrintUtils.FingerprintStore;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;

public class OnbusApplication extends Application {
    public static OnbusApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public static void initJPush() {
        try {
            // Does nothing until the privacy-agreement flag is stored as true, so it can be called
            // again after the user agrees. Debug mode is on when AppConfig.checkUpdate is false.
            boolean hasAgreePrivacy = SpUtils.getBoolean("app_setting", "key_privacy_agreement", false);
            if (!hasAgreePrivacy) {
                return;
            }
            if (!AppConfig.checkUpdate) {
                JPushInterface.setDebugMode(true);
            }
            JPushInterface.init(getContext());
            LogUtils.log("JIGUANG", "registrationID : ------------------- " + JPushInterface.getRegistrationID(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initJPush(), which reads it through getContext().
        instance = this;
        LogcatAdapter adapter = new LogcatAdapter(this);
        Logger.addLogAdapter(adapter);
        initJPush();

        if (AppConfig.strictMode) {
            FingerprintStore.open(this, "FingerprintLoginSP", 0);
        }
    }
}

/*
 * Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush is not served by the package registry
 * this build uses). Written from the app's calls only. It records init and sends nothing: no push
 * server is contacted, so debug mode and the alias go nowhere, no registration id is ever assigned
 * and getRegistrationID answers "" as the SDK does before registration.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean initialized;
    private static String registrationId = "";

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    /** The push alias with its sequence number (empty clears it); nothing is sent. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
    }

    // Read-only view of the kept state, for tests.

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}

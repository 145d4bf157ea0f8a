/*
 * Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush is not served by the package registry
 * this build uses). Written from the app's calls only. It keeps what the app gives it (debug mode,
 * init, alias with its sequence number) and sends nothing: no push server is contacted, so no
 * registration id is ever assigned and getRegistrationID answers "" as the SDK does before
 * registration.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static int aliasSequence = -1;
    private static String registrationId = "";

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    /** Remembers the alias and its sequence number; an empty alias clears it. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias == null || newAlias.isEmpty() ? null : newAlias;
    }

    // Read-only views of the kept state, for tests.

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized int getAliasSequence() {
        return aliasSequence;
    }
}

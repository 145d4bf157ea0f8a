package com.yc.onbus.erp.tools;

import android.content.Context;

import java.io.File;

/**
 * The app's cache: clearing it deletes what the app keeps in its cache folders (internal and
 * external); files the app stores elsewhere stay.
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Deletes the contents of the app's cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            if (!child.delete()) {
                LogUtils.log("CacheUtil", "not deleted: " + child.getAbsolutePath());
            }
        }
    }
}

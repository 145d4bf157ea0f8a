package com.yc.onbus.erp.tools;

import android.util.DisplayMetrics;

import com.yc.onbus.erp.OnbusApplication;

/**
 * Unit conversions with the display metrics of the application.
 *
 * The methods taking (float, int) are given a size read with Resources.getDimension, which is in
 * pixels and is 0 when the lookup failed, plus a fallback. Most of them return the size in dp
 * (the fallback when the size is not positive), a value callers pass to setTextSize or to
 * layout margins. dimenToPx, dpToPx(float, int) and toPixels return pixels instead, with the
 * fallback read as dp.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return OnbusApplication.getContext().getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * sp to pixels, rounded to the nearest pixel.
     */
    public static int spToPx(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int toPx(float sp) {
        return spToPx(sp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * A pixel size in dp, or defaultDp when the size is not positive.
     */
    private static int pxToDpOr(float px, int defaultDp) {
        if (px <= 0) {
            return defaultDp;
        }
        return (int) (px / metrics().density + 0.5f);
    }

    /**
     * A pixel text size in sp, or defaultSp when the size is not positive.
     */
    private static float pxToSpOr(float px, int defaultSp) {
        if (px <= 0) {
            return defaultSp;
        }
        return px / metrics().scaledDensity;
    }

    /**
     * A pixel size kept as pixels, or defaultDp converted to pixels when it is not positive.
     */
    private static int pxOr(float px, int defaultDp) {
        if (px <= 0) {
            return dp2px(defaultDp);
        }
        return (int) (px + 0.5f);
    }

    public static int scale(float px, int defaultDp) {
        return pxToDpOr(px, defaultDp);
    }

    public static float scaleSize(float px, int defaultDp) {
        return pxToDpOr(px, defaultDp);
    }

    public static int dimenToSize(float px, int defaultDp) {
        return pxToDpOr(px, defaultDp);
    }

    public static int dimenOrDefault(float px, int defaultDp) {
        return pxToDpOr(px, defaultDp);
    }

    public static int resolveDimension(float px, int defaultDp) {
        return pxToDpOr(px, defaultDp);
    }

    public static float convertDimension(float px, int defaultDp) {
        return pxToDpOr(px, defaultDp);
    }

    public static float getTextSize(float px, int defaultSp) {
        return pxToSpOr(px, defaultSp);
    }

    public static float px2spFromSp(float px, int defaultSp) {
        return pxToSpOr(px, defaultSp);
    }

    public static float toTextSize(float px, int defaultSp) {
        return pxToSpOr(px, defaultSp);
    }

    public static float convertTextSize(float px, int defaultSp) {
        return pxToSpOr(px, defaultSp);
    }

    public static int dimenToPx(float px, int defaultDp) {
        return pxOr(px, defaultDp);
    }

    public static int dpToPx(float px, int defaultDp) {
        return pxOr(px, defaultDp);
    }

    public static int toPixels(float px, int defaultDp) {
        return pxOr(px, defaultDp);
    }
}

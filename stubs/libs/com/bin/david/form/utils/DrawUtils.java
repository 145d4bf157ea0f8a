/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * Where to put text: the x for the Paint's alignment between left and right, the baseline that
 * centres it on centerY, and its height.
 */
package com.bin.david.form.utils;

import android.graphics.Paint;

public final class DrawUtils {

    private DrawUtils() {
    }

    public static float getTextCenterX(int left, int right, Paint paint) {
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.LEFT) {
            return left;
        }
        if (align == Paint.Align.RIGHT) {
            return right;
        }
        return (left + right) / 2f;
    }

    public static float getTextCenterY(int centerY, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2f;
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}

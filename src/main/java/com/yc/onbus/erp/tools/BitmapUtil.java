package com.yc.onbus.erp.tools;

import android.graphics.Bitmap;

/**
 * Bitmap resizing for map markers and photos.
 */
public class BitmapUtil {

    /**
     * A copy of the bitmap scaled to width x height (filtered), or the bitmap itself when it is
     * null or a size is not positive.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }
}

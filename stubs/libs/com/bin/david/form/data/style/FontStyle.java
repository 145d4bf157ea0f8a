/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * Text size (px) and colour of one kind of table text; fillPaint puts them on a Paint.
 */
package com.bin.david.form.data.style;

import android.graphics.Paint;

public class FontStyle {

    private int textSize;
    private int textColor;

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public FontStyle setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}

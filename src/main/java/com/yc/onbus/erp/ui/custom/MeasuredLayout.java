package com.yc.onbus.erp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Root layout of a screen that reports the soft keyboard: when the window resizes for the
 * keyboard, this layout's height shrinks or grows again, and the listener hears which.
 */
public class MeasuredLayout extends FrameLayout {

    /**
     * Told after each height change: true when the layout grew back (the keyboard was hidden),
     * false when it shrank (the keyboard was shown).
     */
    public interface MeasureListener {
        void onMeasureFinished(boolean keyboardHidden);
    }

    private MeasureListener listener;

    /**
     * Inflates the layout resource as this layout's content.
     */
    public MeasuredLayout(Context context, AttributeSet attrs, int layoutResId) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutResId, this, true);
    }

    public MeasuredLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardHideListener(MeasureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || h == oldh || w != oldw) {
            return;
        }
        listener.onMeasureFinished(h > oldh);
    }
}

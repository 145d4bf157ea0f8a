package com.yc.onbus.erp.tools.zxingUtil.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.yc.onbus.erp.tools.scan.camera.TopFrameCameraManager;

/**
 * The scan frame of the serial-number scanner, near the top of the screen (TopFrameCameraManager's
 * framing rect).
 */
public class ViewfinderViewTop extends ViewfinderView {
    public ViewfinderViewTop(Context context) {
        super(context);
    }

    public ViewfinderViewTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Rect getFrame() {
        TopFrameCameraManager manager = TopFrameCameraManager.get();
        return manager == null ? null : manager.getFramingRect();
    }
}

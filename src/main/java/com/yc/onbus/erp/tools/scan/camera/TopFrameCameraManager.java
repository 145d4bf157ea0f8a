package com.yc.onbus.erp.tools.scan.camera;

import android.content.Context;
import android.graphics.Point;

/**
 * Camera of the serial-number scanner: the same camera as {@link CameraManager}, with the framing
 * square near the top of the screen (the list of scanned numbers fills the lower half), as
 * {@link com.yc.onbus.erp.tools.zxingUtil.view.ViewfinderViewTop} draws it.
 */
public class TopFrameCameraManager extends CameraManager {
    private static TopFrameCameraManager topFrameCameraManager;

    public static void init(Context context) {
        if (topFrameCameraManager == null) {
            topFrameCameraManager = new TopFrameCameraManager(context.getApplicationContext());
        }
    }

    public static TopFrameCameraManager get() {
        return topFrameCameraManager;
    }

    private TopFrameCameraManager(Context context) {
        super(context);
    }

    @Override
    protected int frameTop(Point screen, int size) {
        int top = screen.y / 10;
        return Math.min(top, Math.max(0, screen.y - size));
    }
}

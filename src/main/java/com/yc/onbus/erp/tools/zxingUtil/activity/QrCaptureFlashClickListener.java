/*
 * Click handler for the flash button: it asks CameraManager to switch the flashlight to the
 * opposite of activity.isFlashOn and keeps that flag and flashButton's icon in step with the
 * camera.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;

/**
 * 闪光灯监听器2
 */
class QrCaptureFlashClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    QrCaptureFlashClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The flag and icon change only when setFlashlight returns true; for example, with
            // isFlashOn false it requests on, and on success the icon becomes light_close and
            // isFlashOn true. On false a toast appears and both stay as they were.
            if (CameraManager.get().setFlashlight(!activity.isFlashOn)) {
                if (activity.isFlashOn) {
                    activity.flashButton.setImageResource(R.drawable.light_open);
                    activity.isFlashOn = false;
                } else {
                    activity.flashButton.setImageResource(R.drawable.light_close);
                    activity.isFlashOn = true;
                }
            } else {
                Toast.makeText(activity, "暂时无法开启闪光灯", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

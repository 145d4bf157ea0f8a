/*
 * Toggles the camera flashlight from a button, using activity.isBusy as the on/off flag and
 * albumButton as the icon that reflects it.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;

/**
 * 闪光灯点击按钮监听器
 */
class ScanFlashlightClickListener implements View.OnClickListener {
    final CaptureActivityScan activity;

    ScanFlashlightClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Requests the opposite of isBusy; flag and icon change only if setFlashlight returns
            // true, e.g. isBusy false requests on and success shows light_close and sets isBusy
            // true. On false a toast is shown and nothing changes.
            if (CameraManager.get().setFlashlight(!activity.isBusy)) {
                if (activity.isBusy) {
                    activity.albumButton.setImageResource(R.drawable.light_open);
                    activity.isBusy = false;
                } else {
                    activity.albumButton.setImageResource(R.drawable.light_close);
                    activity.isBusy = true;
                }
            } else {
                Toast.makeText(activity, "暂时无法开启闪光灯", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

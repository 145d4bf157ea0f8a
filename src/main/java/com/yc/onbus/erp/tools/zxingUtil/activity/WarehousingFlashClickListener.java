/*
 * Toggles the camera flash for CaptureActivityWarehousing through the CameraManager singleton and
 * swaps lightButton's icon to match. The activity's isScanning flag is the state it tracks: the
 * opposite value is requested, and the flag and icon change only when setFlashlight reports
 * success.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.tools.scan.camera.CameraManager;

class WarehousingFlashClickListener implements View.OnClickListener {

    final CaptureActivityWarehousing activity;

    WarehousingFlashClickListener(CaptureActivityWarehousing captureActivityWarehousing) {
        this.activity = captureActivityWarehousing;
    }

    @Override
    public void onClick(View v) {
        try {
            // A false result shows a toast and leaves the flag and icon unchanged; exceptions are
            // only logged.
            if (!CameraManager.get().setFlashlight(!activity.isScanning)) {
                Toast.makeText(activity, "暂时无法开启闪光灯", Toast.LENGTH_SHORT).show();
            } else {
                // swap the flash icon to match the new state
                if (activity.isScanning) {
                    activity.lightButton.setImageResource(2131230909);
                    activity.isScanning = false;
                } else {
                    activity.lightButton.setImageResource(2131230910);
                    activity.isScanning = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

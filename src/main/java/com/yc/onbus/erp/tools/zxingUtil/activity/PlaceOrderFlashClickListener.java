/*
 * Toggles the camera flash for CaptureActivityPlaceOrder through the CameraManager singleton and
 * swaps keyboardButton's icon to match. The activity's autoFocus flag is the state it tracks: the
 * opposite value is requested, and the flag and icon change only when setFlashlight reports
 * success.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.tools.scan.camera.CameraManager;

class PlaceOrderFlashClickListener implements View.OnClickListener {

    final CaptureActivityPlaceOrder activity;

    PlaceOrderFlashClickListener(CaptureActivityPlaceOrder captureActivityPlaceOrder) {
        this.activity = captureActivityPlaceOrder;
    }

    @Override
    public void onClick(View v) {
        try {
            // A false result shows a toast and leaves the flag and icon unchanged; exceptions are
            // only logged.
            if (!CameraManager.get().setFlashlight(!activity.autoFocus)) {
                Toast.makeText(activity, "暂时无法开启闪光灯", Toast.LENGTH_SHORT).show();
            } else {
                // swap the flash icon to match the new state
                if (activity.autoFocus) {
                    activity.keyboardButton.setImageResource(2131230909);
                    activity.autoFocus = false;
                } else {
                    activity.keyboardButton.setImageResource(2131230910);
                    activity.autoFocus = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles taps on CaptureActivityPaymentCode's light button by asking CameraManager for the
 * opposite of the current torch state. If that call reports failure, a toast is shown and neither
 * the icon nor the flag changes. Otherwise the icon and flashlightOn are flipped together.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.scan.camera.CameraManager;

/**
 * Toggles the torch, whose state the activity keeps in flashlightOn.
 */
class FlashlightClickListener implements View.OnClickListener{

    final CaptureActivityPaymentCode activity;

    FlashlightClickListener(CaptureActivityPaymentCode captureActivityPaymentCode) {
        activity = captureActivityPaymentCode;
    }

    @Override
    public void onClick(View v) {
        // 点击闪光灯按钮控制
        try {
            if (!CameraManager.get().setFlashlight(!activity.flashlightOn)) {
                Toast.makeText(activity, "暂时无法开启闪光灯", Toast.LENGTH_SHORT).show();
                return;
            }

            // The flag is read before it is flipped, so the icon chosen matches the new torch
            // state.
            if (activity.flashlightOn) {
                activity.lightButton.setImageResource(R.mipmap.icon_flashlight_off);
                activity.flashlightOn = false;
            } else {
                activity.lightButton.setImageResource(R.mipmap.icon_flashlight_on);
                activity.flashlightOn = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.tools.scan.camera.TopFrameCameraManager;

class ExWarehousingFlashClickListener implements View.OnClickListener {

    final CaptureActivityExWarehousing activity;

    ExWarehousingFlashClickListener(CaptureActivityExWarehousing captureActivityExWarehousing) {
        this.activity = captureActivityExWarehousing;
    }

    @Override
    public void onClick(View v) {
        try {
            // finished holds the current flash state here, driven through TopFrameCameraManager. The
            // opposite state is requested, and the field and icon flip only on success, so a
            // failure leaves both unchanged.
            if (!TopFrameCameraManager.get().setFlashlight(!activity.finished)) {
                Toast.makeText(activity, "暂时无法开启闪光灯", Toast.LENGTH_SHORT).show();
            } else {
                // swap the flash icon to match the new state
                if (activity.finished) {
                    activity.scanButton.setImageResource(2131230909);
                    activity.finished = false;
                } else {
                    activity.scanButton.setImageResource(2131230910);
                    activity.finished = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

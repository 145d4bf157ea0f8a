/*
 * Handles the start page's location prompt. Cancelling closes the start page, and accepting clears
 * the temp directory and replaces the start page with the login screen.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LocationHelper;

class StartPageCallback implements LocationHelper.LocationCallback {
    final StartPageActivity activity;

    StartPageCallback(StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }

    @Override
    public void onAccept() {
        try {
            // A failure to clear is only logged, so login still opens.
            FileUtils.clearDirectory(FileUtils.tempDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
        // Zero animation ids switch to the login screen without a transition.
        this.activity.overridePendingTransition(0, 0);
    }
}

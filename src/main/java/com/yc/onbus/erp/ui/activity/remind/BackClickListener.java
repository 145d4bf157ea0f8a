/*
 * Back-button handler for RemindSettingActivity: on a debounced click it closes the activity,
 * first reporting RESULT_OK to the caller when a save succeeded earlier.
 */
package com.yc.onbus.erp.ui.activity.remind;

import android.app.Activity;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class BackClickListener extends DebouncedClickListener {
    final RemindSettingActivity activity;

    BackClickListener(RemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // saved is set by RemindSaveCallback once the server answers with code 0.
        if (activity.saved) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    @Override
    protected void onReset() {
    }

}

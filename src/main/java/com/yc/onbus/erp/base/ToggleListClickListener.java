/*
 * Click listener that toggles the activity's target popup. It closes the popup when it is showing;
 * otherwise it shows it at the left of the given layout with no offset. Each step calls
 * createTargetPopup() again, so the toggle acts on whatever popup that call returns.
 */
package com.yc.onbus.erp.base;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

class ToggleListClickListener implements View.OnClickListener{
    final BaseActivity activity;
    final LinearLayout layout;

    ToggleListClickListener(BaseActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (activity. createTargetPopup().isShowing()) {
            activity. createTargetPopup().dismiss();
        } else {
            activity. createTargetPopup().showAtLocation(layout, Gravity.LEFT, 0, 0);
        }
    }
}

/*
 * Shows or hides the amount view based on a map of flags. It also attaches a click listener that
 * opens the popup.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;

import java.util.Map;

class FlagVisibilityListener implements BaseActivity.DialogListener {

    final FormTypeDetailActivity activity;

    FlagVisibilityListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapResult(Map<String, Integer> map) {
        // The view is shown if any entry has the value 1. A null or empty map hides it.
        boolean fetch = false;
        if (map != null) {
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                if (entry != null) {
                    if (entry.getValue() == 1) {
                        fetch = true;
                    }
                }
            }
        }

        if (fetch) {
            activity.amountView.setVisibility(View.VISIBLE);

            // A new click listener is set each time the view is shown, and it replaces the
            // previous one.
            activity.amountView.setOnClickListener(new PopupShowClickListener(this));

            // This marks that the amount view was made visible. The else branch does not change
            // it.
            activity.amountViewShown = true;
        } else {
            activity.amountView.setVisibility(View.GONE);
        }
    }
}

/*
 * Rebuilds the approval track of a FormType15DetailActivity from a list of steps. Old step views
 * are cleared, then one ProcessItemView is added per step in list order. Either the track or its
 * empty layout is shown, and the divider is shown in both cases. An exception while building the
 * views is printed, leaving the layouts as far as they got.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ProcessBean;
import com.yc.onbus.erp.ui.view.ProcessItemView;

import java.util.List;

/**
 * The approval track of a form type 15 document: one ProcessItemView per step. With no steps the
 * track shows its empty layout.
 */
class ProcessTrackingCallback extends BaseObserver<List<ProcessBean>> {
    final FormType15DetailActivity activity;

    ProcessTrackingCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ProcessBean> steps) {
        try {
            // Clearing first keeps a repeated reply from stacking a second copy of the steps under
            // the first.
            activity.processTrackLayout.removeAllViews();
            // A null list is treated like an empty one and shows the empty layout.
            if (steps != null && steps.size() > 0) {
                for (ProcessBean step : steps) {
                    activity.processTrackLayout.addView(new ProcessItemView(activity, step));
                }
                activity.processTrackLayout.setVisibility(View.VISIBLE);
                activity.processTrackEmptyLayout.setVisibility(View.GONE);
            } else {
                activity.processTrackLayout.setVisibility(View.GONE);
                activity.processTrackEmptyLayout.setVisibility(View.VISIBLE);
            }
            activity.processTrackDivider.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

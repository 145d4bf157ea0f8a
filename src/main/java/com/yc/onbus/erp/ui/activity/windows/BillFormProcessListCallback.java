/*
 * Turns a process-track list from a request into ProcessItemView rows inside the fragment's
 * processTrackExtraView, and shows the track area only when the list has entries.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ProcessBean;
import com.yc.onbus.erp.ui.view.ProcessItemView;

import java.util.List;

class BillFormProcessListCallback extends BaseObserver<List<ProcessBean>> {
    final BillFormFragment activity;

    BillFormProcessListCallback(BillFormFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ProcessBean> beans) {
        try {
            // A null or empty list hides both track views. A non-empty list clears the old rows
            // first, so repeated responses never stack duplicate items.
            if (beans != null && beans.size() > 0) {
                this.activity.processTrackExtraView.removeAllViews();
                for (ProcessBean bean : beans) {
                    this.activity.processTrackExtraView.addView(new ProcessItemView(this.activity.getContext(), bean));
                }
                this.activity.processTrackView.setVisibility(View.VISIBLE);
                this.activity.processTrackExtraView.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.processTrackView.setVisibility(View.GONE);
            this.activity.processTrackExtraView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}

package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ProcessBean;
import com.yc.onbus.erp.ui.view.ProcessItemView;

import java.util.List;

/**
 * Fills the process track (approval steps) of the document, one ProcessItemView per step.
 */
class ProcessObserver extends BaseObserver<List<ProcessBean>> {
    final FormTypeDetailActivity activity;

    ProcessObserver(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ProcessBean> beans) {
        try {
            // The steps are rebuilt from scratch so that repeated loads do not stack.
            if (beans != null && beans.size() > 0) {
                activity.bodyLayout.removeAllViews();
                for (ProcessBean bean : beans) {
                    activity.bodyLayout.addView(new ProcessItemView(activity, bean));
                }
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.bodyLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.contentLayout.setVisibility(View.GONE);
            activity.bodyLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}

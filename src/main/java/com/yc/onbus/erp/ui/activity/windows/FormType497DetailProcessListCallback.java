/*
 * Fills the process area of FormType497DetailActivity from a list of ProcessBean. Each bean
 * becomes one ProcessItemView appended to rightBar. leftBar and rightBar are shown when at least
 * one bean arrives, and hidden when the list is null or empty.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ProcessBean;
import com.yc.onbus.erp.ui.view.ProcessItemView;

import java.util.List;

/**
 * Fills the process list of FormType497DetailActivity.
 */
class FormType497DetailProcessListCallback extends BaseObserver<List<ProcessBean>> {
    final FormType497DetailActivity activity;

    FormType497DetailProcessListCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ProcessBean> data) {

        if(data == null || data.size() <= 0) {
            activity.leftBar.setVisibility(View.GONE);
            activity.rightBar.setVisibility(View.GONE);
            return;
        }

        // Clearing first makes a repeated load replace the rows instead of adding to them; three
        // beans give exactly three child views.
        activity.rightBar.removeAllViews();
        ProcessItemView processItemView;
        for(ProcessBean processBean : data) {
            processItemView = new ProcessItemView(activity, processBean);
            activity.rightBar.addView(processItemView);
        }

        activity.leftBar.setVisibility(View.VISIBLE);
        activity.rightBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}

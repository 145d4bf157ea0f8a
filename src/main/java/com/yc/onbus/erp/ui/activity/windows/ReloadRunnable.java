/*
 * Empties dataArray by removing elements from the front, then notifies listAdapter, if present, so
 * the empty list is drawn. It sets dataLoaded and calls loadFormInfo with the form id, sort params
 * from functionSetting and the current search condition.
 */
package com.yc.onbus.erp.ui.activity.windows;

class ReloadRunnable implements Runnable {

    final FormType07Activity activity;

    ReloadRunnable(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity. dataArray.size() > 0) {
            activity. dataArray.remove(0);
        }

        if (activity.listAdapter != null) {
            activity. listAdapter.notifyDataSetChanged();
        }

        activity. dataLoaded = true;
        activity.loadFormInfo(activity.formId, activity.getSortParams(activity.functionSetting),
                activity.buildSearchCondition(), activity.formType, false);
    }


}

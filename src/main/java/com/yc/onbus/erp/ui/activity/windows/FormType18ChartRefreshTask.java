/*
 * Runnable that empties the chart activity's data array and refreshes the list adapter. It then
 * marks the activity initialized and requests the form data again, using the current sort and a
 * where clause built from an empty string.
 */
package com.yc.onbus.erp.ui.activity.windows;

/**
 * Class: FormType18ChartRefreshTask
 */
class FormType18ChartRefreshTask implements Runnable {

    final FormType18ChartActivity activity;

    FormType18ChartRefreshTask(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Rows are removed one by one from the front until none are left.
        while (activity.dataArray.size() > 0) {
            activity.dataArray.remove(0);
        }
        if (activity.listAdapter != null) {
            //刷新表体列表
            activity.listAdapter.notifyDataSetChanged();
        }
        activity.initialized = true;
        activity.requestFormInfo(activity.formId, activity.getSortParams(activity.functionSetting), activity.buildWhereClause("", false), activity.formType, false);
    }
}

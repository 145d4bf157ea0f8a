/*
 * Refresh job for FormType18. It empties the current rows, notifies the adapter, requests the form
 * data again with the current sort settings and a where condition built from an empty key, and
 * then turns load-more back on.
 */
package com.yc.onbus.erp.ui.activity.windows;

class FormType18RefreshTask implements Runnable {
    final FormType18Activity activity;

    FormType18RefreshTask(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Rows are removed in place, one at a time from the front, so the adapter keeps
            // holding the same list object.
            while (activity.dataArray.size() > 0) {
                activity.dataArray.remove(0);
            }
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            activity.initialized = true;
            activity.requestFormInfo(activity.formId, activity.getSortParams(activity.functionSetting),
                    activity.buildWhereCondition("", false), activity.formType, false);
            // Load-more is switched back on only after the request has been started. An exception
            // earlier in the try leaves it unchanged.
            activity.refreshLayout.setEnableLoadMore(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

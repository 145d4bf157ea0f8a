/*
 * Resets and reloads a FormType10Activity's list. It empties the list data and the adapter, marks
 * the view ready, then asks the activity to load the form.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;

class FormType10ReloadTask implements Runnable {
    final FormType10Activity activity;
    final boolean reload;
    FormType10ReloadTask(FormType10Activity activity, boolean reload) {
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public void run() {
        if(activity.listData != null) {
            // Removes items one at a time so the existing JsonArray is emptied in place, and every
            // holder of that same reference sees it empty.
            while (activity.listData.size() > 0) {
                activity.listData.remove(0);
            }
        }
        else {
            activity.listData = new com.google.gson.JsonArray();
        }
        if(activity.listAdapter != null) { activity.listAdapter.clearData(); }
        activity.viewReady = true;
        // The reload flag goes both into the where clause and as the final argument of
        // loadFormInfo.
        activity.loadFormInfo(activity.formId, activity.getSortParams(activity.functionSetting),
                activity.buildWhereClause(reload), activity.formType, false, reload);
    }
}

/*
 * Forwards each item value change with a non-empty key to the chart activity: the value is put
 * into conditionMap, the item views are redrawn, and the pair is recorded in extraData.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.BaseItemLayout;

class ChartValueChangeListener implements BaseItemLayout.ItemValueListener {

    final FormType18ChartActivityNew activity;

    ChartValueChangeListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String key, String s) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        activity.putMapValue(activity.conditionMap, key, s, false);
        activity.refreshItemViews();
        activity.extraData.addProperty(key, s);
    }
}

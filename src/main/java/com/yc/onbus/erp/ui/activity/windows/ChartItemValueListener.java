package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.BaseItemLayout;

class ChartItemValueListener implements BaseItemLayout.ItemValueListener {
    final FormType18ChartActivity activity;

    ChartItemValueListener(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.base.BaseItemLayout.ItemValueListener
    public void onValueChanged(String fieldId, String value) {
        // Empty field ids are dropped. Otherwise the value goes into both searchMap and queryJson so
        // the two stay in step.
        if (TextUtils.isEmpty(fieldId)) {
            return;
        }
        this.activity.putMapValue(this.activity.searchMap, fieldId, value, false);
        this.activity.queryJson.addProperty(fieldId, value);
    }
}

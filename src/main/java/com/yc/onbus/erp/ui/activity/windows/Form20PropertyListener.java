/*
 * Stores each field edit in the activity's paramMap and does nothing else. Unlike the chart
 * listeners, it does not filter out empty field names.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class Form20PropertyListener implements BaseItemLayout.ItemValueListener {

    Form20PropertyListener(FormType20Activity activity) {
            this.activity = activity;
    }

    final FormType20Activity activity;

        @Override
        public void onValueChanged(String field, String value) {
            activity.putMapValue(activity.paramMap, field, value, false);
        }
    }

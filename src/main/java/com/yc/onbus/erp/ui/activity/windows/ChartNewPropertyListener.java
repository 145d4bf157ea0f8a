/*
 * Copies each field edit with a non-empty field name into the activity's conditionMap and its
 * extraData JSON, so both hold the same field-value pairs.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.BaseItemLayout;

class ChartNewPropertyListener implements BaseItemLayout.ItemValueListener {

    ChartNewPropertyListener(FormType18ChartActivityNew activity) {
            this.activity = activity;
    }

    final FormType18ChartActivityNew activity;

        @Override
        public void onValueChanged(String field, String value) {
            // An empty field name gives no key to store under, so the edit is dropped.
            if(TextUtils.isEmpty(field)){
                return;
            }
            activity.putMapValue(activity.conditionMap, field, value, false);

            activity.extraData.addProperty(field, value);
        }
    }

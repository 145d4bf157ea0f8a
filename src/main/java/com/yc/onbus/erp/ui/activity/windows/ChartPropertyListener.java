/*
 * Copies each field edit with a non-empty field name into the activity's searchMap, redraws the
 * item layouts, then adds the same pair to queryJson.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.BaseItemLayout;

class ChartPropertyListener implements BaseItemLayout.ItemValueListener {

    ChartPropertyListener(FormType18ChartActivity activity) {
            this.activity = activity;
    }

    final FormType18ChartActivity activity;

        @Override
        public void onValueChanged(String field, String value) {
            // An empty field name is ignored before any state changes, so neither map nor JSON
            // gets a blank key.
            if(TextUtils.isEmpty(field)){
                return;
            }
            activity.putMapValue(activity.searchMap, field, value, false);
            activity.refreshItemLayouts();

            activity.queryJson.addProperty(field, value);
        }
    }

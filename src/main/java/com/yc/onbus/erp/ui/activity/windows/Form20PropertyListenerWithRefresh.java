/*
 * Stores each field edit in the activity's paramMap and then refreshes the item views, so the
 * refresh runs after the new value is already in the map.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.BaseItemLayout;

class Form20PropertyListenerWithRefresh implements BaseItemLayout.ItemValueListener {

    Form20PropertyListenerWithRefresh(FormType20Activity activity) {
            this.activity = activity;
    }

    final FormType20Activity activity;

        @Override
        public void onValueChanged(String field, String value) {
            activity.putMapValue(activity.paramMap, field, value, false);
            activity.refreshItemViews();
        }
    }

/*
 * Field marker for the newer detail screen that holds its activity and declares no methods of its
 * own.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionItemHolder;

class DetailNewCallback implements FunctionItemHolder.FieldMarker {
    final FormType497DetailActivityNew activity;

    DetailNewCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }
}

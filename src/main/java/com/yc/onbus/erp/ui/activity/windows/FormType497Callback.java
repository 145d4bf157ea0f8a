/*
 * Binds a FieldMarker to the type-497 detail activity. It holds only the activity reference and
 * overrides nothing here.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionItemHolder;

class FormType497Callback implements FunctionItemHolder.FieldMarker {
    final FormType497DetailActivity activity;

    FormType497Callback(FormType497DetailActivity activity) {
        this.activity = activity;
    }
}

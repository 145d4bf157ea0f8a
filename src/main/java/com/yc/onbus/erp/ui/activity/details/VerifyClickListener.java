package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.base.FunctionItemHolder;

/**
 * Marks the field rows of this screen as verify-enabled; the marker has no callbacks of its own.
 */
class VerifyClickListener implements FunctionItemHolder.FieldMarker {

    final FormTypeDetailActivity activity;

    VerifyClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }
}

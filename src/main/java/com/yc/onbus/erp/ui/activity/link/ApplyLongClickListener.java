/*
 * Long-click handler that does nothing and returns false, so Android treats the long click as not
 * consumed.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

class ApplyLongClickListener implements View.OnLongClickListener {

    final ApplySystemLinkingActivity activity;

    ApplyLongClickListener(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}

/*
 * Click handler that makes a VerifyItemParentFilterType flip its item grid between shown and
 * hidden through toggleExpand.
 */
package com.yc.onbus.erp.ui.item;

import android.view.View;

class ExpandToggleListener
        implements View.OnClickListener {

    final VerifyItemParentFilterType owner;

    ExpandToggleListener(VerifyItemParentFilterType owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.toggleExpand();
    }
}

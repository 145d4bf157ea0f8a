/*
 * Click handler for a time group's fold button; it keeps the position given at construction and
 * passes it to VerifyItemParentFilterTime.toggle, which reports it onward.
 */
package com.yc.onbus.erp.ui.item;

import android.view.View;

class FoldClickListener
        implements View.OnClickListener {

    final VerifyItemParentFilterTime owner;
    final int position;

    FoldClickListener(VerifyItemParentFilterTime owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View clickView) {
        owner.toggle(position);
    }
}

/*
 * Forwards a tap on a row's more button to the adapter's moreButtonListener, reached through the
 * holder's adapter field, passing the position captured at bind. When no listener is set, the tap
 * does nothing.
 */
package com.yc.onbus.erp.ui.adapter.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class MoreButtonClickListener  extends DebouncedClickListener {
final EmpowerAccessAdapter.EmpowerViewHolder holder;
final int position;

    MoreButtonClickListener(EmpowerAccessAdapter.EmpowerViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    protected void onReset() {}

    @Override
    protected void onSingleClick(View view) {
        if (this.holder.adapter.moreButtonListener == null)
            return;
        this.holder.adapter.moreButtonListener.onMoreClick(this.position);
    }
}

/*
 * Holds four strings fixed at bind time and, on a debounced click, passes them unchanged and in
 * order to the item adapter's onItemClick callback; with no listener set the click is ignored.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Reports a click with the four item values to the adapter's listener.
 */
class QuadFieldClickListener extends DebouncedClickListener {
    final RemindItemAdapter.RemindItemViewHolder holder;
    final String first;
    final String second;
    final String third;
    final String fourth;

    QuadFieldClickListener(RemindItemAdapter.RemindItemViewHolder holder, String first, String second, String third, String fourth) {
        this.holder = holder;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The listener is read per click, so setting or clearing it later takes effect at once.
     */
    @Override
    protected void onSingleClick(View view) {
        if (holder.adapter.clickListener == null) {
            return;
        }
        holder.adapter.clickListener.onItemClick(first, second, third, fourth);
    }

    @Override
    protected void onReset() {}
}

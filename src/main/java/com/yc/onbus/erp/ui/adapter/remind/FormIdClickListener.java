/*
 * Sends the form id captured when the row was bound to the adapter's onItemSelected callback on a
 * debounced click, doing nothing while no listener is set.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Reports a click on a form id to the adapter's listener.
 */
class FormIdClickListener extends DebouncedClickListener {
    final RemindAdapter.FormViewHolder holder;
    final String formId;

    FormIdClickListener(RemindAdapter.FormViewHolder holder, String formId) {
        this.holder = holder;
        this.formId = formId;
    }

    @Override
    protected void onSingleClick(View view) {
        // The listener is read at click time, so one set after binding still receives the click.
        if (holder.adapter.clickListener == null) {
            return;
        }
        holder.adapter.clickListener.onItemSelected(formId);
    }

    @Override
    protected void onReset() {}
}

/*
 * Debounced row click for FormTableAdapter: reads the int position tag from the clicked view and
 * passes it to selectListener, doing nothing when the view, its tag or the listener is null.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class RecordClickListener extends DebouncedClickListener {
    RecordClickListener(FormTableAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    final FormTableAdapter adapter;
    @Override
    protected void onSingleClick(View view) {
        if (view != null && view.getTag() != null) {
            if (adapter.selectListener != null) {
                int pos = (int) view.getTag();
                adapter.selectListener.onSelect(pos);
            }
        }
    }

    @Override
    protected void onReset() {

    }
}

/*
 * Handles delete taps in a FormListAdapter row by passing the view's tag as a position to the
 * adapter's deleteClickListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ItemDeleteClickListener implements View.OnClickListener {
    final FormListAdapter adapter;

    ItemDeleteClickListener(FormListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer and the delete callback must be registered before any tap.
        int pos = (int)view.getTag();
        adapter.deleteClickListener.onItemClick(pos);
    }
}

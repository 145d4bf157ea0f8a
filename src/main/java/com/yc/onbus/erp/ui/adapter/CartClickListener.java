/*
 * Forwards a debounced click on a cart row to the listener of the ShoppingCartAdapter, reading the
 * row position from the clicked view's Integer tag; a null view or a view without such a tag is
 * ignored.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class CartClickListener extends DebouncedClickListener {
    final ShoppingCartAdapter adapter;
    CartClickListener(ShoppingCartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onSingleClick(View view) {
        if (view == null) return;
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            int position = (int) tag;
            if (adapter.listener != null) {
                adapter.listener.onItemClick(position);
            }
        }
    }
}

/*
 * Turns a debounced click on a shopping-cart row into the adapter's item callback, using the
 * Integer position stored as the view's tag; a view without such a tag, or a null adapter
 * listener, produces no callback.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 购物车点击事件
 */
class ShoppingCartClickListener extends DebouncedClickListener {

    final ShoppingCartAdapter adapter;

    ShoppingCartClickListener(ShoppingCartAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected void onSingleClick(View v) {

        if (v == null) {
            return;
        }

        Object obj = v.getTag();

        if (obj != null && (obj instanceof Integer)) {
            int index = (int) obj;

            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(index);
            }
        }
    }

    @Override
    protected void onReset() {

    }
}

/*
 * Debounced click handler that hides the order activity's SKU panel with GONE, so it also stops
 * taking layout space; its reset hook does nothing.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class HideViewClick extends DebouncedClickListener {
        final PlaceOrderActivity activity;

        HideViewClick(PlaceOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSingleClick(View v) {
            activity.skuPanel.setVisibility(View.GONE);
        }

        @Override
        protected void onReset() {
        }
    }

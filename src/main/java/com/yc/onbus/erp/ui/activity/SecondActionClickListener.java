package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * "Order now" on the goods detail: the quantity dialog opens in next-step mode (the order's
 * document type is picked after the quantity).
 */
class SecondActionClickListener extends DebouncedClickListener {
    final GoodsDetailActivity activity;

    SecondActionClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.createQuantityDialog(false).show();
    }
}

package com.yc.onbus.erp.ui.activity;

/**
 * Keeps the quantity typed in the goods dialog in the picked SKU variant (searchBean), as GoodsDetailValueWatcher does.
 */
class QuantityTextWatcher extends GoodsDetailValueWatcher {

    QuantityTextWatcher(GoodsDetailActivity activity) {
        super(activity, false, true);
    }
}

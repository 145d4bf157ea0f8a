package com.yc.onbus.erp.ui.activity;

/**
 * Keeps the price typed in the goods dialog in the picked SKU variant (searchBean), as GoodsDetailValueWatcher does.
 */
class PriceTextWatcher extends GoodsDetailValueWatcher {

    PriceTextWatcher(GoodsDetailActivity activity) {
        super(activity, true, true);
    }
}

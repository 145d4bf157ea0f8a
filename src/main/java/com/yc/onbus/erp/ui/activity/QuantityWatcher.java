package com.yc.onbus.erp.ui.activity;

/**
 * Keeps the quantity typed in the goods dialog in the page's goods (goodsDetail), as GoodsDetailValueWatcher does.
 */
class QuantityWatcher extends GoodsDetailValueWatcher {

    QuantityWatcher(GoodsDetailActivity activity) {
        super(activity, false, false);
    }
}

package com.yc.onbus.erp.ui.activity;

/**
 * Keeps the price typed in the goods dialog in the page's goods (goodsDetail), as GoodsDetailValueWatcher does.
 */
class PriceWatcher extends GoodsDetailValueWatcher {

    PriceWatcher(GoodsDetailActivity activity) {
        super(activity, true, false);
    }
}

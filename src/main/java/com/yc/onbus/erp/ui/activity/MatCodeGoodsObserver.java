package com.yc.onbus.erp.ui.activity;

/**
 * Goods looked up by the "matCode" extra (from the cart or the search); shown as GoodsDetailObserver
 * shows them.
 */
class MatCodeGoodsObserver extends GoodsDetailObserver {

    MatCodeGoodsObserver(GoodsDetailActivity activity) {
        super(activity);
    }
}

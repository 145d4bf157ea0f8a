package com.yc.onbus.erp.ui.activity.order;

/**
 * The goods found for the search words of the order search screen; they are shown as
 * GoodsSearchResultCallback shows them.
 */
class SearchGoodsCallback extends GoodsSearchResultCallback {

    SearchGoodsCallback(PlaceOrderSearchActivity activity, String keyWord) {
        super(activity, keyWord);
    }
}

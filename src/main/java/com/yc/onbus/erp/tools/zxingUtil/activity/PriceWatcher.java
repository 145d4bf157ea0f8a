package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * Keeps the price typed in the goods dialog of the order scanner in the scanned goods, as
 * GoodsDialogValueWatcher does.
 */
class PriceWatcher extends GoodsDialogValueWatcher {

    PriceWatcher(CaptureActivityPlaceOrder activity) {
        super(activity, true);
    }
}

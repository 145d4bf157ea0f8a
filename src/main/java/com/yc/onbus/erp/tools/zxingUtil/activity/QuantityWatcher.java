package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * Keeps the quantity typed in the goods dialog of the order scanner in the scanned goods, as
 * GoodsDialogValueWatcher does.
 */
class QuantityWatcher extends GoodsDialogValueWatcher {

    QuantityWatcher(CaptureActivityPlaceOrder activity) {
        super(activity, false);
    }
}

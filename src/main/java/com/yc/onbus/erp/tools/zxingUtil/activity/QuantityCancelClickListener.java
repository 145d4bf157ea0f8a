package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * "Cancel" of the goods dialog of the order scanner; it closes the dialog as
 * QuantityCloseClickListener does.
 */
class QuantityCancelClickListener extends QuantityCloseClickListener {

    QuantityCancelClickListener(CaptureActivityPlaceOrder activity) {
        super(activity);
    }
}

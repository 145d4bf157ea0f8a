package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * The tick of a cart line of the order scanner: marks the line for the order or not, as
 * CartLineListener does.
 */
class SelectClickListener extends CartLineListener {

    SelectClickListener(CaptureActivityPlaceOrder activity) {
        super(activity);
    }
}

package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * "Delete" of a cart line of the order scanner: the goods leave the cart, as CartLineListener
 * takes them out.
 */
class DeleteItemListener extends CartLineListener {

    DeleteItemListener(CaptureActivityPlaceOrder activity) {
        super(activity);
    }
}

package com.yc.onbus.erp.ui.activity;

/**
 * The empty hint of the cart's scan document (no document yet): it opens the document switch as
 * SwitchDocumentClickListener does.
 */
class DelayedLoadTask extends SwitchDocumentClickListener {

    DelayedLoadTask(ShoppingCartActivity activity) {
        super(activity);
    }
}

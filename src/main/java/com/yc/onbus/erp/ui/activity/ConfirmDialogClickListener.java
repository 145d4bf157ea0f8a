package com.yc.onbus.erp.ui.activity;

/**
 * "Add to cart" / "Next" of the goods dialog as createQuantityDialog builds it; it acts as
 * ConfirmClickListener does.
 */
class ConfirmDialogClickListener extends ConfirmClickListener {

    ConfirmDialogClickListener(GoodsDetailActivity activity, boolean dialogJoinCart) {
        super(activity, dialogJoinCart);
    }
}

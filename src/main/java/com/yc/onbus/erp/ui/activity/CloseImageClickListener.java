package com.yc.onbus.erp.ui.activity;

/**
 * The close icon of the quantity dialog; it closes the dialog as CloseDialogClickListener does.
 */
class CloseImageClickListener extends CloseDialogClickListener {

    CloseImageClickListener(GoodsDetailActivity activity) {
        super(activity);
    }
}

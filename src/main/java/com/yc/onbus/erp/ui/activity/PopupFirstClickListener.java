package com.yc.onbus.erp.ui.activity;

/**
 * The scan-document list block of the cart: it opens the document switch as
 * SwitchDocumentClickListener does.
 */
class PopupFirstClickListener extends SwitchDocumentClickListener {

    PopupFirstClickListener(ShoppingCartActivity activity) {
        super(activity);
    }
}

package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirmed "link the goods to this document": the cart line moves to the chosen scan document
 * (code, form id and type; the blank document has code "" and form id 0).
 */
class LinkDocConfirmListener implements CommonDialog.ConfirmListener {
    final PopupFourthClickListener owner;
    final String docCode;
    final int formId;
    final int formType;
    final int cartId;

    LinkDocConfirmListener(PopupFourthClickListener owner, String docCode, int formId, int formType, int cartId) {
        this.owner = owner;
        this.docCode = docCode;
        this.formId = formId;
        this.formType = formType;
        this.cartId = cartId;
    }

    @Override
    public void onConfirm() {
        owner.activity.showMessageNoDismiss("正在关联，请稍后...");
        owner.activity.relateCartToDoc(docCode, formId, formType, "" + cartId);
    }
}

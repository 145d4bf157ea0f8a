/*
 * Debounced click handler that opens a document detail on CaptureActivityPlaceOrder. It passes the
 * code, type and title fixed at construction, followed by null and false.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class PlaceOrderDocClickListener extends DebouncedClickListener {

    final String docCode;
    final String docTitle;
    final int docType;
    final CaptureActivityPlaceOrder placeOrder;

    PlaceOrderDocClickListener(CaptureActivityPlaceOrder placeOrder, String docCode, int docType, String docTitle) {
        this.placeOrder = placeOrder;
        this.docCode = docCode;
        this.docType = docType;
        this.docTitle = docTitle;
    }

    @Override
    protected void onSingleClick(View v) {
        placeOrder.openDocDetail(docCode, docType, docTitle, null, false);
    }

    /**
     * Nothing is held between clicks, so there is nothing to clear when the debounce resets.
     */
    @Override
    protected void onReset() {

    }

}

/*
 * Opens ClientSearchActivity for a result, marked as coming from an order. The search is prefilled
 * with the client code field's text when that text is non-empty.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClientSearchActivity;
import com.yc.onbus.erp.ui.custom.SingleClickListener;

class ClientCodeSearchClickListener extends SingleClickListener {
    final PlaceOrderSelectTypeActivity activity;

    ClientCodeSearchClickListener(PlaceOrderSelectTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ClientSearchActivity.class);
        intent.putExtra("is_from_order", true);
        // A null field or empty text sends no search_text extra.
        if (this.activity.cltCodeText != null) {
            String searchText = this.activity.cltCodeText.getText().toString();
            if (!TextUtils.isEmpty(searchText)) {
                intent.putExtra("search_text", searchText);
            }
        }

        // The code, name, address, phone and plain search listeners all use request code 0x20, so
        // the result comes back under the same code whichever one started the search.
        this.activity.startActivityForResult(intent, 0x20);
    }

    @Override
    protected void onFastClick() {
    }
}

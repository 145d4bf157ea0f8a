package com.yc.onbus.erp.ui.item;

import android.view.View;

/**
 * The clear icon of a look-up field's search box empties it.
 */
class CallbackTextClickListener implements View.OnClickListener {
    final EditListItem item;

    CallbackTextClickListener(EditListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.searchEdit != null) {
            item.searchEdit.setText("");
        }
    }
}

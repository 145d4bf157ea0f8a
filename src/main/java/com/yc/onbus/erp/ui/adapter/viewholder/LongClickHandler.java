package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * A long press on a linked value selects its text, so it can be copied.
 */
class LongClickHandler implements View.OnLongClickListener {
    final FormFieldViewHolder2 host;

    LongClickHandler(FormFieldViewHolder2 host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            host.inputView.setTextIsSelectable(true);
            host.inputView.clearFocus();
            host.inputView.requestFocus();
            host.inputView.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Forwards a long press on a row of FormDataListAdapter with the adapter's last touch point. It
 * always returns true, so the press is consumed even without a listener.
 */
class FormDataLongClickListener implements View.OnLongClickListener {
    FormDataLongClickListener(FormDataListAdapter adapter) {
        this.adapter = adapter;
    }

    final FormDataListAdapter adapter;

    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null) {
            return true;
        }
        int pos = (int) view.getTag();
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick(pos, view, adapter.posX, adapter.posY);
        }
        return true;
    }
}

/*
 * Passes a long press on a tagged NameListAdapter row to its listLongClickCallback with the
 * position tag and the stored touch point. It returns true every time, so the press is consumed.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class NameListLongClickListener implements View.OnLongClickListener {

    final NameListAdapter adapter;
    NameListLongClickListener(NameListAdapter adapter) {

        this.adapter =adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }

        int position = (int) v.getTag();
        if (adapter.listLongClickCallback != null) {
            adapter.listLongClickCallback.onItemLongClick(position, v, adapter.touchX, adapter.touchY);
        }

        return true;
    }
}

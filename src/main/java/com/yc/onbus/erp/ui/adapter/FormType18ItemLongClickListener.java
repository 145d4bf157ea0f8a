package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * A long press on a card of FormType18ListAdapter, reported with the tagged position and the last
 * touch point so the window can open its popup there.
 */
class FormType18ItemLongClickListener implements View.OnLongClickListener {
    final FormType18ListAdapter adapter;

    FormType18ItemLongClickListener(FormType18ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(v.getTag() instanceof Integer) || adapter.longClickListener == null) {
            return false;
        }
        adapter.longClickListener.onItemLongClick((int) v.getTag(), v, adapter.touchX, adapter.touchY);
        return true;
    }
}

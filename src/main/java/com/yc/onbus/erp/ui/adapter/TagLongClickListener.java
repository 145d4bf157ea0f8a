/*
 * Sends a long press on a FormTableAdapter view to its listLongClickListener, reading the index
 * from the tag stored under R.id.tag_1 and passing the adapter's anchorPosition and anchorOffset.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import com.yc.onbus.erp.R;

class TagLongClickListener implements View.OnLongClickListener {
    final FormTableAdapter adapter;

    TagLongClickListener(FormTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag(R.id.tag_1) != null) {
            int index = (int) v.getTag(R.id.tag_1);
            if (adapter.listLongClickListener != null) {
                adapter.listLongClickListener.onItemLongClick(index, v, adapter.anchorPosition, adapter.anchorOffset);
            }
        }
        // Always consumes the long press, whether or not a listener was notified.
        return true;
    }
}

package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * The remove icon of a chosen value in SelectedOptionAdapter: the row's position is in the icon's
 * tag and goes to the list click listener.
 */
class SelectDataClickListener implements View.OnClickListener {
    final SelectedOptionAdapter adapter;

    SelectDataClickListener(SelectedOptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer && adapter.clickListener != null) {
            adapter.clickListener.onItemClick((Integer) tag);
        }
    }
}

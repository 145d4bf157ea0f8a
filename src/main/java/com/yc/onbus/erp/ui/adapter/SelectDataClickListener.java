package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * The remove icon of a chosen value in SelectDataAdapter2: the row's position is in the icon's
 * tag and goes to the list click listener.
 */
class SelectDataClickListener implements View.OnClickListener {
    final SelectDataAdapter2 adapter;

    SelectDataClickListener(SelectDataAdapter2 adapter) {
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

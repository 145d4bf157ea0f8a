/*
 * Opens the holder's dropdown dialog on click; setupDropdown creates listDialog before it attaches
 * this listener.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

//用于显示弹窗
class ShowDialogClickListener implements View.OnClickListener {
    final FieldViewHolder2 viewHolder;

    ShowDialogClickListener(FieldViewHolder2 holder) {
        viewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.listDialog.show();
    }
};

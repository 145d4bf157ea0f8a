/*
 * Closes the holder's file menu, if one exists, and then asks the holder to delete the file at
 * position under fieldKey, passing headFlag unchanged.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * "删除" in the menu of a file of an attachment field.
 */
class AttachmentDeleteClickListener implements View.OnClickListener {
    final AttachmentViewHolder holder;
    final String fieldKey;
    final int position;
    final int headFlag;

    AttachmentDeleteClickListener(AttachmentViewHolder holder, String fieldKey, int position, int headFlag) {
        this.holder = holder;
        this.fieldKey = fieldKey;
        this.position = position;
        this.headFlag = headFlag;
    }

    @Override
    public void onClick(View v) {
        // popupWindow stays null until a menu was built.
        if (holder.popupWindow != null) {
            holder.popupWindow.dismiss();
        }
        holder.deletePicture(fieldKey, position, headFlag);
    }
}

package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

/**
 * "删除" in a picture's menu: deletes the picture's file (a head field as 1, a detail field as 0).
 */
class PopupDeleteClickListener implements View.OnClickListener {
    final PictureFieldViewHolder holder;
    final String value;
    final int headFlag;

    PopupDeleteClickListener(PictureFieldViewHolder holder, String value, int headFlag) {
        this.holder = holder;
        this.value = value;
        this.headFlag = headFlag;
    }

    @Override
    public void onClick(View v) {
        if (holder.popupWindow3 != null) {
            holder.popupWindow3.dismiss();
        }
        holder.deletePicture(value, headFlag);
    }
}

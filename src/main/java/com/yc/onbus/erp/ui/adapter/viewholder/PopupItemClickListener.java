/*
 * Closes the picture's popup menu first, then opens PhotoActivity with the holder's imageUrl in
 * the "imgUrl" extra.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.PhotoActivity;

/**
 * "查看" in a picture's menu: shows the picture full size.
 */
class PopupItemClickListener implements View.OnClickListener {
    final PictureFieldViewHolder holder;

    PopupItemClickListener(PictureFieldViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.popupWindow3 != null) {
            holder.popupWindow3.dismiss();
        }
        // PictureHandler sets imageUrl when it loads a picture. While it is still empty, the tap
        // only closes the menu.
        if (TextUtils.isEmpty(holder.imageUrl)) {
            return;
        }
        Intent intent = new Intent(holder.itemView.getContext(), PhotoActivity.class);
        intent.putExtra("imgUrl", holder.imageUrl);
        holder.itemView.getContext().startActivity(intent);
    }
}

package com.yc.onbus.erp.ui.adapter.viewholder;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.PictureBean;

/**
 * Puts a picture field back to "no picture" after its file was deleted, and reports the empty
 * value for the field.
 */
final class PictureCleared {

    private PictureCleared() {
    }

    static void apply(PictureFieldViewHolder holder) {
        holder.noPicture = true;
        holder.pictureUploaded = false;
        holder.imageUrl = "";
        holder.pictureJson = null;
        holder.pictureBean = new PictureBean();
        holder.imgTupian.setImageResource(R.drawable.fc_bulk_data_upload);
        if (holder.dialogListener != null && holder.fieldSetting != null && holder.fieldSetting.getFieldid() != null) {
            holder.dialogListener.onItemSelected(holder.fieldSetting.getFieldid().toLowerCase(), "", holder.mode, true);
        }
    }
}

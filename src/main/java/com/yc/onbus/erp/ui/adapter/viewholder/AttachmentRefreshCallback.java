package com.yc.onbus.erp.ui.adapter.viewholder;

import com.yc.onbus.erp.bean.PictureBean;

import java.util.List;
import java.util.Map;

/**
 * The row's own reaction to changed pictures: the grid shows them again.
 */
class AttachmentRefreshCallback implements AttachmentViewHolder.PicturesCallback {
    final AttachmentViewHolder holder;

    AttachmentRefreshCallback(AttachmentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPicturesChanged(Map<String, List<PictureBean>> pictureMap) {
        holder.refreshPictures();
    }
}

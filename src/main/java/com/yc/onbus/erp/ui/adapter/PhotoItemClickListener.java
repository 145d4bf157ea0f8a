package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Cell tap of ClockInOutRemarkPictureAdapter. The add tile (uritype 1) asks for a new photo. On a
 * photo (uritype 2) a tap in the top right corner, where the delete mark is drawn, deletes it; any
 * other tap opens it. The touch point comes from PhotoItemTouchListener.
 */
class PhotoItemClickListener implements View.OnClickListener {
    final ClockInOutRemarkPictureAdapter adapter;

    PhotoItemClickListener(ClockInOutRemarkPictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listClickListener == null || v.getTag() == null) {
            return;
        }
        int position = (int) v.getTag();
        Object type = v.getTag(com.yc.onbus.erp.R.id.key_rvremark_holder_uritype);
        if (type instanceof Integer && (Integer) type == 1) {
            adapter.listClickListener.onCameraClick();
            return;
        }
        boolean inDeleteCorner = v.getWidth() > 0 && v.getHeight() > 0
                && adapter.touchX > v.getWidth() * 2 / 3 && adapter.touchY < v.getHeight() / 3;
        if (inDeleteCorner) {
            adapter.listClickListener.onDeleteClick(position);
        } else {
            adapter.listClickListener.onPhotoClick(position);
        }
    }
}

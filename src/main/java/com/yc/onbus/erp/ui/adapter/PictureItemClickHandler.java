package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * A tap on a tile of the picture grid: a picture (1) or the add tile after the last picture (2),
 * handed to the grid's listener with the last touch point.
 */
class PictureItemClickHandler implements View.OnClickListener {
    final PictureGridAdapter adapter;

    PictureItemClickHandler(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (Integer) tag;
        int eventType = adapter.pictures != null && position < adapter.pictures.size() ? 1 : 2;
        if (adapter.clickListener instanceof PictureActionListener) {
            ((PictureActionListener) adapter.clickListener).onCustomAction(eventType, position, v,
                    adapter.touchX, adapter.touchY, adapter.pictureKey);
        } else if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(position);
        }
    }
}

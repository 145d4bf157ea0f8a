package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Taps on the tiles of a PictureGridAdapter: eventType 1 for a picture, 2 for the add tile, with
 * the tile's position, the tapped view, the touch point in it and the grid's picture key.
 */
public interface PictureActionListener {
    void onCustomAction(int eventType, int adapterPosition, View anchorView, int touchX, int touchY, String fieldKey);
}

package com.yc.onbus.erp.ui.view;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * The tip icon of a field: shows the row's tip text (the field's "_tipsexpr" value, HTML) in a
 * popup next to the icon, above it when there is no room below.
 */
class QuadFieldTapListener implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String tipText;
    final ImageView tipView;

    QuadFieldTapListener(DataPropertiesLinearNew view, String tipText, ImageView tipView) {
        this.view = view;
        this.tipText = tipText;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        try {
            view.showTipPopup(tipText);
            if (view.popupWindow == null) {
                return;
            }
            int[] position = view.calcPopupPosition(tipView, v);
            view.popupWindow.showAtLocation(tipView, Gravity.NO_GRAVITY, position[0], position[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

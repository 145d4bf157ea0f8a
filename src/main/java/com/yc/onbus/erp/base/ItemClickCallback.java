/*
 * Long-press handler that shows the activity's tip popup with the pressed item's text, centred on
 * the touch x and placed over the item's top edge. Null data, or data whose text is empty, shows
 * nothing.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class ItemClickCallback extends NoOpItemClickListener {
    final BaseActivity activity;

    ItemClickCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(final Object data, final View targetView, final int x, final int y) {
        try {
            super.onItemLongClick(data, targetView, x, y);

            String text = "";
            if (data != null) {
                text = String.valueOf(data);
            }
            if (TextUtils.isEmpty(text)) {
                return;
            }
            activity.bindTipClick(text);
            // Example: x 200, tipWidth 100, view height 60 and tipHeight 40 give offsets 150 and
            // -90 from the view's bottom-left. The tip then ends 10 pixels below the view's top
            // edge.
            int xOffset = x - activity.tipWidth / 2;
            int yOffset = 0 - (targetView.getHeight() - 10) - activity.tipHeight;

            activity. tipPopup.showAsDropDown(targetView, xOffset, yOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

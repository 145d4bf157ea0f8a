package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class TreeItemClickHandler extends NoOpItemClickListener {
    final FormTreeActivity activity;
    TreeItemClickHandler(FormTreeActivity activity) { this.activity = activity; }
    @Override
    public void onItemClick(int position, View view, int x, int y) {
                                        super.onItemClick(position);
                                        // Centers the popup on the touch point. With x 150 and
                                        // popupWidth 200, xoff is 50.
                                        int xoff = x - activity.popupWidth / 2;
                                        // Negated so the popup rises from below the view to
                                        // popupOffsetY above the touch. Height 100, y 30 and
                                        // offset 20 give yoff -90, so its top sits at 10.
                                        int yoff = view.getHeight() - y + activity.popupOffsetY;
                                        yoff = 0 - yoff;
                                        //popupWindow 展示
                                        activity.selectItem(position);
                                        activity.itemPopup.showAsDropDown(view, xoff, yoff);
    }
}

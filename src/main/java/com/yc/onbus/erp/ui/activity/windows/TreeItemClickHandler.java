package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class TreeItemClickHandler extends NoOpItemClickListener {
    final FormTreeActivity activity;
    TreeItemClickHandler(FormTreeActivity activity) { this.activity = activity; }
    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
                                        super.onItemSelected(position);
                                        // Centers the popup on the touch point. With x 150 and
                                        // popupWidth 200, xoff is 50.
                                        int xoff = x - activity.popupWidth / 2;
                                        // Negated so the popup rises from below the view to
                                        // popupHeight above the touch. Height 100, y 30 and
                                        // offset 20 give yoff -90, so its top sits at 10.
                                        int yoff = view.getHeight() - y + activity.popupHeight;
                                        yoff = 0 - yoff;
                                        //popupWindow 展示
                                        activity.showNodeMenu(position);
                                        activity.tipPopup.showAsDropDown(view, xoff, yoff);
    }
}

package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Long-press handler for FormType17Activity items that records the selected position and shows the
 * tip popup near the pressed point, creating the popup on first use.
 */
class PopupItemClickListener extends NoOpItemClickListener {
    final FormType17Activity activity;

    PopupItemClickListener(FormType17Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int xpoi, int ypoi) {
        // Clicks are ignored while multiSelect is set.
        if (activity.multiSelect) {
            return;
        }
        super.onItemSelected(position);
        activity.selectedPosition = position;
        int xOff = 0;
        int yOff = 0;
        // Example: xpoi 300 and pageWidth 200 give xOff 200; view height 120, ypoi 40 and
        // pageHeight 150 give yOff -(80)-150 = -230, which lifts the popup above the anchor's
        // bottom edge.
        xOff = xpoi - activity.pageWidth / 2;
        yOff = 0 - (view.getHeight() - ypoi) - activity.pageHeight;
        // initTipPopup must assign activity.popupWindow, because showAsDropDown is called on it
        // right after.
        if (activity.popupWindow == null) {
            activity.initTipPopup();
        }
        activity.popupWindow.showAsDropDown(view, xOff, yOff);
    }
}

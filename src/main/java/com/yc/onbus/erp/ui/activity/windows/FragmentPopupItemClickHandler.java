package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Row popup for the detail fragment. It is ignored in select mode and shown only when editing is
 * allowed.
 */
class FragmentPopupItemClickHandler extends NoOpItemClickListener {
    final FormDetailFragment fragment;

    FragmentPopupItemClickHandler(FormDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(int position, View clickedView, int touchX, int touchY) {
        if (this.fragment.selectMode) {
            return;
        }
        // The base listener is notified even when editing is off and no popup appears.
        super.onItemSelected(position);
        if (this.fragment.editFlag) {
            this.fragment.selectedPosition = position;
            // Center the popup on the touch point and place it above the touched spot
            int xpos = touchX - (this.fragment.popupWidth / 2);
            // Example: view height 200, touchY 50, popup height 300 gives ypos -450, so the
            // popup's bottom edge meets the touch point.
            int ypos = 0 - ((clickedView.getHeight() - touchY) + this.fragment.popupHeight);
            // The popup is built on first use and reused afterwards.
            if (this.fragment.actionPopup == null) {
                this.fragment.initPopupMenu();
            }
            this.fragment.actionPopup.showAsDropDown(clickedView, xpos, ypos);
        }
    }
}

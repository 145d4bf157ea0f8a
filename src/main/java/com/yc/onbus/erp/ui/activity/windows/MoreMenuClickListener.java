/*
 * Handles the more-menu button of FormType497DetailActivityNew. It puts the current detail row
 * into a JsonArray, closes any open more-menu window, and shows the menu for that row at the left
 * edge of layoutRoot. If the menu has no items, a toast is shown instead. morePopup is dismissed
 * on both paths.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.tools.ToastUtils;

class MoreMenuClickListener implements View.OnClickListener {

    final FormType497DetailActivityNew activity;

    MoreMenuClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        JsonArray array = new JsonArray();
        // The row at currentRow is the one the menu acts on, when it is within range. Otherwise
        // the array stays empty.
        if (activity.detailRows != null &&
                activity.detailRows.size() > activity.currentRow) {
            JsonElement element = activity.detailRows.get(activity.currentRow);
            if (element != null) {
                array.add(element);
            }
        }

        if (activity. moreMenuWindow != null &&  activity. moreMenuWindow.isShowing()) {
            activity. moreMenuWindow.dismiss();
        }

        // The item-count check below reads moreAdapter with no null check, so this call is relied
        // on to create it the first time.
        if (activity.moreAdapter == null) {
            activity. showMorePopup(array);
        }

        if (activity. moreAdapter.getItemCount() == 0) {
            ToastUtils.show("没有更多菜单");
            activity. morePopup.dismiss();
            return;
        }

        activity. showMorePopup(array);
        activity. moreMenuWindow.showAtLocation(activity.layoutRoot, Gravity.LEFT, 0,
                0);

        activity. morePopup.dismiss();

    }
}

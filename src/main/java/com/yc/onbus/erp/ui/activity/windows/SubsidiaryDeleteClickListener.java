/*
 * Deletes the row under the more-menu in FormType15SubsidiaryActivity and then closes the menu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.google.gson.JsonArray;

class SubsidiaryDeleteClickListener implements View.OnClickListener {
    final FormType15SubsidiaryActivity activity;

    SubsidiaryDeleteClickListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JsonArray items = new JsonArray();
        // A null dataArray or an out-of-range currentPosition, such as -1, still calls deleteRows,
        // with an empty array.
        if (activity.dataArray != null && activity.currentPosition > -1
                && activity.currentPosition < activity.dataArray.size()) {
            items.add(activity.dataArray.get(activity.currentPosition));
        }
        activity.deleteRows(items);
        this.activity.moreMenuPopup.dismiss();
    }
}

/*
 * Long-pressing a list item shows its text in the activity's result popup, placed beside the
 * pressed view; other item events keep the inherited handling.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class ItemPopupClickListener extends NoOpItemClickListener {
    final FormTypeDetailActivity activity;

    ItemPopupClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(Object item, View view, int pos, int flag) {
        if (item == null) {
            return;
        }
        try {
            // The item must be a String; any other type throws ClassCastException, caught below,
            // so nothing is shown.
            String info = (String) item;
            if (TextUtils.isEmpty(info)) {
                return;
            }
            // The text is handed to showResultDialog first, then filterPopup is placed at the
            // offsets calculatePopupLocation derives from the view and dividerView.
            activity.showResultDialog(info);
            int[] position = FormTypeDetailActivity.calculatePopupLocation(view, activity.dividerView);
            activity.filterPopup.showAtLocation(view, Gravity.START | Gravity.TOP,
                    position[0], position[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

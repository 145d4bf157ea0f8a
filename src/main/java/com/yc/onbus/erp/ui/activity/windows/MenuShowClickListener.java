/*
 * Opens the more-menu popup of FormType497DetailActivity for the row at index extraFlag. The row,
 * when present, is wrapped in a one-element array and passed to showMorePopup, and an empty
 * adapter gives a toast instead. Both outcomes close infoPopup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.tools.ToastUtils;

class MenuShowClickListener implements View.OnClickListener {
    final FormType497DetailActivity activity;
    MenuShowClickListener(FormType497DetailActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
                                JsonArray array = new JsonArray();
                                // extraFlag serves as the row index. With 3 rows and extraFlag 3
                                // or more, the array stays empty.
                                if (activity.rows != null &&
                                        activity.rows.size() > activity.extraFlag) {
                                    JsonElement object = activity.rows.get(activity.extraFlag);
                                    if (object != null) {
                                        array.add(object);
                                    }
                                }
                                // A visible menu is closed first so that it is shown anew at the
                                // bottom bar.
                                if (activity.moreMenuWindow != null && activity.moreMenuWindow.isShowing()) {
                                    activity.moreMenuWindow.dismiss();
                                }
                                // When no adapter exists yet, showMorePopup runs once before the
                                // count check reads moreAdapter. A non-empty menu is then built a
                                // second time below.
                                if (activity.moreAdapter == null) {
                                    activity.showMorePopup(array);
                                }
                                if (activity.moreAdapter.getItemCount() == 0) {
                                    ToastUtils.show("没有更多菜单");
                                    activity.infoPopup.dismiss();
                                    return;
                                }
                                activity.showMorePopup(array);
                                activity.moreMenuWindow.showAtLocation(activity.bottomBar, Gravity.LEFT, 0, 0);
                                activity.infoPopup.dismiss();
    }
}

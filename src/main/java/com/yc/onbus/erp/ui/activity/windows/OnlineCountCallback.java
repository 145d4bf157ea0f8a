/*
 * Shows in the detail activity's action text how many online chat entries the server returned. A
 * positive count is written and shown, zero hides the text, and a null list leaves the text as it
 * was.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ChatOnlineBean;

import java.util.List;

class OnlineCountCallback extends BaseObserver<List<ChatOnlineBean>> {
    final FormType497DetailActivity activity;

    OnlineCountCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ChatOnlineBean> onlineBeanList) {
        if (onlineBeanList != null) {
            int size = onlineBeanList.size();
            if (size > 0) {
                activity.actionText.setText("" + size);
                activity.actionText.setVisibility(View.VISIBLE);
            } else {
                activity.actionText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void logError(String function) {
        // logError adds nothing beyond the base observer's handling.
        super.logError(function);
    }
}

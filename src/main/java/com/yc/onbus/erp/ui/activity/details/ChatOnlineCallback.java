/*
 * Shows the number of online chat entries as a badge on the activity's info view, and hides the
 * badge when the list is empty.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ChatOnlineBean;

import java.util.List;

class ChatOnlineCallback extends BaseObserver<List<ChatOnlineBean>> {

    final FormTypeDetailActivity activity;

    ChatOnlineCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ChatOnlineBean> imOnLineBeen) {
        // If the list or the view is null, nothing is done, and the view keeps whatever state it
        // had before.
        if (imOnLineBeen == null) {
            return;
        }
        int size = imOnLineBeen.size();

        if (activity.infoView == null) {
            return;
        }
        if (size > 0) {
            // The view shows the count as text, for example "3" for three entries.
            activity.infoView.setText(size + "");
            activity.infoView.setVisibility(View.VISIBLE);
        } else {
            activity.infoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}

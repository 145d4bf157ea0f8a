/*
 * Turns the size of the online chat list into the badge text on FormType497DetailActivityNew's
 * infoView. A null list or a missing infoView leaves the badge as it was.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ChatOnlineBean;

import java.util.List;

class ChatOnlineCountCallback extends BaseObserver<List<ChatOnlineBean>> {
    final FormType497DetailActivityNew activity;

    ChatOnlineCountCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ChatOnlineBean> list) {
        if (list != null) {
            int messageCount = list.size();
            if (this.activity.infoView == null) {
                return;
            }
            // For example, 2 entries set the text "2" and show the badge. Zero entries hide it
            // with GONE instead of only making it invisible.
            if (messageCount > 0) {
                this.activity.infoView.setText("" + messageCount);
                this.activity.infoView.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.infoView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds nothing to BaseObserver's handling.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}

package com.yc.onbus.erp.ui.activity.windows;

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
            // A positive size is shown on the badge and makes it visible (0); zero hides it (8). A
            // null list or a missing infoView leaves the badge as it is.
            int message_size = list.size();
            if (this.activity.infoView == null) {
                return;
            }
            if (message_size > 0) {
                this.activity.infoView.setText("" + message_size);
                this.activity.infoView.setVisibility(0);
                return;
            }
            this.activity.infoView.setVisibility(8);
        }
    }

    @Override
    public void logError(String s) {
        super.logError(s);
    }
}

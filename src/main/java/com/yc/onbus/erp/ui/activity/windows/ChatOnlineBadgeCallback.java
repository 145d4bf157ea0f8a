package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ChatOnlineBean;

import java.util.List;

class ChatOnlineBadgeCallback extends BaseObserver<List<ChatOnlineBean>> {
    final FormType05Activity activity;

    ChatOnlineBadgeCallback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ChatOnlineBean> list) {
        if (list != null) {
            // The badge text is the list size when positive (visibility 0); zero hides it (8). A
            // null list or a missing infoView changes nothing.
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

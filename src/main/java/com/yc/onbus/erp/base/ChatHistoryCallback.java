package com.yc.onbus.erp.base;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ChatOnlineBean;

import java.util.List;

/**
 * Messages of the document (getMsg.do): they replace the list of the chat popup, which scrolls to
 * the last one.
 */
class ChatHistoryCallback extends BaseObserver<List<ChatOnlineBean>> {
    final BaseActivity activity;

    ChatHistoryCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ChatOnlineBean> messages) {
        if (messages == null || activity.chatAdapter == null) {
            return;
        }
        activity.chatAdapter.replaceMessages(messages);
        if (activity.chatRecyclerView != null && messages.size() > 0) {
            activity.chatRecyclerView.scrollToPosition(messages.size() - 1);
        }
    }
}

package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yc.onbus.erp.tools.ToastUtils;

/**
 * "发送" in the chat popup of a document: sends the typed text to the chosen users.
 */
class ChatSendClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final EditText searchEt;
    final String commandKey;
    final String groupName;

    ChatSendClickListener(BaseActivity activity, EditText searchEt, String commandKey, String groupName) {
        this.activity = activity;
        this.searchEt = searchEt;
        this.commandKey = commandKey;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View v) {
        String content = searchEt == null ? "" : searchEt.getText().toString().trim();
        // An empty message is not sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入消息内容");
            return;
        }
        activity.sendChatMessage(content, commandKey, groupName, searchEt);
    }
}

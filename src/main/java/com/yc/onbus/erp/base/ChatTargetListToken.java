/*
 * Captures the generic type List<ChatTargetBean> in a TypeToken subclass so Gson can parse a JSON
 * array of chat targets into that list.
 */
package com.yc.onbus.erp.base;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ChatTargetBean;

import java.util.List;

final class ChatTargetListToken extends TypeToken<List<ChatTargetBean>> {
    final TargetUserCallback owner;

    ChatTargetListToken(TargetUserCallback targetUserCallback) {
        this.owner = targetUserCallback;
    }

}

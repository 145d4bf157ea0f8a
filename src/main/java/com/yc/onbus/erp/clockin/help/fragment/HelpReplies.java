package com.yc.onbus.erp.clockin.help.fragment;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.StringUtils;

/**
 * The help endpoints answer {state, msg, data}; state 0 is success.
 */
final class HelpReplies {

    private HelpReplies() {
    }

    /** data of a successful reply, or null. */
    static JsonElement data(JsonElement reply) {
        if (reply == null || !reply.isJsonObject()) {
            return null;
        }
        JsonObject object = reply.getAsJsonObject();
        JsonElement state = object.get("state");
        if (state == null || state.isJsonNull()) {
            return null;
        }
        try {
            if (state.getAsInt() != 0) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        JsonElement data = object.get("data");
        return data == null || data.isJsonNull() ? null : data;
    }

    /** The message of a failed reply, or the reply itself. */
    static String message(JsonElement reply) {
        if (reply != null && reply.isJsonObject()) {
            String msg = StringUtils.getString(reply.getAsJsonObject().get("msg"));
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            }
        }
        return "获取帮助信息失败：" + (reply == null ? "接口返回空" : reply.toString());
    }
}

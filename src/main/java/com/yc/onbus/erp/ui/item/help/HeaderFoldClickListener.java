package com.yc.onbus.erp.ui.item.help;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of help/HelpMenu.do for one node: {state, msg, data}, data the array of child nodes. The
 * children go into the node's "childrenData" and the node is bound again (it is already marked
 * open), so they show below it. On failure the node stays closed.
 */
class HeaderFoldClickListener extends BaseObserver<JsonElement> {

    final HelpDocItem owner;

    HeaderFoldClickListener(HelpDocItem owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } finally {
            close();
        }
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            JsonElement data = null;
            String msg = "";
            if (reply != null && reply.isJsonObject()) {
                JsonObject object = reply.getAsJsonObject();
                msg = StringUtils.getString(object.get("msg"));
                JsonElement state = object.get("state");
                if (state != null && !state.isJsonNull() && state.getAsInt() == 0) {
                    data = object.get("data");
                }
            }
            if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
                ToastUtils.show(!TextUtils.isEmpty(msg) ? msg : "没有下级内容");
                close();
                return;
            }
            if (owner.data != null) {
                owner.data.add("childrenData", data.getAsJsonArray());
                owner.setData(owner.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
        if (owner.listener != null) {
            owner.listener.onRequestEnd();
        }
    }

    private void close() {
        if (owner.data != null) {
            owner.data.addProperty("isOpen", false);
        }
        if (owner.listener != null) {
            owner.listener.onRequestEnd();
        }
    }
}

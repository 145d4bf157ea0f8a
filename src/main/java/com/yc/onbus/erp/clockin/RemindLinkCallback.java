package com.yc.onbus.erp.clockin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.FormOpenCallback;

/**
 * A linked reminder entry of RemindFragment: the form that the server names (existsFormid.do) opens
 * on the entry's document as BaseFragment.openForm opens it, and then the reminder is marked read,
 * as the to-do rows mark their messages once the form has opened. A form that cannot be opened
 * shows the server's message, and the reminder stays unread.
 */
class RemindLinkCallback extends FormOpenCallback {
    final RemindFragment fragment;
    final String unid;

    RemindLinkCallback(RemindFragment fragment, String formId, String docCode, String unid) {
        super(fragment, false, false, formId, null, docCode);
        this.fragment = fragment;
        this.unid = unid;
    }

    @Override
    public void onSuccess(JsonElement data) {
        super.onSuccess(data);
        if (data == null || !data.isJsonObject()) {
            return;
        }
        JsonObject result = data.getAsJsonObject();
        JsonElement type = result.get("type");
        if (type != null && !type.isJsonNull() && result.get("menuname") != null) {
            fragment.markRead(unid);
        }
    }
}

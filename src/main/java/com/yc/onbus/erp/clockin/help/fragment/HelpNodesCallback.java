/*
 * Handles the reply with the help tree's top nodes. An array in data goes to the fragment's
 * showList, and any other reply shows its message as a toast.
 */
package com.yc.onbus.erp.clockin.help.fragment;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of help/FirstPage.do: data is the array of top nodes {id, title, children}.
 */
class HelpNodesCallback extends BaseObserver<JsonElement> {

    final SectionFoldClickListener fragment;

    HelpNodesCallback(SectionFoldClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            JsonElement data = HelpReplies.data(reply);
            if (data == null || !data.isJsonArray()) {
                ToastUtils.show(HelpReplies.message(reply));
                return;
            }
            fragment.showList(data.getAsJsonArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the FAQ list reply. A successful reply whose data is an array goes to the fragment's
 * showList. Any other reply shows its message as a toast and leaves the list as it was.
 */
package com.yc.onbus.erp.clockin.help.fragment;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of help/helpQuestion.do: data is the array of groups {groupName, questions[{question,
 * rowID}]}.
 */
class FaqListCallback extends BaseObserver<JsonElement> {

    final FaqFragment fragment;

    FaqListCallback(FaqFragment fragment) {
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

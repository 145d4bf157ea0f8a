/*
 * Handles the reply to a form delete request. On success it finishes the activity and broadcasts
 * the deletion; otherwise it shows the server message in a toast.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class DeleteCallback extends BaseObserver<JsonElement> {

    final FormTypeDetailActivity activity;

    DeleteCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // The progress indicator is dismissed before any checks. A null or non-object reply then
        // ends silently.
        activity.dismissProgress();
        if (data == null || !data.isJsonObject()) {
            return;
        }

        JsonObject asJsonObject = data.getAsJsonObject();
        JsonElement state = asJsonObject.get("state");


        // A reply without "state" keeps -1 and so falls to the failure branch, whose message may
        // be empty.
        int stateInt = -1;
        if (state != null) {
            stateInt = state.getAsInt();
        }

        if (stateInt == 0) {
            ToastUtils.show("删除成功");
            // Result code 62 goes to the caller, and the same 62 is posted on the EventBus so that
            // other subscribers also learn of the delete.
            activity.setResult(62);
            EventMessageBean eventMessageBean = new EventMessageBean();
            eventMessageBean.setFlag(62);
            EventBus.getDefault().post(eventMessageBean);
            activity.finish();
        } else {
            JsonElement msg = asJsonObject.get("msg");
            ToastUtils.show("删除失败：" + (msg != null? msg.getAsString():""));
        }
    }


    @Override
    public void logError(String msg) {
        super.logError(msg);
        // Dismisses the progress indicator on a failed request too, so it never stays on screen.
        activity.dismissProgress();
    }
}

/*
 * Handles the server reply to a delete request from FormType15DetailActivity. Progress is
 * dismissed both on success and on a logged error. A reply whose state is 0 shows a success toast,
 * posts an EventMessageBean with flag 62 on the default EventBus and closes the activity. Any
 * other state shows a failure toast with the reply's msg.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the delete result of FormType15DetailActivity.
 */
class DeleteResultCallback extends BaseObserver<JsonElement> {
    final FormType15DetailActivity activity;

    DeleteResultCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement data) {
        activity.dismissProgress();
        // A null reply, or one that is not a JSON object, gives no toast at all; only the progress
        // is dismissed.
        if(data != null && data.isJsonObject()) {
            JsonObject jsonObject = data.getAsJsonObject();

            JsonElement jeState = jsonObject.get("state");
            // A missing state becomes -1 and so takes the failure branch; e.g. {"msg":"locked"}
            // shows the failure text followed by "locked".
            int state = jeState != null ? jeState.getAsInt() : -1;
            if(state == 0) {
                ToastUtils.show("删除成功");
                EventMessageBean eventMessageBean = new EventMessageBean();
                eventMessageBean.setFlag(62);

                EventBus.getDefault().post(eventMessageBean);
                // Finishing comes after the post, so other screens get the event before this
                // activity closes.
                activity.finish();
            } else {
                JsonElement jeMsg = jsonObject.get("msg");
                String msg = jeMsg != null ? jeMsg.getAsString() : "";
                ToastUtils.show("删除失败：" + msg);
            }
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        activity.dismissProgress();
    }
}

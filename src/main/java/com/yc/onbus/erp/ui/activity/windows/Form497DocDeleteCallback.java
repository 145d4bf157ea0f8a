/*
 * Handles the reply to deleting a document in a FormType497DetailActivity. A state of 0 shows a
 * success toast, sets result code 62, closes the more menu if it is showing and finishes the
 * activity. Any other state shows the server msg in a failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class Form497DocDeleteCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;

    Form497DocDeleteCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement result) {
        activity.dismissProgress();
        if (result != null && result.isJsonObject()) {
            JsonObject resultObj = result.getAsJsonObject();
            JsonElement element = resultObj.get("state");
            // A reply without a state is read as -1, so it is treated as a failure.
            int state = null != element ? element.getAsInt() : -1;
            if (state == 0) {
                ToastUtils.show("删除成功");
                activity.setResult(62);
                if (activity.getMoreMenu(false).isShowing()) {
                    activity.getMoreMenu(false).dismiss();
                }
                activity.finish();
            } else {
                JsonElement element2 = resultObj.get("msg");
                ToastUtils.show("删除失败：" + (null != element2 ? element2.getAsString() : ""));
            }
        }
    }

    @Override
    public void logError(String res) {
        super.logError(res);
        activity.dismissProgress();
    }
}

/*
 * Handles the server reply to a delete-document request. A state of 0 shows a success toast, may
 * clear the saved scan document, and refreshes the tip popup. Any other state shows the server's
 * msg, or a default failure text. Every outcome, including errors and early returns, ends by
 * dismissing the activity's progress indicator.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

class DeleteDocumentObserver extends BaseObserver<JsonElement> {
    final SwitchDocumentActivity activity;
    final boolean shouldNavigate;

    DeleteDocumentObserver(SwitchDocumentActivity activity, boolean shouldNavigate) {
        this.activity = activity;
        this.shouldNavigate = shouldNavigate;
    }

    @Override
    public void onError(Throwable e) {
        // super.onError may throw in turn; the catch keeps that from escaping, and finally still
        // dismisses the progress indicator.
        try {
            super.onError(e);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement response) {
        try {
            // A null or non-object reply ends here without a message; the finally block still
            // dismisses the progress indicator, as it does for every return below.
            if (response == null || !response.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = response.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement stateElement = jsonObject.get("state");
            JsonElement msgElement = jsonObject.get("msg");
            // This default is used when the reply has no usable msg field; a present msg replaces
            // it entirely rather than being appended to it.
            String msg = "删除单据失败：";
            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.getAsString();
            }
            // With no state field, neither success nor failure is shown. Any nonzero state, such
            // as 1, shows msg through showMessage.
            if (stateElement != null && !stateElement.isJsonNull()) {
                int state = stateElement.getAsInt();
                if (state == 0) {
                    ToastUtils.show("删除成功");
                    // shouldNavigate decides whether UserUtils.navigateTo clears the saved scan
                    // document, which was the deleted one. The
                    // tip popup is refreshed either way.
                    if (shouldNavigate) {
                        UserUtils.navigateTo(activity, "", "", 0, "", "");
                    }
                    activity.initTipPopup();
                    return;
                }
                activity.showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}

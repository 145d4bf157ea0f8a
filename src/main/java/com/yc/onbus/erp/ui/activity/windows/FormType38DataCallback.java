/*
 * Handles a paged chart data reply for FormType38ChartActivity. An object with a "data" key goes
 * to showData with the loadMore flag from construction, and a "msg" key is shown through
 * showMessage. Null replies, objects without data, and errors step pageIndex back by one while it
 * is above 1. Errors dismiss the progress directly, and every success path dismisses it through
 * the finally block.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType38DataCallback extends BaseObserver<JsonElement> {
    final FormType38ChartActivity activity;
    final boolean loadMore;

    FormType38DataCallback(FormType38ChartActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.activity.dismissProgress();
        // pageIndex never drops below 1 this way: 3 becomes 2, and 1 stays 1.
        if (this.activity.pageIndex > 1) this.activity.pageIndex--;
        ToastUtils.show(e.toString());
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            if (data == null) {
                if (this.activity.pageIndex > 1) this.activity.pageIndex--;
                return;
            }
            // A non-object reply returns without touching pageIndex, and the finally block still
            // dismisses the progress.
            if (!data.isJsonObject()) return;

            JsonObject resObject = data.getAsJsonObject();

            if (resObject != null && resObject.has("data")) {
                this.activity.showData(resObject, loadMore);//成功
                return;
            }

            //失败
            if (resObject != null && resObject.has("msg")) {

                // The whole object is the fallback text, and a string msg replaces it. A
                // non-string msg, such as an object, makes getAsString throw and is shown as its
                // JSON text instead.
                String msg = resObject.toString();
                JsonElement element = resObject.get("msg");

                if (element != null && !element.isJsonNull()) {
                    try {
                        msg = element.getAsString();
                    } catch (Exception e) {
                        msg = element.toString();
                    }
                }

                this.activity.showMessage(msg);
            }

            // This is reached after a msg reply or an object with neither key, so both undo the
            // page step.
            if (this.activity.pageIndex > 1) this.activity.pageIndex--;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.dismissProgress();//移除加载进度
        }
    }
}

/*
 * Receives the reply of a picture delete. The progress is closed first, status "success" toasts
 * and clears the field through PictureCleared, and any other status toasts the failure with msg
 * appended when present.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of attachment/deleteAttachmentV2.do ({status}); status "success" means the file is gone.
 */
class DeleteResultListener extends BaseObserver<JsonObject> {
    final PictureFieldViewHolder holder;

    DeleteResultListener(PictureFieldViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(JsonObject reply) {
        holder.dismissProgress();
        // A null reply gives "", which counts as failure.
        String status = reply == null ? "" : JsonUtils.getString(reply.get("status"), "");
        if (status.equals("success")) {
            ToastUtils.show("删除成功");
            PictureCleared.apply(holder);
        } else {
            ToastUtils.show("删除失败" + (reply != null && reply.has("msg") ? "：" + JsonUtils.getString(reply.get("msg"), "") : ""));
        }
    }

    @Override
    public void logError(String msg) {
        // Errors close the progress too, so it does not stay open after a failed call.
        super.logError(msg);
        holder.dismissProgress();
    }
}

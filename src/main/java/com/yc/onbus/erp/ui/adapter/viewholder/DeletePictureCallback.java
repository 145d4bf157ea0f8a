/*
 * Handles the server reply to deleting one attachment of a field. On a "success" status it removes
 * the picture from the shared list, stores that list back into the holder's picture map under the
 * position key, notifies the picture callback and marks the holder as changed. Any other status is
 * shown in a toast. The finally block dismisses the progress indicator for every reply, and
 * logError dismisses it on errors.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

class DeletePictureCallback extends BaseObserver<JsonObject> {

    private final AttachmentViewHolder holder;
    private final List pictureList;
    private final PictureBean pictureBean;
    private final String finalFieldId;
    private final String finaLPosition;
    DeletePictureCallback(AttachmentViewHolder holder, List pictureList, PictureBean pictureBean, String finalFieldId, String finaLPosition) {
        this.holder = holder;
        this.pictureList = pictureList;
        this.pictureBean = pictureBean;
        this.finalFieldId = finalFieldId;
        this.finaLPosition = finaLPosition;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            if (jsonObject != null && !jsonObject.isJsonNull()) {
                String status = JsonUtils.getString(jsonObject.get("status"), "");
                if (status.equals("success")) {
                    if (pictureList != null) {
                        pictureList.remove(pictureBean);
                        if (pictureList.size() <= 0) {
                            // When the last picture is gone, the field's text is cleared through
                            // the dialog listener so the form holds no value for it.
                            holder.dialogListener.onTextChanged(finalFieldId, "", false, true);
                        }
                    }
                    if (holder.pictureMap != null) {
                        // The same list object is put back, so the map entry reflects the removal
                        // even if the key was absent before.
                        holder.pictureMap.put(finaLPosition, pictureList);
                    }
                    if (holder.pictureCallback != null) {
                        holder.pictureCallback.onPicturesChanged(holder.pictureMap);
                    }
                    holder.dataChanged = true;
                    ToastUtils.show("删除成功!");
                } else {
                    ToastUtils.show("删除失败:" + jsonObject.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            holder.dismissProgress();
        }
    }

    @Override
    public void logError(String errorMsg) {
        super.logError(errorMsg);
        holder.dismissProgress();
    }
}

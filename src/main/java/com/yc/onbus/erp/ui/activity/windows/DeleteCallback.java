/*
 * Receives the server reply to a row delete in FormType07Activity. The popup is closed on every
 * outcome. Only an info string containing "success" removes the row at the stored position and
 * refreshes the list.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class DeleteCallback extends BaseObserver<JsonObject> {

    DeleteCallback(FormType07Activity activity, int position) {
            super();
            this.activity = activity;
            // position is the dataArray index that the success path removes.
            this.position = position;
    }

    final FormType07Activity activity;
    final int position;

        @Override
        public void onSuccess(JsonObject result) {
            activity.popupWindow.dismiss();
            if (result != null) {
                JsonElement infoElem = result.get("info");
                if (infoElem != null) {
                    String info = infoElem.getAsString();
                    if (!TextUtils.isEmpty(info)) {
                        // Any info containing "success" counts as deleted. Other non-empty info is
                        // shown after the failure prefix. A missing or empty info falls through to
                        // the plain failure toast.
                        if (info.contains("success")) {
                            activity.dataArray.remove(position);
                            activity.listAdapter.notifyDataSetChanged();
                            ToastUtils.show("删除成功！");
                            return;
                        } else {
                            ToastUtils.show("删除失败："+ info);
                            return;
                        }
                    }
                }
            }
            ToastUtils.show("删除失败");
        }

        @Override
        public void logError(String error) {
            super.logError(error);
            // On a transport error the popup is still closed before the error toast.
            activity.popupWindow.dismiss();
            ToastUtils.show("删除出错");
        }
    }

/*
 * On a successful delete in FormType17Activity, closes the popup and removes the row at the
 * position captured at construction. It then redraws the whole list and shows a toast. The reply
 * body itself is never read.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType17DeleteCallback extends BaseObserver<JsonObject> {
    final FormType17Activity activity;
    final int position;

    FormType17DeleteCallback(FormType17Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonObject data) {
        this.activity.popupWindow.dismiss();

        // Removal is by index, so the position given at construction must still point at the
        // deleted row when the reply arrives.
        this.activity.dataArray.remove(position);//移除集合数据
        this.activity.listAdapter.notifyDataSetChanged();

        ToastUtils.show("删除成功！");


    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}

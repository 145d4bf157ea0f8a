/*
 * Runs when the authorize dialog is confirmed. It picks the entry whose msgLocation is content out
 * of the bean's msg array and marks a copy of it with setup 3. It wraps that copy in a message
 * with msgType 6008 and sends it as a JSON string over the activity's linkingClient while a
 * loading dialog is shown.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmSendListener implements CommonDialog.ConfirmListener {
    final BindClickListener owner;
    ConfirmSendListener(BindClickListener task){
        this.owner = task;
    }
    @Override
    public void onConfirm() {
        // Without a linking client nothing can be sent, so confirming does nothing and no loading
        // dialog appears. The bean is non-null here because BindClickListener opens the dialog
        // only when one exists.
        if(owner.task.activity.linkingClient == null) return;
        //此处的msg是一个jsonarray，里面包含多个类型的数据，如msgLocation=content的代表二维码内容
        String msg = owner.task.bean.getMsg();
        JsonElement element;
        JsonArray array;
        JsonObject qrJson = null;
        // Array entries may be JSON objects or strings that hold a JSON object; other entries are
        // skipped. The loop does not break, so when several entries are content, the last one
        // wins.
        if(!TextUtils.isEmpty(msg) && (element=JsonUtils.parse(msg) )!= null && element.isJsonArray() && (array = element.getAsJsonArray())!= null && array.size() > 0) {
            JsonObject msgJson;
            for(JsonElement item : array) {
                if(item == null || item.isJsonNull()) continue;
                msgJson = null;
                if(item.isJsonObject()) {
                    msgJson = item.getAsJsonObject();
                } else {
                    String str = item.getAsString();
                    if(!TextUtils.isEmpty(str)) {
                        JsonElement tmp = JsonUtils.parse(str);
                        if(tmp != null && tmp.isJsonObject()) {
                            msgJson = tmp.getAsJsonObject();
                        }
                    }
                }
                if(msgJson == null) continue;
                if(msgJson.has("msgLocation")) {
                    JsonElement msgLocEle = msgJson.get("msgLocation");
                    if(msgLocEle == null || msgLocEle.isJsonNull()) continue;
                    String msgLocationStr = msgLocEle.getAsString();
                    if(!TextUtils.isEmpty(msgLocationStr) && msgLocationStr.equalsIgnoreCase("content")) {
                        JsonUtils.gson.toJson(item);
                        // deepCopy lets setup be added without changing the parsed array entry.
                        qrJson = msgJson.deepCopy();
                        qrJson.addProperty("setup", 3);
                    }
                }
            }
        }

        JsonObject content = new JsonObject();
        // If no content entry was found, qrJson is null and Gson stores msg as JSON null.
        content.add("msg",qrJson);
        content.addProperty("setup", 3);
        content.addProperty("msgType", 6008);
        String contentStr = JsonUtils.gson.toJson(content);
        owner.task.activity.showLoading("确认中，请稍后...",false);
        owner.task.activity.linkingClient.send(contentStr);
    }
}

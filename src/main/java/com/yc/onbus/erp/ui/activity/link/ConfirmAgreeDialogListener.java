/*
 * Runs when the agree dialog for setup 4 is confirmed. It finds the msg entry whose msgLocation is
 * "content", copies it with setup 5, wraps it with setup 5 and the QR data's msgType, shows a
 * loading dialog and sends the result over the host's websocket.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmAgreeDialogListener implements CommonDialog.ConfirmListener {

    final ConfirmAuthClickListener outer;

    ConfirmAgreeDialogListener(ConfirmAuthClickListener o){

        outer = o;
    }

    @Override
    public void onConfirm() {

        // Without a socket, nothing is sent and no loading dialog appears.
        if(outer.outer.host.activity.webSocketClient == null){
            return;
        }

        String jsonMsg = outer.outer.bean.getMsg();
        JsonObject msgObject = null;
        if(!TextUtils.isEmpty(jsonMsg)){

            JsonElement contentElement = JsonUtils.parse(jsonMsg);
            if(contentElement != null && contentElement.isJsonArray()){

                JsonArray jsonArray = contentElement.getAsJsonArray();

                if(jsonArray != null && jsonArray.size() > 0){

                    // Elements may be JSON objects or strings holding a JSON object, and strings
                    // are parsed a second time; null elements, and strings that do not parse to an
                    // object, are skipped.
                    for (JsonElement ee : jsonArray) {

                        if(ee != null && !ee.isJsonNull()){

                            JsonObject driciObject = null;

                            if(ee.isJsonObject()){

                                driciObject = ee.getAsJsonObject();
                            }else {

                                String dd = ee.getAsString();
                                if(!TextUtils.isEmpty(dd)){

                                    JsonElement driciElement = JsonUtils.parse(dd);
                                    if(driciElement != null && driciElement.isJsonObject()){

                                        driciObject = driciElement.getAsJsonObject();
                                    }
                                }
                            }

                            if(driciObject != null){

                                if(driciObject.has("msgLocation")){
                                    JsonElement locationElement = driciObject.get("msgLocation");
                                    if(locationElement != null && !locationElement.isJsonNull()){

                                        String value = locationElement.getAsString();
                                        if(!TextUtils.isEmpty(value)){

                                            // Matched without regard to case, so "Content" counts
                                            // too.
                                            if(value.equalsIgnoreCase("content")){

                                                String jsonVlaule = JsonUtils.gson.toJson(ee);

                                                // 取最后一条 content 消息
                                                msgObject = driciObject.deepCopy();
                                                // Setting setup on the deep copy leaves the element
                                                // in the parsed array unchanged.
                                                msgObject.addProperty("setup", 5);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // With no content entry, msgObject is null, and Gson's JsonObject.add stores it as JSON
        // null. Example: for msg [{"msgLocation":"content","a":1}] it sends
        // {"msg":{"msgLocation":"content","a":1,"setup":5},"setup":5,"msgType":...}.
        JsonObject nObject = new JsonObject();
        nObject.add("msg", msgObject);
        nObject.addProperty("setup", 5);
        // qrCodeData must already be set on the host activity, because it is read here without a
        // check.
        nObject.addProperty("msgType", outer.outer.host.activity.qrCodeData.getMsgType());

        String jsonObject = JsonUtils.gson.toJson(nObject);

        // The loading dialog goes up before the send and is not dismissed here.
        outer.outer.host.activity.showLoading("确认中，请稍后...",false);
        outer.outer.host.activity.webSocketClient.send(jsonObject);
    }
}

/*
 * WebSocket client that turns each server reply to a linking request into either an EmpowerBean or
 * an error text. onMessage first hides the waiting view, parses the text as a JSON object and
 * reads its integer state; state -1 becomes an error callback, while any other state has its info
 * object mapped onto EmpowerBean through Gson. A msg array inside info is flattened to a JSON
 * string first so it fits the bean's String field. Connection errors go through the same dialog
 * listener, with code -1.
 */
package com.yc.onbus.erp.client;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.link.EmpowerBean;
import com.yc.onbus.erp.tools.LogUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class ApplySystemLinkingClient extends WebSocketClient {
    public ApplySystemLinkingClient(URI serverUri) {
        super(serverUri);
    }

    /**
     * 接口
     */
    private ApplyHideProgressListener hideProgressListener;

    /**
     * Receives either the parsed bean through onBean or an error text through onError; it stays
     * null until setOnShowAlertDialogListener is called.
     */
    private ApplyAlertDialogListener alertDialogListener;

    /**
     * 请求 隐藏等待界面回调
     */
    public interface ApplyHideProgressListener {
        void onHide();
    }

    public interface ApplyAlertDialogListener {
        void onBean(EmpowerBean bean);

        void onError(String tips, int retState);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtils.log("ApplySystemLinkingClient", "opened connection");
    }

    /**
     * @param hideProgressListener 设置隐藏请求结果等待 界面回调
     */
    public void setOnHideProgressListener(ApplyHideProgressListener hideProgressListener) {
        // A null argument is ignored, so a listener once set cannot be cleared this way.
        if (hideProgressListener == null) {
            return;
        }
        this.hideProgressListener = hideProgressListener;
    }

    /**
     * @param alertDialogListener 设置回调
     */
    public void setOnShowAlertDialogListener(ApplyAlertDialogListener alertDialogListener) {
        if (alertDialogListener == null) {
            return;
        }
        this.alertDialogListener = alertDialogListener;
    }


    @Override
    public void onMessage(String message) {
        // Declared outside the first try block because the second stage reads dataObject and
        // dataElement after the state check.
        EmpowerBean msgBean = null;
        boolean isArrayMsg = false;
        JsonElement dataElement = null;
        JsonObject dataObject = null;
        try {
            LogUtils.log("ApplySystemLinkingClient", "received: " + message);
            //隐藏加载框
            if (hideProgressListener != null) {
                hideProgressListener.onHide();
            }
            if (TextUtils.isEmpty(message)) {
                return;
            }
            JsonElement jsonElement = JsonUtils.parse(message);
            if (jsonElement == null || !jsonElement.isJsonObject()) {
                if (alertDialogListener != null) {
                    alertDialogListener.onError(("连接失败：回传信息为空"), -1);
                }
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement stateElement = jsonObject.get("state");
            // A reply without state returns with no callback at all, unlike a non-object reply.
            if (stateElement == null || stateElement.isJsonNull()) {
                return;
            }
            int state = stateElement.getAsInt();
            String msg = "";
            dataElement = jsonObject.get("info");
            if (dataElement != null && dataElement.isJsonObject()) {
                dataObject = dataElement.getAsJsonObject();
            }
            // Example: state -1 with info {msg: denied} yields onError(denied, -1); with no
            // readable info.msg the whole raw message is reported instead.
            if (state == -1) {//接口返回错误参数
                if (dataObject != null) {
                    JsonElement dataInfoElement = dataObject.get("msg");
                    if (dataInfoElement != null && !dataInfoElement.isJsonNull()) {
                        try {
                            msg = dataInfoElement.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = message;
                }
                alertDialogListener.onError(msg, -1);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Any state other than -1 reaches here; when info was not an object, msgBean stays null
        // and the parse-failure error is reported.
        if (dataObject != null) {
            try {
                if (dataObject.has("msg")) {
                    JsonElement dataInfoElement = dataObject.get("msg");
                    // An array msg is rewritten as its JSON text, so info {dbId: 3, msg: [1,2]}
                    // becomes {dbId: 3, msg: "[1,2]"} and Gson can put it in the String msg field.
                    if (dataInfoElement != null && dataInfoElement.isJsonArray()) {
                        JsonArray array = dataInfoElement.getAsJsonArray();
                        String arrayStr = JsonUtils.gson.toJson(array);
                        if (!TextUtils.isEmpty(arrayStr)) {
                            dataObject.remove("msg");
                            dataObject.addProperty("msg", arrayStr);
                            // Both type tokens resolve to EmpowerBean, so this yields a single
                            // bean, not a list.
                            msgBean = new Gson().fromJson(JsonUtils.gson.toJson(dataObject), new EmpowerBeanListTypeToken(this).getType());
                            isArrayMsg = true;
                        }
                    }
                }
                if (!isArrayMsg) {
                    // A string msg maps straight into the bean; an object msg makes Gson throw,
                    // which the catch below swallows, leaving msgBean null.
                    msgBean = new Gson().fromJson(JsonUtils.gson.toJson(dataElement), new EmpowerBeanTypeToken(this).getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A null bean here means parsing failed, and the raw message is included in the error
            // text.
            if (msgBean == null) {
                if (alertDialogListener != null) {
                    alertDialogListener.onError(("解析数据失败：" + message), -1);
                }
                return;
            }
            alertDialogListener.onBean(msgBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        try {
            new StringBuilder().append("Connection closed by ").append(remote ? "remote peer" : "us").append(" Code: ")
                    .append(code).append(" Reason: ").append(reason).toString();
            LogUtils.log("ApplySystemLinkingClient", "Connection closed by " + (!remote ? "us" : "remote peer") + " Code: " + code + " Reason: " + reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception ex) {
        // Transport failures use a fixed error text and code -1; the hide-progress listener is not
        // called on this path.
        ex.printStackTrace();
        if (alertDialogListener != null) {
            alertDialogListener.onError(("连接出错"), -1);
        }
    }


}

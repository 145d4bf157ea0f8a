/*
 * WebSocket client for payment-code replies that delivers the object found under info.msg as a raw
 * JsonObject rather than a bean. onMessage hides the waiting view, requires a JSON object with a
 * state field, and turns state -1 into an error carrying info.msg or the raw text. For any other
 * state, info.msg may be a JSON object or a string holding one; either is passed to onObject, and
 * every other shape ends in a parse-failure error with code -1.
 */
package com.yc.onbus.erp.client;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.LogUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class PaymentCodeClient extends WebSocketClient {

    public PaymentCodeClient(URI serverUri) {
        super(serverUri);
    }

    /**
     * 接口
     */
    private PaymentHideProgressListener hideProgressListener;

    /**
     * Receives the msg object or an error text; every error path here passes code -1.
     */
    private PaymentAlertDialogListener alertDialogListener;

    /**
     * 请求 隐藏等待界面回调
     */
    public interface PaymentHideProgressListener {
        void onHide();
    }

    public interface PaymentAlertDialogListener {
        void onObject(JsonObject data);

        void onError(String tips, int code);
    }

    @Override
    public void onOpen(ServerHandshake handshakeData) {
        LogUtils.log("PaymentCodeClient", "opened connection");
    }

    /**
     * @param hideProgressListener 设置隐藏请求结果等待 界面回调
     */
    public void setOnHideProgressListener(PaymentHideProgressListener hideProgressListener) {
        // Passing null keeps the current listener.
        if (hideProgressListener == null) {
            return;
        }
        this.hideProgressListener = hideProgressListener;
    }

    /**
     * @param alertDialogListener 设置回调
     */
    public void setOnShowAlertDialogListener(PaymentAlertDialogListener alertDialogListener) {
        if (alertDialogListener == null) {
            return;
        }
        this.alertDialogListener = alertDialogListener;
    }


    @Override
    public void onMessage(String message) {
        // Both declared before the first try block so the second stage can read dataObject once
        // state has been checked.
        JsonObject msgBean = null;
        JsonObject dataObject = null;
        try {
            LogUtils.log("PaymentCodeClient", "received: " + message);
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
            if (stateElement == null || stateElement.isJsonNull()) {
                // Unlike the linking client, a missing state is reported as a parse failure with
                // the raw message.
                if (alertDialogListener != null) {
                    alertDialogListener.onError(("解析连接数据失败：" + message), -1);
                }
                return;
            }
            int state = stateElement.getAsInt();
            JsonElement dataElement = jsonObject.get("info");
            if (dataElement != null && dataElement.isJsonObject()) {
                dataObject = dataElement.getAsJsonObject();
            }
            String msgInfoStr = "";
            if (state == -1) {//接口返回错误参数
                if (dataObject != null) {
                    JsonElement dataInfoElement = dataObject.get("msg");
                    if (dataInfoElement != null && !dataInfoElement.isJsonNull()) {
                        try {
                            msgInfoStr = dataInfoElement.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Example: state -1 with info {msg: expired} reports expired; if info.msg is
                // absent, null or unreadable, the whole raw message text is reported.
                if (!TextUtils.isEmpty(msgInfoStr)) {
                    message = msgInfoStr;
                }
                if (alertDialogListener != null) {
                    alertDialogListener.onError(message, -1);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Any state other than -1 arrives here; a missing info object or msg key leaves
            // msgBean null.
            if (dataObject != null && dataObject.has("msg")) {
                JsonElement dataInfoElement = dataObject.get("msg");
                if (dataInfoElement != null && !dataInfoElement.isJsonNull()) {
                    if (dataInfoElement.isJsonObject()) {
                        msgBean = dataInfoElement.getAsJsonObject();
                    } else {
                        // A string msg is parsed again, so the text {"no":1} becomes the object
                        // {no: 1}; an array msg makes getAsString throw, and the catch below
                        // leaves msgBean null.
                        String msgStr = dataInfoElement.getAsString();
                        JsonElement msgElement = JsonUtils.parse(msgStr);
                        // A string that is not a JSON object ends here with the error, skipping
                        // the later null check.
                        if (msgElement == null || !msgElement.isJsonObject()) {
                            if (alertDialogListener != null) {
                                alertDialogListener.onError(("解析数据失败：" + message), -1);
                            }
                            return;
                        }
                        msgBean = msgElement.getAsJsonObject();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reached with null when msg was missing, JSON null or caused an exception above.
            if (msgBean == null) {
                if (alertDialogListener != null) {
                    alertDialogListener.onError(("解析数据失败：" + message), -1);
                }
                return;
            }
            alertDialogListener.onObject(msgBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        try {
            new StringBuilder().append("Connection closed by ").append(remote ? "remote peer" : "us").append(" Code: ")
                    .append(code).append(" Reason: ").append(reason).toString();
            LogUtils.log("PaymentCodeClient", "Connection closed by " + (!remote ? "us" : "remote peer") + " Code: " + code + " Reason: " + reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception ex) {
        // Connection failures report a fixed text with code -1 and do not hide the waiting view.
        ex.printStackTrace();
        if (alertDialogListener != null) {
            alertDialogListener.onError(("连接出错"), -1);
        }
    }


}

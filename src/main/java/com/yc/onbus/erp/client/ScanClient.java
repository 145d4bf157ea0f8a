/*
 * WebSocket client for scan replies that reduces each message to a message text, an integer state
 * and a data string for one onResult callback. State 0 passes all three through, state -1 passes
 * the message or a fixed login-failure text with empty data, and other states or a missing state
 * produce no callback. Non-object replies, closing and transport errors are all reported as state
 * -1.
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

public class ScanClient extends WebSocketClient {

    public ScanClient(URI serverUri) {
        super(serverUri);
    }

    /**
     * 接口
     */
    private ScanHideProgressListener hideProgressListener;

    private ScanAlertDialogListener alertDialogListener;

    /**
     * 请求 隐藏等待界面回调
     */
    public interface ScanHideProgressListener {
        void onHide();
    }

    public interface ScanAlertDialogListener {
        /**
         * state is 0 for success and -1 for every failure path in this class.
         */
        void onResult(String msg, int state, String data);

    }

    @Override
    public void onOpen(ServerHandshake handshakeData) {
        LogUtils.log("ScanClient", "opened connection");
    }

    /**
     * @param hideProgressListener 设置隐藏请求结果等待 界面回调
     */
    public void setOnHideProgressListener(ScanHideProgressListener hideProgressListener) {
        if (hideProgressListener == null) {
            return;
        }
        this.hideProgressListener = hideProgressListener;
    }

    /**
     * @param alertDialogListener 设置回调
     */
    public void setOnShowAlertDialogListener(ScanAlertDialogListener alertDialogListener) {
        // A null argument is ignored and the earlier listener stays.
        if (alertDialogListener == null) {
            return;
        }
        this.alertDialogListener = alertDialogListener;
    }


    @Override
    public void onMessage(String message) {
        try {
            LogUtils.log("ScanClient", "received: " + message);
            //隐藏加载框
            if (hideProgressListener != null) {
                // Hidden first, so even empty or rejected messages dismiss the waiting view.
                hideProgressListener.onHide();
            }

            if (TextUtils.isEmpty(message)) {
                return;
            }
            /**
             *  {  "msg": "成功","state": 0,"data":"132"}
             */
            JsonElement jsonElement = JsonUtils.parse(message);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }
                JsonElement msgElement = jsonObject.get("msg");
                String msgStr = "";
                if (msgElement != null && !msgElement.isJsonNull()) {
                    // A msg or data value that is an object or array makes getAsString throw; the
                    // catch below then logs it and no callback runs.
                    msgStr = msgElement.getAsString();
                }
                JsonElement resultElement = jsonObject.get("state");
                // Without a state the message is dropped silently.
                if (resultElement == null || resultElement.isJsonNull()) {
                    return;
                }
                int result = resultElement.getAsInt();
                String data = "";
                JsonElement dataElement = jsonObject.get("data");
                if (dataElement != null && !dataElement.isJsonNull()) {
                    data = dataElement.getAsString();
                }
                // Example: {state: 0, data: 132} gives onResult("", 0, "132") with an empty
                // message; a state such as 1 matches neither branch and nothing is reported.
                if (result == 0) {
                    if (alertDialogListener != null) {
                        alertDialogListener.onResult(msgStr, result, data);
                    }
                } else if (result == -1) {
                    // An empty or missing msg on failure is replaced with a fixed login-failure
                    // text.
                    if (TextUtils.isEmpty(msgStr)) {
                        msgStr = "登录失败：接口返回空";
                    }
                    if (alertDialogListener != null) {
                        alertDialogListener.onResult(msgStr, -1, "");
                    }
                }
            } else {
                if (alertDialogListener != null) {
                    alertDialogListener.onResult(("连接失败：回传信息为空"), -1, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        try {
            String msg = ("Connection closed by " + (remote ? "remote peer" : "us") + " Code: " + code + " Reason: " + reason);
            // Every close, including one started locally, is reported to the listener as a failed
            // result with state -1 and the close code and reason.
            if (alertDialogListener != null) {
                alertDialogListener.onResult(("连接失败：" + msg), -1, "");
            }
            LogUtils.log("ScanClient", "Connection closed by " + (!remote ? "us" : "remote peer") + " Code: " + code + " Reason: " + reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        if (alertDialogListener != null) {
            // Transport errors report a fixed text with state -1 and empty data.
            alertDialogListener.onResult(("连接出错"), -1, "");
        }
    }


}

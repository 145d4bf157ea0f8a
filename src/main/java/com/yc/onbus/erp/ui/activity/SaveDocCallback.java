/*
 * Handles the reply to saving a document from ClientDetailActivity. On state 0 it stores the
 * client's document details with the form code and unid given at construction, sets RESULT_OK and
 * finishes the activity; every other outcome shows a failure message and keeps the screen open.
 * The message text is msg when present, otherwise the raw JSON or the exception text. The progress
 * dialog closes on every path.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

/**
 * 保存单据回调监听类
 */
class SaveDocCallback extends BaseObserver<JsonElement> {
    //所属activity
    final ClientDetailActivity activity;
    //表单号
    final String formCode;
    //unid
    final String unid;

    SaveDocCallback(ClientDetailActivity activity, String formCode, String unid) {
        this.activity = activity;
        this.formCode = formCode;
        this.unid = unid;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            // A null reply is reported as a failure rather than ignored.
            if (data == null) {
                //显示提示信息
                activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a" + "\u63a5\u53e3\u8fd4\u56de\u7a7a", false);
                return;
            }

            // 解析返回结果
            if (data.isJsonObject()) {
                // 获取json对象
                JsonObject jsonObject = data.getAsJsonObject();
                if (jsonObject == null) {
                    //显示提示信息
                    activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a\u89e3\u6790\u51fa\u9519\uff1a" + data.toString(), false);
                    return;
                }

                //获取状态码
                JsonElement codeElement = jsonObject.get("state");
                //获取结果描述
                JsonElement messageElement = jsonObject.get("msg");

                //获取结果描述
                String messageStr = "";
                if (messageElement != null && !messageElement.isJsonNull()) {
                    messageStr = messageElement.getAsString();
                }

                if (codeElement != null && !codeElement.isJsonNull()) {
                    //获取状态码
                    int code = codeElement.getAsInt();
                    // Only state 0 counts as success; without clientDetail nothing is saved, yet
                    // the result is still set and the activity closes.
                    if (code == 0) {
                        //记录客户信息
                        if (activity.clientDetail != null) {
                            // Whatever getFormId returns is turned into text by string
                            // concatenation before saving.
                            String docCode = activity.clientDetail.getDocCode();
                            String formId = activity.clientDetail.getFormId() + "";
                            int formType = activity.clientDetail.getFormType();
                            UserUtils.saveDocInfo(activity, docCode, formId, formType, this.formCode, this.unid);
                        }

                        //设置结果
                        activity.setResult(Activity.RESULT_OK);
                        //关闭界面
                        activity.finish();
                    } else {
                        //显示提示信息
                        if (!TextUtils.isEmpty(messageStr)) {
                            // A non-zero state shows msg, or the whole JSON when msg is missing or
                            // empty.
                            activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a" + messageStr, false);
                        } else {
                            activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a" + data.toString(), false);
                        }
                    }
                } else {
                    //显示提示消息
                    if (!TextUtils.isEmpty(messageStr)) {
                        // A missing state is reported with a different prefix and falls back to
                        // the raw JSON in the same way.
                        activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a\u3010\u72b6\u6001\u7801\u4e3a\u7a7a\u3011" + messageStr, false);
                    } else {
                        activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a" + data.toString(), false);
                    }
                }
            } else {
                //显示提示信息
                activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a" + data.toString(), false);
            }
        } catch (Exception e) {
            // Parsing errors, for example a state that is not a number, are shown to the user with
            // the exception text.
            e.printStackTrace();
            //显示提示信息
            activity.showMessage("\u4fdd\u5b58\u5355\u636e\u5931\u8d25\uff1a" + e.toString(), false);
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            super.onError(error);
            // onError reports through a toast with the throwable's text rather than through
            // showMessage, after the base observer handles it.
            ToastUtils.show("\u4fdd\u5b58\u5355\u636e\u51fa\u9519\uff1a" + error.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}

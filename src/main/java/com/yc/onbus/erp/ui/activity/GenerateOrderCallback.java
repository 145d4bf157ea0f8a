/*
 * Processes the server reply to generating a document from the shopping cart. A non-zero state
 * shows the msg text. State 0 shows a success toast and then reads the data object: a delable
 * value containing "1" clears the saved document info, and a non-empty docCode opens the new form
 * in ShoppingCartActivity and closes the create dialog. formType is read from data and defaults to
 * 0. The progress dialog closes on every path, including the early returns.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

/**
 * 生成单据回调
 */
class GenerateOrderCallback extends BaseObserver<JsonElement> {
    final ShoppingCartActivity activity;
    /**
     * Passed as the first argument to openForm when the generated document is opened.
     */
    final String docId;

    GenerateOrderCallback(ShoppingCartActivity activity, String orderCode) {
        this.activity = activity;
        this.docId = orderCode;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            if (data == null) {
                return;
            }

            // 解析返回结果
            if (data.isJsonObject()) {
                //获取JsonObject对象
                JsonObject jsonObject = data.getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }

                //获取状态码
                JsonElement codeElement = jsonObject.get("state");
                //获取提示
                JsonElement messageElement = jsonObject.get("msg");
                //获取数据
                JsonElement dataElement = jsonObject.get("data");

                //获取提示信息
                String messageStr = "";
                if (messageElement != null && !messageElement.isJsonNull()) {
                    messageStr = messageElement.getAsString();
                }

                // A reply without state shows nothing and opens nothing.
                if (codeElement != null && !codeElement.isJsonNull()) {
                    //获取状态码
                    int code = codeElement.getAsInt();
                    if (code != 0) {
                        activity.showMessage("\u751f\u6210\u5931\u8d25\uff1a" + messageStr);
                    } else {
                        //显示提示信息
                        ToastUtils.show("\u751f\u6210\u6210\u529f\uff01");

                        // The success toast has already appeared, even if data is missing or is
                        // not an object; in that case nothing else happens.
                        if (dataElement != null && dataElement.isJsonObject()) {
                            //获取JsonObject
                            JsonObject dataObject = dataElement.getAsJsonObject();
                            // Returning here still runs the finally block, so the progress dialog
                            // closes.
                            if (dataObject == null) {
                                return;
                            }

                            // delable is read as text and tested with contains, so both "1" and
                            // "1.0" clear the saved info by calling saveDocInfo with empty strings
                            // and form type 0.
                            JsonElement delableElement = dataObject.get("delable");
                            if (delableElement != null && !delableElement.isJsonNull()) {
                                String delableStr = delableElement.getAsString();
                                if (!TextUtils.isEmpty(delableStr) && delableStr.contains("1")) {
                                    //清空单据
                                    UserUtils.saveDocInfo(activity, "", "", 0, "", "");
                                }
                            }

                            //获取新生成的单据
                            JsonElement docCodeElement = dataObject.get("docCode");
                            // Without a non-empty docCode, no form opens and the create dialog
                            // stays open.
                            if (docCodeElement != null && !docCodeElement.isJsonNull()) {
                                String docCodeStr = docCodeElement.getAsString();
                                if (!TextUtils.isEmpty(docCodeStr)) {
                                    //表单类型
                                    int formType = 0;
                                    JsonElement formTypeElement = dataObject.get("formType");
                                    if (formTypeElement != null && !formTypeElement.isJsonNull()) {
                                        String formTypeStr = formTypeElement.getAsString();
                                        // formType may arrive as a decimal string, so only the
                                        // part before the point is kept: "12.0" gives 12, ".5"
                                        // leaves 0, and non-integer text such as "A1" is logged
                                        // and also leaves 0.
                                        if (!TextUtils.isEmpty(formTypeStr)) {
                                            //格式转换
                                            if (formTypeStr.contains(".")) {
                                                //限制formType为int，删除formType的小数部分
                                                formTypeStr = formTypeStr.substring(0, formTypeStr.indexOf("."));
                                                if (!TextUtils.isEmpty(formTypeStr)) {
                                                    try {
                                                        //转换为int
                                                        formType = Integer.valueOf(formTypeStr);
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // Strings without a point go straight to
                                                // Integer.valueOf, so "7" gives 7, while " 7"
                                                // throws, is logged and leaves 0.
                                                try {
                                                    //转换为int
                                                    formType = Integer.valueOf(formTypeStr);
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    //往生成的单据跳转
                                    activity.openForm("" + docId, formType, docCodeStr, null, false, false);
                                    //关闭提交弹窗
                                    if (activity.createInventoryDialog != null) {
                                        // The create dialog is dismissed only after openForm has
                                        // been called, and only when the activity holds one.
                                        activity.createInventoryDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭对话框
            activity.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            // After the base observer handles the error, the toast adds the throwable's text after
            // a fixed prefix.
            super.onError(error);
            //显示提示
            ToastUtils.show("\u751f\u6210\u51fa\u9519\uff1a" + error.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭对话框
            activity.dismissProgress();
        }
    }
}

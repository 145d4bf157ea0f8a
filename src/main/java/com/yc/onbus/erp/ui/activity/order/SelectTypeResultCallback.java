/*
 * Handles the response of an order placed from the type selection screen. A non-zero state shows
 * the server's msg, or a fixed text when that is empty. On success with a non-empty docCode, it
 * returns the form id, parsed form type, doc code and msg to the calling activity as RESULT_OK,
 * then finishes. Otherwise the screen stays open. The finally block dismisses the progress
 * indicator on every path.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class SelectTypeResultCallback extends BaseObserver<JsonElement> {
    SelectTypeResultCallback(PlaceOrderSelectTypeActivity activity, String orderId) {
        this.activity = activity;
        this.formId = orderId;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            // Network errors show a toast and leave the screen open with no result set.
            ToastUtils.show("下单出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement bean) {
        try {
            JsonObject asJsonObject = null;
            if (bean == null || !bean.isJsonObject()) return;
            asJsonObject = bean.getAsJsonObject();
            if (asJsonObject == null) return;
            JsonElement codeElement = asJsonObject.get("state");
            JsonElement msgElement = asJsonObject.get("msg");
            JsonElement dataElement = asJsonObject.get("data");
            String msg = "";
            int code = 0;
            // msg is read up front: it is the failure text and is also passed back in the success
            // result.
            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.getAsString();
            }
            if (codeElement == null || codeElement.isJsonNull()) return;


            code = codeElement.getAsInt();

            if (code != 0) {
                if (TextUtils.isEmpty(msg)) msg = "接口返回信息为空！";
                activity.showMessage(msg);
            } else {
                String docCode = null;
                int typeValue = 0;
                // A success without a data object or with an empty docCode sets no result and
                // shows nothing; only progress is dismissed.
                if (dataElement != null && dataElement.isJsonObject()) {
                    asJsonObject = dataElement.getAsJsonObject();
                    if (asJsonObject == null) return;
                    dataElement = asJsonObject.get("docCode");
                    if (dataElement != null && !dataElement.isJsonNull()) {
                        docCode = dataElement.getAsString();
                        if (!TextUtils.isEmpty(docCode)) {
                            dataElement = asJsonObject.get("formType");
                            if (dataElement != null && !dataElement.isJsonNull()) {
                                String typeValues = dataElement.getAsString();
                                if (!TextUtils.isEmpty(typeValues)) {
                                    // The form type may arrive as a decimal such as "3.0"
                                    if (typeValues.contains(".")) {
                                        // Only the integer part is used, so "12.0" gives 12. An
                                        // unparsable value is printed and typeValue stays 0, which
                                        // is what the caller then receives.
                                        typeValues = typeValues.substring(0, typeValues.indexOf("."));
                                        if (!TextUtils.isEmpty(typeValues)) {
                                            try {
                                                typeValue = Integer.valueOf(typeValues);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            typeValue = Integer.valueOf(typeValues);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent();
                            // Concatenation sends a null formId as the text "null". formType goes
                            // as an int extra and is 0 when missing or unparsable.
                            intent.putExtra("formId", "" + formId);
                            intent.putExtra("formType", typeValue);
                            intent.putExtra("docCode", docCode);
                            intent.putExtra("msg", msg);
                            // setResult runs before finish so the calling activity receives these
                            // extras.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    final PlaceOrderSelectTypeActivity activity;
    final String formId;
}

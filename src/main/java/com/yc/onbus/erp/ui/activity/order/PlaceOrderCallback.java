/*
 * Handles the place-order response from the goods detail screen. A non-zero state shows the
 * server's msg, or a fixed text when msg is empty. A zero state shows a success toast. When data
 * also carries a non-empty docCode, it opens the created form with its parsed type, closes any
 * inventory dialog and leaves the screen. The finally block dismisses the progress indicator on
 * every path, including early returns and caught exceptions.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;

class PlaceOrderCallback extends BaseObserver<JsonElement> {
        PlaceOrderCallback(PlaceOrderGoodsDetailActivity activity, String orderId) {
            this.activity = activity;
            this.formId = orderId;
        }

        @Override
        public void onError(Throwable e) {
            try {
                super.onError(e);
                // Network errors only show a toast, so the screen stays open for another attempt.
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
                // msg is read before state is checked so it is ready for the failure message.
                if (msgElement != null && !msgElement.isJsonNull()) {
                    msg = msgElement.getAsString();
                }
                if (codeElement == null || codeElement.isJsonNull()) return;

                code = codeElement.getAsInt();

                if (code != 0) {
                    if (TextUtils.isEmpty(msg)) msg = "接口返回信息为空！";
                    activity.showMessage(msg);
                } else {
                    ToastUtils.show("下单成功！");
                    String docCode = null;
                    int typeValue = 0;

                    if (dataElement != null && dataElement.isJsonObject()) {
                        asJsonObject = dataElement.getAsJsonObject();
                        if (asJsonObject == null) return;
                        // Any delable text containing the character 1, such as "1" or "10",
                        // triggers UserUtils.save with empty strings and 0.
                        dataElement = asJsonObject.get("delable");
                        if (dataElement != null && !dataElement.isJsonNull()) {
                            String val = dataElement.getAsString();
                            if (!TextUtils.isEmpty(val) && val.contains("1")) {
                                UserUtils.save(activity, "",
                                        "", 0, "", "");
                            }
                        }
                        // Without a non-empty docCode nothing more happens: no form opens and the
                        // screen stays open, although the success toast has already shown.
                        dataElement = asJsonObject.get("docCode");
                        if (dataElement != null && !dataElement.isJsonNull()) {
                            docCode = dataElement.getAsString();
                            if (!TextUtils.isEmpty(docCode)) {
                                // typeValue stays 0 when formType is missing, empty or not a
                                // number.
                                dataElement = asJsonObject.get("formType");
                                if (dataElement != null && !dataElement.isJsonNull()) {
                                    String typeValues = dataElement.getAsString();
                                    if (!TextUtils.isEmpty(typeValues)) {
                                        // The form type may arrive as a decimal such as "3.0"
                                        if (typeValues.contains(".")) {
                                            // Only the text before the first dot is parsed: "3.7"
                                            // gives 3, and ".5" leaves an empty string, so
                                            // typeValue stays 0.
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

                                // Concatenating with "" turns a null formId into the text "null"
                                // instead of passing null.
                                activity.openForm(formId + "", typeValue, docCode, null, false, false);

                                if (activity.createInventoryDialog != null) {
                                    activity.createInventoryDialog.dismiss();
                                }
                                // From the shopping cart or goods search the screen just closes.
                                // Otherwise CaptureActivityScan is started first; if that throws,
                                // finish is skipped and the screen stays open.
                                if (activity.fromShoppingCart || activity.fromGoodsSearch) {
                                    activity.finish();
                                } else {
                                    try {
                                        Intent intent = new Intent(activity,
                                                CaptureActivityScan.class);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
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

        final PlaceOrderGoodsDetailActivity activity;
        final String formId;
    }

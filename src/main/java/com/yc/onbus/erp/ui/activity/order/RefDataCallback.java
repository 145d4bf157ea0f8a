/*
 * Loads reference product data for a goods row and decides how quantity entry continues. A
 * successful response is parsed into the activity's refData, and its product array is filtered to
 * JSON objects in jsonElements. With one product, the fields named by refData's row id and digit
 * keys are copied into refData and the activity's rowId and digitValue, then the quantity dialog
 * opens. With several products, a product picker dialog is shown instead.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches reference product data for the goods at position. Every failure path, from a network
 * error to empty or incomplete data, falls back to showQuantityDialog, so the flow always
 * continues.
 */
class RefDataCallback extends BaseObserver<JsonElement> {
        RefDataCallback(PlaceOrderGoodsDetailActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onError(Throwable e) {
            try {
                super.onError(e);
                activity.showQuantityDialog(position);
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
                int code = -1;
                if (bean == null) {
                    activity.showQuantityDialog(position);
                    return;
                }

                if (!bean.isJsonObject()) {
                    activity.showQuantityDialog(position);
                    return;
                }

                asJsonObject = bean.getAsJsonObject();
                if (asJsonObject == null) {
                    activity.showQuantityDialog(position);
                    return;
                }

                JsonElement codeElement = asJsonObject.get("state");
                JsonElement dataElement = asJsonObject.get("data");
                // msg is read from the response but no branch below shows it.
                JsonElement msgElement = asJsonObject.get("msg");
                String msg = "";

                if (msgElement != null && !msgElement.isJsonNull()) {
                    msg = msgElement.getAsString();
                }

                if (codeElement == null || codeElement.isJsonNull()) {
                    activity.showQuantityDialog(position);
                    return;
                }

                code = codeElement.getAsInt();
                // A non-zero state falls back to the quantity dialog without any message to the
                // user.
                if (code != 0) {
                    activity.showQuantityDialog(position);
                } else {
                    if (dataElement == null || dataElement.isJsonNull()) {
                        activity.showQuantityDialog(position);
                    } else {
                        if (!dataElement.isJsonObject()) {
                            activity.showQuantityDialog(position);
                        } else {
                            asJsonObject = dataElement.getAsJsonObject();
                            if (asJsonObject == null) {
                                activity.showQuantityDialog(position);
                                return;
                            }

                            Gson gson = new Gson();
                            // The parsed bean is assigned to the activity before it is checked, so
                            // a bean rejected below still stays in refData.
                            activity.refData = gson.fromJson(
                                    asJsonObject.toString(),
                                    new RefDataTypeToken().getType());

                            if (activity.refData == null) {
                                activity.showQuantityDialog(position);
                            } else {
                                String refRowId = activity.refData.getRefRowid();
                                String digit = activity.refData.getRefDigit();
                                // Both keys must be non-empty, because they name the fields to
                                // read from each product object.
                                if (TextUtils.isEmpty(refRowId)
                                        || TextUtils.isEmpty(digit)) {
                                    activity.showQuantityDialog(position);
                                    return;
                                }
                                JsonArray arr = activity.refData.getRefProduct();

                                // jsonElements is created on first use and cleared on each
                                // response, so products from an earlier response never mix with
                                // these.
                                if (activity.jsonElements == null) {
                                    activity.jsonElements = new ArrayList<>();
                                }
                                activity.jsonElements.clear();

                                if (arr != null && arr.size() > 0) {
                                    // Null and non-object entries are skipped; for example, an
                                    // array of two objects and one string keeps two, which leads
                                    // to the picker dialog.
                                    for (JsonElement element : arr) {
                                        if (element == null) continue;
                                        if (!element.isJsonObject()) continue;
                                        activity.jsonElements.add(element);
                                    }
                                    // This point is reached only with a non-empty array. Zero kept
                                    // objects fall back to the quantity dialog, exactly one is
                                    // read directly, and more than one falls through this block to
                                    // the picker.
                                    if (activity.jsonElements.size() <= 0) {
                                        activity.showQuantityDialog(position);
                                        return;
                                    } else if (activity.jsonElements.size() == 1) {
                                        // A single product: take its row id and digit values directly
                                        String rowIdKey = activity.refData.getRefRowid();
                                        String digitKey = activity.refData.getRefDigit();

                                        JsonElement reElement = activity.jsonElements.get(0);
                                        if (reElement != null && reElement.isJsonObject()) {
                                            asJsonObject = reElement.getAsJsonObject();

                                            if (asJsonObject == null) return;

                                            // Keys match case-insensitively, so a row id key of
                                            // "RowId" matches a field "rowid". A JSON null value
                                            // is stored as an empty string. If both keys name the
                                            // same field, its value goes to both row id and digit.
                                            for (Map.Entry<String, JsonElement> entry : asJsonObject.entrySet()) {
                                                if (entry == null) continue;
                                                String key = entry.getKey();
                                                JsonElement element = entry.getValue();
                                                if (TextUtils.isEmpty(key)) continue;
                                                String val = "";
                                                if (element != null && !element.isJsonNull()) {
                                                    val = element.getAsString();
                                                }
                                                if (TextUtils.isEmpty(val)) val = "";
                                                if (!TextUtils.isEmpty(rowIdKey)) {
                                                    if (rowIdKey.equalsIgnoreCase(key)) {
                                                        activity.refData.setRefRowIdValue(val);
                                                        activity.rowId = val;
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(digitKey)) {
                                                    if (digitKey.equalsIgnoreCase(key)) {
                                                        activity.refData.setRefDigitValue(val);
                                                        activity.digitValue = val;
                                                    }
                                                }
                                            }
                                        }
                                        // The quantity dialog opens even when no field matched a
                                        // key; rowId and digitValue then keep their earlier
                                        // values.
                                        activity.showQuantityDialog(position);
                                        return;
                                    }
                                } else {
                                    activity.showQuantityDialog(position);
                                    return;
                                }
                                // Several products: let the user pick one
                                activity.getRefProductDialog(position, true).show();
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
        /**
         * The goods row this lookup serves, passed on to whichever dialog opens.
         */
        final int position;
    }

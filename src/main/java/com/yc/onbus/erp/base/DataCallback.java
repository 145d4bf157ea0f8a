/*
 * Handles a server reply that lists form field names and turns it into one parameter string for
 * the holder's loadDetail. Each name in the reply's "msg" entry is looked up in the form map from
 * mapToJson, expanded as an @ token through expandAtTokens, or replaced by the user code. The
 * values are joined with "@p@". If no string is built, or on any exception or request error, the
 * holder's requestCallback.onStart() is called instead.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;

class DataCallback extends BaseObserver<JsonElement> {
    final FunctionItemHolder holder;
    final Map params;
    final String callbackKey;

    DataCallback(final FunctionItemHolder holder, final Map params, final String callbackKey) {
        this.holder = holder;
        this.params = params;
        this.callbackKey = callbackKey;
    }

    @Override
    public void onSuccess(JsonElement list) {
        try {
            // Collects the joined values; loadDetail runs only if this ends up non-empty.
            String result = "";
            if (list != null && list.isJsonObject()) {
                JsonObject object = list.getAsJsonObject();
                if (object != null && object.has("msg")) {
                    String value = object.get("msg").getAsString();
                    //字段名，按逗号分隔，从表单上获取该字段对应的值。
                    //去除无用的引号和符号，变成用逗号分隔的字段名
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    // Quotes and brackets are removed before splitting on commas, so
                    // ['Code','Qty'] becomes Code,Qty.
                    value = value.replace("\"", "").replace("[", "")
                            .replace("]", "").replace("'", "");

                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    String[] fields = value.split(",");

                    //获取传递过来的表单参数
                    JsonObject formObject = holder. mapToJson(params);
                    if (formObject == null) {
                        return;
                    }
                    //遍历字段名，从表单上获取该字段对应的值
                    for (int i = 0; i < fields.length; i++) {
                        String field = fields[i];
                        if (!TextUtils.isEmpty(field)) {
                            // Names are lowercased before lookup, so only lowercase form keys can
                            // match.
                            field = field.toLowerCase();
                            field. endsWith("s");
                            if (formObject.has(field)) {
                                JsonElement fd = formObject.get(field);
                                // A field that is in the form but JSON null adds neither a value
                                // nor a separator.
                                if (fd != null && !fd. isJsonNull()) {
                                    String text = fd. getAsString();
                                    if (!TextUtils.isEmpty(text)) {
                                        result = result + text;
                                    } else {
                                        result = result + "' '";
                                    }
                                    if (i != fields.length - 1) {
                                        result = result + "@p@";
                                    }
                                }
                            } else {
                                //找不到该字段，看是否是@
                                if (field. startsWith("@")) {
                                    // An @ token is expanded by the holder, and an empty expansion
                                    // is written as ' ' so its slot is kept.
                                    String atItem = holder. expandAtTokens(field);
                                    if (TextUtils.isEmpty(atItem)) {
                                        atItem = "' '";
                                    }
                                    result = result + atItem;
                                } else if (field.equalsIgnoreCase("usercode")) {
                                    // usercode is resolved from the holder's context through
                                    // UserUtils.
                                    String userCode = UserUtils. getUserCode(holder. context);
                                    result = result + userCode;
                                }
                                // A missing name that is neither an @ token nor usercode adds no
                                // value but still gets a separator unless it is the last field.
                                if (i != fields.length - 1) {
                                    result = result + "@p@";
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(result)) {
                        // Returning here skips the requestCallback.onStart() call below; that call
                        // only runs on the other paths.
                        holder. loadDetail(callbackKey, result);
                        return;
                    }
                } else {
                    if (object != null) {
                        // A reply without "msg" is shown to the user as its raw JSON text.
                        holder. showMessage(object. toString());
                    }
                }

            }
            if (holder.requestCallback != null) {
                holder.requestCallback.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (holder.requestCallback != null) {
                holder.requestCallback.onStart();
            }
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);
        if (holder.requestCallback != null) {
            holder.requestCallback.onStart();
        }
    }
}

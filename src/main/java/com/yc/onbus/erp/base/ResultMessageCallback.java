/*
 * Observer for a request whose reply carries a msg naming fields: it cleans that text into a comma
 * list, looks each name up in the captured params, and joins the values with @p@ into one string
 * passed with the title to the holder's loadFunctionSetting. The empty-message, no-result,
 * exception and error paths tell the page listener the work finished instead.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;

class ResultMessageCallback extends BaseObserver<JsonElement> {
    final FunctionBaseHolder host;
    final Map<String, String> params;
    final String title;

    ResultMessageCallback(FunctionBaseHolder host, Map<String, String> params, String title) {
        this.host = host;
        this.params = params;
        this.title = title;
    }

    @Override
    public void onSuccess(JsonElement baseResult) {
        try {
            // Set only when a setting load is started, which skips the finished call further down.
            boolean opened = false;
            if (baseResult != null && baseResult.isJsonObject()) {
                JsonObject jsonObject = baseResult.getAsJsonObject();
                if (jsonObject != null && jsonObject.has("msg")) {
                    JsonElement msg = jsonObject.get("msg");
                    String desc = msg.getAsString();
                    if (TextUtils.isEmpty(desc)) {
                        if (host.pageListener != null)
                            host.pageListener.onFinished();
                        return;
                    }
                    // Quotes, brackets and apostrophes are stripped, so a msg of ["Code","@X"]
                    // becomes Code,@X before the split.
                    desc = desc.replace("\"", "");
                    desc = desc.replace("[", "");
                    desc = desc.replace("]", "");
                    desc = desc.replace("'", "");
                    if (TextUtils.isEmpty(desc)) {
                        if (host.pageListener != null)
                            host.pageListener.onFinished();
                        return;
                    }
                    String[] content = desc.split(",");
                    String file = "";
                    JsonObject searchObject = host.toJsonObject(params);
                    if (searchObject == null)
                        return;
                    // Join the values of the listed fields with the "@p@" separator
                    for (int i = 0; i < content.length; i++) {
                        if (!TextUtils.isEmpty(content[i])) {
                            // Names are lowercased before the lookup, so the search object's keys
                            // must be lowercase to match.
                            String field = content[i].toLowerCase();
                            field.endsWith("s");
                            // A found field that is JSON null adds nothing, not even a separator.
                            if (searchObject.has(field)) {
                                JsonElement value = searchObject.get(field);
                                if (value != null && !value.isJsonNull()) {
                                    String lastValue = value.getAsString();
                                    // An empty value is written as ' ' so its position in the list
                                    // is kept.
                                    if (!TextUtils.isEmpty(lastValue))
                                        file += lastValue;
                                    else
                                        file += "' '";
                                    // A separator follows every piece but the last: fields code
                                    // and qty with values A1 and 5 give A1@p@5.
                                    if (i != content.length - 1)
                                        file += "@p@";
                                }
                            } else {
                                // Names missing from params are resolved here: those starting with
                                // @ through the holder's expandAtTokens (empty becomes ' '),
                                // usercode from the stored user code; any other name adds only the
                                // separator.
                                if (field.startsWith("@")) {
                                    String lasetString = host.expandAtTokens(field);
                                    if (TextUtils.isEmpty(lasetString))
                                        lasetString = "' '";
                                    file += lasetString;
                                } else if (field.equalsIgnoreCase("usercode")) {
                                    String userCode = UserUtils.getUserCode(host.context2);
                                    file += userCode;
                                }
                                if (i != content.length - 1)
                                    file += "@p@";
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(file)) {
                        opened = true;
                        host.loadFunctionSetting(title, file);
                    }
                } else if (jsonObject != null) {
                    // A reply object without msg is shown to the user as raw JSON.
                    host.showMessage(jsonObject.toString());
                }
            }
            if (!opened) {
                if (host.pageListener != null)
                    host.pageListener.onFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions, such as a msg that is not a plain string, are printed and the listener
            // is still told the work finished.
            if (host.pageListener != null)
                host.pageListener.onFinished();
        }
    }


    @Override
    public void logError(String msg) {
        super.logError(msg);
        // A failed request also reports finished after the base logging.
        if (host.pageListener != null)
            host.pageListener.onFinished();
    }
}

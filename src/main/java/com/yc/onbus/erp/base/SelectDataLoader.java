/*
 * Handles one of several parallel select-data requests, each tagged with a key. A good reply,
 * {state: 0, info: [...]}, is parsed into a list of SelectDataBean and put into the activity's
 * shared selectDataMap. Every outcome, including null replies, bad state, exceptions and logged
 * errors, raises selectRepliesDone, so fillSelectData still runs once after the last reply even
 * when some requests fail.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores one select-data reply in activity.selectDataMap under key. selectRepliesDone counts finished replies,
 * and fillSelectData runs only on the reply that makes selectRepliesDone equal selectRequestsSent.
 */
class SelectDataLoader extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final String key;
    final boolean showResult;

    SelectDataLoader(BaseActivity activity, String key, boolean showResult) {
        this.activity = activity;
        this.key = key;
        this.showResult = showResult;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // A null reply is counted here, before the try block, because returning from inside the
        // try would also count it in finally and so count it twice.
        if (jsonElement == null) {
            activity.selectRepliesDone++;
            if (activity.selectRequestsSent == activity.selectRepliesDone) {
                if (activity.selectDataMap != null) {
                    activity.fillSelectData(activity.selectDataMap, showResult);
                }
            }
            return;
        }
        try {
            // These early returns happen inside the try, so the finally block still counts the
            // reply.
            if (!jsonElement.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            String msg = "";
            JsonElement msgElement = jsonObject.get("msg");
            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.toString();
            }
            // A missing or null state keeps -1 and is treated as an error; the message, if any, is
            // shown as a toast in its JSON text form.
            int state = -1;
            JsonElement stateElement = jsonObject.get("state");
            if (stateElement != null && !stateElement.isJsonNull()) {
                state = stateElement.getAsInt();
            }
            if (state != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                return;
            }
            JsonElement infoElement = jsonObject.get("info");
            if (infoElement == null) {
                return;
            }
            if (!infoElement.isJsonArray()) {
                return;
            }
            JsonArray infoArray = infoElement.getAsJsonArray();
            if (infoArray == null) {
                return;
            }
            // An empty info array stores nothing under this key, so the map holds no entry for it
            // when the data is filled.
            if (infoArray.size() <= 0) {
                return;
            }
            if (infoArray != null && infoArray.size() > 0) {
                List<SelectDataBean> list = new ArrayList<>();
                Gson gson = JsonUtils.gson;
                // The Type returned here tells Gson what to build from infoArray; the result is
                // the list stored under this request's key.
                Type infoType = new SelectDataListTypeTokenAlt(this).getType();
                list = gson.fromJson(infoArray, infoType);
                // Putting under an existing key replaces that key's earlier list.
                activity.selectDataMap.put(key, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 所有请求都返回后再统一填充
            activity.selectRepliesDone++;
            // With three requests sent, the first two replies only raise the counter and the third
            // calls fillSelectData, using that last reply's showResult flag.
            if (activity.selectRequestsSent == activity.selectRepliesDone) {
                if (activity.selectDataMap != null) {
                    activity.fillSelectData(activity.selectDataMap, showResult);
                }
            }
        }
    }

    @Override
    public void logError(String er) {
        super.logError(er);
        // A logged error counts as a finished reply, so the completion check still fires when the
        // last request fails.
        activity.selectRepliesDone++;
        if (activity.selectRequestsSent == activity.selectRepliesDone) {
            if (activity.selectDataMap != null) {
                activity.fillSelectData(activity.selectDataMap, showResult);
            }
        }
    }
}

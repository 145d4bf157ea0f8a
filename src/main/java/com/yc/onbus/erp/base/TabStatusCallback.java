/*
 * Sets the label of one tab from a status reply shaped as {state, msg, info}. When state is 0, it
 * takes a value from the info object and shows it as the text of the first tab whose tag matches
 * tabTag, ignoring case. Any other state shows the message through the activity, and malformed
 * replies are ignored.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;

import java.util.Map;

class TabStatusCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final String tabTag;

    TabStatusCallback(BaseActivity baseActivity, String tagStr) {
        activity = baseActivity;
        tabTag = tagStr;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        try {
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
            // A missing or null state stays -1, so the reply is treated as a failure.
            int state = -1;
            JsonElement stateElement = jsonObject.get("state");
            if (stateElement != null && !stateElement.isJsonNull()) {
                state = stateElement.getAsInt();
            }
            if (state != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    // The message is shown in its JSON text form, with quotes kept for strings,
                    // and the false flag is passed on to showMessage.
                    activity.showMessage(msg, false);
                }
                return;
            }
            JsonElement infoElement = jsonObject.get("info");
            if (infoElement == null) {
                return;
            }
            if (!infoElement.isJsonObject()) {
                return;
            }
            JsonObject info = infoElement.getAsJsonObject();
            if (info == null) {
                return;
            }
            String statusStr = "";
            JsonElement tabElement;
            // Each non-null value overwrites statusStr, so the last one in the object's entry
            // order wins; with info {"a":"x","b":"y"} the label becomes "y".
            for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
                tabElement = entry.getValue();
                if (tabElement != null && !tabElement.isJsonNull()) {
                    statusStr = StringUtils.toText(tabElement);
                }
            }
            // When info is empty or holds only nulls, a fixed default label is used, so the tab is
            // still relabelled.
            if (TextUtils.isEmpty(statusStr)) {
                statusStr = "审核";
            }
            if (activity.tabLayout != null) {
                String currTag;
                Object obj;
                TabLayout.Tab tab;
                // The loop stops at the first tab whose tag matches tabTag, ignoring case; tabs
                // without a tag are skipped.
                for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                    tab = activity.tabLayout.getTabAt(i);
                    if (tab != null) {
                        obj = tab.getTag();
                        if (obj != null) {
                            currTag = String.valueOf(obj);
                            if (!TextUtils.isEmpty(currTag)) {
                                if (currTag.equalsIgnoreCase(tabTag)) {
                                    tab.setText(statusStr);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String er) {
        super.logError(er);
    }
}

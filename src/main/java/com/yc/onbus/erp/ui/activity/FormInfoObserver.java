/*
 * A JSON array reply is parsed with JsonUtils.gson into MenuBean items. These replace
 * activity.menuList, and then the shared menuAdapter is notified. A JSON object reply is read only
 * for a message to show.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.MenuBean;

import java.util.List;

/**
 * Reply of the second-level menu (webmenu.do): a JSON array of menus fills the grid; {msg} or
 * {error} is shown in a dialog. The loading indicator is cleared in every case.
 */
class FormInfoObserver extends BaseObserver<JsonElement> {
    final SecondMenuActivity activity;

    FormInfoObserver(SecondMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // Dismissing before any parsing means an exception caught below still leaves the indicator
        // hidden.
        activity.dismissProgress();
        try {
            // A null reply leaves the current grid untouched.
            if (jsonElement == null) {
                return;
            }
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                List<MenuBean> menus = JsonUtils.gson.fromJson(jsonArray, new TypeToken<List<MenuBean>>() {
                }.getType());
                // Clearing before addAll makes each reply replace the list instead of appending to
                // it. A null parse result leaves the grid empty.
                activity.menuList.clear();
                if (menus != null) {
                    activity.menuList.addAll(menus);
                }
                activity.menuAdapter.notifyDataSetChanged();
            } else if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // The message falls back from msg to error to fixed text. Example: {"error":"x"}
                // shows "x", and {} shows 获取菜单失败.
                String message = JsonUtils.getString(jsonObject.get("msg"), "");
                if (TextUtils.isEmpty(message)) {
                    message = JsonUtils.getString(jsonObject.get("error"), "");
                }
                if (TextUtils.isEmpty(message)) {
                    message = "获取菜单失败";
                }
                activity.showMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgress();
        super.onError(e);
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
    }
}

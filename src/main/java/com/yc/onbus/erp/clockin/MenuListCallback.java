/*
 * Handles the menu-list response for HomeFragment. It stops the pull-to-refresh and the loading
 * indicator, clears host.menuList, then fills the list from a JSON array parsed into MenuBean
 * objects. An object carrying msg or error instead shows an alert. The alert's OK button leads to
 * login when either text contains "请重新登录" (log in again). logError shows a similar alert that
 * cannot be cancelled.
 */
package com.yc.onbus.erp.clockin;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.MenuBean;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.List;

class MenuListCallback extends BaseObserver<JsonElement> {
    final HomeFragment host;

    MenuListCallback(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // Also stops the indicators here, so they end even when no success or error callback
        // cleared them.
        super.onComplete();
        host.refreshLayout.finishRefresh();
        host.hideLoading();
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            host.refreshLayout.finishRefresh();
            host.hideLoading();

            if (jsonElement != null) {
                // The list is cleared before parsing, so an error object or an empty array leaves
                // the menu empty once the adapter is notified.
                host.menuList.clear();
                UserUtils.init();
                // the result of the demo account check is not used
                if ((TextUtils.isEmpty(UserUtils.getUserAccount(host.getContext()))
                        || !UserUtils.getUserAccount(host.getContext()).equalsIgnoreCase("demo"))
                        && !TextUtils.isEmpty(UserUtils.getDbAccount(host.getContext()))) {
                    UserUtils.getDbAccount(host.getContext()).equalsIgnoreCase("demo");
                }
                List<MenuBean> companyList = null;
                if (jsonElement.isJsonArray()) {
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    Gson gson = new Gson();
                    // The TypeToken subclass carries List<MenuBean> at runtime, which Gson needs
                    // because generic types are erased.
                    companyList = gson.fromJson(jsonArray, new
                            MenuListTypeToken(this).getType());
                } else if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject != null && (jsonObject.has("msg")
                            || jsonObject.has("error"))) {
                        JsonElement msgEl = jsonObject.get("msg");
                        JsonElement errorEl = jsonObject.get("error");

                        if (msgEl != null || errorEl != null) {
                            // This default is used only when the object has error but no msg.
                            String msg = "获取菜单图标失败";
                            String error = "";
                            if (msgEl != null)
                                msg = msgEl.getAsString();
                            if (errorEl != null)
                                error = errorEl.getAsString();

                            boolean bReloadLogin = false;
                            if (!TextUtils.isEmpty(msg) && msg.contains("请重新登录"))
                                bReloadLogin = true;
                            if (!TextUtils.isEmpty(error)) {
                                if (error.contains("请重新登录"))
                                    bReloadLogin = true;
                                // A non-empty error replaces msg. For example, msg "x" with error
                                // "timeout" gives "获取菜单图标失败：timeout".
                                msg = "获取菜单图标失败：" + error;
                            }

                            // Reached only when the server sent an empty msg and no error or an
                            // empty one, e.g. {"msg":""}.
                            if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(error))
                                msg = "获取菜单失败";

                            // The dialog is skipped when the fragment has no context, for example
                            // after it was detached.
                            if (host.getContext() != null) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
                                    builder.setTitle("提示");
                                    builder.setMessage(msg);
                                    builder.setPositiveButton("确定", new MenuReloginDialogListener(this,
                                            bReloadLogin));

                                    AlertDialog mAlertDialog = builder.create();
                                    mAlertDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                if (companyList != null && !companyList.isEmpty()) {
                    host.menuList.addAll(companyList);
                }
                host.menuAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        host.refreshLayout.finishRefresh();
        host.hideLoading();

        // The same rule as in onSuccess: the text asking for a new login switches the dialog
        // button to the login redirect.
        boolean bReloadLogin = !TextUtils.isEmpty(msg) && msg.contains("请重新登录");

        if (TextUtils.isEmpty(msg))
            msg = "获取菜单出错";

        if (host.getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new MenuErrorDialogListener(this, bReloadLogin));

            AlertDialog mAlertDialog = builder.create();
            // Not cancelable, so the user must press the button, which is where the login redirect
            // happens.
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        }
    }
}

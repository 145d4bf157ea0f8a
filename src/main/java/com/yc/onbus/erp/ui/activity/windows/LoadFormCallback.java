/*
 * Processes one reply to FormType05Activity's form request, driven by flags the caller sets.
 * refresh re-applies the form setting, loadMore appends lines instead of replacing head and lines,
 * and requestType with extra may chain a payment or a transaction afterwards. Parsing runs in one
 * try block whose finally calls finish(), so every early return still ends the refresh and
 * load-more animations and closes the progress dialog. The activity's row lists are shared with
 * its adapters, so each change is followed by a notify.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

/**
 * Handles one page load of FormType05Activity, shaped {state, msg, info: {settings, otherInfo,
 * OABtnInfo, data: {master, slave}}}. New settings replace the form setting and are cached in the
 * file loadCachedForm reads; the head row ("master") fills slaveRows and the lines ("slave") fill
 * masterRows. A load-more that fails or returns no lines steps pageIndex back by one.
 */
class LoadFormCallback extends BaseObserver<JsonElement> {

    final FormType05Activity activity;
    final String menuId;
    final boolean refresh;
    final boolean loadMore;
    final int requestType;
    /**
     * Read only when requestType is 2016; its first character chooses what follows the load.
     */
    final String extra;

    LoadFormCallback(FormType05Activity activity, String menuId, boolean refresh, boolean loadMore, int requestType, String extra) {
        this.activity = activity;
        this.menuId = menuId;
        this.refresh = refresh;
        this.loadMore = loadMore;
        this.requestType = requestType;
        this.extra = extra;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // super.onError is wrapped so a failure inside it cannot skip the page rollback and
            // finish() below.
            super.onError(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (loadMore) {
                // Only a load-more gives its page back; a first load or refresh leaves pageIndex
                // as it is.
                activity.pageIndex--;
            }
            finish();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || !jsonElement.isJsonObject()) {
                return;
            }
            JsonObject obj = jsonElement.getAsJsonObject();
            String msg = "";
            JsonElement msgElement = obj.get("msg");
            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.getAsString();
            }
            JsonElement stateElement = obj.get("state");
            // A non-zero state ends the handling before any setting or row is touched; with an
            // empty or missing msg the whole reply is shown instead.
            if (stateElement != null && !stateElement.isJsonNull() && stateElement.getAsInt() != 0) {
                activity.showMessage(TextUtils.isEmpty(msg) ? "获取数据失败：" + obj : msg);
                return;
            }
            JsonElement infoElement = obj.get("info");
            if (infoElement == null || !infoElement.isJsonObject()) {
                return;
            }
            JsonObject info = infoElement.getAsJsonObject();

            JsonElement settingsElement = info.get("settings");
            if (settingsElement != null && settingsElement.isJsonObject()) {
                FunctionSettingBean setting = JsonUtils.gson.fromJson(settingsElement, FunctionSettingBean.class);
                if (setting != null) {
                    // Merging before the setting is stored means setTableBeans and the cached file
                    // both see otherInfo and OABtnInfo.
                    mergeExtras(setting, info);
                    activity.functionSetting = setting;
                    activity.setTableBeans(setting, jsonElement);
                    FileUtils.writeFile(activity, cacheFileName(), JsonUtils.gson.toJson(setting));
                    FunctionSettingBean.FormInfoBean formInfo = setting.getFormInfo();
                    // A version of 0 or below keeps the previous formVersion; version 12 gives
                    // "12".
                    if (formInfo != null && formInfo.getVersion() > 0) {
                        activity.formVersion = "" + formInfo.getVersion();
                    }
                }
            } else if (activity.functionSetting != null) {
                // Without new settings only the workflow parts are merged into the loaded ones.
                mergeExtras(activity.functionSetting, info);
            }
            if (refresh) {
                // Runs on refresh even when no settings came, using the setting the activity
                // already holds.
                activity.applyFunctionSetting();
            }

            JsonElement dataElement = info.get("data");
            if (dataElement == null || !dataElement.isJsonObject()) {
                // Missing data on a load-more counts as the last page; on a normal load the old
                // rows stay, since the clearing below has not run yet.
                if (loadMore) {
                    activity.pageIndex--;
                    ToastUtils.show("没有更多内容了~");
                }
                return;
            }
            JsonObject data = dataElement.getAsJsonObject();
            if (!loadMore) {
                // A reload (such as the one after a save or a pull to refresh) replaces the rows:
                // they are emptied in place (the adapters hold them), so nothing shows twice.
                while (activity.slaveRows.size() > 0) {
                    activity.slaveRows.remove(0);
                }
                while (activity.masterRows.size() > 0) {
                    activity.masterRows.remove(0);
                }
                activity.slaveAdapter.notifyDataSetChanged();
                activity.masterAdapter.notifyDataSetChanged();
            }
            JsonElement headElement = data.get("master");
            // The head is taken only on a normal load; a load-more reply's master array is
            // ignored, so the head never changes while paging.
            if (headElement != null && headElement.isJsonArray() && headElement.getAsJsonArray().size() > 0 && !loadMore) {
                activity.handleQueryResult(headElement.getAsJsonArray());
                activity.slaveAdapter.notifyDataSetChanged();
            }
            JsonElement linesElement = data.get("slave");
            // A missing or non-array slave part counts as zero lines, which on a load-more rolls
            // pageIndex back once and shows the end-of-list toast.
            JsonArray lines = linesElement != null && linesElement.isJsonArray() ? linesElement.getAsJsonArray() : new JsonArray();
            if (lines.size() > 0) {
                // Lines are appended, so after a load-more the new page's lines follow the earlier
                // ones in masterRows.
                activity.masterRows.addAll(lines);
                activity.masterAdapter.notifyDataSetChanged();
            } else if (loadMore) {
                activity.pageIndex--;
                ToastUtils.show("没有更多内容了~");
            }
            if (!loadMore) {
                activity.refreshEmptyView();
            }
            // Request 2016 continues a save: "1" starts the online payment, "0" a new transaction.
            if (requestType == 2016 && !TextUtils.isEmpty(extra)) {
                if (extra.startsWith("1")) {
                    // The payment gets the first head row, or an empty object when slaveRows has
                    // none.
                    JsonObject head = activity.slaveRows != null && activity.slaveRows.size() > 0
                            && activity.slaveRows.get(0).isJsonObject() ? activity.slaveRows.get(0).getAsJsonObject() : new JsonObject();
                    activity.openPayment(requestType, head);
                } else if (extra.startsWith("0")) {
                    activity.confirmTransaction();
                }
            }
        } catch (Exception e) {
            // A parse error is only logged; rows already changed stay changed.
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /** otherInfo and OABtnInfo of the reply go into the setting. */
    private void mergeExtras(FunctionSettingBean setting, JsonObject info) {
        // Each part is merged only when it is a JSON object; a missing or other-typed part keeps
        // the value the setting already has.
        JsonElement otherInfoElement = info.get("otherInfo");
        if (otherInfoElement != null && otherInfoElement.isJsonObject()) {
            FunctionSettingBean.OtherInfoBean otherInfo = JsonUtils.gson.fromJson(otherInfoElement, FunctionSettingBean.OtherInfoBean.class);
            if (otherInfo != null) {
                setting.setOtherInfoBean(otherInfo);
            }
        }
        JsonElement oaButtons = info.get("OABtnInfo");
        if (oaButtons != null && oaButtons.isJsonObject()) {
            setting.setOABtnInfo(oaButtons);
        }
    }

    /** The same name loadCachedForm reads: user id, user name, form id, "_5.txt". */
    private String cacheFileName() {
        // With id 7, name "li" and menu "M1" this gives "7_li_M1_5.txt"; with neither name nor
        // menu it is "7_5.txt".
        String fileName = "" + UserUtils.getUserId(activity);
        String userName = UserUtils.getUserName(activity);
        if (!TextUtils.isEmpty(userName)) {
            fileName += "_" + userName;
        }
        if (!TextUtils.isEmpty(menuId)) {
            fileName += "_" + menuId;
        }
        return fileName + "_5.txt";
    }

    private void finish() {
        // Both animations end, whichever was running; the progress dialog closes even without a
        // refresh layout.
        if (activity.refreshLayout != null) {
            activity.refreshLayout.finishRefresh();
            activity.refreshLayout.finishLoadMore();
        }
        activity.dismissProgress();
    }
}

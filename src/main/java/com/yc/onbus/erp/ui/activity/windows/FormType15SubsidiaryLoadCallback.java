/*
 * Handles the reply to a settings and list request of FormType15SubsidiaryActivity. A reply
 * carrying settings builds a new FunctionSettingBean, merges otherInfo and OABtnInfo into it,
 * hands it to setTableBeans and caches it in a per-user file; without settings, only those two
 * parts of the existing bean are updated. Rows from info.data are then added, summary rows
 * refreshed, and reloadData called when notifyDone is set. Every path of onSuccess and onError
 * ends the refresh and load-more animations and dismisses progress.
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
 * Loads settings and list data of FormType15SubsidiaryActivity.
 */
class FormType15SubsidiaryLoadCallback extends BaseObserver<JsonElement> {
    final FormType15SubsidiaryActivity activity;
    /**
     * Extra part of the cache file name; it is skipped when empty.
     */
    final String suffix;
    /**
     * True when this reply is a further page: rows are appended one by one, and pageIndex is
     * stepped back on failure or on an empty page.
     */
    final boolean loadMore;
    /**
     * When true, reloadData runs after the rows and summary are handled.
     */
    final boolean notifyDone;

    FormType15SubsidiaryLoadCallback(FormType15SubsidiaryActivity activity, String suffix, boolean loadMore, boolean notifyDone) {
        this.activity = activity;
        this.suffix = suffix;
        this.loadMore = loadMore;
        this.notifyDone = notifyDone;
    }

    @Override
    public void onError(Throwable throwable) {

        // The finally block runs even if the base handler throws, so the indicators stop and
        // progress closes either way.
        try {
            super.onError(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }

            // A failed load-more gives its page back by stepping pageIndex down by one.
            if(loadMore) {
                activity.pageIndex--;
            }

            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement data) {

        // This check sits outside the try, so it repeats the cleanup that the finally block does
        // for every later exit.
        if(data == null) {
            if(activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            activity.dismissProgress();
            return;
        }

        // Each return inside this try still runs the finally block below.
        try {
            if(!data.isJsonObject()) {
                return;
            }

            final JsonObject jo = data.getAsJsonObject();
            if(jo == null) {
                return;
            }

            final JsonElement msgElement = jo.get("msg");
            String msg = "";
            if(msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.toString();

                // keep only the text after ';' or after the error marker
                if (msg.contains("@error-1003")) {
                    // With a ';' present, only the text after the first ';' is kept, e.g. a msg
                    // holding "@error-1003;Record locked" keeps "Record locked" and whatever
                    // follows it.
                    if (msg.contains(";")) {
                        msg = msg.substring(msg.indexOf(";") + 1);
                    } else if(msg.length() > 11) {
                        msg = msg.substring(msg.indexOf("@error-1003") + 11);
                    }
                    activity.showPrompt(msg, false, true);
                    return;
                }
            }

            JsonElement jeState = jo.get("state");
            if(jeState != null && !jeState.isJsonNull()) {
                // A nonzero state stops here and shows the server msg, or, if that is empty, a
                // failure text carrying the whole reply; a missing or null state counts as
                // success.
                if(jeState.getAsInt() != 0) {
                    if(TextUtils.isEmpty(msg)) {
                        msg = "获取数据失败：" + jo.toString();
                    }
                    activity.showMessage(msg);
                    return;
                }
            }

            // Everything below needs info to be an object; otherwise nothing is loaded, but the
            // finally cleanup still runs.
            final JsonElement je = jo.get("info");
            if(je == null) {
                return;
            }

            if(!je.isJsonObject()) {
                return;
            }

            final JsonObject info = je.getAsJsonObject();
            if(info == null) {
                return;
            }

            // With settings present, a fresh bean replaces functionSetting; without them, the
            // existing bean, if there is one, only gets new otherInfo and OABtnInfo.
            final JsonElement settingsElement = info.get("settings");
            if(settingsElement != null && settingsElement.isJsonObject()) {
                //初始化功能设置数据
                final JsonObject settingsObject = settingsElement.getAsJsonObject();

                if(settingsObject != null) {

                    String userCode = UserUtils.getUserCode(activity);
                    String groupCode = UserUtils.getGroupCode(activity);
                    // Cache file name is userCode, then _groupCode and _suffix when not empty,
                    // then _1.txt; e.g. user u1, group g2 and suffix s give u1_g2_s_1.txt, and
                    // with neither group nor suffix it is u1_1.txt.
                    String objectFile = "" + userCode;
                    if(!TextUtils.isEmpty(groupCode)) {
                        objectFile += "_" + groupCode;
                    }
                    if(!TextUtils.isEmpty(suffix)) {
                        objectFile += "_" + suffix;
                    }
                    objectFile += "_1.txt";

                    // Round-tripping through a JSON string lets Gson turn the raw settings object
                    // into the typed bean.
                    final String json = JsonUtils.gson.toJson(settingsObject);
                    final FunctionSettingBean functionSetting = JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
                    if(functionSetting != null) {

                        final JsonElement otherInfoElement = info.get("otherInfo");
                        if(otherInfoElement != null && otherInfoElement.isJsonObject()) {
                            final FunctionSettingBean.OtherInfoBean otherInfoBean = JsonUtils.gson.fromJson(otherInfoElement.toString(), new OtherInfoOwnerTypeToken(this).getType());
                            if(otherInfoBean != null) {
                                functionSetting.setOtherInfoBean(otherInfoBean);
                            }
                        }

                        final JsonElement extElement = info.get("OABtnInfo");
                        if(extElement != null && extElement.isJsonObject() && !extElement.isJsonNull()) {
                            functionSetting.setOABtnInfo(extElement);
                        }

                        activity.functionSetting = functionSetting;
                        // The bean is assigned before setTableBeans, which also receives the full
                        // reply data.
                        activity.setTableBeans(activity.functionSetting, data);

                        // Written after otherInfo and OABtnInfo are merged, so the cached file
                        // holds the combined bean.
                        FileUtils.writeToFile(activity, objectFile, JsonUtils.gson.toJson(activity.functionSetting));

                        FunctionSettingBean.FormInfoBean bean = functionSetting.getFormInfo();
                        if(bean != null) {
                            int version = bean.getVersion();
                            // Only a positive form version replaces activity.version; 0 or less
                            // keeps the previous value.
                            if(version > 0) {
                                activity.version = "" + version;
                            }
                        }
                    }
                }
            } else {
                // With no settings and no earlier bean, the otherInfo and OABtnInfo of this reply
                // are dropped.
                if(activity.functionSetting != null) {
                    final JsonElement otherInfoElement = info.get("otherInfo");
                    if(otherInfoElement != null && otherInfoElement.isJsonObject()) {
                        final FunctionSettingBean.OtherInfoBean otherInfoBean = JsonUtils.gson.fromJson(otherInfoElement.toString(), new FormType15SubsidiaryOtherInfoTypeToken(this).getType());
                        if(otherInfoBean != null) {
                            activity.functionSetting.setOtherInfoBean(otherInfoBean);
                        }
                    }

                    final JsonElement extElement = info.get("OABtnInfo");
                    if(extElement != null && extElement.isJsonObject() && !extElement.isJsonNull()) {
                        activity.functionSetting.setOABtnInfo(extElement);
                    }
                }
            }

            final JsonElement dataArray = info.get("data");
            // Without a data array, rows, empty view and summary are left alone, though
            // extraAdapter is still refreshed below.
            if(dataArray != null && dataArray.isJsonArray()) {
                JsonArray array = dataArray.getAsJsonArray();
                if(array != null && array.size() > 0) {
                    if(loadMore) {
                        for(JsonElement item : array) {
                            if(item == null) {
                                continue;
                            }
                            activity.dataArray.add(item);
                            // Each added row gets its own insert notification; null items are
                            // skipped.
                            activity.dataAdapter.notifyItemInserted(activity.dataAdapter.getItemCount());
                        }
                    } else {
                        // A first page adds all rows at once and redraws the whole list.
                        activity.dataArray.addAll(array);
                        activity.dataAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty further page steps pageIndex back and tells the user there is no
                    // more content.
                    if(loadMore) {
                        //设置pageIndex
                        if(loadMore) {
                            activity.pageIndex--;
                            ToastUtils.show("没有更多内容了~");
                        }
                    }
                }

                // The empty view depends on the whole list, so it is updated only for a first
                // page.
                if(!loadMore) {
                    activity.updateEmptyView();
                }
                // Summary rows are recomputed from the full dataArray on every page that has a
                // data array, with loadMore passed through.
                activity.fillSummaryRows(activity.bottomBar, activity.dataArray, loadMore, null, null, false);
            }

            activity.extraAdapter.notifyDataSetChanged();

            // reloadData runs only when the caller asked for it, after the rows and summary are in
            // place.
            if(notifyDone) {
                activity.reloadData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            activity.dismissProgress();
        }
    }
}

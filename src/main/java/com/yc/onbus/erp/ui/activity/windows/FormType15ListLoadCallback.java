/*
 * Handles the server reply for a type 15 list page. A msg carrying @error-1003 becomes a prompt,
 * and a non-zero state becomes a message. Otherwise info.settings is parsed into the activity's
 * function setting and cached in a per-user file. A replace reply then appends the info.data rows
 * to the list, while a non-replace reply binds the form and calls loadData again with replace
 * true. Every error, and every reply that reaches the try block, stops both spinners and dismisses
 * progress.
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

import java.util.Iterator;

class FormType15ListLoadCallback extends BaseObserver<JsonElement> {
    final FormType15ListActivity activity;
    /**
     * requestTag becomes part of the cache file name and is passed back to loadData.
     */
    final String requestTag;
    /**
     * replace false means this reply loads only settings, and the follow-up loadData call sets
     * replace to true.
     */
    final boolean replace;
    /**
     * loadMore marks a next-page request: rows are appended one by one, and an empty page rolls
     * pageIndex back.
     */
    final boolean loadMore;

    FormType15ListLoadCallback(FormType15ListActivity activity,
                      String requestTag, boolean replace, boolean loadMore) {
        this.activity = activity;
        this.requestTag = requestTag;
        this.replace = replace;
        this.loadMore = loadMore;
    }

    @Override
    public void onError(Throwable t) {
        try {
            // The base handling is wrapped so that a throw from it cannot skip the cleanup in
            // finally.
            super.onError(t);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            // Rolls pageIndex back by one after a failed next-page load.
            if (loadMore) {
                activity.pageIndex--;
            }
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement tag) {
        // A null reply gets the same spinner and progress cleanup as the finally block, because it
        // returns before the try.
        if (tag == null) {
            if (activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            activity.dismissProgress();
            return;
        }
        try {
            if (!tag.isJsonObject()) {
                return;
            }

            JsonObject jsonObject = tag.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }

            JsonElement msgElement = jsonObject.get("msg");
            String msg = "";
            if (msgElement != null && !msgElement.isJsonNull()) {
                // toString keeps the JSON quotes, so a string msg arrives wrapped in quote
                // characters.
                msg = msgElement.toString();
                // Strip the error code prefix before showing the prompt
                if (msg.contains("@error-1003")) {
                    // Everything after the first semicolon is shown. Without a semicolon,
                    // everything after the 11-character @error-1003 code is shown.
                    if (msg.contains(";")) {
                        msg = msg.substring(msg.indexOf(";") + 1);
                    } else {
                        if (msg.length() > 11) {
                            msg = msg.substring(msg.indexOf("@error-1003") + 11);
                        }
                    }
                    // This prompt returns before state, settings or data are read.
                    activity.showPrompt(msg, false, true);
                    return;
                }
            }

            JsonElement stateElement = jsonObject.get("state");
            if (stateElement != null && !stateElement.isJsonNull()) {
                int state = stateElement.getAsInt();
                // Any non-zero state counts as a failure. The msg text is shown if present,
                // otherwise a fixed prefix followed by the whole reply JSON.
                if (state != 0) {
                    String error = msg;
                    if (TextUtils.isEmpty(error)) {
                        error = "获取数据失败：" + jsonObject.toString();
                    }
                    activity.showMessage(error);
                    return;
                }
            }
            JsonElement infoElement = jsonObject.get("info");
            // A reply without info, or with a non-object info, changes nothing beyond the finally
            // cleanup.
            if (infoElement == null) {
                return;
            }
            if (infoElement.isJsonObject()) {
                JsonObject infoObject = infoElement.getAsJsonObject();
                if (infoObject == null) {
                    return;
                }
                JsonElement settingElement = infoObject.get("settings");
                FunctionSettingBean settingBean;
                if (settingElement != null
                        && settingElement.isJsonObject()) {
                    JsonObject settingObject = settingElement.getAsJsonObject();
                    if (settingObject != null) {
                        String userId = UserUtils.getUserId(activity);
                        String companyId = UserUtils.getCompanyId(activity);
                        // The cache file name joins user id, company id and request tag with
                        // underscores and ends in _15.txt. For example, user 7, company 3 and tag
                        // ABC give 7_3_ABC_15.txt, and an empty company or tag part is dropped.
                        String tag1 = "" + userId;
                        if (!TextUtils.isEmpty(companyId)) {
                            tag1 = tag1 + "_" + companyId;
                        }
                        if (!TextUtils.isEmpty(requestTag)) {
                            tag1 = tag1 + "_" + requestTag;
                        }
                        String fileName = tag1 + "_" + 15 + ".txt";
                        settingBean = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(settingObject),
                                FunctionSettingBean.class);
                        if (settingBean != null) {
                            activity.functionSetting = settingBean;

                            // In add mode the add button is clicked and the activity finishes
                            // before the settings are cached or any data is shown.
                            if (activity.isAddAction()) {
                                activity.dismissProgress();
                                activity.addButton.performClick();
                                activity.finish();
                                return;
                            }

                            activity.setTableBeans(activity.functionSetting, tag);
                            FileUtils.saveFile(activity, fileName, JsonUtils.gson.toJson(activity.functionSetting));
                            FunctionSettingBean.FormInfoBean formSetting = settingBean.getFormInfo();

                            if (formSetting != null) {
                                int formVersion = formSetting.getVersion();
                                // formVersion is stored as a string and set only for positive
                                // versions, so zero keeps the previous value.
                                if (formVersion > 0) {
                                    activity.formVersion = "" + formVersion;
                                }
                            }
                        }
                    }
                } else {
                    // Without settings, add mode still opens the add form, but only on a
                    // settings-only reply.
                    if (!replace && activity.isAddAction()) {
                        activity.dismissProgress();
                        activity.addButton.performClick();
                        activity.finish();
                        return;
                    }
                }
                if (replace) {
                    JsonElement dataElement = infoObject.get("data");
                    if (dataElement == null) {
                        return;
                    }
                    if (dataElement.isJsonArray()) {
                        JsonArray dateArray = dataElement.getAsJsonArray();
                        if (dateArray != null && dateArray.size() > 0) {
                            JsonElement jsonElement;

                            // Next-page rows are appended one at a time with an insert notice for
                            // each row, and JSON nulls are skipped. Otherwise the whole array is
                            // appended, nulls included, and the list is redrawn.
                            if (loadMore) {
                                Iterator<JsonElement> iterator = dateArray.iterator();
                                while (iterator.hasNext()) {
                                    jsonElement = iterator.next();
                                    if (jsonElement == null
                                            || jsonElement.isJsonNull()) {
                                        continue;
                                    }
                                    activity.dataArray.add(jsonElement);
                                    activity.listAdapter.notifyItemInserted(activity.listAdapter.getItemCount());
                                }
                            } else {
                                activity.dataArray.addAll(dateArray);
                                activity.listAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page redraws the list on a first load. On a next page it
                            // rolls pageIndex back and shows a toast that there is no more
                            // content.
                            activity.dismissProgress();
                            if (!loadMore) {
                                activity.listAdapter.notifyDataSetChanged();
                            } else {
                                if (loadMore) {
                                    activity.pageIndex--;
                                    ToastUtils.showToast("没有更多内容了~");
                                }
                            }
                        }

                        // The summary rows and select data are rebuilt from the whole dataArray
                        // after any data array, empty or not.
                        activity.adjustDialogWidth();
                        activity.renderSummaryRows(activity.printButton, activity.dataArray,
                                loadMore, null, null, true);
                        // predocstatus stays 0 when there is no setting or no form info.
                        int predocstatus = 0;
                        if (activity.functionSetting != null
                                && activity.functionSetting.getFormInfo() != null) {
                            predocstatus = activity.functionSetting.getFormInfo().getPredocstatus();
                        }
                        activity.loadSelectData(activity.functionSetting, true,
                                activity.formType, predocstatus, activity.dataArray);
                    }
                } else {
                    // A settings-only reply binds the form, then asks for the data with replace
                    // true and loadMore false.
                    activity.bindFormData();
                    activity.loadData(requestTag, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            activity.dismissProgress();
        }
    }
}

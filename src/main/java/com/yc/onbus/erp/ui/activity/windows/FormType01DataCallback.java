/*
 * Handles a form response for FormType01Activity in one of two modes. With withData false it reads
 * the form settings, caches them to a text file keyed by company, business and function key,
 * applies them and then calls loadFormList again. With withData true it also adds the returned
 * rows to dataArray and refreshes the list and its summary rows. An add action skips display: it
 * clicks submitLayout and finishes the activity. Every path, including errors, ends by stopping
 * the refresh layout's animations and dismissing the progress indicator.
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

class FormType01DataCallback extends BaseObserver<JsonElement> {
    final FormType01Activity activity;
    /**
     * Used both in the cache file name and in the follow-up loadFormList call.
     */
    final String functionKey;
    final boolean withData;
    /**
     * Selects item-by-item insertion, and makes failed or empty load-mores step listPosition back
     * by one.
     */
    final boolean isLoadMore;

    FormType01DataCallback(FormType01Activity activity, String functionKey, boolean withData, boolean isLoadMore) {
        this.activity = activity;
        this.functionKey = functionKey;
        this.withData = withData;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onError(Throwable t) {
        try {
            try {
                super.onError(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // This runs even if the base error handling throws, so the refresh and load-more
            // spinners always stop.
            if (this.activity.refreshLayout != null) {
                this.activity.refreshLayout.finishRefresh();
                this.activity.refreshLayout.finishLoadMore();
            }
            // Steps listPosition back by one after a failed load-more, the same rollback done when
            // a load-more returns no rows.
            if (this.isLoadMore) {
                this.activity.listPosition--;
            }
            this.activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            try {
                if (json == null) {
                    return;
                }
                if (!json.isJsonObject()) {
                    return;
                }
                JsonObject formObject = json.getAsJsonObject();
                if (formObject != null) {
                    // A msg that carries the @error-1003 marker is shown as a prompt, and
                    // processing ends before state or info are read.
                    JsonElement msgElement = formObject.get("msg");
                    String errorMsg = "";
                    if (msgElement != null && !msgElement.isJsonNull()) {
                        // For a msg that is not a primitive, getAsString throws, so its JSON text
                        // is used instead.
                        try {
                            errorMsg = msgElement.getAsString();
                        } catch (Exception e) {
                            errorMsg = msgElement.toString();
                        }
                        if (errorMsg.contains("@error-1003")) {
                            String showMsg = errorMsg;
                            // The text after the first ';' is shown; without a ';', the text after
                            // the 11-character marker is shown. Examples: "x@error-1003Denied" and
                            // "@error-1003;Denied" both show "Denied". A message of 11 characters
                            // or fewer is shown whole.
                            if (showMsg.contains(";")) {
                                showMsg = showMsg.substring(showMsg.indexOf(";") + 1);
                            } else if (showMsg.length() > 11) {
                                showMsg = showMsg.substring(showMsg.indexOf("@error-1003") + 11);
                            }
                            this.activity.showPrompt(showMsg, false, true);
                            return;
                        }
                    }
                    JsonElement stateElement = formObject.get("state");
                    if (stateElement != null && !stateElement.isJsonNull()) {
                        // state starts at -1, so a value that isn't an integer counts as failure.
                        // An absent or null state counts as success.
                        int state = -1;
                        try {
                            state = stateElement.getAsInt();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (state != 0) {
                            String showMsg2 = errorMsg;
                            // Without a msg, the whole response object is added after a fixed
                            // failure prefix, so the user still sees a message.
                            if (TextUtils.isEmpty(showMsg2)) {
                                showMsg2 = "获取数据失败：" + formObject.toString();
                            }
                            this.activity.showMessage(showMsg2);
                            return;
                        }
                    }
                    JsonElement infoElement = formObject.get("info");
                    if (infoElement == null) {
                        return;
                    }
                    if (!infoElement.isJsonObject()) {
                        return;
                    }
                    JsonObject infoObject = infoElement.getAsJsonObject();
                    if (infoObject == null) {
                        return;
                    }
                    // Missing settings matter only for an add action without data, which submits
                    // and closes at once. In every other case, processing goes on to the data
                    // step.
                    JsonElement settingsElement = infoObject.get("settings");
                    if (settingsElement == null || !settingsElement.isJsonObject()) {
                        if (!this.withData && this.activity.isAddAction()) {
                            this.activity.dismissProgress();
                            this.activity.submitLayout.performClick();
                            this.activity.finish();
                            return;
                        }
                    } else {
                        JsonObject settingsObject = settingsElement.getAsJsonObject();
                        if (settingsObject != null) {
                            String companyId = UserUtils.getCompanyId(this.activity);
                            String businessId = UserUtils.getBusinessId(this.activity);
                            // The cache name is companyId, then _businessId and _functionKey when
                            // they are non-empty, then _1.txt. For example, C1, B2 and F9 give
                            // C1_B2_F9_1.txt, and an empty business id gives C1_F9_1.txt.
                            StringBuilder cacheNameBuilder = new StringBuilder();
                            cacheNameBuilder.append(companyId);
                            if (!TextUtils.isEmpty(businessId)) {
                                cacheNameBuilder.append("_").append(businessId);
                            }
                            if (!TextUtils.isEmpty(this.functionKey)) {
                                cacheNameBuilder.append("_").append(this.functionKey);
                            }
                            cacheNameBuilder.append("_1.txt");
                            // Round-trips the settings object through JSON text to bind it to
                            // FunctionSettingBean.
                            FunctionSettingBean functionSetting = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(settingsObject), FunctionSettingBean.class);
                            if (functionSetting != null) {
                                this.activity.functionSetting = functionSetting;
                                // An add action submits and finishes before the settings are
                                // rendered or cached.
                                if (this.activity.isAddAction()) {
                                    this.activity.dismissProgress();
                                    this.activity.submitLayout.performClick();
                                    this.activity.finish();
                                    return;
                                }
                                this.activity.setTableBeans(this.activity.functionSetting, json);
                                // The cache is written only after setTableBeans returns. An
                                // exception there skips the write but still reaches the finally
                                // block.
                                FileUtils.saveTextFile(this.activity, cacheNameBuilder.toString(), JsonUtils.gson.toJson(this.activity.functionSetting));
                                FunctionSettingBean.FormInfoBean version9801 = functionSetting.getFormInfo();
                                // version keeps its earlier value unless the form info reports a
                                // positive one.
                                if (version9801 != null && version9801.getVersion() > 0) {
                                    this.activity.version = "" + version9801.getVersion();
                                }
                            }
                        }
                    }
                    if (this.withData) {
                        JsonElement dataElement = infoObject.get("data");
                        if (dataElement == null) {
                            return;
                        }
                        if (!dataElement.isJsonArray()) {
                            return;
                        }
                        JsonArray rows = dataElement.getAsJsonArray();
                        if (rows != null && rows.size() > 0) {
                            // A load-more appends rows one at a time, skips JSON nulls and
                            // notifies each insertion. A first load adds every row to whatever
                            // dataArray already holds and redraws the whole list.
                            if (this.isLoadMore) {
                                for (JsonElement row : rows) {
                                    if (row != null && !row.isJsonNull()) {
                                        this.activity.dataArray.add(row);
                                        this.activity.listAdapter.notifyItemInserted(this.activity.listAdapter.getItemCount());
                                    }
                                }
                            } else {
                                this.activity.dataArray.addAll(rows);
                                this.activity.listAdapter.notifyDataSetChanged();
                            }
                        } else if (this.isLoadMore) {
                            this.activity.listPosition--;
                            ToastUtils.showToast("没有更多内容了~");
                        } else if (this.isLoadMore) {
                            this.activity.listAdapter.notifyDataSetChanged();
                        }
                        // Dialog width and summary rows are recomputed after every data response,
                        // including an empty one.
                        this.activity.adjustDialogWidth();
                        this.activity.renderSummaryRows(this.activity.footerLayout, this.activity.dataArray, this.isLoadMore, null, null, true);
                        return;
                    }
                    // In the settings-only pass, the settings are applied to the screen, then the
                    // list is requested with the same function key.
                    this.activity.applyFunctionSetting();
                    this.activity.loadFormList(this.functionKey, true, false);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // This runs on every return above, so early exits still stop the spinners and hide the
            // progress indicator.
            if (this.activity.refreshLayout != null) {
                this.activity.refreshLayout.finishRefresh();
                this.activity.refreshLayout.finishLoadMore();
            }
            this.activity.dismissProgress();
        }
    }
}

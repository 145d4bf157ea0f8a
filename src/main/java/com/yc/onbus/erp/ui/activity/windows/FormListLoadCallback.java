/*
 * Handles the server reply for the type 497 list screen, in a mode chosen by the constructor
 * flags. A settings block in the reply is cached to a per-user file and becomes the activity's
 * functionSetting. Unless skipDateRange is set, the first date range filter is then copied into
 * the search and the list is requested again. Otherwise the returned rows are set or appended in
 * the list adapter and dataArray, and summary rows, print links and select data are refreshed.
 * Every path ends by stopping the refresh layout's animations and dismissing the progress, and a
 * load-more that fails to load a page steps pageIndex back.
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

import java.util.List;

class FormListLoadCallback extends BaseObserver<JsonElement> {
    final FormType497ListActivity activity;
    final String cacheSuffix;
    /**
     * When true and the activity reports an add action, a reply with settings clicks the
     * new-document button and closes the screen.
     */
    final boolean finishWhenDone;
    /**
     * When false, this reply only sets up the date range and issues another list request instead
     * of showing rows.
     */
    final boolean skipDateRange;
    /**
     * Marks a next-page request: rows are appended, and a page that fails to load is undone by
     * decrementing pageIndex.
     */
    final boolean loadMore;

    FormListLoadCallback(FormType497ListActivity activity, String cacheSuffix, boolean finishWhenDone, boolean skipDateRange, boolean loadMore) {
        this.activity = activity;
        this.cacheSuffix = cacheSuffix;
        this.finishWhenDone = finishWhenDone;
        this.skipDateRange = skipDateRange;
        this.loadMore = loadMore;
    }

    /**
     * Both the pull-to-refresh and the load-more animations are stopped, since this callback
     * serves either gesture.
     */
    @Override
    public void onError(Throwable throwable) {
        try {
            super.onError(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.activity.refreshLayout != null) {
                this.activity.refreshLayout.finishRefresh();
                this.activity.refreshLayout.finishLoadMore();
            }

            this.activity.dismissProgress();
        }

    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element == null) {
            if (this.activity.refreshLayout != null) {
                this.activity.refreshLayout.finishRefresh();
                this.activity.refreshLayout.finishLoadMore();
            }

            // A null reply on a load-more undoes the page advance, so the next pull asks for the
            // same page; pageIndex never goes below zero here.
            if (loadMore && this.activity.pageIndex > 0) {
                this.activity.pageIndex--;
            }

            this.activity.dismissProgress();
        } else {
            // set once a loaded page has been taken care of, so the page index is not stepped back
            boolean pageLoaded = false;
            try {
                if (!element.isJsonObject()) {
                    return;
                }

                JsonObject responseObject = element.getAsJsonObject();
                if (responseObject == null) {
                    return;
                }

                String msg;
                JsonElement msgEl = responseObject.get("msg");
                if (msgEl != null && !msgEl.isJsonNull()) {
                    msg = msgEl.toString();
                    // This server error code is shown as a prompt instead of loading; the message
                    // is whatever follows the first semicolon, or else what follows the
                    // 11-character marker.
                    if (msg.contains("@error-1003")) {
                        if (msg.contains(";")) {
                            msg = msg.substring(msg.indexOf(";") + 1);
                        } else if (msg.length() > 11) {
                            msg = msg.substring(msg.indexOf("@error-1003") + 11);
                        }

                        this.activity.showPrompt(msg, false, true);
                        // The finally block still runs after this return, so the animations stop
                        // and a load-more page is stepped back.
                        return;
                    }
                } else {
                    msg = "";
                }

                JsonElement stateEl = responseObject.get("state");
                // A missing, null or zero state counts as success.
                if (stateEl == null || stateEl.isJsonNull() || stateEl.getAsInt() == 0) {
                    JsonElement infoEl = responseObject.get("info");
                    if (infoEl == null) {
                        return;
                    }

                    if (!infoEl.isJsonObject()) {
                        return;
                    }

                    JsonObject info = infoEl.getAsJsonObject();
                    if (info == null) {
                        return;
                    }

                    JsonElement settingsEl = info.get("settings");
                    if (settingsEl != null && settingsEl.isJsonObject()) {
                        JsonObject settings = settingsEl.getAsJsonObject();
                        if (settings != null) {
                            String userId = UserUtils.getUserId(this.activity);
                            String databaseName = UserUtils.getDatabaseName(this.activity);
                            String fileName = "" + userId;
                            if (!TextUtils.isEmpty(databaseName)) {
                                fileName = fileName + "_";
                                fileName = fileName + databaseName;
                            }

                            if (!TextUtils.isEmpty(this.cacheSuffix)) {
                                fileName = fileName + "_";
                                fileName = fileName + this.cacheSuffix;
                            }

                            // The raw settings object is cached as it arrived, under a name such
                            // as "u1_db_s_497.txt" for user u1, database db and suffix s.
                            fileName = fileName + "_497.txt";
                            FileUtils.writeFile(this.activity, fileName, JsonUtils.gson.toJson(settings));
                            FunctionSettingBean bean = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(settings), FunctionSettingBean.class);
                            if (bean != null) {
                                this.activity.functionSetting = bean;
                                // functionSetting is replaced only when parsing gives a bean;
                                // otherwise the earlier settings stay in place.
                                this.activity.loadFormData();
                            }

                            // The screen finishes immediately in this mode, so date setup and row
                            // display are skipped.
                            if (this.finishWhenDone && this.activity.isAddAction()) {
                                this.activity.newDocButton.performClick();
                                this.activity.finish();
                                return;
                            }
                        }
                    } else if (this.finishWhenDone) {
                        this.activity.loadFormData();
                    }

                    if (!this.skipDateRange) {
                        List<FunctionSettingBean.DateRangeFilterBean> dateSettings = this.activity.functionSetting.getDateRangeFilter();
                        if (dateSettings != null && dateSettings.size() >= 1) {
                            FunctionSettingBean.DateRangeFilterBean dateSetting = dateSettings.get(0);
                            String beginDate = "";
                            String endDate = "";
                            if (dateSetting != null) {
                                Object begin = dateSetting.getBegindatestr();
                                Object end = dateSetting.getEnddatestr();
                                if (begin != null) {
                                    beginDate = String.valueOf(begin);
                                }

                                if (end != null) {
                                    endDate = String.valueOf(end);
                                }

                                // The search adapter and request parameters are updated only when
                                // both dates are non-empty, so a half-set range leaves the earlier
                                // values in place.
                                if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                                    this.activity.searchAdapter.setBeginDate(beginDate);
                                    this.activity.searchAdapter.setEndDate(endDate);
                                    this.activity.paramMap.put("begindate", beginDate);
                                    this.activity.paramMap.put("enddate", endDate);
                                }
                            }
                        }

                        // Rows in this reply are not displayed; the follow-up request's reply
                        // fills the list.
                        this.activity.loadList(this.cacheSuffix, true, false, false);
                        return;
                    }

                    JsonElement dataEl = info.get("data");
                    if (dataEl == null) {
                        return;
                    }

                    if (!dataEl.isJsonArray()) {
                        return;
                    }

                    JsonArray rows = dataEl.getAsJsonArray();
                    // An empty page on load-more shows a toast and steps pageIndex back; on a
                    // first load it empties the adapter.
                    if (rows == null || rows.size() <= 0) {
                        if (this.loadMore) {
                            ToastUtils.show("没有更多内容了~");
                            if (this.activity.pageIndex > 0) {
                                this.activity.pageIndex--;
                            }
                            // pageIndex was already stepped back above, so this flag stops the
                            // finally block from doing it a second time.
                            pageLoaded = true;
                        } else {
                            this.activity.listAdapter.clearData();
                            this.activity.adjustDialogWidth();
                        }
                    } else {
                        // dataArray is appended on both paths; the summary and action buttons read
                        // it.
                        this.activity.dataArray.addAll(rows);
                        if (!this.loadMore) {
                            this.activity.listAdapter.setData(rows);
                            this.activity.adjustDialogWidth();
                        } else {
                            // A page with rows counts as loaded, so pageIndex keeps its advance.
                            pageLoaded = true;
                            this.activity.listAdapter.addData(rows);
                        }
                    }

                    // The summary is built from the whole accumulated dataArray, not only this
                    // page.
                    this.activity.renderSummaryRows(this.activity.listContainer, this.activity.dataArray, this.loadMore, null, null, true);
                    this.activity.requestPrintLinks();
                    FunctionSettingBean.FormInfoBean statusBean;
                    int predocstatus;
                    // predocstatus defaults to 0 when there are no settings or no formInfo entry.
                    if (this.activity.functionSetting != null
                            && (statusBean = this.activity.functionSetting.getFormInfo()) != null) {
                        predocstatus = statusBean.getPredocstatus();
                    } else {
                        predocstatus = 0;
                    }

                    this.activity.loadSelectData(this.activity.functionSetting, true, this.activity.formType,
                            predocstatus, this.activity.dataArray);
                    return;
                }

                // A non-zero state shows the server message or, when it is empty, the whole
                // response.
                this.activity.showMessage(TextUtils.isEmpty(msg) ? "获取数据失败：" + responseObject.toString() : msg);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (this.activity.refreshLayout != null) {
                    this.activity.refreshLayout.finishRefresh();
                    this.activity.refreshLayout.finishLoadMore();
                }

                // For example, a load-more at pageIndex 3 whose reply fails to parse goes back to
                // 2. An empty load-more page was already moved to 2 in its branch and is not moved
                // again.
                if (loadMore && !pageLoaded && this.activity.pageIndex > 0) {
                    this.activity.pageIndex--;
                }

                this.activity.dismissProgress();
            }

        }
    }
}

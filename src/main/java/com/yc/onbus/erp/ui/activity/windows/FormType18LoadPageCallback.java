/*
 * Handles one page of records for the type-18 chart screen. An array reply is added to the
 * activity's dataArray. Depending on pendingRefresh, the page is shown in the list adapter or
 * rebuilt into the smart table, after which summary rows and the status bar are redrawn. An object
 * reply carrying "msg" is shown as a toast. Whatever happens, the finally block closes the
 * progress indicator and both refresh-layout indicators.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.bin.david.form.data.table.TableData;

import java.util.List;

class FormType18LoadPageCallback extends BaseObserver<JsonElement> {
    final FormType18ChartActivity activity;
    final boolean append;

    FormType18LoadPageCallback(FormType18ChartActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            // The first successful page also requests the dynamic fields once. The flag is then
            // cleared so later pages skip it.
            if (this.activity.initialized) {
                this.activity.requestDynamicFields(this.activity.functionSetting, "", this.activity.searchMap);
                this.activity.initialized = false;
            }

            if (json instanceof JsonArray) {
                JsonArray array = json.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    // Rows always accumulate in dataArray. On a non-append load the adapter
                    // receives the whole of dataArray, not just this page.
                    this.activity.dataArray.addAll(array);
                    if (!this.activity.pendingRefresh) {
                        if (this.append) {
                            this.activity.listAdapter.appendData(array);
                        } else {
                            this.activity.listAdapter.setData(this.activity.dataArray);
                            this.activity.requestPrintLink();
                        }
                    } else {
                        // When a refresh is pending, the table is rebuilt from all accumulated
                        // rows. Column values are then collected against the header JSON.
                        List columns = this.activity.buildTableColumns();
                        List rows = this.activity.buildRowMaps();
                        TableData tableData = new TableData(this.activity.menuName, rows, columns);
                        this.activity.smartTable.setTableData(tableData);
                        this.activity.collectColumnValues(this.activity.dataArray, this.activity.buildHeaderJson());
                    }
                } else if (!this.append) {
                    this.activity.listAdapter.showNoMore();
                    this.activity.requestPrintLink();
                } else if (this.append) {
                    ToastUtils.show("没有更多内容了~");
                }

                // Summary rows and the status bar are redrawn for every array reply, including an
                // empty one.
                this.activity.renderSummaryRows(this.activity.toolbarLayout, this.activity.dataArray, this.append, null, this.activity.searchMap, true);
                this.activity.initStatusBar();
                // The return still runs the finally block below.
                return;
            }

            if (json instanceof JsonObject) {
                JsonElement msgElement = ((JsonObject) json).get("msg");
                if (msgElement != null) {
                    String msg = msgElement.getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception nothing more is drawn. The finally block still clears the
            // indicators.
            return;
        } finally {
            this.activity.dismissProgress();
            this.activity.refreshLayout.finishRefresh();
            this.activity.refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void logError(String msg) {
        // Progress is dismissed and the refresh and load-more indicators are finished on this path.
        super.logError(msg);
        this.activity.dismissProgress();
        this.activity.refreshLayout.finishRefresh();
        this.activity.refreshLayout.finishLoadMore();
    }
}

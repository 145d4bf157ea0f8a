/*
 * Applies one page of loaded records to FormBase's list. It always ends the refresh and load-more
 * indicators. Records are applied only when the effective load mode is 0 and the page is
 * non-empty. They go into selectedItems, selectedKeys and the JSON recordArray, and then the
 * adapter is notified.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;
import java.util.Map;

class ListLoadCallback extends BaseObserver<List<Map<String, Object>>> {
    final FormBase formBase;
    final int loadMode;

    ListLoadCallback(FormBase fb, int lm) {
        formBase = fb;
        loadMode = lm;
    }

    @Override
    public void onSuccess(List<Map<String, Object>> records) {
        formBase.refreshLayout.finishRefresh();
        formBase.refreshLayout.finishLoadMore();
        int loadMode = this.loadMode;
        // Form type 10 flips the mode: 1 becomes 0 and any other value becomes 1. So mode 1 on a
        // type-10 form applies the records.
        if (formBase.formType2 == 10) {
            loadMode = loadMode == 1 ? 0 : 1;
        }
        boolean mobile = (loadMode == 0) ? true : false;
        if (mobile && records.size() > 0) {
            // A page index below 1 replaces the list; later pages append to it.
            if (formBase.pageIndex < 1) {
                while (formBase.recordArray.size() > 0) {
                    formBase.recordArray.remove(0);
                }
                formBase.selectedItems.clear();
                formBase.selectedKeys.clear();
            }
            formBase.selectedItems.addAll(records);
            formBase.selectedKeys.addAll(records);
            formBase.recordAdapter.setFields(formBase.appFields);
            formBase.recordArray.addAll(JsonUtils.parse(JsonUtils.gson.toJson(records)).getAsJsonArray());
            formBase.recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void logError(String s) {
        super.logError(s);
    }
}

/*
 * Loads commute statistic detail rows into ClockInCommuteDetailActivity. A JSON array of
 * ClockInStatisticDetailBean replaces detailList, is handed to detailAdapter, and decides whether
 * the empty frame or the RecyclerView is shown. The inner try means a malformed reply is only
 * printed. The outer finally dismisses the progress indicator on every outcome, including a null
 * element.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.ArrayList;
import java.util.List;

class CommuteDetailLoadCallback extends BaseObserver<JsonElement> {
    final ClockInCommuteDetailActivity activity;

    CommuteDetailLoadCallback(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // The error path also closes the progress indicator, after the base handling.
        super.onError(e);
        this.activity.dismissProgress();
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element != null) {
                try {
                    if (this.activity.detailList == null) {
                        this.activity.detailList = new ArrayList<>();
                    }

                    // Clearing first means an array with zero items, or a non-array reply, ends
                    // with an empty list and the empty frame shown.
                    this.activity.detailList.clear();
                    if (element.isJsonArray()) {
                        JsonArray jsonArray = element.getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List detailBeans = (List) JsonUtils.fromJson(jsonArray.toString(),
                                    (new ClockInStatisticTypeToken(this)).getType());
                            if (detailBeans != null) {
                                this.activity.detailList.addAll(detailBeans);
                            }
                        }
                    }

                    if (this.activity.detailAdapter != null) {
                        this.activity.detailAdapter.setList(this.activity.detailList);
                    }

                    // Zero rows shows contentFrame and hides recyclerView; one or more rows does
                    // the reverse.
                    if (this.activity.detailList.size() == 0) {
                        this.activity.contentFrame.setVisibility(View.VISIBLE);
                        this.activity.recyclerView.setVisibility(View.GONE);
                    } else {
                        this.activity.contentFrame.setVisibility(View.GONE);
                        this.activity.recyclerView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            this.activity.dismissProgress();
        }
    }
}

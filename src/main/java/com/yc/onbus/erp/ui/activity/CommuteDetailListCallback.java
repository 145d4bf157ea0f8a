/*
 * Fills ClockInCommuteDetailActivity's detailList from a JSON array of ClockInStatisticDetailBean,
 * passes it to detailAdapter, and switches between the empty frame and the list. The progress
 * indicator is dismissed first on success and also in onError. A null reply leaves the list and
 * views unchanged, while a non-array or empty reply clears the list and shows the empty frame.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.ArrayList;
import java.util.List;

class CommuteDetailListCallback extends BaseObserver<JsonElement> {
    final ClockInCommuteDetailActivity activity;

    CommuteDetailListCallback(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.activity.dismissProgress();
    }

    @Override
    public void onSuccess(JsonElement element) {
        this.activity.dismissProgress();
        if (element != null) {
            if (this.activity.detailList == null) {
                this.activity.detailList = new ArrayList();
            }

            // Cleared before parsing so a new reply replaces the old rows instead of adding to
            // them. The adapter is given this same list object.
            this.activity.detailList.clear();
            if (element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    // The array is turned back into text and parsed through the type token so Gson
                    // builds typed beans.
                    List detailBeans = (List) JsonUtils.fromJson(jsonArray.toString(), (new ClockInStatisticTypeToken(this)).getType());
                    if (detailBeans != null) {
                        this.activity.detailList.addAll(detailBeans);
                    }
                }
            }

            if (this.activity.detailAdapter != null) {
                this.activity.detailAdapter.setList(this.activity.detailList);
            }

            // Show the empty view when there is nothing to list
            if (this.activity.detailList.size() == 0) {
                this.activity.contentFrame.setVisibility(View.VISIBLE);
                this.activity.recyclerView.setVisibility(View.GONE);
            } else {
                this.activity.contentFrame.setVisibility(View.GONE);
                this.activity.recyclerView.setVisibility(View.VISIBLE);
            }

        }
    }
}

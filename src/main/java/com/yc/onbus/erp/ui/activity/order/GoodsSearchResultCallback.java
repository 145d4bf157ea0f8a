/*
 * Handles one page of the goods search reply for the keyword given at construction. The reply is
 * read as {state, msg, data}. A failed state shows msg and steps the page back. Otherwise data is
 * parsed into GoodsSearchBean items, merged into activity.goodsList, and syncGoodsWithCart runs.
 * Every path ends in done().
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of goods found for the keyword: it is added to the list (the first page replaces it), the
 * quantities already in the cart show on the rows, and the keyword goes into the search history.
 * An empty later page steps the page number back.
 */
class GoodsSearchResultCallback extends BaseObserver<JsonElement> {
    final PlaceOrderSearchActivity activity;
    final String keyWord;

    GoodsSearchResultCallback(PlaceOrderSearchActivity activity, String keyWord) {
        this.activity = activity;
        this.keyWord = keyWord;
    }

    /**
     * Runs from both finally blocks, so progress always closes. finishLoadMore is called only
     * while the layout reports loading.
     */
    private void done() {
        activity.dismissProgress();
        if (activity.refreshLayout != null && activity.refreshLayout.isLoading()) {
            activity.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("搜索商品出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            done();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // Any state other than 0 is a failure. The page counter is rolled back only above 1,
            // so it never drops below 1, and the keyword is not saved to the history.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                if (activity.page > 1) activity.page--;
                activity.showMessage("搜索商品失败：" + msg);
                return;
            }
            JsonElement dataElement = object.get("data");
            List<GoodsSearchBean> page = dataElement != null && dataElement.isJsonArray()
                    ? new Gson().fromJson(dataElement, new GoodsSearchListTypeToken(this).getType())
                    : new ArrayList<GoodsSearchBean>();
            if (activity.goodsList == null) {
                activity.goodsList = new ArrayList<>();
            }
            // Page 1 or below replaces the list, so an empty first page leaves the list empty and
            // shows no toast.
            if (activity.page <= 1) {
                activity.goodsList.clear();
            }
            if (page == null || page.isEmpty()) {
                if (activity.page > 1) {
                    ToastUtils.show("没有更多数据了~");
                    activity.page--;
                }
            } else {
                activity.goodsList.addAll(page);
            }
            // The keyword is saved even when the page was empty. The cart sync runs last so it
            // sees the merged list.
            activity.saveSearchHistory(keyWord);
            activity.syncGoodsWithCart();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            done();
        }
    }
}

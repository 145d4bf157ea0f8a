/*
 * Handles one reply to the fragment's load call and writes straight into the fragment's shared
 * state: its beans list, adapter, pageNumber and refresh layout. The more flag is fixed at
 * construction. It decides whether a page replaces or extends the list, and whether a failure must
 * undo the page increment that load made before sending the request. The success and error paths
 * each end the matching refresh or load-more animation.
 */
package com.yc.onbus.erp.view.fragment.link;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.link.EmpowerAccessedBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

/**
 * One page of mutual/authList.do: {state, msg, data[bindings]}. The first page replaces the list,
 * a later one is appended; an empty later page steps the page back.
 */
class AccessListCallback extends BaseObserver<JsonElement> {

    final EmpowerAccessListFragment fragment;
    final boolean more;

    AccessListCallback(EmpowerAccessListFragment fragment, boolean more) {
        this.fragment = fragment;
        this.more = more;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            if (reply == null || !reply.isJsonObject()) {
                ToastUtils.show("接口返回空");
                return;
            }
            JsonObject object = reply.getAsJsonObject();
            String msg = JsonUtils.getString(object.get("msg"), "");
            JsonElement state = object.get("state");
            JsonElement data = object.get("data");
            // A missing or null state, a nonzero state, or data that is not an array all count as
            // failure. On a load-more, the increment made by load is undone so the next pull asks
            // for the same page again; for example, if page 3 fails, pageNumber goes back to 2.
            if (state == null || state.isJsonNull() || state.getAsInt() != 0 || data == null || !data.isJsonArray()) {
                if (more) {
                    fragment.pageNumber--;
                }
                ToastUtils.show(TextUtils.isEmpty(msg) ? "获取信息失败：" + reply.toString() : msg);
                return;
            }
            JsonArray array = data.getAsJsonArray();
            List<EmpowerAccessedBean> items = JsonUtils.gson.fromJson(array, new TypeToken<List<EmpowerAccessedBean>>() {
            }.getType());
            if (!more) {
                fragment.beans.clear();
                fragment.beans.addAll(items);
                // The fragment's beans and the adapter's rows are kept in step because showOptions
                // looks up beans by the adapter's row position.
                fragment.adapter.clearBeans();
                fragment.adapter.setBeans(items);
            } else if (items.isEmpty()) {
                fragment.pageNumber--;
                ToastUtils.show("没有更多数据了");
            } else {
                fragment.beans.addAll(items);
                fragment.adapter.appendBeans(items);
            }
            fragment.showEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after the early returns and after a caught exception too, so the spinner
            // of the request that was made is stopped in every case.
            if (more) {
                fragment.refreshLayout.finishLoadMore();
            } else {
                fragment.refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void logError(String message) {
        try {
            super.logError(message);
        } finally {
            // On an error, a load-more steps the page back for the same reason as a failed reply,
            // so the next pull retries that page.
            if (more) {
                fragment.pageNumber--;
                fragment.refreshLayout.finishLoadMore();
            } else {
                fragment.refreshLayout.finishRefresh();
            }
        }
    }
}

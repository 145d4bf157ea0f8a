/*
 * Receives one page of search results for the verify search screen as a JSON array of groups, each
 * an object with a "key" string and a "value" array. Success and error both first stop whichever
 * of the refresh or load-more indicators is running. With refresh false, the activity's dataArray
 * is emptied and refilled with the result. With refresh true, the page is merged into dataArray
 * group by group, and an empty page lowers pageNumber. After a replace or a merge, refreshList is
 * called with listAdapter.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class SearchResultCallback extends BaseObserver<JsonArray> {
    final VerifySearchActivity activity;
    /**
     * True merges the result into dataArray as a further page; false replaces dataArray's contents
     * with it.
     */
    final boolean refresh;

    SearchResultCallback(VerifySearchActivity verifySearchActivity, boolean refresh) {
        activity = verifySearchActivity;
        this.refresh = refresh;

    }

    @Override
    public void onError(Throwable e) {
        // Runs the base error handling first; dataArray and pageNumber are left as they were.
        super.onError(e);
        if (activity.refreshLayout != null) {
            if (activity.refreshLayout != null) {
                if (activity.refreshLayout.isRefreshing()) {
                    activity.refreshLayout.finishRefresh();
                } else if (activity.refreshLayout.isLoading()) {
                    activity.refreshLayout.finishLoadMore();
                }
            }
        }
    }

    @Override
    public void onSuccess(JsonArray result) {
        try {
            // Only the active indicator is finished; if neither is running, nothing changes.
            if (activity.refreshLayout != null) {
                if (activity.refreshLayout.isRefreshing()) {
                    activity.refreshLayout.finishRefresh();
                } else if (activity.refreshLayout.isLoading()) {
                    activity.refreshLayout.finishLoadMore();
                }
            }
            if (activity.dataArray == null) {
                activity.dataArray = new JsonArray();
            }
            if (result != null) {
                if (!refresh) {
                    // Removing from index 0 until the array is empty clears the existing JsonArray
                    // object in place rather than swapping in a new one.
                    while (activity.dataArray.size() > 0) {
                        activity.dataArray.remove(0);
                    }
                }
                // With no adapter, nothing is added or shown, though a non-refresh call has
                // already cleared the data.
                if (activity.adapter != null) {
                    // Every non-null result resets the adapter's selected index to 0, in either
                    // mode.
                    activity.adapter
                            .setSelectedIndex(0);
                    if (refresh) {
                        if (result.size() > 0) {
                            // The copy is taken once, before merging, and is used only to find
                            // keys. Matches are written to dataArray at the same index j, which
                            // lines up because dataArray only grows at its end during this loop.
                            // Groups appended from this page are not in the copy, so two groups
                            // with the same new key in one page stay separate.
                            JsonArray ja = activity.dataArray.deepCopy();
                            // Merge groups whose "key" already exists, otherwise append the new group
                            for (int i = 0, len = result.size(); i < len; i++) {
                                JsonElement je = result.get(i);
                                if (je == null) {
                                    continue;
                                }
                                try {
                                    if (je.isJsonObject()) {
                                        JsonObject jo = je.getAsJsonObject();
                                        if (jo == null) {
                                            continue;
                                        }
                                        // In this mode a group is dropped when its key is missing
                                        // or empty or its value is not an array; it is neither
                                        // merged nor appended.
                                        String key = "";
                                        JsonElement jeKey = jo.get("key");
                                        if (jeKey != null && !jeKey.isJsonNull()) {
                                            key = jeKey.getAsString();
                                        }
                                        JsonElement valueJe = jo.get("value");
                                        if (valueJe == null) {
                                            continue;
                                        }
                                        if (valueJe.isJsonArray()) {
                                            JsonArray newJa = valueJe.getAsJsonArray();
                                            if (!TextUtils.isEmpty(key)) {
                                                boolean find = false;
                                                // The scan does not stop at the first match, so
                                                // every existing group with an equal key receives
                                                // the new items.
                                                for (int j = 0; j < ja.size(); j++) {
                                                    try {
                                                        JsonElement itemJe = ja.get(j);
                                                        if (itemJe == null || !itemJe.isJsonObject()) {
                                                            continue;
                                                        }
                                                        JsonObject itemJo = itemJe.getAsJsonObject();
                                                        if (itemJo == null) {
                                                            continue;
                                                        }
                                                        JsonElement itemKeyElement = itemJo.get("key");
                                                        if (itemKeyElement == null || itemKeyElement.isJsonNull()) {
                                                            continue;
                                                        }
                                                        String itemKey = itemKeyElement.getAsString();
                                                        if (!TextUtils.isEmpty(itemKey) && itemKey.equals(key)) {
                                                            JsonElement oldJe = activity.dataArray.get(j);
                                                            if (oldJe == null) {
                                                                continue;
                                                            }
                                                            if (oldJe.isJsonObject()) {
                                                                JsonObject oldJo = oldJe.getAsJsonObject();
                                                                if (oldJo == null) {
                                                                    continue;
                                                                }
                                                                if (oldJo.has("value")) {
                                                                    JsonElement oldValueJe = oldJo.get("value");
                                                                    if (oldValueJe == null) {
                                                                        continue;
                                                                    }
                                                                    if (oldValueJe.isJsonArray()) {
                                                                        JsonArray oldArray = oldValueJe.getAsJsonArray();
                                                                        // The new items are appended to the old array in
                                                                        // place: old {"key":"A","value":[1,2]} plus page
                                                                        // {"key":"A","value":[3]} gives value [1,2,3], while
                                                                        // a page group with key "B" is appended as a new
                                                                        // group.
                                                                        oldArray.addAll(newJa);

                                                                        // Removing and re-adding puts the same, already
                                                                        // extended array back under "value".
                                                                        oldJo.remove("value");

                                                                        oldJo.add("value", oldArray);

                                                                        activity.dataArray
                                                                                .set(j, oldJo);

                                                                        find = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (!find) {
                                                    activity.dataArray.add(jo);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A malformed group is logged and skipped while the remaining
                                    // groups are still merged; for example, a key that is a JSON
                                    // object makes getAsString throw.
                                    e.printStackTrace();
                                }
                            }
                            activity.refreshList(activity.listAdapter);
                        } else {
                            // An empty page leaves dataArray unchanged, lowers pageNumber by one
                            // (3 becomes 2) and shows a no-more-data toast without refreshing the
                            // list.
                            activity.pageNumber--;

                            ToastUtils.show(activity, "没有更多数据了", 0);
                        }
                    } else {
                        // In replace mode every element is added as received, with no key or null
                        // checks; an empty result still refreshes the list and then shows an
                        // empty-result toast.
                        activity.dataArray.addAll(result);
                        activity.refreshList(activity.listAdapter);
                        if (activity.dataArray.size() <= 0) {
                            ToastUtils.show(activity, "没有相关数据", 0);
                        }
                    }
                }
            } else {
                // A null result changes no data and only shows a failure message.
                ToastUtils.showMessage("获取数据失败");
            }
        } catch (Exception e) {
            // Any other exception is logged and reported with an error message; changes already
            // made to dataArray stay.
            e.printStackTrace();

            ToastUtils.showMessage("获取数据出错");
        }
    }
}

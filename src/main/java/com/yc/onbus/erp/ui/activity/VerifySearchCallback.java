/*
 * Loads search results for VerifySearchActivity as a JSON array of groups, each with a "key"
 * string and a "value" array. When refresh is false, the activity's dataArray is cleared and
 * replaced. When it is true, new groups are merged into existing ones by key and unknown keys are
 * appended, with pageNumber stepped back if the page comes back empty. An object reply is shown as
 * a message. Both onError and onSuccess finish whichever refresh or load-more indicator is
 * running.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class VerifySearchCallback extends BaseObserver<JsonElement> {
    private final VerifySearchActivity activity;
    private final boolean refresh;

    VerifySearchCallback(VerifySearchActivity activity,boolean refresh){
        super();

        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        if(activity.refreshLayout == null || activity.refreshLayout == null) {
            return;
        }

        if(activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.finishRefresh();
        } else if(activity.refreshLayout.isLoading()) {
            activity.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            // A null reply throws here and ends in the catch with the "fetch error" toast.
            if(jsonElement.isJsonObject()) {
                JsonObject object = jsonElement.getAsJsonObject();
                if(object == null) {
                    ToastUtils.show(jsonElement.toString());
                    return;
                }

                // An object with an error field shows that text as a message; an object without
                // one is shown raw. In neither case is the list changed.
                if(object.has("error")) {
                    JsonElement error = object.get("error");
                    if(error != null) {
                        String errorText = error.getAsString();
                        if(!TextUtils.isEmpty(errorText)) {
                            activity.showMessage(errorText);
                        } else {
                            ToastUtils.show(object.toString());
                        }
                    }
                    return;
                }

                ToastUtils.show(object.toString());
                return;
            }

            // A reply that is neither an object nor an array throws here and lands in the catch.
            JsonArray array = jsonElement.getAsJsonArray();
            if(activity.dataArray == null) {
                activity.dataArray = new JsonArray();
            }

            if(array == null) {
                ToastUtils.show("获取数据失败");
                return;
            }

            if(!refresh) {
                // The clear happens before the adapter check, so with no adapter, a non-refresh
                // load leaves the list empty.
                while (activity.dataArray.size() > 0) {
                    activity.dataArray.remove(0);
                }
            }
            if (activity.adapter != null) {
                // The selection resets to the first item on every successful load, both when
                // replacing and when appending.
                activity.adapter.setSelectedIndex(0);
            } else {
                return;
            }

            if(!refresh) {
                // The replace path adds the groups as they arrive, with no merging by key.
                activity.dataArray.addAll(array);
                activity.refreshList(activity.listAdapter);
                if (activity.dataArray.size() <= 0) {
                    ToastUtils.show(activity, "没有相关数据", 0);
                }
                return;
            }

            if (array.size() <= 0) {
                // An empty appended page rolls pageNumber back, for example from 3 to 2, so the
                // current page stays the last one that returned data.
                activity.pageNumber--;
                ToastUtils.show(activity, "没有更多数据了", 0);
                return;
            }

            // Keys are matched against a snapshot taken before merging. Indices in the snapshot
            // line up with dataArray, because the loop only appends to dataArray. Groups appended
            // during this pass are not in the snapshot, so a later element with the same key in
            // the same reply becomes a separate group.
            JsonArray source = activity.dataArray.deepCopy();

            // 将新数据按 key 合并到已有分组，没有相同 key 的分组则追加
            for (JsonElement element : array) {
                if (element == null) {
                    continue;
                }

                try {
                    if (!element.isJsonObject()) {
                        continue;
                    }

                    JsonObject object = element.getAsJsonObject();
                    if (object == null) {
                        continue;
                    }

                    String key = "";
                    JsonElement keyElement = object.get("key");
                    if(keyElement != null && !keyElement.isJsonNull()) {
                        key = keyElement.getAsString();
                    }
                    JsonElement dataElement = object.get("value");
                    if (dataElement == null || !dataElement.isJsonArray()) {
                        continue;
                    }
                    JsonArray data = dataElement.getAsJsonArray();
                    // Elements with a missing or empty key, or a value that is not an array, are
                    // dropped rather than appended.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    boolean found = false;
                    // The scan does not stop at the first match, so every existing group with that
                    // key receives the new items. For example, existing [A:[a1]] and new [A:[a2],
                    // B:[b1]] give [A:[a1,a2], B:[b1]].
                    for (int i = 0; i < source.size(); i++) {
                        try {
                            JsonElement sourceElement = source.get(i);
                            if (sourceElement == null || !sourceElement.isJsonObject()) {
                                continue;
                            }

                            JsonObject sourceObject = sourceElement.getAsJsonObject();
                            if (sourceObject == null) {
                                continue;
                            }
                            JsonElement sourceKeyElement = sourceObject.get("key");
                            if(sourceKeyElement == null || sourceKeyElement.isJsonNull()) {
                                continue;
                            }
                            String sourceKey = sourceKeyElement.getAsString();
                            if(TextUtils.isEmpty(sourceKey) || !sourceKey.equals(key)) {
                                continue;
                            }

                            // The live entry at the same index is updated, not the snapshot copy.
                            JsonElement originElement = activity.dataArray.get(i);
                            if (originElement == null || !originElement.isJsonObject()) {
                                continue;
                            }

                            JsonObject originObject = originElement.getAsJsonObject();
                            if (originObject == null) {
                                continue;
                            }

                            if(!originObject.has("value")) {
                                continue;
                            }

                            JsonElement dataChild = originObject.get("value");
                            if(dataChild == null || !dataChild.isJsonArray()) {
                                continue;
                            }

                            JsonArray dataArray = dataChild.getAsJsonArray();
                            // The group's value array grows in place, and the object is then
                            // written back at the same index.
                            dataArray.addAll(data);

                            originObject.remove("value");
                            originObject.add("value",dataArray);

                            activity.dataArray.set(i, originObject);
                            found = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(!found) {
                        activity.dataArray.add(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The list is redrawn once after all groups are merged.
            activity.refreshList(activity.listAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("获取数据出错");
        }finally {
            // The finally block runs on every path, including the early returns, so the indicator
            // stops after each response.
            if(activity.refreshLayout != null) {
                if(activity.refreshLayout.isRefreshing()) {
                    activity.refreshLayout.finishRefresh();
                } else if(activity.refreshLayout.isLoading()) {
                    activity.refreshLayout.finishLoadMore();
                }
            }
        }
    }
}

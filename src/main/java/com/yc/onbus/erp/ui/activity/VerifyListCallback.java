/*
 * Receives one page of the form's to-do list and updates VerifyListActivity's dataArray, pageIndex
 * and view. On a load-more, a failure or an error reply undoes the pageIndex++ done in loadPage,
 * so the next scroll asks for the same page again. Every outcome ends in finishLoading, which
 * stops whichever of refresh or load-more is running.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * A page of VerifyListActivity: a JSON array of groups {key, value[rows]}, or {error|msg}. The
 * first page replaces the list; a later page is merged into the groups with the same key, new keys
 * are appended, and an empty later page steps the page index back.
 */
class VerifyListCallback extends BaseObserver<JsonElement> {

    final VerifyListActivity activity;
    /**
     * True when this reply answers loadPage(true), a load-more, rather than a first page.
     */
    final boolean more;

    VerifyListCallback(VerifyListActivity activity, boolean more) {
        this.activity = activity;
        this.more = more;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } finally {
            // loadPage already advanced pageIndex. Stepping it back means a failed page 3 is
            // requested again as page 3 rather than skipped to 4.
            if (more) {
                activity.pageIndex--;
            }
            activity.finishLoading();
        }
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            if (reply == null || reply.isJsonNull()) {
                ToastUtils.show("获取数据失败");
                return;
            }
            if (reply.isJsonObject()) {
                JsonObject object = reply.getAsJsonObject();
                // "error" is used before "msg". With neither, the whole object text is shown, so
                // the user still sees something.
                String error = JsonUtils.getString(object.has("error") ? object.get("error") : object.get("msg"), "");
                activity.showMessage(!TextUtils.isEmpty(error) ? error : object.toString());
                if (more) {
                    activity.pageIndex--;
                }
                return;
            }
            JsonArray groups = reply.getAsJsonArray();
            if (!more) {
                // A first page replaces dataArray outright, which drops the groups loaded from
                // earlier pages.
                activity.dataArray = groups;
                activity.showGroups();
                return;
            }
            if (groups.size() == 0) {
                activity.pageIndex--;
                ToastUtils.show("没有更多数据了");
                return;
            }
            for (JsonElement element : groups) {
                if (element == null || !element.isJsonObject()) {
                    continue;
                }
                JsonObject group = element.getAsJsonObject();
                String key = JsonUtils.getString(group.get("key"), "");
                JsonElement rows = group.get("value");
                // Groups without a key or a rows array are skipped, since they cannot be matched
                // by key.
                if (TextUtils.isEmpty(key) || rows == null || !rows.isJsonArray()) {
                    continue;
                }
                boolean found = false;
                // Example: with existing groups "A" and "B" and a page holding "B" (2 rows) and
                // "C", the two rows are appended to the old B and C is added at the end.
                for (JsonElement old : activity.dataArray) {
                    if (old != null && old.isJsonObject()
                            && key.equals(JsonUtils.getString(old.getAsJsonObject().get("key"), ""))) {
                        JsonElement oldRows = old.getAsJsonObject().get("value");
                        if (oldRows != null && oldRows.isJsonArray()) {
                            oldRows.getAsJsonArray().addAll(rows.getAsJsonArray());
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    activity.dataArray.add(group);
                }
            }
            activity.showGroups();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("获取数据出错");
        } finally {
            activity.finishLoading();
        }
    }
}

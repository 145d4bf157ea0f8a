/*
 * Handles one page of look-up suggestions for a FunctionFieldViewHolder and keeps
 * owner.suggestArray as the list the suggestion adapter shows. The load-more spinner of
 * refreshLayout is finished on success, on a message reply and in logError, so the footer stops
 * loading either way.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * One page of suggestions (gtGrid m=suggest): a JSON array of records, or {msg}. A next page is
 * appended, a new search replaces the list.
 */
class SaveSuggestionObserver extends BaseObserver<JsonElement> {
    final FunctionFieldViewHolder owner;
    final boolean nextPage;

    SaveSuggestionObserver(FunctionFieldViewHolder owner, boolean nextPage) {
        this.owner = owner;
        this.nextPage = nextPage;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (owner.refreshLayout != null) {
                owner.refreshLayout.finishLoadMore();
            }
            if (element != null && element.isJsonArray()) {
                JsonArray rows = element.getAsJsonArray();
                // A new search, or the first reply ever, starts a fresh array. A next page keeps
                // the rows already shown and appends to them.
                if (owner.suggestArray == null || !nextPage) {
                    owner.suggestArray = new JsonArray();
                }
                owner.suggestArray.addAll(rows);
                owner.buildSuggestAdapter(false).setData(owner.suggestArray);
                if (owner.refreshLayout != null) {
                    // An empty page switches load-more off, so paging stops after the last page.
                    owner.refreshLayout.setEnableLoadMore(rows.size() > 0);
                }
            } else if (element != null && element.isJsonObject()) {
                JsonObject reply = element.getAsJsonObject();
                if (reply.has("msg") && !reply.get("msg").isJsonNull()) {
                    ToastUtils.show(reply.get("msg").getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        if (owner.refreshLayout != null) {
            owner.refreshLayout.finishLoadMore();
        }
    }
}

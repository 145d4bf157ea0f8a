/*
 * Adapts VerifySearchActivity.dataArray to a RecyclerView, one day group per row. It keeps no list
 * of its own, so counting and binding always read the activity's current array. Each row is a bare
 * FrameLayout whose group view is rebuilt on every bind. Deletes from any message row come back
 * here and restart the search from the first page.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.ui.item.VerifyItemFilterTime;
import com.yc.onbus.erp.ui.item.VerifyItemParentFilterTime;

/**
 * The groups of VerifySearchActivity's results ({key: day, value: [messages]}), one foldable day
 * group a row. selectedIndex is the group the list brings into view. A message deleted here
 * searches again.
 */
class VerifySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements VerifyItemFilterTime.OnDeleteListener {

    final VerifySearchActivity activity;
    int selectedIndex;

    VerifySearchAdapter(VerifySearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the index; the activity's refreshList scrolls to it after notifyDataSetChanged.
     */
    void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getItemCount() {
        return activity.dataArray.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(activity);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout row = (FrameLayout) holder.itemView;
        // A recycled row still holds its previous group view, so that view is removed first. A
        // malformed element then leaves the row empty.
        row.removeAllViews();
        JsonElement element = activity.dataArray.get(position);
        if (element == null || !element.isJsonObject()) {
            return;
        }
        JsonObject group = element.getAsJsonObject();
        JsonElement rows = group.get("value");
        if (rows == null || !rows.isJsonArray()) {
            return;
        }
        // Every bind draws the group expanded (last argument true) with no fold listener, so a
        // folded group opens again when its row is rebound.
        VerifyItemParentFilterTime groupView = new VerifyItemParentFilterTime(activity, false, 0, position, true);
        groupView.bindData(JsonUtils.getString(group.get("key"), ""), rows.getAsJsonArray(), this, null);
        row.addView(groupView);
    }

    @Override
    public void onDelete(String messageId) {
        // search("0") resets pageNumber to 1 and requests the first page again with the same
        // keyword.
        activity.search("0");
    }
}

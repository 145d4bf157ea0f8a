/*
 * Shows a Gson JsonArray of companies, one row each with the "name" and "domain" strings, and
 * reports row clicks by position. The array is fixed at construction, and getItem is the only way
 * rows reach it, turning any element that is not an object into null. One shared click listener
 * reads the position from the row's tag, checks it against the current item count, and passes it
 * to the listener set through setListClick.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.JsonUtils;

/**
 * 我的企业 列表适配器: one row per company of the company list (name and domain).
 */
public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyViewHolder> {
    private final Context context;
    /**
     * Final and never replaced; the adapter has no method that changes its contents.
     */
    private final JsonArray companies;
    ItemClickListener listClickListener;

    private final View.OnClickListener rowClickListener = new CompanyRowClickListener(this);

    public CompanyListAdapter(Context context, JsonArray companies) {
        this.context = context;
        // A null array becomes an empty one, so size() and get() in the other methods need no null
        // checks.
        this.companies = companies != null ? companies : new JsonArray();
    }

    //设置列表行点击事件
    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    /**
     * The company of a row, or null when the row holds no JSON object.
     */
    public JsonObject getItem(int position) {
        // Positions outside 0..size-1 return null instead of making get() throw.
        if (position < 0 || position >= companies.size()) {
            return null;
        }
        JsonElement element = companies.get(position);
        // Elements that are not objects, such as strings, numbers or JsonNull, also give null, so
        // callers must handle null even for a position in range.
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CompanyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_company_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        JsonObject company = getItem(position);
        // A null company shows empty name and domain; otherwise JsonUtils.getString is asked for
        // each field, with "" as the fallback.
        String name = company == null ? "" : JsonUtils.getString(company.get("name"), "");
        String domain = company == null ? "" : JsonUtils.getString(company.get("domain"), "");
        holder.nameText.setText(name);
        holder.domainText.setText(domain);
        // The position is boxed into the tag, which CompanyRowClickListener unboxes on click.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(rowClickListener);
    }

    public static class CompanyViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView domainText;

        CompanyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_company_name);
            domainText = itemView.findViewById(R.id.tv_company_domain);
        }
    }

    /**
     * Forwards a row click to listClickListener with the position kept in the row's tag.
     */
    static class CompanyRowClickListener implements View.OnClickListener {
        final CompanyListAdapter adapter;

        CompanyRowClickListener(CompanyListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            // With no tag or no listener yet, a click does nothing.
            if (view.getTag() == null || adapter.listClickListener == null) {
                return;
            }
            int pos = (int) view.getTag();
            // Drops a tag that is no longer below the item count, e.g. a position of 5 when the
            // count is 5.
            if (pos >= adapter.getItemCount()) {
                return;
            }
            adapter.listClickListener.onItemClick(pos);
        }
    }
}

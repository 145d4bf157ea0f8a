/*
 * Turns each JSON row into one block of text, a "key：value" line per member, and shows it in an
 * inflated item layout. setData copies the caller's rows into the adapter's own list. Every row's
 * layout shares one click listener built with this adapter, and bind stores the row's position in
 * the layout's tag for it. The position given to OnItemClickListener indexes the list last passed
 * to setData.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of the referenced document that a scanned product matches (each a JSON object of the
 * row's fields), one entry a row as "field：value" lines, so the user picks the row the goods
 * belong to.
 */
public class RefProductListAdapter extends RecyclerView.Adapter<RefProductListAdapter.RefProductViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter: setData copies into it, so the caller's list can change freely
     * afterwards.
     */
    private final List<JsonElement> items;
    OnItemClickListener clickListener;
    /**
     * One listener object serves every row. Rows differ only by the position tag set in bind.
     */
    private final View.OnClickListener rowClickListener = new ProductClickListener(this);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RefProductListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The rows are copied; a null list empties the adapter.
     */
    public void setData(List<JsonElement> data) {
        // Cleared before copying, so a second call replaces the rows rather than appending.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RefProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ref_product, parent, false);
        return new RefProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RefProductViewHolder holder, int position) {
        holder.bind(position);
    }

    class RefProductViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final TextView textView;

        RefProductViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_ref_product_layout);
            textView = itemView.findViewById(R.id.item_ref_product_text);
        }

        void bind(int position) {
            // For {"code":"A1","name":"Bolt"} the text is "code：A1" and "name：Bolt" on two lines.
            // A non-object element yields empty text.
            JsonElement item = items.get(position);
            StringBuilder text = new StringBuilder();
            if (item != null && item.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : item.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    // The newline goes only between lines, so the text has no trailing blank line.
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    // A JSON null shows as an empty value. Strings and numbers appear without
                    // quotes, and nested objects or arrays as their JSON text.
                    text.append(entry.getKey()).append("：")
                            .append(value == null || value.isJsonNull() ? ""
                                    : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            textView.setText(text.toString());
            // Set on every bind because holders are recycled, so the tag always matches the row
            // now shown.
            layout.setTag(position);
            layout.setOnClickListener(rowClickListener);
        }
    }
}

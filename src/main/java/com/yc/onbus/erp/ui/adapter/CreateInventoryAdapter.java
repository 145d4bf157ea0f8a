/*
 * Shows the document types a cart can be turned into, with each row holding an optional
 * Glide-loaded picture and a form name. setData copies the beans into a list the adapter owns. One
 * shared click listener reads the row position from the layout's tag and checks it against that
 * list before passing it on. A row with no image path hides the picture entirely rather than
 * showing an empty box.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The document types a cart can become (one row each: picture and form name). Tapping a row
 * reports its position to the create listener.
 */
public class CreateInventoryAdapter extends RecyclerView.Adapter<CreateInventoryAdapter.InventoryViewHolder> {

    private final Context context;
    private final List<CreateInventoryBean> items;
    /**
     * Package-private and possibly null; the shared click listener checks it before every call.
     */
    OnItemClickListener createClickListener;

    /**
     * A single instance serves all rows, so the row is identified only by the Integer tag set in
     * bind.
     */
    private final View.OnClickListener rowClickListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View view) {
            Object tag = view.getTag();
            // The instanceof test also rejects a null tag and skips the click when no listener is
            // set.
            if (!(tag instanceof Integer) || createClickListener == null) {
                return;
            }
            int position = (Integer) tag;
            // A click can arrive after setData shrank the list.
            if (position < 0 || position >= items.size()) {
                return;
            }
            createClickListener.onItemClick(position);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CreateInventoryAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setOnCreateClickListener(OnItemClickListener listener) {
        this.createClickListener = listener;
    }

    /**
     * The rows are copied; a null list empties the adapter.
     */
    public void setData(List<CreateInventoryBean> data) {
        // Clearing before the copy makes each call a full replacement; passing null leaves zero
        // rows.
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
    public InventoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_create_inventory, parent, false);
        return new InventoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InventoryViewHolder holder, int position) {
        holder.bind(position);
    }

    class InventoryViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final ImageView imageView;
        private final TextView nameView;

        InventoryViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_inventory_layout);
            imageView = itemView.findViewById(R.id.item_inventory_image);
            nameView = itemView.findViewById(R.id.item_inventory_name);
        }

        void bind(int position) {
            CreateInventoryBean item = items.get(position);
            // A null bean shows an empty name and, through the empty image path, a hidden picture.
            String name = item == null ? null : item.getFormname();
            nameView.setText(TextUtils.isEmpty(name) ? "" : name);
            String image = item == null ? null : item.getLargImagePath();
            if (TextUtils.isEmpty(image)) {
                // Clearing the drawable and hiding the view stop a recycled holder from keeping
                // the previous row's picture.
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // Glide ties the request to this ImageView, so a new load replaces any earlier one
                // still pending for the recycled view.
                Glide.with(context).load(image).into(imageView);
            }
            // Rewritten on every bind so the shared listener sees the position this holder
            // currently shows.
            layout.setTag(position);
            layout.setOnClickListener(rowClickListener);
        }
    }
}

/*
 * Shows the document types an order can turn into as a grid of cells with a picture and a form
 * name, and tracks one picked cell. The adapter keeps a reference to the caller's list instead of
 * a copy. A tap reports the cell's adapter position to the listener, then moves the highlight
 * there and rebinds all cells, so bind is where the picked state is drawn.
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

import java.util.List;

/**
 * The document types an order can become, as a grid (picture and form name); the picked one is
 * highlighted, the first at the start. The list is the screen's own (changes show after
 * notifyDataSetChanged).
 */
public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.TypeViewHolder> {

    private final Context context;
    /**
     * Not copied and may be null; getItemCount then reports 0.
     */
    private final List<CreateInventoryBean> items;
    /**
     * Compared with each position in bind. It is not checked against the list size, so an index
     * past the end simply highlights nothing.
     */
    private int selectedPosition;
    ItemClickListener listClick;

    public InventoryAdapter(Context context, List<CreateInventoryBean> items) {
        this.context = context;
        this.items = items;
        this.selectedPosition = 0;
    }

    public void setListClick(ItemClickListener listener) {
        this.listClick = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inventory_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        holder.bind(position);
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final ImageView imageView;
        private final TextView nameView;

        TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_inventory_type_layout);
            imageView = itemView.findViewById(R.id.item_inventory_type_image);
            nameView = itemView.findViewById(R.id.item_inventory_type_name);
            // The listener is called before selectedPosition changes, so it sees the tap first.
            // notifyDataSetChanged then redraws both the old and the new picked cell.
            layout.setOnClickListener(v -> {
                int p = getAdapterPosition();
                // NO_POSITION comes back while the cell is being removed or the data is changing;
                // such taps are ignored.
                if (p == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listClick != null) {
                    listClick.onItemClick(p);
                }
                selectedPosition = p;
                notifyDataSetChanged();
            });
        }

        void bind(int position) {
            CreateInventoryBean item = items.get(position);
            String name = item == null ? null : item.getFormname();
            nameView.setText(TextUtils.isEmpty(name) ? "" : name);
            String image = item == null ? null : item.getLargImagePath();
            // Clearing the drawable stops a recycled cell from keeping the previous type's
            // picture.
            if (TextUtils.isEmpty(image)) {
                imageView.setImageDrawable(null);
            } else {
                // The path is loaded as given, with no base address added.
                Glide.with(context).load(image).into(imageView);
            }
            boolean selected = position == selectedPosition;
            layout.setSelected(selected);
            nameView.setTextColor(context.getResources().getColor(selected ? R.color.selected_blue : R.color.defaultTextColor));
        }
    }
}

/*
 * Shows a list of options by their field names and marks at most one of them as chosen. setData
 * copies the options into the adapter's own list. A tap only reports the position to the listener
 * and does not move the mark, which changes only through setSelectedPosition. Each rebind compares
 * the position with selectedPosition to show or clear the mark.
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

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.NormalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of named options (NormalBean: fieldId, fieldName), e.g. the client types;
 * the chosen one carries a mark.
 */
public class NormalSelectAdapter extends RecyclerView.Adapter<NormalSelectAdapter.OptionViewHolder> {

    private final Context context;
    private final List<NormalBean> items;
    /**
     * -1 means no option is marked. setData leaves this value as it is, so it then points into the
     * new options.
     */
    private int selectedPosition = -1;
    ItemClickListener itemClickListener;

    public NormalSelectAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The options are copied; a null list empties the adapter.
     */
    public void setData(List<NormalBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, since the previously marked row has to lose its mark as well as the new
     * one gaining it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_normal_select, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.bind(position);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final TextView nameView;
        private final ImageView markView;

        OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_normal_select_layout);
            nameView = itemView.findViewById(R.id.item_normal_select_name);
            markView = itemView.findViewById(R.id.item_normal_select_mark);
            layout.setOnClickListener(v -> {
                // The current adapter position is used instead of the bound one, because rows can
                // move; NO_POSITION while data is changing is ignored.
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && itemClickListener != null) {
                    itemClickListener.onItemClick(p);
                }
            });
        }

        void bind(int position) {
            NormalBean item = items.get(position);
            String name = item == null ? null : item.getFieldName();
            // A null option or a missing name shows an empty label.
            nameView.setText(TextUtils.isEmpty(name) ? "" : name);
            boolean selected = position == selectedPosition;
            // Setting null on unselected rows clears a mark left on a recycled row.
            markView.setImageDrawable(selected ? context.getResources().getDrawable(R.drawable.ic_select_round) : null);
        }
    }
}

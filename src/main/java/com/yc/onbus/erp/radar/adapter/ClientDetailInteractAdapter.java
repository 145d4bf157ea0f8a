/*
 * Lists InteractItem rows that show a name, a date and an amount, and shows or hides a detail
 * section for each item. setItems copies the given list into the adapter's own list and redraws
 * every row. onCreateViewHolder inflates item_client_detail_interact and bindItem fills it in. A
 * ClientDetailClickListener created here reads the package-visible onItemClickListener field.
 */
package com.yc.onbus.erp.radar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.radar.InteractItem;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClientDetailInteractAdapter extends RecyclerView.Adapter<ClientDetailInteractAdapter.ClientDetailInteractViewHolder> {


    /**
     * Package-visible for ClientDetailClickListener; it stays null until a non-null listener is
     * set.
     */
    ItemClickListener onItemClickListener;
    private Context context;
    private List<InteractItem> items;

    private DebouncedClickListener clickListener = new ClientDetailClickListener(this);

    public ClientDetailInteractAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        // A null argument keeps any earlier listener instead of clearing it.
        if (listener == null) {
            return;
        }
        this.onItemClickListener = listener;
    }

    public void setItems(List<InteractItem> items) {
        // A null list is ignored and the old rows stay; an empty list clears them.
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    @Override
    public ClientDetailInteractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_client_detail_interact, parent, false);

        return new ClientDetailInteractViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClientDetailInteractViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        holder.bindItem(position);

    }

    class ClientDetailInteractViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        LinearLayout extraContainer;
        TextView nameView;
        TextView dateView;
        TextView amountView;

        public ClientDetailInteractViewHolder(View itemView) {
            super(itemView);

            // The "_ex_ll" view is the section that bindItem shows or hides through
            // isDetailVisible.
            container = itemView.findViewById(R.id.item_client_detail_interact_ex_ll);
            extraContainer = itemView.findViewById(R.id.item_client_detail_interact_extra_ll);
            nameView = itemView.findViewById(R.id.item_client_detail_interact_name);
            dateView = itemView.findViewById(R.id.item_client_detail_interact_date);
            amountView = itemView.findViewById(R.id.item_client_detail_interact_amount);

        }

        public void bindItem(int position) {
            try {

                // Guards against a position at or past the end of the list.
                if (items == null || items.size() <= position) return;

                InteractItem item = items.get(position);

                if (item == null) return;

                String name = item.getName();
                // Null or empty values become "", so a recycled row never keeps the previous
                // item's text.
                name = TextUtils.isEmpty(name) ? "" : name;
                nameView.setText(name);


                String date = item.getDate();
                date = TextUtils.isEmpty(date) ? "" : date;
                dateView.setText(date);

                String amount = item.getAmount();
                amount = TextUtils.isEmpty(amount) ? "" : amount;
                amountView.setText(amount);


                boolean visible = item.isDetailVisible();

                // Both branches set the visibility, because a recycled row may still carry the
                // previous item's state. GONE also removes the section's space from the layout.
                if (visible) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

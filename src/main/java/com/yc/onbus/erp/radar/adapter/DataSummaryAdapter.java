/*
 * Shows summary tiles for SummaryItem data, each with a title, a count and a daily change line
 * with an up or down icon. setItems copies the given list and redraws every tile. bindItem turns
 * the count and the change into text and tags each tile's container with its position. The shared
 * DataSummaryClickListener then passes that position to onItemClickListener. bindItem has no
 * try/catch, so an exception while binding reaches RecyclerView.
 */
package com.yc.onbus.erp.radar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.radar.SummaryItem;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class DataSummaryAdapter extends RecyclerView.Adapter<DataSummaryAdapter.DataSummaryViewHolder> {

    /**
     * Package-visible so DataSummaryClickListener can read it; it stays null until a non-null
     * listener is set.
     */
    ItemClickListener onItemClickListener;
    private Context context;
    private List<SummaryItem> items;
    private DebouncedClickListener clickListener = new DataSummaryClickListener(this);

    public DataSummaryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        if (listener == null) return;
        onItemClickListener = listener;
    }

    public void setItems(List<SummaryItem> items)
    {
        // The null check runs even when the argument is null, so after any call the list is not
        // null.
        if(this.items == null) this.items = new ArrayList<>();
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public DataSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_data_summary, parent, false);
        return new DataSummaryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DataSummaryViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        holder.bindItem(position);
    }

    class DataSummaryViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout container;
        ImageView iconView;
        TextView titleView;
        TextView countView;
        TextView changeView;
        ImageView changeIconView;

        public DataSummaryViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_data_summary_sub_ll);
            iconView = itemView.findViewById(R.id.item_data_summary_sub_icon);
            titleView = itemView.findViewById(R.id.item_data_summary_sub_title);
            countView = itemView.findViewById(R.id.item_data_summary_sub_count);
            changeView = itemView.findViewById(R.id.item_data_summary_sub_change);
            changeIconView = itemView.findViewById(R.id.item_data_summary_sub_change_icon);

        }

        public void bindItem(int position) {

            // Guards against a position at or past the end of the list.
            if (items == null || items.size() <= position) return;

            SummaryItem item = items.get(position);

            if (item == null) return;

            String title = item.getTitle();
            title = TextUtils.isEmpty(title) ? "" : title;
            titleView.setText(title);

            String changeText = "";
            // Only getTrend picks the wording and the icon. getChange is printed as it is.
            int changeType = item.getTrend();
            int count = item.getCount();
            int changeCount = item.getChange();

            // A zero change hides the icon and shows "持平 --" whatever the trend. For example,
            // change 5 with trend 1 gives "日新增 5次", and change 5 with trend 0 gives "日减少 5次".
            if (changeCount == 0) {
                changeIconView.setVisibility(View.GONE);
                changeText = "持平 --";
            } else {
                // The icon is made visible again because a recycled tile may have been hidden by
                // an earlier zero change.
                changeIconView.setVisibility(View.VISIBLE);
                // 1 means an increase, anything else a decrease
                if (changeType == 1) {
                    changeText = "日新增 " + changeCount + "次";
                    changeIconView.setImageResource(R.drawable.ic_increase);
                } else {
                    changeText = "日减少 " + changeCount + "次";
                    changeIconView.setImageResource(R.drawable.ic_decrease);
                }
            }

            String countText = "";
            // A zero count shows "-"; any other count shows as a plain number, e.g. 12 gives "12".
            if (count == 0) {
                countText = "-";
            } else {
                countText = count + "";
            }

            countView.setText(countText);
            changeView.setText(changeText);
            if (clickListener != null) {
                // The tag is reset on every bind because recycled tiles move to new positions.
                container.setTag(position);
                container.setOnClickListener(clickListener);
            }
        }
    }
}

/*
 * Shows a RecyclerView list of ClientItem rows, each with an avatar, a name, a label and an
 * "AI成交率" score line. setItems copies the given list into the adapter's own list and redraws every
 * row. onCreateViewHolder inflates item_aichart_addup and bindItem fills it in. One
 * AIChartAddUpClickListener is attached to every row's container, and each container's tag holds
 * its position, so that listener can call onItemClickListener with the tapped index.
 */
package com.yc.onbus.erp.radar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.radar.ClientItem;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class AIChartAddUpListAdapter extends RecyclerView.Adapter<AIChartAddUpListAdapter.AIChartAddUpViewHolder> {


    /**
     * Package-visible so AIChartAddUpClickListener can read it at click time; while it is null,
     * clicks are dropped.
     */
    ItemClickListener onItemClickListener;
    private Context context;
    private List<ClientItem> items;

    /**
     * Created once per adapter and shared by all rows; rows are told apart only by their tags.
     */
    private DebouncedClickListener clickListener = new AIChartAddUpClickListener(this);

    public AIChartAddUpListAdapter(Context context) {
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

    public void setItems(List<ClientItem> items) {
        // A null list is ignored and the old rows stay; an empty list clears them. Later changes
        // to the caller's list do not appear until setItems is called again.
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
    public AIChartAddUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_aichart_addup, parent, false);

        return new AIChartAddUpViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AIChartAddUpViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        holder.bindItem(position);

    }

    class AIChartAddUpViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView iconView;
        TextView nameView;
        TextView rateView;
        TextView valueView;

        public AIChartAddUpViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.item_aichart_addup_ll);
            iconView = itemView.findViewById(R.id.item_aichart_addup_icon);
            nameView = itemView.findViewById(R.id.item_aichart_addup_name);
            rateView = itemView.findViewById(R.id.item_aichart_addup_rate);
            valueView = itemView.findViewById(R.id.item_aichart_addup_value);

        }


        public void bindItem(int position) {
            try {

                // Guards against a stale position, e.g. position 3 when only 3 items remain.
                if (items == null || items.size() <= position) return;

                ClientItem item = items.get(position);

                if (item == null) return;

                // Only an empty avatar URL loads the default drawable; otherwise the icon view is
                // left as it was.
                if (TextUtils.isEmpty(item.getAvatarUrl())) {
                    Drawable defDrawable = context.getResources().getDrawable(R.drawable.ic_def_avatar);
                    Glide.with(context).load(defDrawable).into(iconView);
                }

                String name = item.getName();
                // Null or empty text becomes "", so a recycled row never keeps the previous item's
                // name.
                name = TextUtils.isEmpty(name) ? "" : name;
                nameView.setText(name);


                String value = item.getLabel();
                value = TextUtils.isEmpty(value) ? "" : value;
                valueView.setText(value);

                String rate = item.getScore();
                rate = TextUtils.isEmpty(rate) ? "" : rate;
                // The prefix and percent sign are always shown, e.g. score "85" gives "AI成交率85％"
                // and an empty score gives "AI成交率％".
                rateView.setText("AI成交率" + rate + "％");

                if (clickListener != null) {
                    // The tag is reset on every bind because recycled views move to new positions.
                    container.setTag(position);
                    container.setOnClickListener(clickListener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}

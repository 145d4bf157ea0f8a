/*
 * Lists RadarItem rows and picks a layout from each item's view type: 2 inflates item_radar_top, 3
 * inflates item_radar_bottom and any other type inflates item_radar_single. setItems copies the
 * given list into the adapter's own list and redraws. onBindViewHolder fills in nothing, so rows
 * show only what their layouts contain.
 */
package com.yc.onbus.erp.radar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.radar.RadarItem;

import java.util.ArrayList;
import java.util.List;

public class RadarListAdapter extends RecyclerView.Adapter<RadarListAdapter.RadarListViewHolder> {

    private Context context;
    private List<RadarItem> items;

    public RadarListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<RadarItem> items) {
        // A null list is ignored and the old rows stay; an empty list clears them.
        if (items == null) return;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position or a null item reports type 0, which onCreateViewHolder maps to
        // the single layout.
        if (items == null || items.size() <= position) return 0;
        RadarItem item = items.get(position);
        if (item == null) return 0;
        return item.getViewType();
    }

    @Override
    public RadarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        if (viewType == 2) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_radar_top, parent, false);
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_radar_bottom, parent, false);
        } else {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_radar_single, parent, false);
        }

        return new RadarListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RadarListViewHolder holder, int position) {}

    class RadarListViewHolder extends RecyclerView.ViewHolder
    {
        public RadarListViewHolder(View itemView) {
            super(itemView);
        }
    }
}

package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The SKU groups of a goods item (e.g. colour, size), one row a group with its options as tags
 * (SkuTagAdapter). Options whose id is in the selected ids are highlighted; tapping an enabled
 * option reports the group position, its id and the group's other ids to the listener.
 */
public class PlaceOrderSkuAdapter extends RecyclerView.Adapter<PlaceOrderSkuAdapter.SkuAdapterConfig> {

    final Context context;
    final LayoutInflater inflater;
    private final List<SkuSetBean> skuSets;
    List<Integer> selectedSkuIds;
    OnSkuSelectListener skuSelectListener;

    public interface OnSkuSelectListener {
        /**
         * @param position   the group of the picked option
         * @param skuId      the picked option
         * @param lastSkuIds the group's other options, which the pick replaces
         */
        void onSkuSelected(int position, int skuId, List<Integer> lastSkuIds);
    }

    public PlaceOrderSkuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.skuSets = new ArrayList<>();
    }

    public void setOnSkuClickListener(OnSkuSelectListener listener) {
        this.skuSelectListener = listener;
    }

    /**
     * The groups are copied; a null list empties the adapter.
     */
    public void setData(List<SkuSetBean> data) {
        skuSets.clear();
        if (data != null) {
            skuSets.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The ids shown as picked (the list is read, not copied, so later changes show on the next
     * redraw).
     */
    public void setSelectedSkuIds(List<Integer> ids) {
        this.selectedSkuIds = ids;
        notifyDataSetChanged();
    }

    /**
     * Drops the groups and the picks.
     */
    public void clear() {
        skuSets.clear();
        selectedSkuIds = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return skuSets.size();
    }

    @NonNull
    @Override
    public SkuAdapterConfig onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_place_order_sku, parent, false);
        return new SkuAdapterConfig(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkuAdapterConfig holder, int position) {
        SkuSetBean set = skuSets.get(position);
        String name = set == null ? null : set.getSkuSetName();
        holder.nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        List<SkuBean> skus = set == null || set.getSkuList() == null ? new ArrayList<SkuBean>() : set.getSkuList();
        holder.flowLayout.setAdapter(new SkuTagAdapter(holder, skus, skus, position));
    }

    /**
     * One group's row; SkuTagAdapter reaches the adapter's listener, context and picks through
     * owner.
     */
    public static class SkuAdapterConfig extends RecyclerView.ViewHolder {
        final PlaceOrderSkuAdapter owner;
        final TextView nameView;
        final TagFlowLayout flowLayout;

        SkuAdapterConfig(PlaceOrderSkuAdapter owner, View itemView) {
            super(itemView);
            this.owner = owner;
            nameView = itemView.findViewById(R.id.item_sku_set_name);
            flowLayout = itemView.findViewById(R.id.item_sku_flow_layout);
        }
    }
}

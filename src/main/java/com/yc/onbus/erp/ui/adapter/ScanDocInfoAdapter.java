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
import com.yc.onbus.erp.bean.SummaryListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary lines of the current scan document ("name：value", e.g. the client and the amount),
 * shown on the scan screens, in the cart and in the scanned-document dialog. On the camera screens
 * (setFromScan) the text is white.
 */
public class ScanDocInfoAdapter extends RecyclerView.Adapter<ScanDocInfoAdapter.SummaryViewHolder> {

    private final Context context;
    private final List<SummaryListBean> items;
    private boolean fromScan;

    public ScanDocInfoAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * True on the camera screens: the lines are drawn white over the preview.
     */
    public void setFromScan(boolean fromScan) {
        this.fromScan = fromScan;
        notifyDataSetChanged();
    }

    /**
     * The lines are copied; a null list empties the adapter.
     */
    public void setData(List<SummaryListBean> data) {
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
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_doc_summary, parent, false);
        return new SummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
        holder.bind(position);
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView valueView;

        SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_summary_name);
            valueView = itemView.findViewById(R.id.item_summary_value);
        }

        void bind(int position) {
            SummaryListBean item = items.get(position);
            String name = item == null ? null : item.getFieldName();
            String value = item == null ? null : item.getFieldValue();
            nameView.setText((TextUtils.isEmpty(name) ? "" : name) + "：");
            valueView.setText(TextUtils.isEmpty(value) ? "" : value);
            int color = context.getResources().getColor(fromScan ? R.color.white : R.color.defaultTextColor);
            nameView.setTextColor(color);
            valueView.setTextColor(color);
        }
    }
}

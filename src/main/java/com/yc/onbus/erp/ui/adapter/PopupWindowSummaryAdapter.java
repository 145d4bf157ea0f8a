/*
 * Builds each summary row in code rather than from a layout: onCreateViewHolder makes a horizontal
 * LinearLayout with two TextViews and hands all three to SummaryViewHolder, and onBindViewHolder
 * fills them from the SummaryBean at that position. setData swaps the whole list and redraws.
 * Because items is never null, getItemCount and binding need no check on the list itself.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.bean.SummaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a document's summary popup (合计): one row per summed field, its title on the left
 * and the total on the right.
 */
public class PopupWindowSummaryAdapter extends RecyclerView.Adapter<PopupWindowSummaryAdapter.SummaryViewHolder> {

    private final Context context;
    /**
     * Starts empty and setData never stores null, so size() is always safe.
     */
    private List<SummaryBean> items = new ArrayList<>();

    public PopupWindowSummaryAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows; null shows none. */
    public void setData(List<SummaryBean> items) {
        // The caller's list is kept by reference, not copied, so later changes to it show only
        // after a notify call.
        this.items = items != null ? items : new ArrayList<SummaryBean>();
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<SummaryBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 10 dp turned into pixels for this screen; at density 2.0 that is 20 px at the sides and
        // 10 px above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(Color.parseColor("#666666"));
        TextView content = new TextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setGravity(Gravity.END);
        // Width 0 with weight 1 on both views gives each exactly half the row, the total
        // right-aligned by its END gravity.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new SummaryViewHolder(row, title, content);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
        SummaryBean bean = items.get(position);
        // A null bean or null field is shown as empty text, so a recycled holder never keeps the
        // previous row's text.
        holder.title.setText(bean == null || bean.getTitle() == null ? "" : bean.getTitle());
        holder.content.setText(bean == null || bean.getContent() == null ? "" : bean.getContent());
    }

    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        SummaryViewHolder(LinearLayout row, TextView title, TextView content) {
            super(row);
            this.title = title;
            this.content = content;
        }
    }
}

/*
 * Shows one advanced-search row for each field bean, made of a value box whose hint is the field
 * name and an icon that is reset to the equal sign. Tapping the icon reports the position the row
 * was bound at to the ListClick set through setListClick.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * 高级查询 适配器: one row per search field, a value box (the field's name as hint) and the
 * comparison icon; a tap on the icon passes the row's position.
 */
public class FilterFieldAdapter extends RecyclerView.Adapter<FilterFieldAdapter.FilterViewHolder> {

    /** The comparison icon of a row was tapped. */
    public interface ListClick {
        void clickPosition(int position);
    }

    private Context context;
    private List<FunctionSettingBean.MasterSlaveBean> items;
    private ListClick listClick;

    public FilterFieldAdapter(Context context, List<FunctionSettingBean.MasterSlaveBean> items) {
        this.context = context;
        // The caller's list itself is kept, not copied; null gives zero rows.
        this.items = items;
    }

    public void setListClick(ListClick l) {
        this.listClick = l;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_field, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        FunctionSettingBean.MasterSlaveBean bean = items.get(position);
        // getFieldname may be null, and its toString() becomes the hint; when there is no name the
        // hint is left empty.
        Object name = bean == null ? null : bean.getFieldname();
        holder.valueEdit.setHint(name == null ? "" : name.toString());
        // Reset on every bind, so a reused holder always starts with the equal icon whatever it
        // showed before.
        holder.operatorIcon.setImageResource(R.drawable.ic_equal_black);
        // A new lambda is attached on each bind and holds that bind's position, not the holder's
        // current adapter position.
        holder.operatorIcon.setOnClickListener(v -> {
            if (listClick != null) {
                listClick.clickPosition(position);
            }
        });
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private EditText valueEdit;
        private ImageView operatorIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
            valueEdit = itemView.findViewById(R.id.et_filter_value);
            operatorIcon = itemView.findViewById(R.id.iv_filter_operator);
        }
    }
}

/*
 * Lists the captions of a list of fields, one text row each. The list is kept as given, and a null
 * list shows no rows.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * 简单查询 适配器: the names of the fields the search text is looked up in, one a row.
 */
public class SearchFieldAdapter extends RecyclerView.Adapter<SearchFieldAdapter.FieldViewHolder> {

    private Context context;
    private List<FunctionSettingBean.MasterSlaveBean> items;

    /**
     * Neither argument is copied or checked; the items list is read at each bind.
     */
    public SearchFieldAdapter(Context context, List<FunctionSettingBean.MasterSlaveBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FieldViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_field, parent, false));
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        FunctionSettingBean.MasterSlaveBean bean = items.get(position);
        // getFieldname is read as an Object and turned into text. A null bean or a null name shows
        // an empty row, so a recycled holder never keeps an older caption.
        Object name = bean == null ? null : bean.getFieldname();
        holder.nameText.setText(name == null ? "" : name.toString());
    }

    public class FieldViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public FieldViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_search_field_name);
        }
    }
}

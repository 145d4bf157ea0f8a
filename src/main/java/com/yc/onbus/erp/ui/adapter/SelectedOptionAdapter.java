/*
 * Lists SelectDataBean entries by their fieldname, with an icon on each row whose tag holds the
 * row position. Every icon gets the same SelectDataClickListener instance built with this adapter,
 * so the tag is the only per-row value on the icon. setData replaces the contents and refreshes
 * all rows.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.ArrayList;
import java.util.List;

public class SelectedOptionAdapter extends RecyclerView.Adapter{
    /**
     * Starts as the very list passed to the constructor, so setData clears and refills that same
     * list object.
     */
    private List<SelectDataBean> items ;
    private Context context;
    EmptyItemClickListener clickListener;
    public SelectedOptionAdapter(Context context,List<SelectDataBean> data) {
        this.context = context;
        this.items = data;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectDataHolder(LayoutInflater.from(context).inflate(R.layout.layout_select_data_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SelectDataHolder)holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectDataHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView label;
        public SelectDataHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.select_data_icon);
            label = itemView.findViewById(R.id.select_data_txt_label);
        }

        public void bind(int pos){
            SelectDataBean bean = items.get(pos);
            label.setText(bean.getFieldname());
            // The icon carries the row position, since the listener attached below is one shared
            // instance for all rows.
            icon.setTag(pos);
            icon.setOnClickListener(viewClickListener);
        }
    }


    public void setListClick(EmptyItemClickListener listener){
        clickListener = listener;
    }
    private View.OnClickListener viewClickListener = new SelectDataClickListener(this);

    /**
     * A null or empty argument empties the list instead of being ignored. In either case all rows
     * are refreshed.
     */
    public void setData(List<SelectDataBean> data){
        if (null!=data&&data.size()>0){
            if (items==null){
                items = new ArrayList<>();
            }
            items.clear();
            items.addAll(data);
        }else {
            if (null!=items){
                items.clear();
            }
        }
        notifyDataSetChanged();
    }
}

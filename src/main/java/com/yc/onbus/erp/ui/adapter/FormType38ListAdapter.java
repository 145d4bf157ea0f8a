/*
 * Shows a list of Type38StatisticBean entries with one name per row, and turns a tap on a row into
 * ItemClickListener.onItemClick with that row's position. setData replaces the contents of the
 * adapter's own list and redraws everything. bindItem labels each row with the bean's statistic
 * name, falling back to its ID. It also tags the row container with its position so the shared row
 * click listener can read it back.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.Type38StatisticBean;

import java.util.ArrayList;
import java.util.List;

public class FormType38ListAdapter extends RecyclerView.Adapter<FormType38ListAdapter.FormType38ViewHolder> {
    private Context context;

    private List<Type38StatisticBean> data;

    public FormType38ListAdapter(Context context) {
        this.context = context;

        data = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (data == null) {
            return 0;
        }

        return data.size();
    }

    ItemClickListener clickListener;

    public void setListClick(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    ItemLongClickListener longClickListener;

    public void setListLongClick(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Forwarded as the last two arguments of a long-press callback.
     */
    int visibleCount, selectedCount;

    @Override
    public FormType38ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FormType38ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_forum_type38, parent, false));
    }

    /**
     * 设置数据
     */
    public void setData(List<Type38StatisticBean> list) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // show only after the next setData. Null or empty input leaves the list empty.
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        if (list != null && list.size() > 0) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FormType38ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    public class FormType38ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rowContainer;
        private TextView nameText;

        public FormType38ViewHolder(View itemView) {
            super(itemView);
            rowContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            nameText = (TextView) itemView.findViewById(2131297734);
        }

        public void bindItem(int position) {
            if (data != null && data.size() > position) {
                Type38StatisticBean bean = data.get(position);
                if (bean != null) {
                    String name = bean.getStatisName();
                    // For a non-null bean the label falls back from name to ID to an empty string,
                    // so a reused row does not keep an earlier row's text.
                    if (TextUtils.isEmpty(name)) {
                        name = bean.getStatisID();
                        if (TextUtils.isEmpty(name)) {
                            name = "";
                        }
                    }
                    nameText.setText(name);
                }
                //行点击
                if (rowClickListener != null) {
                    rowContainer.setTag(position);
                    rowContainer.setOnClickListener(rowClickListener);
                }
            }
        }
    }

    //行点击监听
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener == null) {
                return;
            }
            if (view == null) {
                return;
            }

            if (view.getTag() == null) {
                return;
            }
            int position = (int) view.getTag();
            clickListener.onItemClick(position);
        }
    };
    //行长按监听
    private View.OnLongClickListener rowLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener == null) {
                return false;
            }
            if (v == null) {
                return false;
            }

            if (v.getTag() == null) {
                return true;
            }
            int tag = (int) v.getTag();
            longClickListener.onItemLongClick(tag, v, visibleCount, selectedCount);
            return true;
        }
    };
    //行触摸
    private View.OnTouchListener rowTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }

            v.requestFocus();
            return false;
        }
    };
}

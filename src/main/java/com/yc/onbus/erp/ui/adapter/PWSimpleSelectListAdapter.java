/*
 * Shows a list of strings as rows, each with a check icon and the selected state while the string
 * is in a private selected list. setOptionList keeps the caller's list, but setSelectedList copies
 * into its own, so edits the caller makes to the options list show on the next rebind while the
 * selection changes only through setSelectedList. A tap reports the row's position to the
 * listener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗多选列表 适配器: text options, each checked while it is in the selected list; a tap passes
 * the option's position.
 */
public class PWSimpleSelectListAdapter extends RecyclerView.Adapter<PWSimpleSelectListAdapter.OptionViewHolder> {

    private Context context;
    private List<String> options;
    /**
     * Final and never replaced; setSelectedList only clears it and fills it again.
     */
    private final ArrayList<String> selected;
    ItemClickListener listClickListener;

    public PWSimpleSelectListAdapter(Context context) {
        this.context = context;
        options = new ArrayList<>();
        selected = new ArrayList<>();
    }

    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    /**
     * Keeps the caller's option list; null is ignored.
     */
    public void setOptionList(List<String> list) {
        if (list == null) {
            return;
        }
        options = list;
        notifyDataSetChanged();
    }

    /**
     * The checked options are copied; null unchecks all.
     */
    public void setSelectedList(List<String> list) {
        selected.clear();
        if (list != null) {
            selected.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pw_simple_select, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        String option = options.get(position);
        holder.nameText.setText(option == null ? "" : option);
        // Matches by String equals, so "A" and "a" differ and two equal options are both checked.
        boolean checked = option != null && selected.contains(option);
        holder.checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        // The row's selected state follows the check as well, for styling that depends on view
        // state.
        holder.rowLayout.setSelected(checked);
        // The lambda captures this bind's position and reads options at tap time, so the size
        // check drops a tap past the end of a shorter list set by setOptionList.
        holder.rowLayout.setOnClickListener(v -> {
            if (listClickListener != null && position < options.size()) {
                listClickListener.onItemClick(position);
            }
        });
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private ImageView checkIcon;

        public OptionViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_pw_simple_select_row);
            nameText = itemView.findViewById(R.id.item_pw_simple_select_name);
            checkIcon = itemView.findViewById(R.id.item_pw_simple_select_check);
        }
    }
}

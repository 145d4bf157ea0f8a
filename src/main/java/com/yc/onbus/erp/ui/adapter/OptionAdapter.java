/*
 * Shows the options of a field as CheckBox rows built in code and keeps each check mark in line
 * with a selected list held from the caller. A tap does not change the selection here:
 * onOptionClicked passes the position to the listener and then rebinds the row from whatever
 * selected list is held at that moment. isSelected decides each check mark by comparing fieldid
 * values.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a multiple-choice field, one checkable row per option (its name, or its value
 * when it has no name). An option is checked when the selected list holds one with the same
 * value (fieldid). A tap goes to the list click listener as onItemClick(position); the listener
 * changes the selection and hands it back with setSelectedList.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    private final Context context;
    private List<SelectDataBean> options;
    private List<SelectDataBean> selected = new ArrayList<>();
    private ItemClickListener listClickListener;

    public OptionAdapter(Context context, List<SelectDataBean> options) {
        this.context = context;
        // Null becomes an empty list so getItemCount and binding need no null checks; a non-null
        // list is kept itself, not copied.
        this.options = options != null ? options : new ArrayList<SelectDataBean>();
    }

    public void setData(List<SelectDataBean> options) {
        this.options = options != null ? options : new ArrayList<SelectDataBean>();
        notifyDataSetChanged();
    }

    public void setSelectedList(List<SelectDataBean> selected) {
        // The caller's list is held itself, so edits the caller makes to it show at the next
        // rebind; null unchecks every row.
        this.selected = selected != null ? selected : new ArrayList<SelectDataBean>();
        notifyDataSetChanged();
    }

    public void setListClick(ItemClickListener listener) {
        this.listClickListener = listener;
    }

    boolean isSelected(SelectDataBean option) {
        if (option == null) {
            return false;
        }
        for (SelectDataBean item : selected) {
            // Only non-empty ids match, so a selected entry with an empty fieldid checks nothing
            // and an option with a null fieldid is never checked. Example: selected holds fieldid
            // "A"; option "A" is checked and option "B" is not.
            if (item != null && !TextUtils.isEmpty(item.getFieldid()) && item.getFieldid().equals(option.getFieldid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(context);
        // Converts 8 dp to pixels for the screen density, with the fraction cut off; at density
        // 2.0 this gives 16 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        box.setPadding(padding, padding, padding, padding);
        box.setTextColor(Color.parseColor("#333333"));
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(box);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        SelectDataBean option = options.get(position);
        String name = option == null ? "" : option.getFieldname();
        // Example: an empty fieldname with fieldid "3" shows "3", while a null option shows an
        // empty row.
        if (TextUtils.isEmpty(name) && option != null) {
            name = option.getFieldid();
        }
        holder.box.setText(name);
        holder.box.setChecked(isSelected(option));
        // A new listener is made on each bind so it carries this row's position.
        holder.box.setOnClickListener(new OptionClickListener(this, position));
    }

    void onOptionClicked(int position) {
        if (listClickListener != null) {
            listClickListener.onItemClick(position);
        }
        // A CheckBox flips its own checked state when tapped; rebinding the row after the listener
        // has run resets the mark from isSelected, so it follows the selected list rather than the
        // tap.
        notifyItemChanged(position);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        final CheckBox box;

        OptionViewHolder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }

    /** A tap on one option row. */
    static class OptionClickListener implements View.OnClickListener {
        final OptionAdapter adapter;
        final int position;

        OptionClickListener(OptionAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.onOptionClicked(position);
        }
    }
}

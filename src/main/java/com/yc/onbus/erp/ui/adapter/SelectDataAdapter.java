/*
 * Builds each option's radio button in code and draws it from two values: the option list, fixed
 * at construction, and selectedName. A button is checked when its option's name equals
 * selectedName. The buttons belong to no RadioGroup, so the single choice comes from redrawing
 * every row after selectedName changes. A tap goes through OptionClickListener to onOptionClicked,
 * which updates selectedName, redraws and reports to the dialog listener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a single-choice field laid out in a row, one radio button each. The option whose
 * name was given with setSelectedName is checked. When the field may be edited, a tap checks the
 * option and reports its value (fieldid) for the field to the dialog listener.
 */
public class SelectDataAdapter extends RecyclerView.Adapter<SelectDataAdapter.OptionViewHolder> {

    private final Context context;
    private final List<SelectDataBean> options;
    private final String fieldId;
    private final int mode;
    private final FunctionItemHolder.DialogActionListener dialogListener;
    private final boolean editable;
    private String selectedName = "";

    public SelectDataAdapter(Context context, List<SelectDataBean> options, String fieldId, int mode,
                             FunctionItemHolder.DialogActionListener dialogListener, boolean editable) {
        this.context = context;
        // A null option list becomes an empty one, so getItemCount never sees null.
        this.options = options != null ? options : new ArrayList<SelectDataBean>();
        this.fieldId = fieldId;
        this.mode = mode;
        this.dialogListener = dialogListener;
        this.editable = editable;
    }

    /** The name of the checked option; "" checks none. */
    public void setSelectedName(String name) {
        this.selectedName = name == null ? "" : name;
        notifyDataSetChanged();
    }

    public String getSelectedName() {
        return selectedName;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RadioButton button = new RadioButton(context);
        // Turns 6dp into pixels for the current screen; at a density of 2.0 that is 12 px of
        // padding on the left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        button.setTextColor(Color.parseColor("#333333"));
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(button);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        SelectDataBean option = options.get(position);
        String name = option == null ? "" : option.getFieldname();
        holder.button.setText(name);
        // Set on every bind, because a tapped RadioButton checks itself and a recycled button may
        // carry an old state.
        holder.button.setChecked(!TextUtils.isEmpty(name) && name.equals(selectedName));
        // Disabled buttons take no taps, and onOptionClicked checks editable again as well.
        holder.button.setEnabled(editable);
        // A new listener on each bind captures this row's position.
        holder.button.setOnClickListener(new OptionClickListener(this, position));
    }

    void onOptionClicked(int position) {
        if (!editable || position < 0 || position >= options.size()) {
            return;
        }
        SelectDataBean option = options.get(position);
        if (option == null) {
            return;
        }
        // A null name is stored as "", which then matches no option.
        selectedName = option.getFieldname() == null ? "" : option.getFieldname();
        notifyDataSetChanged();
        if (dialogListener != null) {
            // The value reported is the option's fieldid, not the name shown. The mode and the
            // field id given at construction are passed through unchanged.
            dialogListener.onItemSelected(fieldId, option.getFieldid(), mode, true);
        }
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        final RadioButton button;

        OptionViewHolder(RadioButton button) {
            super(button);
            this.button = button;
        }
    }

    /** A tap on one option. */
    static class OptionClickListener implements View.OnClickListener {
        final SelectDataAdapter adapter;
        final int position;

        OptionClickListener(SelectDataAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.onOptionClicked(position);
        }
    }
}

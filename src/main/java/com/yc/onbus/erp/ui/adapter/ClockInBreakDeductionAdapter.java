/*
 * Shows the break-deduction options from the clock-in settings as a single-choice list, with a
 * check icon on the row whose index equals selectedPosition. setBreakDeductions copies the options
 * into the adapter's list and redraws. setSelectedPosition moves the check and redraws every row.
 * Rows with a name get their position as the layout's tag and a shared click listener constructed
 * with this adapter.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

public class ClockInBreakDeductionAdapter extends RecyclerView.Adapter<ClockInBreakDeductionAdapter.BreakDeductionViewHolder> {

    private Context context;
    /**
     * Public, so it can be read or changed from outside; changes made that way appear only after
     * the adapter is notified.
     */
    public List<ClockInSettingBean.BreakDeductionBean> breakDeductions;

    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    private View.OnClickListener clickListener = new BreakDeductionClickListener(this);
    private View.OnLongClickListener longClickListener = new BreakDeductionLongClickListener(this);
    /**
     * Touch point kept package-visible for the listener classes constructed with this adapter.
     */
    int touchX;
    int touchY;
    private View.OnTouchListener touchListener = new BreakDeductionTouchListener(this);

    /**
     * Index of the checked row. It starts at 0, so the first option is checked until it is
     * changed; a value outside the list checks no row.
     */
    private int selectedPosition;

    public ClockInBreakDeductionAdapter(Context c) {
        this.context = c;
        this.breakDeductions = new ArrayList<>();
        selectedPosition = 0;
    }

    @Override
    public int getItemCount() {
        if (breakDeductions != null) {
            return breakDeductions.size();
        }
        return 0;
    }

    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    @Override
    public BreakDeductionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_break_deduction, parent, false);
        return new BreakDeductionViewHolder(view);
    }

    public void setBreakDeductions(List<ClockInSettingBean.BreakDeductionBean> breakDeductions) {
        if(breakDeductions!=null){
            if(this.breakDeductions==null){
                this.breakDeductions = new ArrayList<>();
            }

            this.breakDeductions.clear();
            this.breakDeductions.addAll(breakDeductions);

            notifyDataSetChanged();
        }
    }

    /**
     * Any int is accepted; notifyDataSetChanged rebinds all rows, clearing the old check and
     * showing the new one.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BreakDeductionViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class BreakDeductionViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView textView;
        private ImageView checkIcon;

        public BreakDeductionViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.item_attendance_break_deduction_layout);
            textView = view.findViewById(R.id.item_attendance_break_deduction_text);
            checkIcon = view.findViewById(R.id.item_attendance_break_deduction_icon_check);
        }

        public void bindData(int position) {

            try{
                // Hidden first so a recycled row never keeps a stale check. A row with an empty
                // name stays unchecked, keeps its old text and gets no new tag or listener.
                checkIcon.setVisibility(View.GONE);
                if (breakDeductions == null) return;
                // An out-of-range position throws here and is caught below, leaving the row with
                // its icon hidden.
                ClockInSettingBean.BreakDeductionBean breakDeduction = breakDeductions.get(position);
                if (breakDeduction == null) return;
                String breakName = breakDeduction.getDictvalue();
                if(!TextUtils.isEmpty(breakName)){
                    if (!TextUtils.isEmpty(breakName)) {
                        textView.setText(breakName);
                    }
                    if (selectedPosition == position) {
                        checkIcon.setVisibility(View.VISIBLE);
                    }

                    layout.setTag(new Integer(position));
                    if (clickListener != null) {
                        layout.setOnClickListener(clickListener);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}

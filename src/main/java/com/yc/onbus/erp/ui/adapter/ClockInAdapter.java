/*
 * Shows one of two lists of time-limit options in a RecyclerView, picked once by the type passed
 * to the constructor: 12 selects the check-in list and any other value the check-out list. Callers
 * fill the lists with setCheckInLimits or setCheckOutLimits and mark a choice with
 * setSelectedValue. Each of these calls notifyDataSetChanged so the bound rows redraw. For each
 * row, the holder shows the bean's dictvalue text. It shows the check icon only when the bean's
 * interValue, parsed as an int, equals the selected value.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean.CheckInTimeLimitBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean.CheckOutTimeLimitBean;

import java.util.ArrayList;

public class ClockInAdapter extends RecyclerView.Adapter<ClockInAdapter.ClockInHolder> {
    private Context context;

    /**
     * Backing list for type 12. Both lists are created in the constructor, so counting and binding
     * work before any data arrives.
     */
    ArrayList<CheckInTimeLimitBean> checkInLimits;

    ArrayList<CheckOutTimeLimitBean> checkOutLimits;

    //当前类型，12 表示签到时间要求，其他表示下班时间要求
    private int timeLimitType;

    /**
     * Compared against each row's parsed interValue. It starts at 0, so a row whose interValue is
     * "0" shows as checked before setSelectedValue is ever called.
     */
    private int selectedValue = 0;

    public ClockInAdapter(Context context, int timeLimitType) {
        this.context = context;
        checkInLimits = new ArrayList<>();
        checkOutLimits = new ArrayList<>();

        this.timeLimitType = timeLimitType;
    }


    @Override
    public int getItemCount() {
        // Only the list that matches timeLimitType is counted, and bind reads from the same list,
        // so the other list is never shown even if it holds data.
        if (timeLimitType == 12){
            return null!=checkInLimits?checkInLimits.size():0;
        }else {
            return null!=checkOutLimits?checkOutLimits.size():0;
        }
    }

    ItemClickListener clickListener;

    public void setListClick(ItemClickListener listener){
        clickListener = listener;
    }

    ItemLongClickListener longClickListener;

    public void setListLongClick(ItemLongClickListener listener){
        longClickListener = listener;
    }


    @NonNull
    @Override
    public ClockInHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClockInHolder(LayoutInflater.from(context).inflate(R.layout.layout_booking_time_cell,parent,false));
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. The items are
     * copied into the adapter's own list, so later changes to the caller's list do not appear
     * until this is called again.
     */
    public void setCheckInLimits(ArrayList<CheckInTimeLimitBean> list){
        if (null!=list){
            if (null==checkInLimits){
                checkInLimits = new ArrayList<>();
            }
            checkInLimits.clear();
            checkInLimits.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Same rules as setCheckInLimits, for the list shown when timeLimitType is not 12.
     */
    public void setCheckOutLimits(ArrayList<CheckOutTimeLimitBean> list){
        if (null!=list){
            if (null==checkOutLimits){
                checkOutLimits = new ArrayList<>();
            }
            checkOutLimits.clear();
            checkOutLimits.addAll(list);
            notifyDataSetChanged();
        }
    }

    int pendingWidth;
    int pendingHeight;
    /**
     * Redraws every row so the check icon moves. For example, selecting 30 marks the row whose
     * interValue is "30" and unmarks all the others.
     */
    public void setSelectedValue(int selected){
        selectedValue = selected;
        notifyDataSetChanged();
    }


    private View.OnLongClickListener longPressHandler = new TimeCellLongClickListener(this);

    private View.OnTouchListener touchHandler = new TimeCellTouchListener(this);

    @Override
    public void onBindViewHolder(@NonNull ClockInHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Looks up the cell's container, label and check icon once, when the view is inflated, and
     * reuses them on every bind.
     */
    public class ClockInHolder extends RecyclerView.ViewHolder{
        private LinearLayout container;
        private TextView text;
        private ImageView checkIcon;

        public ClockInHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_booking_time_cell_container);
            text = itemView.findViewById(R.id.layout_booking_time_cell_text);
            checkIcon = itemView.findViewById(R.id.layout_booking_time_cell_img_icon_check);

        }

        public void bind(final int position){
            // Any exception here, such as a position past the end of the list, is printed and bind
            // stops. The row keeps whatever state it had reached.
            try{
                String limitText = "";
                if (timeLimitType == 12){
                    if (null!=checkInLimits){
                        CheckInTimeLimitBean checkInTimeLimitBean = checkInLimits.get(position);
                        // A null bean returns before the text and icon are set, so a reused view
                        // keeps the previous row's content.
                        if (null==checkInTimeLimitBean){
                            return;
                        }
                        if (!TextUtils.isEmpty(checkInTimeLimitBean.getDictvalue()))
                            limitText = checkInTimeLimitBean.getDictvalue();

                        text.setText(limitText);

                        // Hidden first because views are reused; it is shown again only on a match
                        // below.
                        checkIcon.setVisibility(View.GONE);
                        String tmpValueStr = checkInTimeLimitBean.getInterValue();
                        if (!TextUtils.isEmpty(tmpValueStr)){
                            // If interValue is not a number, the parse fails and tmpValue stays
                            // -1, so the row is checked only when selectedValue is also -1.
                            int tmpValue = -1;
                            try {
                                tmpValue = Integer.valueOf(tmpValueStr);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (selectedValue==tmpValue){
                                checkIcon.setVisibility(View.VISIBLE);
                            }
                        }

                        // The row position goes on the container's tag, and a new listener built
                        // with this adapter is attached on every bind.
                        container.setTag(position);
                        container.setOnClickListener(new CheckInLimitClickListener(ClockInAdapter.this));
                    }

                }else {
                    if (null!=checkOutLimits){
                        CheckOutTimeLimitBean checkOutTimeLimitBean = checkOutLimits.get(position);
                        if (null==checkOutTimeLimitBean){
                            return;
                        }
                        if (!TextUtils.isEmpty(checkOutTimeLimitBean.getDictvalue()))
                            limitText = checkOutTimeLimitBean.getDictvalue();

                        text.setText(limitText);

                        // Same reset-then-match steps as the check-in branch, applied to the
                        // check-out bean.
                        checkIcon.setVisibility(View.GONE);
                        String tmpValueStr = checkOutTimeLimitBean.getInterValue();
                        if (!TextUtils.isEmpty(tmpValueStr)){
                            int tmpValue = -1;
                            try {
                                tmpValue = Integer.valueOf(tmpValueStr);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (selectedValue==tmpValue){
                                checkIcon.setVisibility(View.VISIBLE);
                            }
                        }

                        container.setTag(position);
                        container.setOnClickListener(new CheckOutLimitClickListener(ClockInAdapter.this));
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}

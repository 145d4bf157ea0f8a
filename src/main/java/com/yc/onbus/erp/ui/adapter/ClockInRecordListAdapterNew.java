/*
 * Shows a flat list of check-in records, one per row, each with the requested time, a work-start
 * or work-end type, a status label and an optional photo. bind builds the status from the check-in
 * time, the check type and the suspected flag, then lets the exception type override the label and
 * colour. setRecords copies the given records into the adapter's own list and redraws every row.
 * Each row stores its position as a tag on its layout for a shared click listener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;

import java.util.ArrayList;

public class ClockInRecordListAdapterNew extends RecyclerView.Adapter<ClockInRecordListAdapterNew.RecordNewViewHolder>{

    private Context context;
    /**
     * One record per row, unlike the nested lists of ClockInRecordListAdapter.
     */
    public ArrayList<ClockInRecordBean> records;
    public ClockInRecordListAdapterNew(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if(records != null)
            return records.size();
        else
            return 0;
    }

    int lastIndex;
    int selectedIndex;
    ItemClickListener listClickListener;
    public void setListClick(ItemClickListener listClick){
        listClickListener = listClick;
    }

    ItemLongClickListener listLongClickListener;
    public void setListLongClick(ItemLongClickListener listLongClick){
        listLongClickListener = listLongClick;
    }

    @NonNull
    @Override
    public RecordNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordNewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_in_record_new, parent, false));
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setRecords(ArrayList<ClockInRecordBean> records) {
        if (records != null) {
            if (this.records == null) {
                this.records = new ArrayList<>();
            }
            this.records.clear();
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordNewViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Every row's layout gets this same instance, which is handed this adapter; the position tag
     * set in bind is the only per-row value bind gives it.
     */
    private View.OnClickListener itemClickListener = new ShowResultListener(this);
    /**
     * Reads a position from the morning index tag and consumes the long press only when that tag
     * is present.
     */
    private View.OnLongClickListener itemLongClickListener = v -> {//长按
        Object tag = v.getTag(R.id.clock_in_record_index_morning);
        if(tag != null) {
            int position = (int) tag;
            if(listLongClickListener != null){
                listLongClickListener.onItemLongClick(position, v, 0, 0);
            }
            return true;
        }

        return false;
    };

    private View.OnTouchListener itemTouchListener = (v, event) -> {
            return false;
    };

    public class RecordNewViewHolder extends RecyclerView.ViewHolder{

        private TextView timeText;
        private TextView typeText;
        private TextView statusText;
        private ImageView photoView;
        private LinearLayout itemLayout;

        public RecordNewViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.clock_in_record_morning_layout);
            timeText = itemView.findViewById(R.id.clock_in_record_time);
            typeText = itemView.findViewById(R.id.clock_in_record_indicator_morning);
            statusText = itemView.findViewById(R.id.clock_in_record_status_morning);
            photoView = itemView.findViewById(R.id.clock_in_record_morning_photo);
        }

        public void bind(int position) {
            try {
                // Positions past the end are skipped, and any exception during binding is caught
                // and printed.
                if (records != null && records.size() > position) {
                    ClockInRecordBean recordBean = records.get(position);
                    if(recordBean != null){
                        String time = recordBean.getAttendanceRequestTime();
                        if(!TextUtils.isEmpty(time)){
                            // Values of 16 or more characters keep characters 11 to 15, the HH:mm
                            // of a yyyy-MM-dd HH:mm:ss layout; shorter values are shown unchanged.
                            if(time.length() >= 16){//yyyy-mm-dd hh:mm
                                try {
                                    time = time.substring(11, 16);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if(TextUtils.isEmpty(time)){
                            time = "";
                        }
                        timeText.setText(time);

                        String attendance = recordBean.getCheckInDateTime();
                        if(!TextUtils.isEmpty(attendance)){
                            // Only the first five characters are kept, so 08:30:15 becomes 08:30.
                            if(attendance.length() >= 5){//hh:mm
                                attendance = attendance.substring(0, 5);
                            }
                        }
                        String checkType = recordBean.getCheckinType();
                        // Only a flag value of exactly 1 marks the record as suspected; any other
                        // value adds no suffix.
                        boolean isFake = recordBean.getIsSuspectedOfCheckIn() == 1;
                        // A check type containing 上班 gives 上班, and any other non-empty type gives
                        // 下班. An empty type shows only the time and leaves typeText empty.
                        typeText.setText("");
                        // With check-in 08:30, a check type containing 上班 and the flag set, the
                        // label reads 上班打卡(08:30)(疑似代打卡) in green and the type reads 上班.
                        if(!TextUtils.isEmpty(attendance)){
                            if(!TextUtils.isEmpty(checkType)){
                                if(checkType.contains("上班")){
                                    String value = "上班打卡(" + attendance + ")";
                                    if(isFake){
                                        value += "(疑似代打卡)";
                                    }
                                    statusText.setText(value);

                                    typeText.setText("上班");
                                }else {
                                    String value = "下班打卡(" + attendance + ")";
                                    if(isFake){
                                        value += "(疑似代打卡)";
                                    }
                                    statusText.setText(value);
                                    typeText.setText("下班");
                                }
                            }else{
                                // With no check type the label is just the time, such as 08:30,
                                // plus the suffix when suspected.
                                String value = attendance;
                                if(isFake){
                                    value += "(疑似代打卡)";
                                }
                                statusText.setText(value);
                            }
                            statusText.setTextColor(context.getResources().getColor(R.color.green));
                            typeText.setTextColor(context.getResources().getColor(R.color.green));

                            // The exception type is checked after the green label is set, so it
                            // wins. 迟到 is tested before 早退, so a type containing both shows the
                            // late label. The type text keeps its word but takes the theme colour.
                            String exceptionType = recordBean.getExceptionType();
                            if(!TextUtils.isEmpty(exceptionType)){
                                if(exceptionType.contains("迟到")){
                                    String value = "迟到打卡("+attendance+")";
                                    if(isFake){
                                        value += "(疑似代打卡)";
                                    }
                                    statusText.setText(value);
                                    statusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                    typeText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                }else if(exceptionType.contains("早退")){
                                    String value = "早退打卡(" + attendance + ")";
                                    if(isFake){
                                        value += "(疑似代打卡)";
                                    }
                                    statusText.setText(value);
                                    statusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                    typeText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                }else if(exceptionType.contains("未打卡")){
                                    statusText.setText("未打卡");
                                    statusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                    typeText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                }
                            }

                        }else{
                            // With no check-in time the row shows 未打卡, whatever the type or
                            // suspect flag. typeText stays empty here.
                            statusText.setText("未打卡");
                            statusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                            typeText.setTextColor(context.getResources().getColor(R.color.theme_color));
                        }
                        // Hidden when there is no URL, so a recycled row does not show another
                        // record's photo.
                        String photoUrl = recordBean.getPhotoUrl();
                        if(!TextUtils.isEmpty(photoUrl)){
                            Glide.with(context)
                                    .load(photoUrl)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(photoView);
                            photoView.setVisibility(View.VISIBLE);
                        }else{
                            photoView.setVisibility(View.GONE);
                        }
                    }

                    // Only the position is tagged here; there is no half number as in the two-half
                    // record list.
                    itemLayout.setTag(R.id.clock_in_record_index_all, position);
                    if (itemClickListener != null) {
                        itemLayout.setOnClickListener(itemClickListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}

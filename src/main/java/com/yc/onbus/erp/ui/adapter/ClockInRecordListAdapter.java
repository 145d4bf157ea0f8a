/*
 * Shows one row per entry in a list of record lists, putting the first record in a row's morning
 * half and the second in its afternoon half. For each half, bind cuts the requested time and the
 * check-in time down to hours and minutes. It picks a status label and colour from whether a
 * check-in time exists and from the exception type, then loads the record's photo with Glide or
 * hides the photo view. setRecords copies the given lists into the adapter's own list and redraws
 * everything. After binding, both halves carry the row position and a half number as tags and
 * share one click listener.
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

public class ClockInRecordListAdapter extends RecyclerView.Adapter<ClockInRecordListAdapter.RecordViewHolder>{

    private Context context;
    /**
     * The outer index is the row. Each inner list is read only at indices 0 and 1, so any further
     * records in it are not shown.
     */
    public ArrayList<ArrayList<ClockInRecordBean>> records;
    public ClockInRecordListAdapter(Context context) {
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
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_in_record, parent, false));
    }

    /**
     * A null argument is ignored and an empty one clears the rows. The outer list is copied, but
     * the inner lists are the caller's own objects.
     */
    public void setRecords(ArrayList<ArrayList<ClockInRecordBean>> records) {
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
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * One instance, handed this adapter when it is built, serves both halves of every row; the
     * half-number tag set in bind is what separates them.
     */
    private View.OnClickListener itemClickListener = new ClockInRecordClickListener(this);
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

    public class RecordViewHolder extends RecyclerView.ViewHolder{

        private TextView morningTimeText;
        private TextView afternoonTimeText;
        private TextView morningStatusText;
        private TextView morningIndicatorText;
        private TextView afternoonStatusText;
        private TextView afternoonIndicatorText;
        private ImageView morningPhotoView;
        private ImageView afternoonPhotoView;
        private LinearLayout morningLayout;
        private LinearLayout afternoonLayout;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            morningLayout = itemView.findViewById(R.id.clock_in_record_morning_layout);
            afternoonLayout = itemView.findViewById(R.id.clock_in_record_afternoon_layout);
            morningTimeText = itemView.findViewById(R.id.clock_in_record_morning_time);
            afternoonTimeText = itemView.findViewById(R.id.clock_in_record_afternoon_time);
            morningIndicatorText = itemView.findViewById(R.id.clock_in_record_indicator_morning);
            morningStatusText = itemView.findViewById(R.id.clock_in_record_status_morning);
            afternoonIndicatorText = itemView.findViewById(R.id.clock_in_record_indicator_afternoon);
            afternoonStatusText = itemView.findViewById(R.id.clock_in_record_status_afternoon);
            morningPhotoView = itemView.findViewById(R.id.clock_in_record_morning_photo);
            afternoonPhotoView = itemView.findViewById(R.id.clock_in_record_afternoon_photo);
        }

        /**
         * Rows past the end of the list or with a null record list are skipped, and any exception
         * while binding is caught and printed.
         */
        public void bind(int position) {
            try {
                if (records != null && records.size() > position) {
                    ArrayList<ClockInRecordBean> recordBeans = records.get(position);
                    if(recordBeans == null)
                        return;
                    if(recordBeans.size() > 0){
                        final ClockInRecordBean recordBean = recordBeans.get(0);
                        if(recordBean != null){
                            String time = recordBean.getAttendanceRequestTime();
                            if(!TextUtils.isEmpty(time)){
                                // Only values of at least 16 characters are cut. Characters 11 to
                                // 15 of a value laid out as yyyy-MM-dd HH:mm:ss are the HH:mm
                                // part, and shorter values are shown whole.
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
                            morningTimeText.setText(time);

                            String attendance = recordBean.getCheckInDateTime();
                            if(!TextUtils.isEmpty(attendance)){
                                // Keeps the first five characters, so a check-in value of 08:30:15
                                // becomes 08:30; values shorter than five characters are kept
                                // whole.
                                if(attendance.length() >= 5){//hh:mm
                                    attendance = attendance.substring(0, 5);
                                }
                            }
                            // No check-in time shows 未打卡 in the theme colour. Otherwise the label
                            // starts as a normal morning check-in in green, and the exception type
                            // may override it.
                            if(TextUtils.isEmpty(attendance)){
                                morningStatusText.setText("未打卡");
                                morningStatusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                morningIndicatorText.setTextColor(context.getResources().getColor(R.color.theme_color));
                            }else{
                                morningStatusText.setText("上班打卡(" + attendance + ")");
                                morningStatusText.setTextColor(context.getResources().getColor(R.color.green));
                                morningIndicatorText.setTextColor(context.getResources().getColor(R.color.green));

                                String exceptionType = recordBean.getExceptionType();
                                if(!TextUtils.isEmpty(exceptionType)){
                                    // Only an exception type containing 迟到 changes the morning
                                    // label. With check-in 08:30 it becomes 迟到打卡(08:30), and the
                                    // label and indicator switch to the theme colour; other
                                    // exception types keep the green label.
                                    if(exceptionType.contains("迟到")){
                                        morningStatusText.setText("迟到打卡("+attendance+")");
                                        morningStatusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                        morningIndicatorText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                    }
                                }
                            }
                            // The morning half takes its picture from getPhotoUrl. The view is
                            // hidden when there is none, so a recycled row does not show a photo
                            // from another record.
                            String photoUrl = recordBean.getPhotoUrl();
                            if(!TextUtils.isEmpty(photoUrl)){
                                Glide.with(context)
                                        .load(photoUrl)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(morningPhotoView);
                                morningPhotoView.setVisibility(View.VISIBLE);
                            }else{
                                morningPhotoView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The afternoon half repeats the morning logic for the second record. It uses
                    // 下班 in the normal label, and 早退 instead of 迟到 is the exception that recolours
                    // it.
                    if(recordBeans.size() > 1){
                        final ClockInRecordBean recordBean = recordBeans.get(1);
                        if(recordBean != null){
                            String time = recordBean.getAttendanceRequestTime();
                            if(!TextUtils.isEmpty(time)){
                                if(time.length() >= 16){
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
                            afternoonTimeText.setText(time);

                            String attendance = recordBean.getCheckInDateTime();
                            if(!TextUtils.isEmpty(attendance)){
                                if(attendance.length() >= 5){//hh:mm
                                    attendance = attendance.substring(0, 5);
                                }
                            }
                            if(TextUtils.isEmpty(attendance)){
                                afternoonStatusText.setText("未打卡");
                                afternoonStatusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                afternoonIndicatorText.setTextColor(context.getResources().getColor(R.color.theme_color));
                            }else{
                                afternoonStatusText.setText("下班打卡(" + attendance + ")");
                                afternoonStatusText.setTextColor(context.getResources().getColor(R.color.green));
                                afternoonIndicatorText.setTextColor(context.getResources().getColor(R.color.green));

                                String exceptionType = recordBean.getExceptionType();
                                if(!TextUtils.isEmpty(exceptionType)){
                                    // With check-in 17:45 and an exception type containing 早退, the
                                    // label reads 早退打卡(17:45) in the theme colour.
                                    if(exceptionType.contains("早退")){
                                        afternoonStatusText.setText("早退打卡(" + attendance + ")");
                                        afternoonStatusText.setTextColor(context.getResources().getColor(R.color.theme_color));
                                        afternoonIndicatorText.setTextColor(context.getResources().getColor(R.color.theme_color));

                                    }
                                }
                            }

                            // Unlike the morning half, the afternoon picture comes from
                            // getPhotoPath.
                            String photoUrl = recordBean.getPhotoPath();
                            if(!TextUtils.isEmpty(photoUrl)){
                                Glide.with(context)
                                        .load(photoUrl)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(afternoonPhotoView);
                                afternoonPhotoView.setVisibility(View.VISIBLE);
                            }else{
                                afternoonPhotoView.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // With fewer than two records the afternoon time, status and photo are
                        // cleared, so a reused view does not show the afternoon of another row.
                        afternoonTimeText.setText("");
                        afternoonStatusText.setText("");
                        afternoonPhotoView.setVisibility(View.GONE);
                    }

                    // Tags are stored under resource ids as keys so both values fit on one view:
                    // the row position, plus 1 for the morning half and 2 for the afternoon half.
                    morningLayout.setTag(R.id.clock_in_record_index_all, position);
                    morningLayout.setTag(R.id.record_index_type, 1);

                    afternoonLayout.setTag(R.id.clock_in_record_index_all, position);
                    afternoonLayout.setTag(R.id.record_index_type, 2);
                    if (itemClickListener != null) {
                        morningLayout.setOnClickListener(itemClickListener);
                        afternoonLayout.setOnClickListener(itemClickListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}

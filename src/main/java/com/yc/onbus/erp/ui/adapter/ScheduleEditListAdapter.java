/*
 * Adapts a grid of shift schedules to a RecyclerView: each row is one inner list of
 * ScheduleEditBean entries, and the seven day cells of a row line up with the shared dates list,
 * where the date at index j drives cell j+1. setDates, setSchedules and setSelectedSchedule
 * replace adapter state and then rebind every row. Binding paints each cell white if its date is
 * today or earlier and gray if it is later, writes the first character of each crew name into the
 * cell with the matching date, paints the selected cell red, and tags each dated cell. A tap then
 * reports the cell's row, date and view id to the list click listener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ScheduleEditBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleSelectBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleEditListAdapter extends RecyclerView.Adapter<ScheduleEditListAdapter.ScheduleEditViewHolder>{
    /**
     * Used both to inflate rows and to look up drawables and colors while binding.
     */
    private Context context;
    ItemClickListener deleteClickListener;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    /**
     * One inner list per row; the row count comes from here, and bindItem indexes it by adapter
     * position.
     */
    ArrayList<ArrayList<ScheduleEditBean>> schedules;
    /**
     * Column dates shared by every row; index j maps to day cell j+1, so only the first seven
     * entries reach a cell.
     */
    private ArrayList<String> dates;
    private ScheduleSelectBean selectedSchedule;
    /**
     * Shared by all view holders for date parsing in bindItem, which recreates it if it is null.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Written by the touch listener on ACTION_DOWN with the touched cell's row position and its
     * left edge in pixels.
     */
    int anchorPosition;
    int anchorOffset;


    public ScheduleEditListAdapter(Context context) {
        this.context = context;
        schedules = new ArrayList<ArrayList<ScheduleEditBean>>();
        dates = new ArrayList<String>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedSchedule = null;
    }

    @Override
    public int getItemCount() {
        // Rows come only from schedules, so the dates list never adds or removes rows.
        if (schedules != null){
            return schedules.size();
        }
        return 0;
    }

    public void setDeleteClick(ItemClickListener listener){
        deleteClickListener = listener;
    }

    public void setListClick(ItemClickListener listener){
        listClickListener = listener;
    }
    public void setListLongClick(ItemLongClickListener longClickListener){
        listLongClickListener = longClickListener;
    }

    @NonNull
    @Override
    public ScheduleEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so layout params resolve.
        return new ScheduleEditViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_schedule_edit_list_item,parent,false));
    }

    /**
     * A null list is ignored and keeps the old dates; otherwise the contents are copied into the
     * adapter's own list, and every row is redrawn.
     */
    public void setDates(ArrayList<String> dateList){
        if (dateList == null) return;
        if (dates == null){
            dates = new ArrayList<String>();
        }
        dates.clear();
        dates.addAll(dateList);
        notifyDataSetChanged();
    }

    /**
     * Same contract as setDates: null is ignored, the elements are copied into the adapter's list,
     * and every row is rebound.
     */
    public void setSchedules(ArrayList<ArrayList<ScheduleEditBean>> scheduleList){
        if (scheduleList == null) return;
        if (schedules == null){
            schedules = new ArrayList<ArrayList<ScheduleEditBean>>();
        }
        schedules.clear();
        schedules.addAll(scheduleList);
        notifyDataSetChanged();
    }

    /**
     * Null is ignored, so this cannot clear an existing selection; a new selection repaints all
     * rows so the old red cell is redrawn.
     */
    public void setSelectedSchedule(ScheduleSelectBean scheduleSelectBean){
        if (scheduleSelectBean == null){
            return;
        }
        this.selectedSchedule = scheduleSelectBean;
        notifyDataSetChanged();
    }

    /**
     * Brings a date string to yyyy-MM-dd by parsing and re-formatting it. The default parser is
     * lenient and stops after the date, so a single-digit month comes back zero-padded and
     * trailing text is dropped. On a ParseException the input is returned unchanged.
     */
    private String normalizeDate(String date){
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            date = df.format(df.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (!TextUtils.isEmpty("") ? "" : date);
    }


    @Override
    public void onBindViewHolder(@NonNull final ScheduleEditViewHolder holder, final int position) {
        // All drawing and listener wiring happens in the holder, using this adapter's shared
        // fields.
        holder.bindItem(position);
    }

    /**
     * Holds the seven day cells of one row, looked up once per inflated view.
     */
    public class ScheduleEditViewHolder extends RecyclerView.ViewHolder{
        private TextView dayView1;
        private TextView dayView2;
        private TextView dayView3;
        private TextView dayView4;
        private TextView dayView5;
        private TextView dayView6;
        private TextView dayView7;


        public ScheduleEditViewHolder(@NonNull View itemView) {
            super(itemView);

            dayView1 = itemView.findViewById(R.id.tv_day1);
            dayView2 = itemView.findViewById(R.id.tv_day2);
            dayView3 = itemView.findViewById(R.id.tv_day3);
            dayView4 = itemView.findViewById(R.id.tv_day4);
            dayView5 = itemView.findViewById(R.id.tv_day5);
            dayView6 = itemView.findViewById(R.id.tv_day6);
            dayView7 = itemView.findViewById(R.id.tv_day7);
        }

        /**
         * Paints one row in four passes whose order matters, because later passes overwrite
         * backgrounds set by earlier ones: date-based white or gray, then crew names with gray,
         * then red for the selected cell, then click tags. A later pass wins wherever two of them
         * touch the same cell.
         */
        public void bindItem(final int position){

            try {
                if (dateFormat == null){
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
                // Formatting now and parsing it back strips the time of day, leaving midnight
                // today in millis, so a column dated today compares as not later than today.
                long now = System.currentTimeMillis();
                Date currentDate = new Date(now);
                String dateString = dateFormat.format(currentDate);
                Date date = dateFormat.parse(dateString);
                long nowTimeMillis = date.getTime();
                //设置背景
                for (int j = 0; j < dates.size(); j++) {
                    String dateStr = dates.get(j);
                    if (!TextUtils.isEmpty(dateStr)) {
                        Date dateVal = null;
                        try {
                            dateVal = dateFormat.parse(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long dateMillis = 0;
                        if (dateVal != null){
                            dateMillis = dateVal.getTime();
                        }
                        if (dateMillis != 0){
                            // With midnight as the bound, e.g. a column dated today gives
                            // dateMillis == nowTimeMillis, so isPast is true and the cell turns
                            // white; only strictly later dates turn gray.
                            boolean isPast = dateMillis <= nowTimeMillis;
                            // Columns beyond the seventh match no case and are ignored.
                            switch (j + 1){
                                case 1:
                                    if (isPast){
                                        dayView1.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg));
                                    }else{
                                        dayView1.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                    }
                                    break;

                                case 2:
                                    if (isPast){
                                        dayView2.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg));
                                    }else{
                                        dayView2.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                    }
                                    break;
                                case 3:
                                    if (isPast){
                                        dayView3.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg));
                                    }else{
                                        dayView3.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                    }
                                    break;
                                case 4:
                                    if (isPast){
                                        dayView4.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg));
                                    }else{
                                        dayView4.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                    }
                                    break;
                                case 5:
                                    if (isPast){
                                        dayView5.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg));
                                    }else{
                                        dayView5.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                    }
                                    break;
                                case 6:
                                    if (isPast){
                                        dayView6.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg));
                                    }else{
                                        dayView6.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                    }
                                    break;
                                case 7:
                                    if (isPast){
                                        dayView7.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg));
                                    }else{
                                        dayView7.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                    }
                                    break;
                            }
                        }


                    }

                }
                // Holders are reused for other rows, so text and selection are cleared before this
                // row's crew names are written; without it a cell could show another row's name.
                dayView1.setText("");
                dayView1.setSelected(false);
                dayView2.setText("");
                dayView2.setSelected(false);
                dayView3.setText("");
                dayView3.setSelected(false);
                dayView4.setText("");
                dayView4.setSelected(false);
                dayView5.setText("");
                dayView5.setSelected(false);
                dayView6.setText("");
                dayView6.setSelected(false);
                dayView7.setText("");
                dayView7.setSelected(false);
                if (schedules != null){
                    // position comes from the RecyclerView and is below getItemCount, which is
                    // schedules.size(), so this index is in range.
                    ArrayList<ScheduleEditBean> schedule = schedules.get(position);
                    if (schedule != null && schedule.size() >0){
                        for (int i = 0; i < schedule.size(); i++) {
                            ScheduleEditBean employeeCrewDayRRCrew = schedule.get(i);
                            if(employeeCrewDayRRCrew!=null){
                                String crewDate = employeeCrewDayRRCrew.getCrewDate();

                                String sName = employeeCrewDayRRCrew.getCrewName();

                                // Only the first character of the crew name is shown; a
                                // one-character name is kept as is.
                                if (!TextUtils.isEmpty(sName) && sName.length() > 1){
                                    sName = sName.substring(0,1);
                                }

                                if (!TextUtils.isEmpty(crewDate)) {
                                    crewDate = normalizeDate(crewDate);
                                    // Both sides are normalized so that entries written with or
                                    // without zero padding still match the same column.
                                    for (int j = 0; j < dates.size(); j++) {
                                        String dateStr = dates.get(j);
                                        if (!TextUtils.isEmpty(dateStr)) {
                                            if (crewDate.equals(normalizeDate(dateStr))) {
                                                switch (j + 1){
                                                    case 1:
                                                        dayView1.setText(sName);
                                                        // Any cell holding a crew entry turns gray,
                                                        // overriding the white set for past dates in the
                                                        // first pass.
                                                        dayView1.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                                        // A name containing the character 休 gets
                                                        // colorTxOnline; every other name gets the gray text
                                                        // color.
                                                        if(sName != null && sName.contains("休")){
                                                            dayView1.setTextColor(context.getResources().getColor(R.color.colorTxOnline));
                                                        }else{
                                                            dayView1.setTextColor(context.getResources().getColor(R.color.schedule_bottom_bar_icons_selected_text_color_gray));
                                                        }

                                                        break;

                                                    case 2:
                                                        dayView2.setText(sName);
                                                        dayView2.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                                        if(sName != null && sName.contains("休")){
                                                            dayView2.setTextColor(context.getResources().getColor(R.color.colorTxOnline));
                                                        }else{
                                                            dayView2.setTextColor(context.getResources().getColor(R.color.schedule_bottom_bar_icons_selected_text_color_gray));
                                                        }

                                                        break;
                                                    case 3:
                                                        dayView3.setText(sName);
                                                        dayView3.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                                        if(sName != null && sName.contains("休")){
                                                            dayView3.setTextColor(context.getResources().getColor(R.color.colorTxOnline));
                                                        }else{
                                                            dayView3.setTextColor(context.getResources().getColor(R.color.schedule_bottom_bar_icons_selected_text_color_gray));
                                                        }

                                                        break;
                                                    case 4:
                                                        dayView4.setText(sName);
                                                        dayView4.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                                        if(sName != null && sName.contains("休")){
                                                            dayView4.setTextColor(context.getResources().getColor(R.color.colorTxOnline));
                                                        }else{
                                                            dayView4.setTextColor(context.getResources().getColor(R.color.schedule_bottom_bar_icons_selected_text_color_gray));
                                                        }

                                                        break;

                                                    case 5:
                                                        dayView5.setText(sName);
                                                        dayView5.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                                        if(sName != null && sName.contains("休")){
                                                            dayView5.setTextColor(context.getResources().getColor(R.color.colorTxOnline));
                                                        }else{
                                                            dayView5.setTextColor(context.getResources().getColor(R.color.schedule_bottom_bar_icons_selected_text_color_gray));
                                                        }

                                                        break;
                                                    case 6:
                                                        dayView6.setText(sName);
                                                        dayView6.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                                        if(sName != null && sName.contains("休")){
                                                            dayView6.setTextColor(context.getResources().getColor(R.color.colorTxOnline));
                                                        }else{
                                                            dayView6.setTextColor(context.getResources().getColor(R.color.schedule_bottom_bar_icons_selected_text_color_gray));
                                                        }

                                                        break;
                                                    case 7:
                                                        dayView7.setText(sName);
                                                        dayView7.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                                                        if(sName != null && sName.contains("休")){
                                                            dayView7.setTextColor(context.getResources().getColor(R.color.colorTxOnline));
                                                        }else{
                                                            dayView7.setTextColor(context.getResources().getColor(R.color.schedule_bottom_bar_icons_selected_text_color_gray));
                                                        }

                                                        break;
                                                }
                                                // Stops at the first matching column, so each entry
                                                // fills at most one cell; if two entries share a
                                                // date, the later one overwrites the earlier.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The red highlight applies only in the row whose position equals the selection's
                // position, and only to the first column whose date matches.
                if (selectedSchedule != null) {
                    int selectedPosition = selectedSchedule.getPosition();
                    String selectedDate = selectedSchedule.getDate();
                    if (selectedPosition == position) {
                        if (!TextUtils.isEmpty(selectedDate)) {
                            selectedDate = normalizeDate(selectedDate);
                            for (int j = 0; j < dates.size(); j++) {
                                String dateStr = dates.get(j);
                                if (!TextUtils.isEmpty(dateStr)) {
                                    if (selectedDate.equals(normalizeDate(dateStr))) {
                                        switch (j + 1){
                                            case 1:
                                                dayView1.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
                                                break;

                                            case 2:
                                                dayView2.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
                                                break;
                                            case 3:
                                                dayView3.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
                                                break;
                                            case 4:
                                                dayView4.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
                                                break;
                                            case 5:
                                                dayView5.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
                                                break;
                                            case 6:
                                                dayView6.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
                                                break;
                                            case 7:
                                                dayView7.setBackground(context.getResources().getDrawable(R.drawable.shape_red_bg));
                                                break;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs last so every dated cell carries a fresh ScheduleSelectBean for this row
                // and date, along with the row position, which itemClickListener reads back on
                // tap.
                for (int j = 0; j < dates.size(); j++) {
                    String dateStr = dates.get(j);
                    if (!TextUtils.isEmpty(dateStr)) {
                        dateStr = normalizeDate(dateStr);
                        ScheduleSelectBean scheduleSelectBean = new ScheduleSelectBean();
                        scheduleSelectBean.setPosition(position);
                        scheduleSelectBean.setDate(dateStr);
                        switch (j + 1){
                            case 1:
                                dayView1.setTag(R.id.tag_schedule_select_object, scheduleSelectBean);
                                dayView1.setTag(R.id.tag_schedule_select_content_recycler_position, position);
                                dayView1.setOnClickListener(itemClickListener);
                                break;

                            case 2:
                                dayView2.setTag(R.id.tag_schedule_select_object, scheduleSelectBean);
                                dayView2.setTag(R.id.tag_schedule_select_content_recycler_position, position);
                                dayView2.setOnClickListener(itemClickListener);
                                break;
                            case 3:
                                dayView3.setTag(R.id.tag_schedule_select_object, scheduleSelectBean);
                                dayView3.setTag(R.id.tag_schedule_select_content_recycler_position, position);
                                dayView3.setOnClickListener(itemClickListener);
                                break;
                            case 4:
                                dayView4.setTag(R.id.tag_schedule_select_object, scheduleSelectBean);
                                dayView4.setTag(R.id.tag_schedule_select_content_recycler_position, position);
                                dayView4.setOnClickListener(itemClickListener);
                                break;
                            case 5:
                                dayView5.setTag(R.id.tag_schedule_select_object, scheduleSelectBean);
                                dayView5.setTag(R.id.tag_schedule_select_content_recycler_position, position);
                                dayView5.setOnClickListener(itemClickListener);
                                break;
                            case 6:
                                dayView6.setTag(R.id.tag_schedule_select_object, scheduleSelectBean);
                                dayView6.setTag(R.id.tag_schedule_select_content_recycler_position, position);
                                dayView6.setOnClickListener(itemClickListener);
                                break;
                            case 7:
                                dayView7.setTag(R.id.tag_schedule_select_object, scheduleSelectBean);
                                dayView7.setTag(R.id.tag_schedule_select_content_recycler_position, position);
                                dayView7.setOnClickListener(itemClickListener);
                                break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
    /**
     * Shared by every day cell; the tags set in bindItem tell it which row and date were tapped.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ScheduleSelectBean scheduleSelectBean = (ScheduleSelectBean) v.getTag(R.id.tag_schedule_select_object);
            // This tag is set in the same step as the ScheduleSelectBean tag, so it is present
            // whenever the bean is.
            int position = (int) v.getTag(R.id.tag_schedule_select_content_recycler_position);
            if (scheduleSelectBean == null){
                return;
            }
            if (listClickListener != null){
                // Stores the tapped cell's view id, one of tv_day1 to tv_day7, on the bean kept in
                // the tag before it is passed to the listener.
                scheduleSelectBean.setId(v.getId());
                listClickListener.onItemDataClick(position, scheduleSelectBean);
            }

        }
    };

    private View.OnClickListener secondaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ScheduleSelectBean scheduleSelectBean = (ScheduleSelectBean) v.getTag(R.id.tag_schedule_select_object);
            if (listLongClickListener != null && scheduleSelectBean != null){
                return true;
            }
            return false;
        }
    };

    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_DOWN is acted on: it records the touched cell's row and left edge as the
            // anchor.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int position = (int) v.getTag(R.id.tag_schedule_select_content_recycler_position);
                    anchorPosition = position;
                    anchorOffset = v.getLeft();
                    break;
            }
            // Returning false leaves the touch unconsumed, so click handling on the view still
            // runs.
            return false;
        }
    };

}

/*
 * Shows a list of ClockInTimeIntervalBean working periods, one row of
 * item_add_workday_form_list_15 per entry in intervals. setIntervals replaces the list's contents
 * and refreshes, and TimeViewHolder.bind fills each row's title, start time and end time from the
 * entry at its position. Each tappable view in a row carries its position as its tag. The
 * DeleteClick and ListClick interfaces, together with an ItemLongClickListener, are the callbacks
 * a screen registers through the setters; they are kept on package-visible fields so that handler
 * classes in this package can reach them.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;

import java.util.ArrayList;
import java.util.List;

public class AddClockInTimesListAdapter extends RecyclerView.Adapter<AddClockInTimesListAdapter.TimeViewHolder> {
    private Context context;
    /**
     * Created empty in the constructor and refilled in place by setIntervals, so the same instance
     * is reused for the adapter's lifetime unless other package code replaces it.
     */
    ArrayList<ClockInTimeIntervalBean> intervals;
    ListClick listClickListener;
    DeleteClick deleteClickListener;
    ItemLongClickListener listLongClickListener;
    private View.OnClickListener clickListener = new ItemFoldClickListener(this);
    private View.OnLongClickListener longClickListener = new ItemWebViewClient(this);
    private View.OnTouchListener touchListener = new RemindItemForwarder(this);
    int posX;
    int posY;

    public AddClockInTimesListAdapter(Context c){
        this.context = c;
        intervals = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if(intervals == null){
            return 0;
        }

        return intervals.size();
    }

    /** Tap on a period's delete mark. */
    public interface DeleteClick {
        void onDelete(int position);
    }

    /** Tap on a period's start or end time; text names which ("选择上班时间" / "选择下班时间"). */
    public interface ListClick {
        void onClick(int position, String text);
    }

    /**
     * Only stores the callback; with nothing set, the field stays null for any handler that reads
     * it.
     */
    public void setDeleteClick(DeleteClick listener){
        this.deleteClickListener = listener;
    }

    public void setListClick(ListClick listener){
        this.listClickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener){
        this.listLongClickListener = listener;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_add_workday_form_list_15, parent,false);
        return new TimeViewHolder(v);
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private TextView sequenceText;
        private LinearLayout startLayout;
        private LinearLayout endLayout;
        private TextView startTimeText;
        private TextView endTimeText;

        public TimeViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView)itemView.findViewById(R.id.text_add_interval_title_item);
            sequenceText = (TextView)itemView.findViewById(R.id.text_add_interval_sequence_item);
            startLayout = (LinearLayout)itemView.findViewById(R.id.layout_add_interval_start_item);
            endLayout = (LinearLayout)itemView.findViewById(R.id.layout_add_interval_end_item);
            startTimeText = (TextView)itemView.findViewById(R.id.text_add_interval_start_time_item);
            endTimeText = (TextView)itemView.findViewById(R.id.text_add_interval_end_time_item);
        }

        public void bind(int position){
            try {
                if(intervals == null){
                    return;
                }
                // A position past the end of the list throws here; the catch below prints it and
                // leaves the row as it was last bound.
                ClockInTimeIntervalBean interval = intervals.get(position);
                if(interval == null){
                    return;
                }
                // flag is 1 only when there are two or more periods, which switches the row to a
                // numbered title and a visible sequence view.
                int flag = false?1:0;
                if(intervals.size() > 1){
                    flag = true?1:0;
                }
                titleText.setText("上下班时段");
                sequenceText.setVisibility(View.GONE);

                if(flag != 0){
                    // Numbering starts at 1, so with two periods the second row (position 1) reads
                    // "上下班时段2".
                    titleText.setText("上下班时段" + (position + 1));
                    sequenceText.setVisibility(View.VISIBLE);
                }

                String startTime = interval.getStartWorkingTime();
                // An empty start or end time clears the text.
                if(!TextUtils.isEmpty(startTime)){
                    startTimeText.setText(startTime);
                }else {
                    startTimeText.setText("");
                }

                String endTime = interval.getEndWorkingTime();
                if(!TextUtils.isEmpty(endTime)){
                    endTimeText.setText(endTime);
                }else {
                    endTimeText.setText("");
                }

                // Tags are refreshed on every bind because recycled rows are reused at other
                // positions.
                sequenceText.setTag(position);
                if(clickListener != null){
                    sequenceText.setOnClickListener(clickListener);
                }

                startLayout.setTag(position);
                // A fresh listener object wrapping this adapter is attached on each bind, one for
                // the start section and another for the end section.
                startLayout.setOnClickListener(new SectionFoldClickListener(AddClockInTimesListAdapter.this));


                endLayout.setTag(position);
                endLayout.setOnClickListener(new CallbackTextClickListener(AddClockInTimesListAdapter.this));

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setIntervals(List<ClockInTimeIntervalBean> intervals){
        // A null argument is ignored and keeps the current periods, while an empty list clears
        // them.
        if(intervals == null){
            return;
        }

        if(this.intervals == null){
            this.intervals = new ArrayList<>();
        }else {
            // The existing list is cleared and refilled, so the adapter holds a copy of the
            // caller's entries rather than the caller's list itself.
            this.intervals.clear();
        }
        this.intervals.addAll(intervals);
        // Full refresh, since the count and every row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        holder.bind(position);
    }
}

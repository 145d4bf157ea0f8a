/*
 * Shows a list of ClockInSpecialDateBean working periods, one row of item_add_workday_form_list_15
 * per entry in dates. setDates replaces the list's contents and refreshes the whole list, and
 * getItemCount follows its size. For each row, DateViewHolder.bind fills the title, the start and
 * end times, and the click handlers from the entry at that position. Every tappable view in a row
 * is tagged with its adapter position, so a handler attached to it can look back up the period it
 * belongs to.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInSpecialDateBean;

import java.util.ArrayList;
import java.util.List;

public class AddClockInDateListAdapter extends RecyclerView.Adapter<AddClockInDateListAdapter.DateViewHolder> {
    private Context context;
    /**
     * Created empty in the constructor and refilled in place by setDates, so the same instance
     * stays in use for the adapter's lifetime unless other code in the package replaces it.
     */
    ArrayList<ClockInSpecialDateBean> dates;
    ItemClickListener listClickListener;
    ItemClickListener deleteClickListener;
    ItemLongClickListener listLongClickListener;
    private View.OnClickListener clickListener = new DateClickListener(this);
    private View.OnLongClickListener longClickListener = new DateLongClickListener(this);
    private View.OnTouchListener touchListener = new RemindSectionAdapter(this);
    int posX;
    int posY;

    public AddClockInDateListAdapter(Context c){
        this.context = c;
        dates = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if(dates == null){
            return 0;
        }

        return dates.size();
    }

    public void setDeleteClick(ItemClickListener listener){
        this.deleteClickListener = listener;
    }

    public void setListClick(ItemClickListener listener){
        this.listClickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener){
        this.listLongClickListener = listener;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_add_workday_form_list_15, parent,false);
        return new DateViewHolder(v);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private TextView sequenceText;
        private LinearLayout startLayout;
        private LinearLayout endLayout;
        private TextView startTimeText;
        private TextView endTimeText;

        public DateViewHolder(View itemView) {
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
                if(dates == null){
                    return;
                }
                // get throws for a position past the end of the list; the catch below prints the
                // exception and leaves the row showing whatever it was last bound to.
                ClockInSpecialDateBean date = dates.get(position);
                if(date == null){
                    return;
                }
                // flag ends as 1 only when there are at least two periods; with a single period
                // the row keeps the plain title and the sequence view stays hidden.
                int flag = false?1:0;
                if(dates.size() > 1){
                    flag = true?1:0;
                }
                titleText.setText("上下班时段");
                sequenceText.setVisibility(View.GONE);

                if(flag != 0){
                    // Titles are numbered from 1, so with three periods the row at position 2
                    // reads "上下班时段3".
                    titleText.setText("上下班时段" + (position + 1));
                    sequenceText.setVisibility(View.VISIBLE);
                }

                String startTime = date.getStartWorkingTime();
                // An empty start or end time clears the text the view already shows.
                if(!TextUtils.isEmpty(startTime)){
                    startTimeText.setText(startTime);
                }else {
                    startTimeText.setText("");
                }

                String endTime = date.getEndWorkingTime();
                if(!TextUtils.isEmpty(endTime)){
                    endTimeText.setText(endTime);
                }else {
                    endTimeText.setText("");
                }

                // Tags are written on every bind because recycled rows move to new positions, and
                // a stale tag would report the wrong period.
                sequenceText.setTag(position);
                if(clickListener != null){
                    sequenceText.setOnClickListener(clickListener);
                }

                startLayout.setTag(position);
                // A new listener object wrapping this adapter is attached on each bind, one for
                // the start section and another for the end section.
                startLayout.setOnClickListener(new HeaderFoldClickListener(AddClockInDateListAdapter.this));


                endLayout.setTag(position);
                endLayout.setOnClickListener(new SectionWebViewClient(AddClockInDateListAdapter.this));

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setDates(List<ClockInSpecialDateBean> dates){
        // A null argument keeps the current rows, while an empty list clears them.
        if(dates == null){
            return;
        }

        if(this.dates == null){
            this.dates = new ArrayList<>();
        }else {
            // The existing list is cleared and refilled rather than replaced, so the caller's list
            // is copied and later changes to it do not reach the adapter.
            this.dates.clear();
        }
        this.dates.addAll(dates);
        // Full refresh, since any number of rows may differ after the replacement.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        holder.bind(position);
    }
}

/*
 * Lists clock-in times, each row showing its working days and its working periods. Day names
 * depend on the setting passed to setClockInSettingBean, so that setter, like setTimeList and
 * setEditMode, rebinds every row. Binding goes through TimeViewHolder.bind, which builds the day
 * text with dayNames, joins the periods that are not deleted, greys times marked "delete" and
 * wires taps. The row goes to one shared rowHandler that reads the position from the row's tag,
 * and the delete icon to a lambda calling DeleteClick. dataList and both listeners have package
 * access, so classes of this package, such as the row handler, can use them.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡时间列表 适配器: per clock-in time its working days (names from the setting's duty days) and
 * its periods (start-end, joined with 、). Times tagged "delete" are shown greyed; in edit mode
 * every row shows its delete icon.
 */
public class ClockInTimeListAdapter extends RecyclerView.Adapter<ClockInTimeListAdapter.TimeViewHolder> {

    /** Tap on a row. */
    public interface ListClick {
        void onClick(int position);
    }

    /** Tap on a row's delete icon. */
    public interface DeleteClick {
        void onDelete(int position);
    }

    private Context context;
    /**
     * Created in the constructor and only refilled by setTimeList, so within this class it is
     * never null.
     */
    ArrayList<ClockInTimeBean> dataList;
    private ClockInSettingBean settingBean;
    ListClick listClickListener;
    DeleteClick deleteClickListener;
    private boolean editMode;

    /**
     * A single handler for all rows, built only with this adapter; which row was tapped reaches it
     * through the tag set in bind.
     */
    private View.OnClickListener rowHandler = new ClockInTimeClickListener(this);

    public ClockInTimeListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public void setListClick(ListClick l) {
        this.listClickListener = l;
    }

    public void setDeleteClick(DeleteClick l) {
        this.deleteClickListener = l;
    }

    /**
     * The times are copied; null is ignored.
     */
    public void setTimeList(List<ClockInTimeBean> list) {
        // A null list keeps the current times, while an empty list clears them.
        if (list == null) {
            return;
        }
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setClockInSettingBean(ClockInSettingBean bean) {
        this.settingBean = bean;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_in_time_list, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Day codes ("1;2;3") as names from the setting ("周一、周二、周三"); codes without a name are
     * shown as they are.
     */
    private String dayNames(String dutyDays) {
        if (TextUtils.isEmpty(dutyDays)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Empty codes from doubled or trailing separators are skipped, so "1;;3;" yields two
        // names.
        for (String code : dutyDays.split(";")) {
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            // A code stays as it is unless a duty day with the same interValue and a non-empty
            // dictvalue is found; the first such day wins, so a code "8" absent from the setting
            // is shown as "8".
            String name = code;
            if (settingBean != null && settingBean.getDutyDays() != null) {
                for (ClockInSettingBean.DutyDaysBean day : settingBean.getDutyDays()) {
                    if (day != null && code.equals(day.getInterValue()) && !TextUtils.isEmpty(day.getDictvalue())) {
                        name = day.getDictvalue();
                        break;
                    }
                }
            }
            // The separator goes only between names, never before the first one.
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView daysText;
        private TextView timesText;
        private ImageView deleteIcon;

        public TimeViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_clock_in_time_row);
            daysText = itemView.findViewById(R.id.item_clock_in_time_days);
            timesText = itemView.findViewById(R.id.item_clock_in_time_periods);
            deleteIcon = itemView.findViewById(R.id.item_clock_in_time_delete);
        }

        void bind(final int position) {
            ClockInTimeBean bean = dataList.get(position);
            if (bean == null) {
                return;
            }
            daysText.setText(dayNames(bean.getDutyDays()));
            StringBuilder periods = new StringBuilder();
            ArrayList<ClockInTimeIntervalBean> intervals = bean.getT180212List();
            if (intervals != null) {
                for (ClockInTimeIntervalBean interval : intervals) {
                    // Periods that are null or marked "delete" are left out, so two remaining
                    // periods give for example "08:00-12:00、13:00-18:00".
                    if (interval == null || "delete".equals(interval.getAction())) {
                        continue;
                    }
                    if (periods.length() > 0) {
                        periods.append("、");
                    }
                    periods.append(interval.getStartWorkingTime()).append("-").append(interval.getEndWorkingTime());
                }
            }
            timesText.setText(periods.toString());
            // A deleted time keeps its row and its taps but is drawn at 40% opacity.
            rowLayout.setAlpha("delete".equals(bean.getAction()) ? 0.4f : 1.0f);
            deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            deleteIcon.setOnClickListener(v -> {
                // position is fixed at bind time; the size check drops a tap on a row whose
                // position no longer exists after the list shrank.
                if (deleteClickListener != null && position < dataList.size()) {
                    deleteClickListener.onDelete(position);
                }
            });
            // Set before the shared rowHandler is attached, so a tap on this row carries this
            // row's position.
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(rowHandler);
        }
    }
}

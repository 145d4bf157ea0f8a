/*
 * Lists the duty days given to setData and marks as checked each day that also appears in a
 * separate selection list. Each bind shows a day's name, shows or hides the check icon, and sets
 * the row's selected state. The row's position is stored in its tag, and three handler objects
 * shared by every row receive the clicks, long presses and touches. The listeners and the touch
 * fields are package-private, so classes of this package can reach them through the adapter.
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

/**
 * 工作日选择 适配器: the week days of the setting (dictvalue), each checked while it is in the
 * selection.
 */
public class WorkingDaysSelectAdapter extends RecyclerView.Adapter<WorkingDaysSelectAdapter.DayViewHolder> {

    private Context context;
    ArrayList<ClockInSettingBean.DutyDaysBean> dutyDays;
    private ArrayList<ClockInSettingBean.DutyDaysBean> selectedDays;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    /**
     * Both fields stay at 0 until something assigns them.
     */
    int touchX, touchY;

    /**
     * One instance of each handler is made per adapter and shared by all rows. They can tell rows
     * apart only by the position tag set in bind.
     */
    private View.OnClickListener rowHandler = new WorkingDaysClickListener(this);
    private View.OnLongClickListener rowLongHandler = new WorkingDaysSelectLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new WorkingDaysSelectTouchListener(this);

    public WorkingDaysSelectAdapter(Context context) {
        this.context = context;
        dutyDays = new ArrayList<>();
        selectedDays = new ArrayList<>();
    }

    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    /**
     * The days are copied; null is ignored.
     */
    public void setData(List<ClockInSettingBean.DutyDaysBean> list) {
        if (list == null) {
            return;
        }
        // Replacing the days leaves the selection untouched. A selected day that is no longer
        // listed is simply not shown.
        dutyDays.clear();
        dutyDays.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The checked days (compared with equals); null is ignored, an empty list unchecks all.
     */
    public void setSelectedData(List<ClockInSettingBean.DutyDaysBean> list) {
        if (list == null) {
            return;
        }
        selectedDays.clear();
        selectedDays.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // dutyDays is never set to null in this class, so the null check only guards against
        // assignment from elsewhere in the package.
        return dutyDays == null ? 0 : dutyDays.size();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_working_days_select, parent, false));
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.bind(position);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private ImageView checkIcon;

        public DayViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_working_day_row);
            nameText = itemView.findViewById(R.id.item_working_day_name);
            checkIcon = itemView.findViewById(R.id.item_working_day_check);
        }

        void bind(int position) {
            ClockInSettingBean.DutyDaysBean day = dutyDays.get(position);
            // A null day returns before the tag and the handlers are set, so a recycled row keeps
            // its previous text, check state and tag.
            if (day == null) {
                return;
            }
            nameText.setText(TextUtils.isEmpty(day.getDictvalue()) ? "" : day.getDictvalue());
            // A day counts as checked only if it equals an element of the selection list, as
            // decided by the bean's equals.
            boolean checked = selectedDays.contains(day);
            checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            // The row's selected state is set along with the icon, so the row's background and the
            // icon can both follow the same check.
            rowLayout.setSelected(checked);
            // The tag holds the position at bind time. The shared handlers read it to know which
            // row was used.
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(rowHandler);
            rowLayout.setOnLongClickListener(rowLongHandler);
            rowLayout.setOnTouchListener(rowTouchHandler);
        }
    }
}

/*
 * Shows a list of ScheduleCycleBean days and marks edits on the beans themselves through their
 * action field. setData may keep the caller's own ArrayList, so the caller and the adapter see the
 * same beans. Every change redraws the whole list, so each row's position tag and delete-icon
 * lambda are rebound to its current index. Row taps, shift-text taps and long presses go to three
 * handler objects built with this adapter, each view carrying its position as tag. The delete icon
 * calls DeleteScheduleCycleListener directly, and setEditing only toggles that icon's visibility.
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
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班周期详情 适配器: the days of one schedule cycle ("第N天") with the shift of each day. Days
 * tagged "delete" are hidden; in edit mode each day shows its delete icon and a tap picks its
 * shift.
 */
public class ScheduleCycleDetailAdapter extends RecyclerView.Adapter<ScheduleCycleDetailAdapter.CycleDayViewHolder> {

    /** A day's shift is to be chosen. */
    public interface ScheduleCycleListClick {
        void onChooseCrewClick(int position);
    }

    /** A day's delete icon was tapped. */
    public interface DeleteScheduleCycleListener {
        void onDelClick(int position);
    }

    private Context context;
    /**
     * May be the very list the caller passed to setData, and getCurrentList hands it back, so
     * edits from either side are shared.
     */
    ArrayList<ScheduleCycleBean> dataList;
    ScheduleCycleListClick listClickListener;
    DeleteScheduleCycleListener deleteListener;
    ItemLongClickListener listLongClickListener;
    int touchX, touchY;
    private boolean editing;

    /**
     * Created once and shared by every row; the row they act on comes from the view's tag.
     */
    private View.OnClickListener rowHandler = new ScheduleCycleDetailRowClickListener(this);
    private View.OnClickListener crewHandler = new ScheduleCycleDetailClickListener(this);
    private View.OnLongClickListener rowLongHandler = new ScheduleCycleDetailLongClickListener(this);

    public ScheduleCycleDetailAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public void setListClick(ScheduleCycleListClick l) {
        this.listClickListener = l;
    }

    public void setDeleteClick(DeleteScheduleCycleListener l) {
        this.deleteListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list (changes to a bean show on the next refresh); null is ignored.
     */
    public void setData(List<ScheduleCycleBean> list) {
        if (list == null) {
            return;
        }
        // An ArrayList is kept as is. Any other List is copied, so the caller's later changes to
        // it are not seen.
        dataList = list instanceof ArrayList ? (ArrayList<ScheduleCycleBean>) list : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public ArrayList<ScheduleCycleBean> getCurrentList() {
        return dataList;
    }

    public void updateList(int position, ScheduleCycleBean bean) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.set(position, bean);
        // The whole list is redrawn, not just this row.
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }
        // Removes the day outright, so every later day moves up one position. The full redraw
        // renumbers their tags and delete lambdas.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * A day that already existed gets a new shift: it becomes "update" (also when it had been
     * deleted).
     */
    public void resetItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size() || dataList.get(position) == null) {
            return;
        }
        // Sets "update" whatever the action was, so a day marked "delete" becomes visible again on
        // this redraw.
        dataList.get(position).setAction("update");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CycleDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CycleDayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_cycle_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(CycleDayViewHolder holder, int position) {
        holder.bind(position);
    }

    public class CycleDayViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView dayText;
        private TextView crewText;
        private ImageView deleteIcon;

        public CycleDayViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_cycle_day_row);
            dayText = itemView.findViewById(R.id.item_cycle_day_name);
            crewText = itemView.findViewById(R.id.item_cycle_day_crew);
            deleteIcon = itemView.findViewById(R.id.item_cycle_day_delete);
        }

        void bind(final int position) {
            ScheduleCycleBean bean = dataList.get(position);
            // A day marked "delete" stays in the list and keeps its place, so later positions do
            // not shift. Only its row layout is hidden.
            boolean hidden = bean == null || "delete".equals(bean.getAction());
            rowLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
            if (hidden) {
                return;
            }
            // A day with no cycleDay is numbered by position: position 2 shows "第3天", while a
            // cycleDay of "5" shows "第5天".
            dayText.setText("第" + (TextUtils.isEmpty(bean.getCycleDay()) ? String.valueOf(position + 1) : bean.getCycleDay()) + "天");
            // An empty shift name shows the rest-day label instead.
            crewText.setText(TextUtils.isEmpty(bean.getCrewName()) ? "休息" : bean.getCrewName());
            // The icon is hidden outside edit mode, but its listener is still set below.
            deleteIcon.setVisibility(editing ? View.VISIBLE : View.GONE);
            // The lambda captures this bind's position, which stays correct because every change
            // rebinds all rows.
            deleteIcon.setOnClickListener(v -> {
                if (deleteListener != null) {
                    deleteListener.onDelClick(position);
                }
            });
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(rowHandler);
            rowLayout.setOnLongClickListener(rowLongHandler);
            // The shift text carries its own tag and listener, so a tap on it goes to crewHandler
            // rather than to the row's handler.
            crewText.setTag(position);
            crewText.setOnClickListener(crewHandler);
        }
    }
}

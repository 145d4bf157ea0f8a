/*
 * Shows each schedule cycle as a row by pairing two sources: cycleNames sets the row count and
 * order, and groupedCycles supplies each name's days, matched by the cycle name on the first day
 * of a group. The screen must set both lists; a name with no matching group still shows, with an
 * empty shift line. setEditing only decides whether the delete icons are visible. Row taps go
 * straight to listClickListener, while long presses and touches go through two handler objects
 * that are shared by all rows and given this adapter.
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
import com.yc.onbus.erp.bean.clockInBean.CycleNameBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班周期列表 适配器: one row per schedule cycle name, with the shifts of its days in order
 * ("早班、晚班、休息"). The days come grouped by cycle (the first day of each group carries the
 * name). Names tagged "delete" are hidden. A tap reports the name's index in the name list; a
 * delete reports the index of its day group.
 */
public class ScheduleCycleListAdapter extends RecyclerView.Adapter<ScheduleCycleListAdapter.CycleViewHolder> {

    /** A cycle (index in the name list) was tapped. */
    public interface ScheduleCycleListClick {
        void onChooseCycleItemClick(int position);
    }

    /** The delete icon of a cycle (index of its day group) was tapped. */
    public interface DeleteScheduleCycleListener {
        void onDelClick(int position);
    }

    private Context context;
    /**
     * Its order sets the row positions. Rows for hidden names stay in the count and are only
     * collapsed, so positions still match this list.
     */
    private ArrayList<CycleNameBean> cycleNames;
    private ArrayList<ArrayList<ScheduleCycleBean>> groupedCycles;
    ScheduleCycleListClick listClickListener;
    DeleteScheduleCycleListener deleteListener;
    ItemLongClickListener longClickListener;
    int touchX, touchY;
    private boolean editing;

    private View.OnLongClickListener rowLongHandler = new ScheduleCycleLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new CycleListTouchListener(this);

    public ScheduleCycleListAdapter(Context context) {
        this.context = context;
        cycleNames = new ArrayList<>();
        groupedCycles = new ArrayList<>();
    }

    public void setListClick(ScheduleCycleListClick l) {
        this.listClickListener = l;
    }

    public void setDeleteClick(DeleteScheduleCycleListener l) {
        this.deleteListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * Redraws every row so all the delete icons appear or disappear together.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter. A null
     * list is ignored and the current names stay.
     */
    public void setCycleNames(List<CycleNameBean> names) {
        if (names == null) {
            return;
        }
        cycleNames = new ArrayList<>(names);
        notifyDataSetChanged();
    }

    /**
     * Only the outer list is copied; the day lists inside it are shared with the caller. Null is
     * ignored.
     */
    public void setGroupedCycles(List<ArrayList<ScheduleCycleBean>> groups) {
        if (groups == null) {
            return;
        }
        groupedCycles = new ArrayList<>(groups);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show at the next
     * bind.
     */
    public ArrayList<ArrayList<ScheduleCycleBean>> getGroupedCycles() {
        return groupedCycles;
    }

    /**
     * Removes the first name equal to bean by its equals method, and redraws only when something
     * was removed.
     */
    public void removeCycleNames(CycleNameBean bean) {
        if (cycleNames.remove(bean)) {
            notifyDataSetChanged();
        }
    }

    public void updateCycle(int index, CycleNameBean bean) {
        if (index < 0 || index >= cycleNames.size()) {
            return;
        }
        cycleNames.set(index, bean);
        notifyDataSetChanged();
    }

    /**
     * A linear search for the first group whose first day carries this name, returning -1 when
     * none matches; for groups [[A, A], [B]] and name "B" it returns 1. Groups that are null or
     * empty, or that start with a null day, are skipped; name must not be null.
     */
    private int groupIndexOf(String name) {
        for (int i = 0; i < groupedCycles.size(); i++) {
            ArrayList<ScheduleCycleBean> group = groupedCycles.get(i);
            if (group != null && group.size() > 0 && group.get(0) != null && name.equals(group.get(0).getCycleName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return cycleNames == null ? 0 : cycleNames.size();
    }

    @Override
    public CycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CycleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_cycle_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CycleViewHolder holder, int position) {
        holder.bind(position);
    }

    public class CycleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView crewText;
        private ImageView deleteIcon;

        public CycleViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_cycle_row);
            nameText = itemView.findViewById(R.id.item_cycle_name);
            crewText = itemView.findViewById(R.id.item_cycle_crews);
            deleteIcon = itemView.findViewById(R.id.item_cycle_delete);
        }

        void bind(final int position) {
            CycleNameBean bean = cycleNames.get(position);
            // A null bean, a "delete" tag or an empty name hides the row; it is set GONE but keeps
            // its position.
            boolean hidden = bean == null || "delete".equals(bean.getAction()) || TextUtils.isEmpty(bean.getCycleName());
            // Set on every bind in both directions, because a recycled holder may have been hidden
            // for an earlier position.
            rowLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
            if (hidden) {
                return;
            }
            final String name = bean.getCycleName();
            nameText.setText(name);
            // Example: days with crew names "早班", empty and "晚班", plus a fourth tagged "delete",
            // give "早班、休息、晚班". An empty crew name is shown as a rest day, and the separator goes
            // only between entries.
            StringBuilder crews = new StringBuilder();
            int group = groupIndexOf(name);
            if (group > -1) {
                for (ScheduleCycleBean day : groupedCycles.get(group)) {
                    if (day == null || "delete".equals(day.getAction())) {
                        continue;
                    }
                    if (crews.length() > 0) {
                        crews.append("、");
                    }
                    crews.append(TextUtils.isEmpty(day.getCrewName()) ? "休息" : day.getCrewName());
                }
            }
            crewText.setText(crews.toString());
            deleteIcon.setVisibility(editing ? View.VISIBLE : View.GONE);
            // The group index is looked up again at tap time, so it follows groupedCycles as it is
            // then, not as it was when the row was bound.
            deleteIcon.setOnClickListener(v -> {
                int index = groupIndexOf(name);
                if (deleteListener != null && index > -1) {
                    deleteListener.onDelClick(index);
                }
            });
            // The row's tag carries its position in the name list, the same index the click below
            // reports.
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(v -> {
                if (listClickListener != null) {
                    listClickListener.onChooseCycleItemClick(position);
                }
            });
            rowLayout.setOnLongClickListener(rowLongHandler);
            rowLayout.setOnTouchListener(rowTouchHandler);
        }
    }
}

/*
 * Shows a pickable list of shifts. Each row shows the crew name, a working-time range found by
 * rowId in a separate intervals list, and a check mark on the selected row. setItems and
 * setIntervals copy caller data into lists the adapter owns, and setSelectedPosition chooses the
 * checked row; all three refresh every row. bind tags each row view with its position and gives it
 * one shared click listener constructed with this adapter. selectedPosition starts at -1, so no
 * row is checked at first.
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
 * 班次选择 列表 适配器
 */
public class ClockInClassSelectAdapter extends RecyclerView.Adapter<ClockInClassSelectAdapter.ClockInClassSelectViewHolder> {

    private Context context;
    /**
     * Package-visible list of rows. The constructor creates it and setItems only clears and
     * refills it.
     */
    ArrayList<ClockInTimeBean> items;
    /**
     * Lookup table joined to items by rowId. Its size is unrelated to the number of rows.
     */
    private ArrayList<ClockInTimeIntervalBean> intervals;
    private ClockInSettingBean setting;
    private ItemClickListener deleteClickListener;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    int touchX, touchY;

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition;

    /**
     * Shared handler instances, each constructed with this adapter.
     */
    private View.OnClickListener rowClickHandler = new ClockInClassSelectRowClickListener(this);
    private View.OnLongClickListener rowLongClickHandler = new ClockInClassSelectLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new ClockInClassSelectTouchListener(this);

    //构造方法
    public ClockInClassSelectAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        intervals = new ArrayList<>();
        setting = null;
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    //设置删除动作点击事件
    public void setDeleteClick(ItemClickListener l) {
        this.deleteClickListener = l;
    }

    //设置列表行点击事件
    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    //设置列表行长按事件
    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    @Override
    public ClockInClassSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ClockInClassSelectViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_clockin_class_select, viewGroup, false));
    }

    //设置班次集合
    public void setItems(List<ClockInTimeBean> m) {
        // A null argument is ignored. The elements are copied into the adapter's list.
        if (m != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(m);
            this.notifyDataSetChanged();
        }
    }

    //设置班次时间集合
    public void setIntervals(List<ClockInTimeIntervalBean> m) {
        // A null argument is ignored. Order matters because bind uses the first interval whose
        // rowId matches.
        if (m != null) {
            if (this.intervals == null) {
                this.intervals = new ArrayList<>();
            }
            this.intervals.clear();
            this.intervals.addAll(m);
            this.notifyDataSetChanged();
        }
    }

    //设置当前选中行
    public void setSelectedPosition(int position) {
        // Rejects positions at or beyond the item count. With 3 items, 3 is ignored and 2 is
        // accepted. Negative values are stored, and bind then checks no row.
        if (getItemCount() <= position) {
            return;
        }
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClockInClassSelectViewHolder clockInOutRulesViewHolder, int position) {
        clockInOutRulesViewHolder.bind(position);
    }

    public class ClockInClassSelectViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView timeText;
        private ImageView checkIcon;

        public ClockInClassSelectViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.clockin_list_classselect_rowlayout);
            nameText = itemView.findViewById(R.id.clockin_list_classselect_name);
            timeText = itemView.findViewById(R.id.clockin_list_classselect_times);
            checkIcon = itemView.findViewById(R.id.clockin_list_classselect_check);
        }

        public void bind(int position) {
            try {

                // Hidden first so that a recycled view that was checked loses its mark even when
                // this bind returns early.
                checkIcon.setVisibility(View.GONE);

                if (items == null) {
                    return;
                }

                // Guards against a stale position that is past the end of items.
                if (items.size() <= position) {
                    return;
                }

                ClockInTimeBean item = items.get(position);
                if (item == null) {
                    return;
                }

                String crewName = item.getCrewName();
                if (TextUtils.isEmpty(crewName)) {
                    crewName = "";
                }

                nameText.setText(crewName);

                // Uses only the first interval whose rowId matches ignoring case, so "A1" matches
                // "a1". An empty rowId skips the search.
                String rowId = item.getRowId();
                String timeString = "";
                //关联intervals集合，根据rowId获取时间
                if (!TextUtils.isEmpty(rowId)) {
                    if (intervals != null && intervals.size() > 0) {
                        for (int j = 0; j < intervals.size(); j++) {
                            ClockInTimeIntervalBean inv = intervals.get(j);
                            if (inv == null) {
                                continue;
                            }
                            String invRowId = inv.getRowId();
                            if (!TextUtils.isEmpty(invRowId)) {
                                if (rowId.equalsIgnoreCase(invRowId)) {
                                    timeString = inv.getStartWorkingTime() + "-" + inv.getEndWorkingTime();
                                    break;
                                }
                            }
                        }
                    }
                }

                // When no interval matches, the row shows "无".
                if (TextUtils.isEmpty(timeString)) {
                    timeString = "无";
                }

                timeText.setText(timeString);

                rowLayout.setTag(position);
                if (rowClickHandler != null) {
                    rowLayout.setOnClickListener(rowClickHandler);
                }

                // The size test means a selectedPosition left beyond a later, shorter item list
                // marks no row.
                if (selectedPosition >= 0 && items.size() > selectedPosition &&
                        selectedPosition == position) {
                    checkIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Renders a list of shifts, one row per ClockInTimeBean, showing the crew name and its
 * working-time intervals joined into one string, with a per-row delete icon in delete mode.
 * Callers feed state through setItems, setSetting and setDeleteMode, and each of these calls
 * notifyDataSetChanged so every visible row rebinds. bind stores the adapter position as the tag
 * of the row and of the delete icon, and attaches listener objects that are shared by all rows and
 * were constructed with this adapter. setItems copies the caller's elements into a list the
 * adapter owns instead of keeping the caller's list.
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
 * 考勤排班列表 适配器
 */
public class ClockInClassListAdapter extends RecyclerView.Adapter<ClockInClassListAdapter.ClockInClassListViewHolder> {

    private Context context;
    /**
     * Package-visible. The constructor creates it and setItems only clears and refills it, so
     * neither ever leaves it null.
     */
    ArrayList<ClockInTimeBean> items;
    private ClockInSettingBean setting;
    ItemClickListener deleteClickListener;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    /**
     * Package-visible coordinates; this class neither writes nor reads them.
     */
    int touchX, touchY;

    /**
     * Each handler is a single instance shared by every row, constructed with this adapter.
     */
    private View.OnClickListener rowClickListener = new ClockInClassClickListener(this);
    private View.OnClickListener deleteClickHandler = new ClockInClassActionClickListener(this);
    private View.OnLongClickListener rowLongClickHandler = new ClockInClassLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new ClockInClassListTouchListener(this);

    /**
     * When true, every row shows its delete icon. It starts false.
     */
    private boolean deleteMode;

    //构造方法
    public ClockInClassListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        setting = null;
        deleteMode = false;
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing if items has been set to null from outside.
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
    public ClockInClassListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ClockInClassListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_clockin_class, viewGroup, false));
    }

    //设置班次集合
    public void setItems(List<ClockInTimeBean> m) {
        // A null argument is ignored and the current rows stay on screen. An empty list clears
        // them.
        if (m != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // Clearing and then adding copies the elements, so later changes to the caller's list
            // do not reach the adapter until setItems is called again.
            this.items.clear();
            this.items.addAll(m);
            this.notifyDataSetChanged();
        }
    }

    //设置考勤设置对象
    public void setSetting(ClockInSettingBean m) {
        this.setting = m;
        this.notifyDataSetChanged();
    }

    //设置删除模式
    public void setDeleteMode(boolean v) {
        // Rebinds all rows so each one shows or hides its delete icon.
        this.deleteMode = v;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClockInClassListViewHolder clockInOutRulesViewHolder, int position) {
        clockInOutRulesViewHolder.bind(position);
    }

    public class ClockInClassListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView timeText;
        private ImageView deleteIcon;

        public ClockInClassListViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.clockin_list_class_rowlayout);
            nameText = itemView.findViewById(R.id.clockin_list_class_name);
            timeText = itemView.findViewById(R.id.clockin_list_class_times);
            deleteIcon = itemView.findViewById(R.id.clockin_list_class_delete);
        }

        /**
         * Fills the row from items at this position. An early return leaves a recycled view with
         * the previous row's text and tags. Any exception is printed and swallowed.
         */
        public void bind(int position) {
            try {
                if (items == null) {
                    return;
                }
                ClockInTimeBean item = items.get(position);
                if (item == null) {
                    return;
                }
                String crewName = item.getCrewName();
                // A null or empty crew name shows as blank text.
                if (TextUtils.isEmpty(crewName)) {
                    crewName = "";
                }
                nameText.setText(crewName);

                // Example: intervals 08:00–12:00 and 13:30–17:30 produce
                // "08:00-12:00、13:30-17:30". Null entries and entries whose action is "delete" are
                // skipped.
                ArrayList<ClockInTimeIntervalBean> times = item.getT180212List();
                String timeString = "";
                if (times != null && times.size() > 0) {
                    for (int j = 0; j < times.size(); j++) {
                        ClockInTimeIntervalBean timeItem = times.get(j);
                        if (timeItem == null) {
                            continue;
                        }
                        String action = timeItem.getAction();
                        if (!TextUtils.isEmpty(action)) {
                            // The match is case-sensitive. A null or empty action keeps the
                            // interval.
                            if (action.equals("delete")) {
                                continue;
                            }
                        }
                        // A null start or end time is appended as the text "null" by string
                        // concatenation.
                        timeString += timeItem.getStartWorkingTime() + "-" + timeItem.getEndWorkingTime();
                        if (j != times.size() - 1) {
                            timeString += "、";
                        }
                    }
                }
                timeText.setText(timeString);

                //删除模式下显示删除图标
                if (deleteMode) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }

                // The tag is rewritten on every bind because a recycled view can move to a new
                // position.
                deleteIcon.setTag(position);
                if (deleteClickHandler != null) {
                    deleteIcon.setOnClickListener(deleteClickHandler);
                }

                rowLayout.setTag(position);
                if (rowClickListener != null) {
                    rowLayout.setOnClickListener(rowClickListener);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Shows the clock-in places of a rule in a RecyclerView, one row per place with its name, address
 * and range in metres. The list changes only through setLocations and edit mode only through
 * setEditMode, and both rebind every row. Each bind reads the place at its position and collapses
 * the row if the place is null or marked "delete". Otherwise it fills the texts, takes the range
 * from rangeOf and wires the row and delete taps to the two listeners with the bound position.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡位置列表 适配器: name, address and range of each clock-in place of a rule (places tagged
 * "delete" are not shown); in edit mode each row shows its delete icon.
 */
public class ClockInLocationAdapter extends RecyclerView.Adapter<ClockInLocationAdapter.LocationViewHolder> {

    private Context context;
    private ClockInSettingBean settingBean;
    /**
     * Owned by the adapter and never replaced, so callers' lists are only copied in; positions
     * passed to the listeners index this list.
     */
    private final ArrayList<ClockInLocationBean> locations = new ArrayList<>();
    private AdapterOnItemClick listClick;
    private AdapterHandlerClick deleteClick;
    /**
     * When true, each shown row gets its delete icon; rows of hidden places stay collapsed either
     * way.
     */
    private boolean editMode;

    public ClockInLocationAdapter(Context context, ClockInSettingBean settingBean) {
        this.context = context;
        this.settingBean = settingBean;
    }

    public void setListClick(AdapterOnItemClick l) {
        this.listClick = l;
    }

    public void setDeleteClick(AdapterHandlerClick l) {
        this.deleteClick = l;
    }

    /**
     * The places are copied; null is ignored.
     */
    public void setLocations(List<ClockInLocationBean> list) {
        // A null list keeps the current places, while an empty list clears them.
        if (list == null) {
            return;
        }
        locations.clear();
        locations.addAll(list);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_in_location, parent, false));
    }

    /** The range of a place in metres, from the place or else from its range id in the setting. */
    private int rangeOf(ClockInLocationBean bean) {
        if (bean.getCheckInRangeMetre() > 0) {
            return bean.getCheckInRangeMetre();
        }
        // With no range of its own (0 or less), the first range in the setting whose id equals the
        // place's range id gives the metres: a place with range 0 and range id 2, and a setting
        // entry with id 2 and 300 metres, yields 300.
        if (settingBean != null && settingBean.getCheckInRangeID() != null) {
            for (ClockInSettingBean.CheckInRangeBean range : settingBean.getCheckInRangeID()) {
                if (range != null && range.getCheckInRangeId() == bean.getCheckInRangeID()) {
                    return range.getCheckInRangeMetre();
                }
            }
        }
        // No own range and no matching entry yields 0, which onBindViewHolder shows as an empty
        // range text.
        return 0;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        ClockInLocationBean bean = locations.get(position);
        boolean hidden = bean == null || "delete".equals(bean.getAction());
        // Hidden places still count in getItemCount; only their row is collapsed, so adapter
        // positions keep matching the list.
        holder.rowLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (hidden) {
            return;
        }
        holder.nameText.setText(TextUtils.isEmpty(bean.getCheckInLocation()) ? "" : bean.getCheckInLocation());
        holder.addressText.setText(TextUtils.isEmpty(bean.getCheckInAddress()) ? "" : bean.getCheckInAddress());
        int range = rangeOf(bean);
        // A range of 300, for example, is shown as 300米.
        holder.rangeText.setText(range > 0 ? range + "米" : "");
        holder.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteIcon.setOnClickListener(v -> {
            // The position is fixed when the row is bound, so this check drops a tap whose
            // position lies past the end after the list has shrunk, e.g. position 4 once only 3
            // places remain.
            if (deleteClick != null && position < locations.size()) {
                deleteClick.onItemClick(v, position);
            }
        });
        holder.rowLayout.setOnClickListener(v -> {
            if (listClick != null && position < locations.size()) {
                listClick.onItemClick(v, position);
            }
        });
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView addressText;
        private TextView rangeText;
        private ImageView deleteIcon;

        public LocationViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_clock_in_location_row);
            nameText = itemView.findViewById(R.id.item_clock_in_location_name);
            addressText = itemView.findViewById(R.id.item_clock_in_location_address);
            rangeText = itemView.findViewById(R.id.item_clock_in_location_range);
            deleteIcon = itemView.findViewById(R.id.item_clock_in_location_delete);
        }
    }
}

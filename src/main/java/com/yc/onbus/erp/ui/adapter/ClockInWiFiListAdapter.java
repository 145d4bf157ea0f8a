/*
 * Lists the Wi-Fi beans of a clock-in rule, showing each one's name and BSSID, with a delete icon
 * that appears only in edit mode. setData copies the rows into a list the adapter owns, and
 * setEditMode redraws every row. On each bind the row's position goes into the tags of both the
 * delete icon and the row layout. Four shared handlers then read those tags: one for the delete
 * icon, and one each for row clicks, long presses and touches. The listeners that the setters fill
 * are package-private fields.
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
import com.yc.onbus.erp.bean.clockInBean.ClockInWiFiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡WiFi列表 适配器: name and BSSID of each Wi-Fi of a rule; in edit mode every row shows its
 * delete icon.
 */
public class ClockInWiFiListAdapter extends RecyclerView.Adapter<ClockInWiFiListAdapter.WiFiViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list are not
     * seen.
     */
    ArrayList<ClockInWiFiBean> wifiList;
    /** Delete icon click. */
    ItemClickListener clickListener;
    /** Row click. */
    ItemClickListener itemClickListener;
    ItemLongClickListener listLongClickListener;
    /**
     * Package-private touch coordinates, which this class itself never sets or reads.
     */
    int touchX, touchY;
    /**
     * Read during bind, so a change reaches the screen only through setEditMode's full redraw.
     */
    private boolean editMode;

    /**
     * Each handler is made once and shared by every row; it finds its row through the position
     * tag, not through a captured holder.
     */
    private View.OnClickListener deleteHandler = new WiFiListClickListener(this);
    private View.OnClickListener rowHandler = new WiFiListItemClickListener(this);
    private View.OnLongClickListener rowLongHandler = new WiFiListLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new WiFiListTouchListener(this);

    public ClockInWiFiListAdapter(Context context) {
        this.context = context;
        wifiList = new ArrayList<>();
        editMode = false;
    }

    public void setDeleteClick(ItemClickListener l) {
        this.clickListener = l;
    }

    public void setListClick(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    /**
     * The rows are copied; null is ignored and an empty list clears them.
     */
    public void setData(List<ClockInWiFiBean> list) {
        if (list == null) {
            return;
        }
        // Clearing first means the new list replaces the old one rather than adding to it; passing
        // an empty list leaves no rows.
        wifiList.clear();
        wifiList.addAll(list);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every row's delete icon depends on this flag, so all rows must be rebound, not just one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wifiList == null ? 0 : wifiList.size();
    }

    @Override
    public WiFiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WiFiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_in_wifi_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WiFiViewHolder holder, int position) {
        holder.bind(position);
    }

    public class WiFiViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView bssidText;
        private ImageView deleteIcon;

        public WiFiViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_wifi_list_row);
            nameText = itemView.findViewById(R.id.item_wifi_list_name);
            bssidText = itemView.findViewById(R.id.item_wifi_list_bssid);
            deleteIcon = itemView.findViewById(R.id.item_wifi_list_delete);
        }

        void bind(int position) {
            ClockInWiFiBean bean = wifiList.get(position);
            if (bean == null) {
                // A null bean skips the whole bind, so this reused holder keeps its previous
                // texts, icon visibility and tags.
                return;
            }
            nameText.setText(TextUtils.isEmpty(bean.getWiFiName()) ? "" : bean.getWiFiName());
            bssidText.setText(TextUtils.isEmpty(bean.getWifiBSSID()) ? "" : bean.getWifiBSSID());
            // GONE rather than INVISIBLE, so outside edit mode the icon takes up no space in the
            // row.
            deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The delete icon carries its own tag because it has a separate handler, which would
            // not see the row layout's tag.
            deleteIcon.setTag(position);
            deleteIcon.setOnClickListener(deleteHandler);
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(rowHandler);
            rowLayout.setOnLongClickListener(rowLongHandler);
            rowLayout.setOnTouchListener(rowTouchHandler);
        }
    }
}

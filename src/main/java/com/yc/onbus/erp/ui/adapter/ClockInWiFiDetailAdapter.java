/*
 * Shows the caller's Wi-Fi beans as rows, each with a name, a connected label and a selection
 * icon. Row taps, long presses and touches go to three handler objects, which the adapter builds
 * once and gives a reference to itself. Each bind stores the row's position in the row layout's
 * tag, so these shared handlers can tell which row fired. The click and long-click listeners
 * arrive through the two setters, and the adapter never calls them itself.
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
 * 添加WiFi 适配器: the Wi-Fi networks the device sees, each with a check mark when picked and a
 * note on the one it is connected to. The rows are the caller's beans, so picking one changes the
 * caller's list too.
 */
public class ClockInWiFiDetailAdapter extends RecyclerView.Adapter<ClockInWiFiDetailAdapter.WiFiDetailViewHolder> {

    /**
     * A tap on a row, with that row's bean.
     */
    public interface AdapterClick {
        void onItemClick(int position, ClockInWiFiBean wiFiBean);
    }

    private Context context;
    List<ClockInWiFiBean> wiFiBeans;
    AdapterClick clickListener;
    ItemLongClickListener longClickListener;
    /**
     * Package-private touch coordinates, separate for each adapter; nothing in this class writes
     * or reads them.
     */
    int touchX, touchY;

    /**
     * One handler of each kind serves every row, so no handler is tied to a row; the position tag
     * set in bind is how the row is identified.
     */
    private View.OnClickListener rowHandler = new ClockInWiFiDetailClickListener(this);
    private View.OnLongClickListener rowLongHandler = new WiFiDetailLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new WiFiDetailTouchListener(this);

    public ClockInWiFiDetailAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getItemCount and bind run before setData is ever
        // called.
        wiFiBeans = new ArrayList<>();
    }

    public void setListClick(AdapterClick l) {
        this.clickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * Keeps the caller's list itself (not a copy); null is ignored.
     */
    public void setData(List<ClockInWiFiBean> list) {
        if (list == null) {
            return;
        }
        // Because the caller's list is kept as-is, changes the caller makes to it later reach the
        // screen only on the next notify call.
        wiFiBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wiFiBeans == null ? 0 : wiFiBeans.size();
    }

    @Override
    public WiFiDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WiFiDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_in_wifi_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(WiFiDetailViewHolder holder, int position) {
        holder.bind(position);
    }

    public class WiFiDetailViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView stateText;
        private ImageView selectIcon;

        public WiFiDetailViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_wifi_detail_row);
            nameText = itemView.findViewById(R.id.item_wifi_detail_name);
            stateText = itemView.findViewById(R.id.item_wifi_detail_state);
            selectIcon = itemView.findViewById(R.id.item_wifi_detail_select);
        }

        void bind(int position) {
            // A null entry returns early and leaves this recycled holder showing whatever it last
            // bound, including the old tag.
            ClockInWiFiBean bean = wiFiBeans.get(position);
            if (bean == null) {
                return;
            }
            nameText.setText(TextUtils.isEmpty(bean.getWiFiName()) ? "" : bean.getWiFiName());
            // The label is cleared for networks that are not connected, because holders are reused
            // and could otherwise keep an old label.
            stateText.setText(bean.isConnect() ? "已连接" : "");
            selectIcon.setSelected(bean.isSelect());
            // Besides the selected state, opacity marks the pick: a selected icon draws at 1.0 and
            // an unselected one at 0.3.
            selectIcon.setAlpha(bean.isSelect() ? 1.0f : 0.3f);
            // The tag is rewritten on every bind, so it matches the position this holder was last
            // bound to.
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(rowHandler);
            rowLayout.setOnLongClickListener(rowLongHandler);
            rowLayout.setOnTouchListener(rowTouchHandler);
        }
    }
}

/*
 * Lists the trace steps of a shipment, one TracesBean per row showing its accept station and time.
 * setTraces replaces the internal list and rebinds everything. Each bind clears the row first,
 * then styles row 0 differently from the rest before filling in the texts.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.LogisticsBean;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.TraceViewHolder> {

    private List<LogisticsBean.TracesBean> traces;
    private Context context;


    public LogisticsAdapter(Context context){
        this.context = context;
        traces = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (traces != null && traces.size() > 0){
            return traces.size();
        } else {
            return 0;
        }
    }

    /**
     * Null or empty input is ignored, so an empty result leaves the previous traces on screen
     * instead of clearing them.
     */
    public void setTraces(List<LogisticsBean.TracesBean> list){
        if (list == null || list.size() <= 0){
            return;
        }
        if (traces == null){
            traces = new ArrayList<>();
        }
        traces.clear();
        traces.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TraceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TraceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trace_layout_1,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull TraceViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        holder.bind(position);
    }

    class TraceViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView stationView;
        private TextView timeView;
        private ImageView iconView;

        public TraceViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_trace_layout);
            stationView = itemView.findViewById(R.id.item_trace_station);
            timeView = itemView.findViewById(R.id.item_trace_time);
            iconView = itemView.findViewById(R.id.item_trace_icon);
        }

        public void bind(int position){
            // Texts and visibility are reset first because holders are recycled; a position past
            // the list then returns with a blank, visible row.
            stationView.setText("");
            timeView.setText("");
            container.setVisibility(View.VISIBLE);
            if (traces == null || traces.size() <= position){
                return;
            }
            // Row 0 hides the container and uses icon_flow_doing, and every later row shows the
            // container with icon_flow_doing1.
            if (position == 0){
                container.setVisibility(View.GONE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_flow_doing));
            } else {
                container.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_flow_doing1));
            }
            // A null bean leaves both texts blank but keeps the icon and visibility set above; an
            // empty station or time likewise leaves its view blank.
            LogisticsBean.TracesBean traceItem = traces.get(position);
            if (traceItem == null){
                return;
            }
            String station = traceItem.getAcceptStation();
            if (!TextUtils.isEmpty(station)){
                stationView.setText(station);
            }
            String time = traceItem.getAcceptTime();
            if (!TextUtils.isEmpty(time)){
                timeView.setText(time);
            }
        }
    }
}

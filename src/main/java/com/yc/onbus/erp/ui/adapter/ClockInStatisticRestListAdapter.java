/*
 * Lays out leave and adjustment figures as tiles, each showing a count and a name. setData copies
 * the figures in and rebinds, and each bind writes the texts, tags the tile with its position and
 * gives it a click lambda that calls ListClick with the position and the figure read at bind time.
 * Long press and touch go to one shared pair of handlers built with this adapter.
 * listLongClickListener, posX and posY have package access, so classes of this package, such as
 * those handlers, can use them.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 假勤统计 适配器: one tile per leave or adjustment figure (name and count); a tap passes the
 * tile's position and its figure.
 */
public class ClockInStatisticRestListAdapter extends RecyclerView.Adapter<ClockInStatisticRestListAdapter.RestViewHolder> {

    /** A tile was tapped. */
    public interface ListClick {
        void clickPosition(int position, ClockInStatisticBean bean);
    }

    private Context context;
    private ArrayList<ClockInStatisticBean> items;
    private ListClick listClick;
    ItemLongClickListener listLongClickListener;
    /**
     * Nothing in this class writes or reads these coordinates; they are only reachable from the
     * package.
     */
    int posX, posY;

    /**
     * One instance each serves every tile, so anything per tile has to come from the tile view
     * itself, such as its tag.
     */
    private View.OnLongClickListener longHandler = new ClockInStatisticRestLongClickListener(this);
    private View.OnTouchListener touchHandler = new ClockInStatisticRestTouchListener(this);

    public ClockInStatisticRestListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setListClick(ListClick l) {
        this.listClick = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    /**
     * The figures are copied; null is ignored.
     */
    public void setData(List<ClockInStatisticBean> list) {
        // A null list keeps the current figures, while an empty list clears them.
        if (list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_statistic_rest, parent, false));
    }

    @Override
    public void onBindViewHolder(RestViewHolder holder, final int position) {
        final ClockInStatisticBean bean = items.get(position);
        // A missing figure or a null count shows "0"; a missing name shows an empty text.
        holder.countText.setText(bean == null || bean.getCount() == null ? "0" : bean.getCount());
        holder.nameText.setText(bean == null || bean.getName() == null ? "" : bean.getName());
        // The tag carries the position for the shared long-press and touch handlers, which are
        // built with nothing but this adapter.
        holder.layout.setTag(position);
        holder.layout.setOnClickListener(v -> {
            if (listClick != null) {
                // bean was read when the tile was bound; since items changes only through setData,
                // which rebinds every tile, it matches the current list.
                listClick.clickPosition(position, bean);
            }
        });
        holder.layout.setOnLongClickListener(longHandler);
        holder.layout.setOnTouchListener(touchHandler);
    }

    public class RestViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView countText;
        private TextView nameText;

        public RestViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_statistic_rest_layout);
            countText = itemView.findViewById(R.id.item_statistic_rest_count);
            nameText = itemView.findViewById(R.id.item_statistic_rest_name);
        }
    }
}

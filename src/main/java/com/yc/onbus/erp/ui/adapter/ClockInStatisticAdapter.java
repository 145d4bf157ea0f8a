/*
 * Shows ClockInStatisticDetailBean rows in a RecyclerView, each inflated from
 * list_record_statistic and filled by StatisticViewHolder.bind. The statisticMode flag, fixed in
 * the constructor, picks between a date-only row and a row with name and ccname; setHighlighted
 * switches the status colour for every row at once. Each bound row container carries its position
 * as a view tag and the shared StatisticItemClickListener, which reads the tag back and forwards
 * the position to listClickListener. touchX and touchY are written by StatisticTouchListener and
 * read by StatisticLongClickListener.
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

import com.bumptech.glide.Glide;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤列表 适配器
 */

public class ClockInStatisticAdapter extends RecyclerView.Adapter<ClockInStatisticAdapter.StatisticViewHolder> {
    private Context context;
    /**
     * Has no setter, so switching between date rows and user rows needs a new adapter.
     */
    private boolean statisticMode;
    private boolean highlighted;

    /**
     * setList copies elements into this list, so later changes to the caller's list are not seen
     * until setList is called again.
     */
    public List<ClockInStatisticDetailBean> list;
    /**
     * Read by StatisticItemClickListener; while null, row clicks are dropped.
     */
    ItemClickListener listClickListener;
    /**
     * Last touch point relative to the touched view, passed along to the long-click callback.
     */
    int touchX, touchY;
    ItemLongClickListener listLongClickListener;
    /**
     * One instance of each serves all rows; the row is found from the view tag, not captured per
     * row.
     */
    private View.OnClickListener itemClickListener = new StatisticItemClickListener(this);
    private View.OnLongClickListener itemLongClickListener = new StatisticLongClickListener(this);
    private View.OnTouchListener itemTouchListener = new StatisticTouchListener(this);

    public ClockInStatisticAdapter(Context context, boolean statisticMode) {
        this.context = context;
        this.list = new ArrayList<>();
        this.statisticMode = statisticMode;
        this.highlighted = false;
    }

    @Override
    public int getItemCount() {
        // list is a public field and can be nulled from outside, so null counts as zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setListClick(ItemClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    public void setListLongClick(ItemLongClickListener listLongClickListener) {
        this.listLongClickListener = listLongClickListener;
    }

    @NonNull
    @Override
    public StatisticViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_record_statistic, parent, false);
        return new StatisticViewHolder(view);
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears every row.
     */
    public void setList(List<ClockInStatisticDetailBean> list) {
        if (list == null) {
            return;
        }
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Full refresh so every visible row re-binds and picks up the new status colour.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull StatisticViewHolder holder, int position) {
        holder.bind(position);
    }

    public class StatisticViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private LinearLayout detailLayout;
        private TextView username;
        private TextView ccName;
        private ImageView avatar;
        private TextView dateText;
        private TextView statusText;

        public StatisticViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.statistic_container);
            detailLayout = itemView.findViewById(R.id.statistic_detail_container);
            username = itemView.findViewById(R.id.statistic_username);
            ccName = itemView.findViewById(R.id.statistic_ccname);
            avatar = itemView.findViewById(R.id.statistic_photo);
            dateText = itemView.findViewById(R.id.statistic_date);
            statusText = itemView.findViewById(R.id.statistic_status);
        }

        /**
         * The whole body is in a try, so an out-of-range pos from list.get or a missing view only
         * prints a stack trace and leaves the row's views as they were.
         */
        public void bind(int pos) {
            try {
                if (list == null) {
                    return;
                }
                ClockInStatisticDetailBean detail = list.get(pos);
                if (detail == null) {
                    return;
                }
                if (statisticMode) {
                    detailLayout.setVisibility(View.GONE);
                    dateText.setVisibility(View.VISIBLE);
                    // Holders are recycled, so the text is cleared first; otherwise a row with no
                    // date would keep the previous row's date.
                    dateText.setText("");
                    String statDate = detail.getCheckDateStr();
                    if (!TextUtils.isEmpty(statDate)) {
                        dateText.setText(statDate);
                    }
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    dateText.setVisibility(View.GONE);
                    String name = detail.getUsername();
                    // The explicit empty text in the else branch stops a recycled row from keeping
                    // an earlier name; ccname below works the same way.
                    if (!TextUtils.isEmpty(name)) {
                        username.setText(name);
                    } else {
                        username.setText("");
                    }
                    String ccname = detail.getCcname();
                    if (!TextUtils.isEmpty(ccname)) {
                        ccName.setText(ccname);
                    } else {
                        ccName.setText("");
                    }
                    String avatarPath = "";
                    if (!TextUtils.isEmpty(avatarPath)) {
                        Glide.with(context).load(avatarPath).into(avatar);
                    }
                }
                // Cleared before reading the status for the same recycling reason.
                statusText.setText("");
                String status = detail.getCheckStatus();
                if (!TextUtils.isEmpty(status)) {
                    statusText.setText(status);
                }
                // One colour for all rows: highlighted true gives solid_red, false gives
                // solid_orange.
                if (highlighted) {
                    statusText.setTextColor(context.getResources().getColor(R.color.solid_red));
                } else {
                    statusText.setTextColor(context.getResources().getColor(R.color.solid_orange));
                }
                // The tag is reset on every bind so a recycled holder reports its new position to
                // StatisticItemClickListener.
                layout.setTag(pos);
                if (itemClickListener != null) {
                    layout.setOnClickListener(ClockInStatisticAdapter.this.itemClickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

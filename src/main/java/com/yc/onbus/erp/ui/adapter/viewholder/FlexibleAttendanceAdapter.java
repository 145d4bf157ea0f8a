/*
 * Lists the flexible attendance rules of the clock-in setting in a RecyclerView. Each
 * ItemActionHolder reads its row from the adapter's dataList, fills the name and memo, and shows
 * the check icon only on the row whose position equals flexibleType. Each bind gives the row view
 * its position as a tag, a new CellClickListener, and the adapter's single long-click and touch
 * listener. These helpers receive the adapter or holder, so they can reach the package-visible
 * dataList, listeners and touchX/touchY. setDataList and setFlexibleType change what is shown, and
 * both redraw every row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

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
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹性考勤规则 适配器: the flexible attendance kinds of the setting in code order (0 fixed, 1 by
 * minutes late, 2 arrive early leave early ...), the current one checked; a tap passes the row's
 * position, which is the kind's code.
 */
public class FlexibleAttendanceAdapter extends RecyclerView.Adapter<FlexibleAttendanceAdapter.ItemActionHolder> {

    /** A row was tapped. */
    public interface ItemClick {
        void onItemClick(int position);
    }

    private Context context;
    List<ClockInSettingBean.FlexibleAttendanceBean> dataList;
    ItemClick itemClickListener;
    ItemLongClickListener longClickListener;
    int touchX, touchY;
    private int flexibleType;

    /**
     * Created once and shared by every row; only the click listener is made anew in each bind.
     */
    private final View.OnLongClickListener cellLongHandler = new CellLongClickListener(this);
    private final View.OnTouchListener touchHandler = new TouchPositionListener(this);

    public FlexibleAttendanceAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
        // -1 matches no position, so no row is checked until setFlexibleType is called.
        flexibleType = -1;
    }

    public void setListClick(ItemClick l) {
        this.itemClickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * Keeps the caller's list; null shows no rows.
     */
    public void setDataList(List<ClockInSettingBean.FlexibleAttendanceBean> list) {
        dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setFlexibleType(int type) {
        this.flexibleType = type;
        // A new type moves the check (type 2 checks the third row), so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ItemActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemActionHolder(this, LayoutInflater.from(context).inflate(R.layout.item_flexible_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemActionHolder holder, int position) {
        holder.bind(position);
    }

    public static class ItemActionHolder extends RecyclerView.ViewHolder {
        final FlexibleAttendanceAdapter adapter;
        private final LinearLayout rowLayout;
        private final TextView nameText;
        private final TextView memoText;
        private final ImageView checkIcon;

        ItemActionHolder(FlexibleAttendanceAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            rowLayout = itemView.findViewById(R.id.item_flexible_row);
            nameText = itemView.findViewById(R.id.item_flexible_name);
            memoText = itemView.findViewById(R.id.item_flexible_memo);
            checkIcon = itemView.findViewById(R.id.item_flexible_check);
        }

        void bind(int position) {
            // RecyclerView passes positions below getItemCount, so get stays in range; the bean
            // itself may still be null.
            ClockInSettingBean.FlexibleAttendanceBean bean = adapter.dataList.get(position);
            // Null or empty text writes "", so a recycled row does not keep the previous row's
            // name or memo.
            nameText.setText(bean == null || TextUtils.isEmpty(bean.getDictvalue()) ? "" : bean.getDictvalue());
            memoText.setText(bean == null || TextUtils.isEmpty(bean.getMemo()) ? "" : bean.getMemo());
            // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
            // line up.
            checkIcon.setVisibility(position == adapter.flexibleType ? View.VISIBLE : View.INVISIBLE);
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(new CellClickListener(this));
            rowLayout.setOnLongClickListener(adapter.cellLongHandler);
            rowLayout.setOnTouchListener(adapter.touchHandler);
        }
    }
}

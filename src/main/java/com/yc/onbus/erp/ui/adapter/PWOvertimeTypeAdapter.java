/*
 * Lists overtime types as rows of dictvalue and memo and checks the row whose bean id equals
 * selectedTypeId. Selection is kept by id rather than by object, so the check stays after setData
 * replaces the beans with new ones that carry the same ids. The tap listener is held as a
 * TypeClick, which receives a bean. The row handlers are shared by all rows and find their row
 * through the position tag written in bind.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 加班类型弹窗 适配器: the overtime types of the setting, the one with the selected id checked.
 */
public class PWOvertimeTypeAdapter extends RecyclerView.Adapter<PWOvertimeTypeAdapter.OvertimeTypeViewHolder> {

    /** A type was tapped. */
    public interface TypeClick {
        /**
         * Receives the bean itself rather than its position.
         */
        void onPositionClick(ClockInSettingBean.OvertimeTypeBean bean);
    }

    private Context context;
    ArrayList<ClockInSettingBean.OvertimeTypeBean> overtimeTypes;
    /**
     * Starts at 0, so until setSelectedTypeId is called a type whose id is 0 shows as checked.
     */
    private int selectedTypeId;
    TypeClick listClickListener;
    ItemLongClickListener listLongClickListener;
    int touchX, touchY;

    private View.OnClickListener rowHandler = new OvertimeTypeClickListener(this);
    /**
     * Created once and shared by all rows; they get this adapter and tell rows apart by the
     * Integer tag set in bind.
     */
    private View.OnLongClickListener rowLongHandler = new OvertimeTypeLongClickListener(this);

    public PWOvertimeTypeAdapter(Context context) {
        this.context = context;
        overtimeTypes = new ArrayList<>();
    }

    public void setListClick(TypeClick l) {
        this.listClickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    public void setData(List<ClockInSettingBean.OvertimeTypeBean> list) {
        // Null keeps the current rows and an empty list clears them. Entries are copied, so later
        // edits to the caller's list need another setData.
        if (list == null) {
            return;
        }
        overtimeTypes.clear();
        overtimeTypes.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedTypeId(int id) {
        this.selectedTypeId = id;
        // Full refresh, since the previously checked row and the newly checked one can be anywhere
        // in the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return overtimeTypes == null ? 0 : overtimeTypes.size();
    }

    @Override
    public OvertimeTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OvertimeTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pw_overtime_type, parent, false));
    }

    @Override
    public void onBindViewHolder(OvertimeTypeViewHolder holder, int position) {
        holder.bind(position);
    }

    public class OvertimeTypeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView memoText;
        private ImageView checkIcon;

        public OvertimeTypeViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_overtime_type_row);
            nameText = itemView.findViewById(R.id.item_overtime_type_name);
            memoText = itemView.findViewById(R.id.item_overtime_type_memo);
            checkIcon = itemView.findViewById(R.id.item_overtime_type_check);
        }

        void bind(int position) {
            ClockInSettingBean.OvertimeTypeBean bean = overtimeTypes.get(position);
            if (bean == null) {
                return;
            }
            nameText.setText(TextUtils.isEmpty(bean.getDictvalue()) ? "" : bean.getDictvalue());
            memoText.setText(TextUtils.isEmpty(bean.getMemo()) ? "" : bean.getMemo());
            // Example: selectedTypeId 2 checks only rows whose id is 2, and several rows sharing
            // that id would all be checked. INVISIBLE keeps the icon's space.
            checkIcon.setVisibility(bean.getId() == selectedTypeId ? View.VISIBLE : View.INVISIBLE);
            // Written again on each bind because holders are recycled.
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(rowHandler);
            rowLayout.setOnLongClickListener(rowLongHandler);
        }
    }
}

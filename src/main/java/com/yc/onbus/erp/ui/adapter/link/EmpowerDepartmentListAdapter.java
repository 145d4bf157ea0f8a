/*
 * Shows department beans by their ccname in has-divider rows. It marks with a check icon the row
 * whose cccode equals the selected department code. setDepartments replaces the rows, clear
 * empties them, and setSelectedDepartmentCode redraws every row. Each bind attaches a
 * DepartmentClickListener holding the row position, and that listener reaches onItemClickListener
 * through the holder.
 */
package com.yc.onbus.erp.ui.adapter.link;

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
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;

import java.util.ArrayList;
import java.util.List;

public class EmpowerDepartmentListAdapter extends RecyclerView.Adapter<EmpowerDepartmentListAdapter.DepartmentHolder> {

    private Context context;

    public interface DepartmentItemClickListener {
        void onItemClick(int position);
    }

    DepartmentItemClickListener onItemClickListener;

    public void setOnItemClickListener(DepartmentItemClickListener listener) {
        onItemClickListener = listener;
    }

    private List<EmpowerDepartmentBean> departments;
    private String selectedDepartmentCode;

    public EmpowerDepartmentListAdapter(Context context) {
        this.context = context;
        departments = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return null == departments ? 0 : departments.size();
    }

    public void setSelectedDepartmentCode(String code) {
        selectedDepartmentCode = code;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public DepartmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DepartmentHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_item_has_divider, parent, false));
    }

    /**
     * A null or empty list is ignored and the previous departments stay. Use clear to show no
     * rows.
     */
    public void setDepartments(List<EmpowerDepartmentBean> departments) {
        if (null != departments && departments.size() > 0) {
            if (null == this.departments) {
                this.departments = new ArrayList<>();
            }
            this.departments.clear();
            this.departments.addAll(departments);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and refreshes; this is the only way to go back to zero rows, since
     * setDepartments ignores an empty list.
     */
    public void clear(){
        if (null!=departments){
            departments.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull DepartmentHolder holder, int position) {
        if (holder == null){
            return;
        }
        holder.bind(position);
    }

    class DepartmentHolder extends RecyclerView.ViewHolder {

        // outer adapter, reached by the click listener
        final EmpowerDepartmentListAdapter adapter = EmpowerDepartmentListAdapter.this;

        private LinearLayout container;

        private TextView nameText;

        private ImageView checkIcon;

        public DepartmentHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_list_item_has_divider_container);
            nameText = itemView.findViewById(R.id.layout_list_item_has_divider_item_text_name);
            checkIcon = itemView.findViewById(R.id.layout_list_item_has_divider_img_icon_check);
        }

        public void bind(int position) {
            // Hidden first because holders are reused. Out-of-range positions and null departments
            // return with the icon hidden.
            checkIcon.setVisibility(View.GONE);
            if (null == departments || departments.size() <= position) {
                return;
            }
            EmpowerDepartmentBean department = departments.get(position);
            if (null == department) {
                return;
            }

            String tmpStr = department.getCccode();

            // Both codes must be non-empty and equal for the check to show, so an empty or null
            // selection marks nothing.
            if (!TextUtils.isEmpty(tmpStr) && !TextUtils.isEmpty(selectedDepartmentCode)) {
                if (tmpStr.equals(selectedDepartmentCode)) {
                    checkIcon.setVisibility(View.VISIBLE);
                }
            }
            tmpStr = department.getCcname();
            if (TextUtils.isEmpty(tmpStr)) {
                tmpStr = "";
            }
            nameText.setText(tmpStr);
            // The listener captures this bind's position and is replaced the next time the row is
            // bound.
            container.setOnClickListener(new DepartmentClickListener(this, position));
        }
    }
}

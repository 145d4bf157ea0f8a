/*
 * Shows supplier beans by vendor name, with a check icon on the row whose vendor code equals the
 * selected supplier code. setSuppliers replaces the list, addSuppliers appends with per-row insert
 * notices, and clear empties it. setSelectedSupplierCode redraws every row so the check moves.
 * Each bind attaches a SupplierClickListener carrying the row position, which calls back through
 * the holder to onItemClickListener.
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
import com.yc.onbus.erp.bean.link.EmpowerSupplierBean;

import java.util.ArrayList;
import java.util.List;

public class SupplierListAdapter extends RecyclerView.Adapter<SupplierListAdapter.SupplierHolder> {

    private Context context;

    public interface SupplierItemClickListener {
        void onItemClick(int position);
    }

    SupplierItemClickListener onItemClickListener;

    public void setOnItemClickListener(SupplierItemClickListener listener) {
        onItemClickListener = listener;
    }

    private List<EmpowerSupplierBean> suppliers;
    private String selectedSupplierCode;

    /**
     * Read in each holder's constructor, so the divider is hidden on every row when this was true
     * at construction.
     */
    private boolean hideDivider;

    public SupplierListAdapter(Context context, boolean hideDivider) {
        this.context = context;
        suppliers = new ArrayList<>();
        this.hideDivider = hideDivider;
    }


    @Override
    public int getItemCount() {
        return null == suppliers ? 0 : suppliers.size();
    }

    public void setSelectedSupplierCode(String code) {
        selectedSupplierCode = code;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public SupplierHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_item_no_divider, parent, false));
    }

    /**
     * Null or empty input is ignored and the current suppliers remain; clear is the way to empty
     * the list.
     */
    public void setSuppliers(List<EmpowerSupplierBean> suppliers) {
        if (null != suppliers && suppliers.size() > 0) {
            if (null == this.suppliers) {
                this.suppliers = new ArrayList<>();
            }
            this.suppliers.clear();
            this.suppliers.addAll(suppliers);
            notifyDataSetChanged();
        }
    }

    /**
     * Null entries are skipped, and each added supplier is reported at the last index. For
     * example, with 5 rows and 2 new suppliers, the inserts are reported at 5 and then at 6.
     */
    public void addSuppliers(List<EmpowerSupplierBean> suppliers) {
        if (null != suppliers && suppliers.size() > 0) {
            if (null == this.suppliers) {
                this.suppliers = new ArrayList<>();
            }

            for (EmpowerSupplierBean clientBean : suppliers) {
                if (null==clientBean){
                    continue;
                }
                this.suppliers.add(clientBean);
                SupplierListAdapter.this.notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    public void clear(){
        if (null!=suppliers){
            suppliers.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull SupplierHolder holder, int position) {
        if (holder == null){
            return;
        }
        holder.bind(position);
    }

    class SupplierHolder extends RecyclerView.ViewHolder {

        // outer adapter, reached by the click listener
        final SupplierListAdapter adapter = SupplierListAdapter.this;

        private LinearLayout container;

        private TextView nameText;

        private View divider;

        private ImageView checkIcon;

        public SupplierHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_list_item_no_divider_container);
            nameText = itemView.findViewById(R.id.layout_list_item_no_divider_text_name);
            divider = itemView.findViewById(R.id.layout_list_item_no_divider_item_divider);
            checkIcon = itemView.findViewById(R.id.layout_list_item_no_divider_img_icon_check);

            if (hideDivider){
                divider.setVisibility(View.GONE);
            }

        }

        public void bind(int position) {
            // Hidden first because holders are reused. A row out of range or with a null supplier
            // returns with the icon hidden and its old name still shown.
            checkIcon.setVisibility(View.GONE);
            if (null == suppliers || suppliers.size() <= position) {
                return;
            }
            EmpowerSupplierBean client = suppliers.get(position);
            if (null == client) {
                return;
            }

            String tmpStr = client.getVndCode();

            // The check shows only when both the vendor code and the selected code are non-empty
            // and equal.
            if (!TextUtils.isEmpty(tmpStr) && !TextUtils.isEmpty(selectedSupplierCode)) {
                if (tmpStr.equals(selectedSupplierCode)) {
                    checkIcon.setVisibility(View.VISIBLE);
                }
            }
            tmpStr = client.getVndName();
            if (TextUtils.isEmpty(tmpStr)) {
                tmpStr = "";
            }
            nameText.setText(tmpStr);
            // The position is fixed in this listener until the row is bound again.
            container.setOnClickListener(new SupplierClickListener(this, position));
        }
    }
}

/*
 * Renders a list of serial-number beans, one row each, showing material code, name, special, unit
 * and serial number, with a delete icon whose click listener is built from the holder and row
 * position. Rows are filled through the holder's bind, which reads the adapter's items list, and
 * the holder's adapter field lets item listeners reach back to the adapter.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.bean.SerialNumberBean;

import java.util.ArrayList;

public class ScanExWarehousingErrorCodeAdapter extends RecyclerView.Adapter<ScanExWarehousingErrorCodeAdapter.ErrorCodeItemHolder>{

    private Context context;
    /**
     * Starts empty in the constructor and is read by every bind.
     */
    private ArrayList<SerialNumberBean> items;

    public ScanExWarehousingErrorCodeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    OnDeleteListener deleteListener;
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @NonNull
    @Override
    public ErrorCodeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // One layout for all rows; viewType is not used.
        View view = LayoutInflater.from(context).inflate(2131493260,parent, false);

        ErrorCodeItemHolder holder = new ErrorCodeItemHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull ErrorCodeItemHolder holder, int position) {

        if (holder == null) {
            return;
        }

        holder.bind(position);

    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    class ErrorCodeItemHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by the item listeners
        final ScanExWarehousingErrorCodeAdapter adapter = ScanExWarehousingErrorCodeAdapter.this;

        private TextView matCodeText;
        private TextView matNameText;
        private TextView specialText;
        private TextView uomText;
        private TextView serialNumberText;
        private ImageView deleteIcon;

        public ErrorCodeItemHolder(View itemView) {
            super(itemView);

            matCodeText = itemView.findViewById(2131297676);
            matNameText = itemView.findViewById(2131297677);
            specialText = itemView.findViewById(2131297679);
            uomText = itemView.findViewById(2131297680);
            serialNumberText = itemView.findViewById(2131297678);
            deleteIcon = itemView.findViewById(2131297675);

            // The tint is applied once when the holder is made, since it is the same for every
            // row.
            deleteIcon.setColorFilter(context.getResources().getColor(2131099937));

        }

        /**
         * A missing bean or out-of-range position returns before any view is touched, so the
         * recycled row keeps its old content.
         */
        public void bind(int position) {
            if (items == null) {
                return;
            }

            if (items.size() <= position) {
                return;
            }

            SerialNumberBean bean = items.get(position);
            if (bean == null) {
                return;
            }

            // Each empty or null field is shown as an empty string, so a recycled row never keeps
            // text from another bean.
            String matCode = bean.getMatCode();
            if (TextUtils.isEmpty(matCode)) {
                matCode = "";
            }
            matCodeText.setText(matCode);

            String matName = bean.getMatName();
            if (TextUtils.isEmpty(matName)) {
                matName = "";
            }
            matNameText.setText(matName);

            String special = bean.getSpecial();
            if (TextUtils.isEmpty(special)) {
                special = "";
            }
            specialText.setText(special);

            String uom = bean.getUom();
            if (TextUtils.isEmpty(uom)) {
                uom = "";
            }
            uomText.setText(uom);

            String serialNumber = bean.getSerialNumber();
            if (TextUtils.isEmpty(serialNumber)) {
                serialNumber = "";
            }
            // The serial gets a fixed label prefix; with an empty serial only the label is shown.
            serialNumberText.setText("序列号：" + serialNumber);

            // Rebuilt on each bind so the listener carries the row's current position.
            deleteIcon.setOnClickListener(new ErrorCodeItemClickListener(this,position));
        }
    }
}

/*
 * Lists plain serial-number strings: setData copies the given list into the adapter's own and
 * redraws all rows, and each holder's bind writes one serial and wires the delete icon to a
 * listener built with the holder and the row position.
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

import java.util.ArrayList;

public class CaptureWarehousingAdapter extends RecyclerView.Adapter<CaptureWarehousingAdapter.WarehousingItemHolder>{

    private Context context;
    /**
     * Filled only by copying in setData; the caller's list is not kept.
     */
    private ArrayList<String> items;

    public CaptureWarehousingAdapter(Context context) {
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

    /**
     * A null argument empties the list.
     */
    public void setData(ArrayList<String> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WarehousingItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses one layout; viewType is ignored.
        View view = LayoutInflater.from(context).inflate(2131493142,parent, false);

        WarehousingItemHolder holder = new WarehousingItemHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull WarehousingItemHolder holder, int position) {

        if (holder == null) {
            return;
        }

        holder.bind(position);

    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    class WarehousingItemHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by the item listeners
        final CaptureWarehousingAdapter adapter = CaptureWarehousingAdapter.this;

        private TextView serialNumberText;
        private ImageView deleteIcon;

        /**
         * Views are looked up once per holder, not per bind.
         */
        public WarehousingItemHolder(View itemView) {
            super(itemView);

            serialNumberText = itemView.findViewById(2131297396);
            deleteIcon = itemView.findViewById(2131297394);

        }

        /**
         * A position past the end or an empty serial leaves the row unchanged, keeping whatever
         * text a recycled view last showed.
         */
        public void bind(int position) {
            if (items == null) {
                return;
            }

            if (items.size() <= position) {
                return;
            }

            String serialNumber = items.get(position);
            if (TextUtils.isEmpty(serialNumber)) {
                return;
            }
            serialNumberText.setText(serialNumber);

            // A new click listener is made on every bind, so the position it holds is that of the
            // current binding and changes when the row is rebound.
            deleteIcon.setOnClickListener(new WarehousingItemClickListener(this,position));
        }
    }
}

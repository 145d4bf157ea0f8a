/*
 * Shows scanned serial-number beans as a list: setData copies the given list into the adapter's
 * own, and each holder's bind fills one row with its serial and attaches touch, long-press and
 * select listeners that reach back to the adapter through the holder's adapter field. The adapter
 * also owns one reusable full-screen dialog, built on first use by showDialog, that shows a given
 * text as read-only selectable text.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.bean.SerialNumberBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;
import com.yc.onbus.erp.ui.custom.SelectTextView;

import java.util.ArrayList;

public class CaptureExWarehousingAdapter extends RecyclerView.Adapter<CaptureExWarehousingAdapter.CaptureItemHolder>{

    Context context;
    /**
     * Owned by the adapter: setData copies entries into it rather than keeping the caller's list,
     * so later changes to that list do not show until setData runs again.
     */
    private ArrayList<SerialNumberBean> items;

    public CaptureExWarehousingAdapter(Context context) {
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
    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    ItemLongClickListener longClickListener;
    public void setOnLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public CaptureItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(2131493141,parent, false);

        CaptureItemHolder holder = new CaptureItemHolder(view);

        return holder;

    }

    /**
     * A null argument clears the list; notifyDataSetChanged redraws every row, since no per-item
     * change is known.
     */
    public void setData(ArrayList<SerialNumberBean> items) {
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

    @Override
    public void onBindViewHolder(@NonNull CaptureItemHolder holder, int position) {

        if (holder == null) {
            return;
        }

        holder.bind(position);

    }

    /**
     * Created once on the first showDialog and kept for the adapter's life; later calls only
     * change its text and listener.
     */
    Dialog dialog;

    void showDialog(String text) {
        try {
            if (dialog == null) {
                dialog = new Dialog(context);
                View view = LayoutInflater.from(context).inflate(2131493084, null, false);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.GRAY));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View tv_back = dialog.findViewById(2131297097);
                tv_back.setOnClickListener(new ExWarehousingDismissListener(this));
            }
            SelectTextView textView = dialog.findViewById(2131297098);
            textView.setText(text);
            // Clearing the key listener keeps the text from being edited while selection stays on,
            // so the user can still select it.
            textView.setKeyListener(null);
            textView.setTextIsSelectable(true);

            // A new long-click listener is attached on every call, replacing the one from the
            // previous show.
            textView.setOnLongClickListener(new TextLongClickListener(this,textView));

            // Width and height are set after show, to the full screen size from DensityUtils,
            // overriding the earlier MATCH_PARENT layout.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenWidth();
            params.height = DensityUtils.getScreenHeight();
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    class CaptureItemHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by the item listeners
        final CaptureExWarehousingAdapter adapter = CaptureExWarehousingAdapter.this;

        private TextView serialNumberText;
        private ImageView deleteIcon;private ImageView selectIcon;

        public CaptureItemHolder(View itemView) {
            super(itemView);

            serialNumberText = itemView.findViewById(2131297393);
            selectIcon = itemView.findViewById(2131297391);
            deleteIcon = itemView.findViewById(2131297392);

            // The delete icon tint is set once per holder, not per bind, since it does not depend
            // on the row.
            deleteIcon.setColorFilter(context.getResources().getColor(2131099798));

        }

        /**
         * Returns early, leaving a recycled row showing its previous content, when the position is
         * out of range, the bean is null or its serial is empty.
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

            String serialNumber = bean.getSerialNumber();
            if (TextUtils.isEmpty(serialNumber)) {
                return;
            }

            serialNumberText.setText(serialNumber);

            bean.getRowid();

            serialNumberText.setBackground(context.getResources().getDrawable(2131231292));
            serialNumberText.setTextColor(context.getResources().getColor(2131099988));

            // Both listeners are built per bind with this holder and the row's serial, so they act
            // on the serial now shown.
            serialNumberText.setOnTouchListener(new GestureTouchListener(this,serialNumber));
            // The fully qualified name picks this package's own ItemLongClickListener class, not
            // the imported type of the same simple name used by setOnLongClickListener.
            serialNumberText.setOnLongClickListener(new com.yc.onbus.erp.ui.adapter.scanWarehousing.ItemLongClickListener(this,serialNumber));

            selectIcon.setColorFilter(context.getResources().getColor(2131099988));

            selectIcon.setOnClickListener(new ItemClickListener(this,position));
        }
    }
    int selectedPosition;
    int lastPosition;
    /**
     * Last touch point on a serial, where the long-press popup opens (GestureTouchListener).
     */
    int touchX;
    int touchY;
}

/*
 * Lists the serial strings held in items as rows of a RecyclerView, each with a text and a delete
 * mark that shows only when the adapter was built editable. The row's touch listener stores the
 * latest touch point in the adapter fields touchX and touchY and feeds each event to a
 * GestureDetector. The long-click listener then reads that point, so the coordinates it passes are
 * those of the press that began the long click. Double taps, long presses and delete taps go out
 * through three optional listeners, each skipped while null.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;
import com.yc.onbus.erp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The serial numbers scanned for one material row of the serial-number home screen. Editable rows
 * show a delete mark; a long press reports the serial (for copying, at the touch point), a double
 * tap shows it in full.
 */
public class SerialNumberAdapter extends RecyclerView.Adapter<SerialNumberAdapter.SerialViewHolder> {

    private final Context context;
    private final boolean editable;
    private final List<String> items;
    SerialDeleteListener deleteListener;
    ItemLongClickListener longClickListener;
    SerialDoubleClickListener doubleClickListener;
    /**
     * These are shared by every row and hold the last touch on any serial text, in that text
     * view's own coordinates, truncated to int (12.7 becomes 12).
     */
    int touchX;
    int touchY;

    public interface SerialDeleteListener {
        /** index is the serial's place in this row's list. */
        void onDelete(int index);
    }

    public interface SerialDoubleClickListener {
        void onDoubleClick(String text);
    }

    public SerialNumberAdapter(Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
        this.items = new ArrayList<>();
    }

    public void setOnDeleteListener(SerialDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnDoubleClickListener(SerialDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    /**
     * The serials are copied; a null list empties the row.
     */
    public void setItems(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The new list may differ anywhere, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SerialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_serial_number, parent, false);
        return new SerialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SerialViewHolder holder, int position) {
        holder.bind(position);
    }

    class SerialViewHolder extends RecyclerView.ViewHolder {
        private final TextView serialText;
        private final TextView deleteView;
        private final GestureDetector detector;

        SerialViewHolder(@NonNull View itemView) {
            super(itemView);
            serialText = itemView.findViewById(R.id.item_serial_number_text);
            deleteView = itemView.findViewById(R.id.item_serial_number_delete);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (doubleClickListener != null) {
                        doubleClickListener.onDoubleClick(serialText.getText().toString());
                    }
                    return true;
                }
            });
            // Events the detector leaves unhandled, such as a first down, stay with the view,
            // which keeps the view's own long click working.
            serialText.setOnTouchListener((v, event) -> {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return detector.onTouchEvent(event);
            });
            serialText.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(serialText.getText().toString(), v, touchX, touchY);
                }
                return false;
            });
            deleteView.setOnClickListener(v -> {
                // The current adapter position is used instead of the bound one, so the index
                // stays right after earlier rows were removed; NO_POSITION, for a row being
                // removed or not yet laid out, reports nothing.
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && deleteListener != null) {
                    deleteListener.onDelete(p);
                }
            });
        }

        void bind(int position) {
            serialText.setText(items.get(position));
            // editable is fixed for the adapter, but the visibility is set on each bind because
            // holders are reused across rows.
            deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
    }
}

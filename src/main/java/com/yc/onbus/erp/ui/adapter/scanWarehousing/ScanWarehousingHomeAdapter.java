/*
 * Lists plain serial-number strings in a RecyclerView, one text row each with a delete icon whose
 * tap goes through WarehousingHomeDeleteClickListener, carrying the row position, to the
 * registered DeleteClickListener.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;

import java.util.ArrayList;

public class ScanWarehousingHomeAdapter extends RecyclerView.Adapter<ScanWarehousingHomeAdapter.ItemViewHolder> {

  private Context context;
  private ArrayList<String> items;

  DeleteClickListener deleteListener;

  public ScanWarehousingHomeAdapter(Context context) {
    this.context = context;
    this.items = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    if (null == items) {
      return 0;
    } else {
      return items.size();
    }
  }

  public void setOnDeleteClickListener(DeleteClickListener listener) {
    this.deleteListener = listener;
  }

  /**
   * Copies the given list into the adapter's own list, so later changes to the caller's list do
   * not show; null clears the list.
   */
  public void setItems(ArrayList<String> items) {
    if (null == items) {
      items = new ArrayList<>();
    }
    if (null == this.items) {
      this.items = new ArrayList<>();
    }
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_warehousing_scan_home, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    if (null == holder) {
      return;
    }
    holder.bind(position);
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {
    // outer adapter, read by the item listeners
    final ScanWarehousingHomeAdapter adapter = ScanWarehousingHomeAdapter.this;
    private TextView textView;
    private ImageView deleteIcon;

    public ItemViewHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.warehousing_scan_home_item_text);
      deleteIcon = itemView.findViewById(R.id.warehousing_scan_home_item_delete);
    }

    /**
     * An out-of-range position or an empty serial returns before text or listener are set, so a
     * recycled holder keeps the previous row's text and delete listener.
     */
    public void bind(int position) {
      if (items == null || items.size() <= position) {
        return;
      }
      String serial = items.get(position);
      if (TextUtils.isEmpty(serial)) {
        return;
      }
      textView.setText(serial);
      deleteIcon.setOnClickListener(new WarehousingHomeDeleteClickListener(this, position));
    }
  }

  public interface DeleteClickListener {
    void onDelete(int position);
  }


}

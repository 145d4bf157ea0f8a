/*
 * Shows a RecyclerView list of material rows held in a Gson JsonArray, each with code, name, a
 * "digit" count, a nested three-column grid of serial numbers, the number of serials and how many
 * remain. Values are read from each row's JsonObject with case-insensitive keys, and its "visible"
 * and "fold" flags decide whether the row and its serial grid show. Listeners created on every
 * bind carry the row position to the registered ExDeleteListener, FoldListener and ScanListener.
 * The adapter also owns a lazily built copy popup and a full-screen text dialog, opened by serial
 * long presses and double clicks through package-level listener classes that read its fields
 * directly.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.ui.custom.SelectTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScanExWarehousingHomeAdapter extends RecyclerView.Adapter<ScanExWarehousingHomeAdapter.ExViewHolder> {

  Context context;
  private JsonArray items;
  /**
   * Created on the first showTextDialog call and reused afterwards; HomeDismissListener closes it.
   */
  Dialog dialog;

  private boolean editable = false;
  /**
   * Only mode 238 together with editable shows a row's delete icon.
   */
  private int mode = 238;
  ExDeleteListener deleteListener;
  FoldListener foldListener;
  ScanListener scanListener;

  /**
   * Built lazily by initPopup from showCopyPopup; HomeItemLongClickListener shows it and
   * ClipboardCopyListener dismisses it.
   */
  PopupWindow popupWindow;
  private LinearLayout popupLayout;
  /**
   * Measured size of the popup content, used to place the popup above the pressed view; both stay
   * 0 until initPopup runs.
   */
  int popupWidth;
  int popupHeight;

  public ScanExWarehousingHomeAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    if (items == null) {
      return 0;
    } else {
      return items.size();
    }
  }

  public void setOnDeleteListener(ExDeleteListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  public void setOnFoldListener(FoldListener foldListener) {
    this.foldListener = foldListener;
  }

  public void setOnScanListener(ScanListener scanListener) {
    this.scanListener = scanListener;
  }

  @Override
  public ExViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.adapter_ex_warehousing_home, parent, false);
    return new ExViewHolder(view);
  }

  /**
   * Builds the dialog once, then on every call sets the new text and a fresh long-press listener
   * and shows it; any exception is only printed.
   */
  final void showTextDialog(String text) {
    try {
      if (dialog == null) {
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_large_text, null, false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.dialog_delete_cancel).setOnClickListener(new HomeDismissListener(this));
      }
      SelectTextView editText = dialog.findViewById(R.id.dialog_text_editor);
      editText.setText(text);
      // Removing the key listener makes the text read-only while setTextIsSelectable keeps
      // selection and copying available.
      editText.setKeyListener(null);
      editText.setTextIsSelectable(true);
      editText.setOnLongClickListener(new HomeTextLongClickListener(this, editText));
      dialog.show();
      // Sized after show, replacing the earlier MATCH_PARENT layout with the screen's width and
      // height.
      Window dialogWindow = dialog.getWindow();
      WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
      layoutParams.width = DensityUtils.getScreenWidth();
      layoutParams.height = DensityUtils.getScreenHeight();
      dialogWindow.setAttributes(layoutParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebinds all rows so the delete icon follows the new value; the nested SerialNumberAdapter
   * receives editable only when a holder is created.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    notifyDataSetChanged();
  }

  public void setMode(int mode) {
    this.mode = mode;
    notifyDataSetChanged();
  }

  /**
   * Empties the existing array in place and copies the new elements into it, so the caller's array
   * itself is not stored and null data leaves the list empty.
   */
  public void replaceData(JsonArray data) {
    if (items == null) {
      items = new JsonArray();
    }
    clearData();
    if (data != null) {
      items.addAll(data);
    }
    notifyDataSetChanged();
  }

  /**
   * Removes the elements one by one through the iterator, creating the array if it is null;
   * exceptions are printed and swallowed.
   */
  private void clearData() {
    try {
      if (items == null) {
        items = new JsonArray();
      } else {
        Iterator<JsonElement> iterator = items.iterator();
        while (iterator.hasNext()) {
          iterator.next();
          iterator.remove();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onBindViewHolder(ExViewHolder holder, int position) {
    if (holder == null) {
      return;
    }
    holder.bind(position);
  }

  /**
   * Holds one row's views and its own SerialNumberAdapter on a three-column grid, created once per
   * holder and refilled on each bind.
   */
  class ExViewHolder extends RecyclerView.ViewHolder {
    // outer adapter, read by the item listeners
    final ScanExWarehousingHomeAdapter adapter = ScanExWarehousingHomeAdapter.this;
    private LinearLayout container;
    private TextView codeView;
    private TextView nameView;
    private TextView digitView;
    private TextView serialCountView;
    private TextView remainView;
    private RecyclerView serialList;
    private ImageView foldIcon;
    private ImageView deleteIcon;
    private SerialNumberAdapter serialAdapter;

    public ExViewHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.adapter_ex_home_container);
      serialList = itemView.findViewById(R.id.adapter_ex_home_list);
      serialList.setLayoutManager(new GridLayoutManager(context, 3));
      serialAdapter = new SerialNumberAdapter(context, editable);
      serialList.setAdapter(serialAdapter);

      codeView = itemView.findViewById(R.id.adapter_ex_home_code);
      nameView = itemView.findViewById(R.id.adapter_ex_home_name);
      digitView = itemView.findViewById(R.id.adapter_ex_home_digit);
      serialCountView = itemView.findViewById(R.id.adapter_ex_home_serial_size);
      remainView = itemView.findViewById(R.id.adapter_ex_home_remain);
      foldIcon = itemView.findViewById(R.id.adapter_ex_home_fold);
      deleteIcon = itemView.findViewById(R.id.adapter_ex_home_delete);
    }

    /**
     * Fills one row from items at position; a missing index or non-object element returns early,
     * after the delete icon's visibility is set. Any exception is printed and stops the bind, so a
     * recycled holder can keep values from its previous row.
     */
    public void bind(int position) {
      try {
        // Reset to hidden first because holders are reused across rows.
        deleteIcon.setVisibility(View.GONE);
        // the icon only shows in mode 238 while editable
        if (mode == 238 && editable) {
          deleteIcon.setVisibility(View.VISIBLE);
        }
        if (items == null || items.size() <= position) {
          return;
        }
        JsonElement element = items.get(position);
        if (element == null || !element.isJsonObject() || null == element.getAsJsonObject()) {
          return;
        }
        JsonElement jsonElement = element.getAsJsonObject().get("visible");
        // A missing or null value, or one not read as true, hides the row.
        boolean visible = false;
        if (jsonElement != null && !jsonElement.isJsonNull()) {
          try {
            visible = jsonElement.getAsBoolean();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (visible) {
          container.setVisibility(View.VISIBLE);
        } else {
          container.setVisibility(View.GONE);
        }
        String code = getStringValue("matcode", element.getAsJsonObject());
        if (TextUtils.isEmpty(code)) {
          code = "";
        }
        codeView.setText(code);
        String name = getStringValue("matname", element.getAsJsonObject());
        if (TextUtils.isEmpty(name)) {
          name = "";
        }
        nameView.setText(name);
        // An empty value becomes "0", and anything from the last dot on is dropped, e.g. "12.00"
        // becomes "12".
        String digit = getStringValue("digit", element.getAsJsonObject());
        if (TextUtils.isEmpty(digit)) {
          digit = "0";
        } else if (digit.contains(".")) {
          int index = digit.lastIndexOf(".");
          digit = digit.substring(0, index);
        }
        digitView.setText(digit);
        List<String> serials = new ArrayList<>();
        String serialNumbers = getStringValue("serialnumbers", element.getAsJsonObject());
        if (!TextUtils.isEmpty(serialNumbers)) {
          // Serials are separated by semicolons and empty pieces are skipped, e.g. "A;;B;" gives A
          // and B.
          String[] datas = serialNumbers.split(";");
          if (datas != null) {
            for (String item : datas) {
              if (!TextUtils.isEmpty(item)) {
                serials.add(item);
              }
            }
          }
        }
        // A digit that is not an integer, such as "abc", throws here and the catch ends the bind
        // before counts, fold state and listeners are updated.
        int digiInt = Integer.valueOf(digit);
        int serialSize = serials.size();
        serialCountView.setText(String.valueOf(serialSize));
        // Remaining is digit minus the serial count and can go negative, e.g. digit 5 with 7
        // serials shows -2.
        remainView.setText(String.valueOf(digiInt - serialSize));

        jsonElement = element.getAsJsonObject().get("fold");
        boolean fold = false;
        if (jsonElement != null && !jsonElement.isJsonNull()) {
          try {
            fold = jsonElement.getAsBoolean();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // A true fold value collapses the serial grid and shows the right-pointing icon; missing
        // or null means expanded.
        if (fold) {
          foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.fold_right));
          serialList.setVisibility(View.GONE);
        } else {
          foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.fold_down));
          serialList.setVisibility(View.VISIBLE);
        }
        foldIcon.setOnClickListener(new HomeFoldClickListener(this, position));
        // The delete icon's tap goes to ScanListener.onScan, not to ExDeleteListener.
        deleteIcon.setOnClickListener(new HomeScanClickListener(this, position));

        serialAdapter.setItems(serials);
        // New listeners are made on every bind so each carries this row's current position.
        serialAdapter.setOnDeleteListener(new HomeItemDeleteListener(this, position));
        serialAdapter.setOnLongClickListener(new HomeItemLongClickListener(this));
        serialAdapter.setOnDoubleClickListener(new HomeItemDoubleClickListener(this));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Scans the entries and returns the first value whose key matches elementCode ignoring case, as
   * a string; null values are skipped, and an empty key, null object, no match or a value that
   * cannot be read as a string gives "".
   */
  private String getStringValue(String elementCode, JsonObject jsonObject) {
    String value = "";
    try {
      if (TextUtils.isEmpty(elementCode) || jsonObject == null) {
        return value;
      }
      Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
      for (Map.Entry<String, JsonElement> entry : entrySet) {
        if (entry == null) {
          continue;
        }
        String key = entry.getKey();
        JsonElement element = entry.getValue();
        if (TextUtils.isEmpty(key) || !elementCode.equalsIgnoreCase(key)) {
          continue;
        }
        if (element == null || element.isJsonNull()) {
          continue;
        }
        return element.getAsString();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Builds the focusable, outside-touchable popup from adapter_item_popup and measures its content
   * without constraints so popupWidth and popupHeight are known before it is first shown; failures
   * are only printed.
   */
  private void initPopup() {
    try {
      View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_popup, null);
      popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setContentView(view);
      popupWindow.setFocusable(true);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      popupWindow.update();

      TextView copyText = view.findViewById(R.id.popup_text);
      popupLayout = view.findViewById(R.id.popup_container);

      view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      popupHeight = view.getMeasuredHeight();
      popupWidth = view.getMeasuredWidth();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only prepares the popup: builds it when needed and rebinds the tap on its container to copy
   * this text, leaving showing it to the caller; empty text keeps the previous copy listener.
   */
  void showCopyPopup(String text) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    if (popupWindow == null || popupLayout == null) {
      initPopup();
    }
    popupLayout.setOnClickListener(new ClipboardCopyListener(this, text));
  }

  /**
   * Receives the row position and the serial's index inside that row.
   */
  public interface ExDeleteListener {
    void onDelete(int position, int index);
  }
  public interface FoldListener {
    void onFold(int position);
  }
  public interface ScanListener {
    void onScan(int position);
  }
}

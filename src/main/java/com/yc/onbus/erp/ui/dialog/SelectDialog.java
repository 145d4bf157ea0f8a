package com.yc.onbus.erp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options to pick one from. With a blank entry the first row is empty and clears the
 * value, so option i of the list set with setItems is row i + 1; the listener gets the row
 * position through onItemClick and closes the dialog itself. The current value is marked.
 */
public class SelectDialog extends Dialog {

    private final boolean withBlank;
    private final int gravity;
    private final List<String> rows = new ArrayList<>();
    private String selected = "";
    private ItemClickListener listener;
    private final RowAdapter adapter = new RowAdapter();

    /**
     * @param withBlank true puts a blank first row that clears the value
     * @param align     text alignment of the rows: "left", "right", otherwise centred
     */
    public SelectDialog(Context context, boolean withBlank, String align) {
        super(context);
        this.withBlank = withBlank;
        if ("left".equalsIgnoreCase(align)) {
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        } else if ("right".equalsIgnoreCase(align)) {
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.CENTER;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);
        ListView listView = findViewById(R.id.select_dialog_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        setItems(null);
    }

    public void setListClick(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the options. Null is an empty list.
     */
    public void setItems(List<String> items) {
        rows.clear();
        if (withBlank) {
            rows.add("");
        }
        if (items != null) {
            rows.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void setList(List<String> items) {
        setItems(items);
    }

    /**
     * Marks the option with this text as the current value; "" or null marks none.
     */
    public void setSelected(String text) {
        selected = text == null ? "" : text;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedValue(String text) {
        setSelected(text);
    }

    public void setSelectedText(String text) {
        setSelected(text);
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(gravity);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            String text = rows.get(position);
            row.setText(text);
            boolean isSelected = !selected.isEmpty() && selected.equals(text);
            row.setTextColor(isSelected ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
            return row;
        }
    }
}

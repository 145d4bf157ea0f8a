/*
 * Builds the rows of a suggestion list in code, with no layout file: each row is a vertical
 * LinearLayout that gets a fresh set of TextViews on every bind. The records sit in one JsonArray
 * that setData, addData and clearData replace or extend. Each of those calls redraws every row. A
 * tap travels from SuggestRowClickListener through onRowClicked to the registered listener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a suggestion (look-up) list: one row per record, showing the suggest fields as
 * "caption：value" lines. Each field is a pair {field id, caption}. A tap hands the record
 * (JsonObject) to the list click listener through onItemDataClick.
 */
public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.SuggestViewHolder> {

    private final Context context;
    private JsonArray data;
    private List<String[]> fields;
    private FunctionSettingBean setting;
    private ItemClickListener listClickListener;

    public SuggestAdapter(Context context, JsonArray data, List<String[]> fields) {
        this.context = context;
        // A null array becomes an empty one here and in setData and clearData, so getItemCount and
        // addData never meet null.
        this.data = data != null ? data : new JsonArray();
        this.fields = fields != null ? fields : new ArrayList<String[]>();
    }

    /** New suggest fields (and the setting they come from); the rows are bound again. */
    public void updateData(List<String[]> fields, FunctionSettingBean setting) {
        this.fields = fields != null ? fields : new ArrayList<String[]>();
        this.setting = setting;
        notifyDataSetChanged();
    }

    /** Replaces the records. */
    public void setData(JsonArray data) {
        this.data = data != null ? data : new JsonArray();
        notifyDataSetChanged();
    }

    /** Appends records, as the next page of a search. */
    public void addData(JsonArray more) {
        if (more != null) {
            // The records are appended to the current array in place. setData keeps the caller's
            // array without copying it, so that array and any array returned by getData grow as
            // well.
            data.addAll(more);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // A new array is created instead of clearing the old one, so an array handed in through
        // setData or returned earlier by getData keeps its records.
        data = new JsonArray();
        notifyDataSetChanged();
    }

    public JsonArray getData() {
        return data;
    }

    public FunctionSettingBean getSetting() {
        return setting;
    }

    public void setListClick(ItemClickListener listener) {
        this.listClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public SuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // 10 dp is converted to pixels for the current screen. For example, at a density of 2.0 it
        // gives 20 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SuggestViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestViewHolder holder, int position) {
        // Holders are recycled. Without this, the lines of the previous record would stay and the
        // new lines would be added after them.
        holder.row.removeAllViews();
        JsonElement element = data.get(position);
        // An element that is not an object is treated as an empty record. With no fields it shows
        // no lines. With fields, each line shows its caption with an empty value.
        JsonObject record = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        if (fields.isEmpty()) {
            // Without suggest fields every value of the record is shown.
            for (String key : record.keySet()) {
                addLine(holder.row, key, value(record, key));
            }
        } else {
            for (String[] field : fields) {
                if (field == null || field.length == 0 || TextUtils.isEmpty(field[0])) {
                    continue;
                }
                // The caption falls back to the field id. For example, {"qty", ""} with a record
                // {"QTY": 5} shows "qty：5".
                String caption = field.length > 1 && !TextUtils.isEmpty(field[1]) ? field[1] : field[0];
                addLine(holder.row, caption, value(record, field[0]));
            }
        }
        // A new listener is made on each bind and captures this bind's position and record object.
        holder.row.setOnClickListener(new SuggestRowClickListener(this, position, record));
    }

    void onRowClicked(int position, JsonObject record) {
        if (listClickListener != null) {
            listClickListener.onItemDataClick(position, record);
        }
    }

    private void addLine(LinearLayout row, String caption, String value) {
        TextView line = new TextView(context);
        line.setTextColor(Color.parseColor("#333333"));
        line.setText(caption + "：" + value);
        row.addView(line);
    }

    /** The value of a key, ignoring the case of the key; "" when absent or null. */
    static String value(JsonObject record, String key) {
        // This is a linear scan over the record's keys. When several keys differ only in case, the
        // first one in the record's key order is used.
        for (String name : record.keySet()) {
            if (name.equalsIgnoreCase(key)) {
                JsonElement value = record.get(name);
                if (value == null || value.isJsonNull()) {
                    return "";
                }
                // Primitives give their plain text, for example 5 gives "5". Objects and arrays
                // give their JSON text, for example {"a":1}.
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return "";
    }

    public static class SuggestViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        SuggestViewHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    /** A tap on one suggestion row. */
    static class SuggestRowClickListener implements View.OnClickListener {
        final SuggestAdapter adapter;
        final int position;
        final JsonObject record;

        SuggestRowClickListener(SuggestAdapter adapter, int position, JsonObject record) {
            this.adapter = adapter;
            this.position = position;
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            adapter.onRowClicked(position, record);
        }
    }
}

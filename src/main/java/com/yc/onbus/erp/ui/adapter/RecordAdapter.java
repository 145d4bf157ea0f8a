package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record list of the form type 1 window and of FormBase: each JSON row of the window's array
 * (the adapter keeps the reference; the window fills it and notifies) is one card. With a
 * function setting the card is laid out from its fields (one DataPropertiesLinearNew per app row
 * number); with the raw field list of FormBase (maps with fieldid, fieldname, appvisible, approwno,
 * appcolno) it shows "name：value" for each field visible on the app, in row and column order.
 * In select mode each card shows a check box that follows the selected positions. Taps go to the
 * ItemClickListener, long presses to the ItemLongClickListener with the last touch point.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    private final Context context;
    private final JsonArray dataArray;
    private FunctionSettingBean functionSetting;
    private List<Map> fields;
    private final Map<String, List<SelectDataBean>> selectData = new HashMap<>();
    private JsonObject formData = new JsonObject();
    private boolean selectMode;
    private final List<Integer> selectedPositions = new ArrayList<>();

    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    int touchX;
    int touchY;
    private final View.OnClickListener itemClickListener = new RecordItemClickListener(this);
    private final View.OnLongClickListener itemLongClickListener = new RecordItemLongClickListener(this);
    private final View.OnTouchListener itemTouchListener = new RecordItemTouchListener(this);

    public RecordAdapter(Context context, JsonArray dataArray, boolean selectMode) {
        this.context = context;
        this.dataArray = dataArray == null ? new JsonArray() : dataArray;
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    public void setListClick(ItemClickListener listener) {
        this.listClickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener) {
        this.listLongClickListener = listener;
    }

    public void setFunctionSetting(FunctionSettingBean setting) {
        this.functionSetting = setting;
        notifyDataSetChanged();
    }

    /** The raw field list (maps as the server sends them), used when there is no function setting. */
    public void setFields(List fieldList) {
        List<Map> maps = new ArrayList<>();
        if (fieldList != null) {
            for (Object field : fieldList) {
                if (field instanceof Map) {
                    maps.add((Map) field);
                }
            }
        }
        Collections.sort(maps, new Comparator<Map>() {
            @Override
            public int compare(Map a, Map b) {
                int byRow = Double.compare(number(a.get("approwno")), number(b.get("approwno")));
                return byRow != 0 ? byRow : Double.compare(number(a.get("appcolno")), number(b.get("appcolno")));
            }
        });
        this.fields = maps;
        notifyDataSetChanged();
    }

    /** Options of the select fields, by field id; replaces the ones held. */
    public void setSelectData(Map<String, List<SelectDataBean>> map) {
        selectData.clear();
        if (map != null) {
            selectData.putAll(map);
        }
        notifyDataSetChanged();
    }

    /** The form's own values (a copy is kept) that the row expressions read; null keeps them. */
    public void fillData(JsonObject values) {
        if (values == null) {
            return;
        }
        formData = values.deepCopy();
        notifyDataSetChanged();
    }

    /** Shows or hides the check boxes; leaving select mode clears the selection. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean selectMode) {
        setSelectMode(selectMode);
    }

    /** The selected positions (a copy is kept); the caller redraws the rows that changed. */
    public void setSelectedIndexes(List<Integer> positions) {
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
    }

    /**
     * The selected positions; position is the row that changed, or a negative number when several
     * did, which redraws the whole list.
     */
    public void updateSelection(List<Integer> positions, int position) {
        setSelectedIndexes(positions);
        if (position < 0 || position >= dataArray.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
    }

    public void setSelected(List<Integer> positions, int position) {
        updateSelection(positions, position);
    }

    public void setSelectedItems(List<Integer> positions, int position) {
        updateSelection(positions, position);
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_form_record_list, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.bind(position);
    }

    private static double number(Object value) {
        if (value == null) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** appvisible comes as 1, "1" or 1.0 (gson reads numbers in maps as doubles). */
    private static boolean visibleOnApp(Map field) {
        Object visible = field.get("appvisible");
        return visible != null && number(visible) == 1.0;
    }

    private static String text(Map field, String key) {
        Object value = field.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String valueIgnoreCase(JsonObject row, String key) {
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                JsonElement value = entry.getValue();
                if (value == null || value.isJsonNull()) {
                    return "";
                }
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return "";
    }

    private int settingRowCount() {
        if (functionSetting == null || functionSetting.getMasterSlaveList() == null) {
            return 0;
        }
        int max = 0;
        for (FunctionSettingBean.MasterSlaveBean field : functionSetting.getMasterSlaveList()) {
            if (field == null || field.getHeadflag() != 0 || "0".equals(field.getAppvisible())) {
                continue;
            }
            String row = field.getApprowno();
            if (TextUtils.isEmpty(row) || row.equals("null") || TextUtils.isEmpty(field.getAppcolno())
                    || TextUtils.isEmpty(field.getApplength())) {
                continue;
            }
            try {
                max = Math.max(max, Integer.parseInt(row.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return max;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView indexText;
        private final LinearLayout selectButton;

        public RecordViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_container);
            indexText = itemView.findViewById(R.id.tv_item_index_record);
            selectButton = itemView.findViewById(R.id.layout_item_select);
            itemView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }

        void bind(int position) {
            container.removeAllViews();
            JsonElement element = dataArray.get(position);
            JsonObject row = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int rows = settingRowCount();
            if (rows > 0) {
                for (int i = 1; i <= rows; i++) {
                    DataPropertiesLinearNew line = new DataPropertiesLinearNew(context, functionSetting, i, row,
                            true, true, false, null, selectData, functionSetting.getFormType(), formData,
                            null, selectMode, null, null);
                    line.setItemClickListener(position, itemClickListener);
                    line.setItemLongClickListener(itemLongClickListener);
                    line.setItemTouchListener(itemTouchListener);
                    container.addView(line, params);
                }
            } else if (fields != null) {
                for (Map field : fields) {
                    if (!visibleOnApp(field)) {
                        continue;
                    }
                    String fieldId = text(field, "fieldid");
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }
                    String name = text(field, "fieldname");
                    TextView line = new TextView(context);
                    line.setText((TextUtils.isEmpty(name) ? fieldId : name) + "：" + valueIgnoreCase(row, fieldId));
                    container.addView(line, params);
                }
            }
            indexText.setText("第" + (position + 1) + "个数据");
            indexText.setVisibility(container.getChildCount() > 0 ? View.GONE : View.VISIBLE);
            container.setTag(position);
            container.setOnClickListener(itemClickListener);
            container.setOnLongClickListener(itemLongClickListener);
            container.setOnTouchListener(itemTouchListener);

            selectButton.setSelected(false);
            if (selectMode) {
                selectButton.setVisibility(View.VISIBLE);
                selectButton.setTag(position);
                selectButton.setOnClickListener(itemClickListener);
                selectButton.setSelected(selectedPositions.contains(position));
            } else {
                selectButton.setVisibility(View.GONE);
            }
        }
    }
}

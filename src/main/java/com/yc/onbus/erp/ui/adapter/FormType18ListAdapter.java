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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The document list of the list and report windows (form types 7, 10, 18, 496/497): each JSON row
 * is one card, laid out from the form's field settings (app row and column numbers) with one
 * DataPropertiesLinearNew per layout row. Select values are shown through the select data map; in
 * multi-select mode each card shows a check box that follows the selected positions. A tap on a
 * card (or its check box) goes to the ItemClickListener, a long press to the ItemLongClickListener
 * with the last touch point.
 *
 * The rows are the adapter's own copy: setData replaces them, addData/appendData add a page,
 * clearData empties the list. Several windows name the same setters differently; those names are
 * kept as one-line aliases (see each method).
 */
public class FormType18ListAdapter extends RecyclerView.Adapter<FormType18ListAdapter.FormType18ViewHolder> {
    private final Context context;
    private final JsonArray data;
    private FunctionSettingBean functionSetting;
    /** Fields to lay out, with the highest row number among them; null: all fields of the setting. */
    private List<FunctionSettingBean.MasterSlaveBean> visibleFields;
    private int maxRowNo;
    private final Map<String, List<SelectDataBean>> selectData;
    /** Values of the form (header) that the row expressions read. */
    private JsonObject formData;
    /** The window's search/query values; kept by reference, as the window keeps changing it. */
    private JsonObject extraData;
    private boolean multiSelect;
    private final List<Integer> selectedPositions;
    private boolean editable;
    private boolean detailMode;
    private int formType = 18;

    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;
    private DataPropertiesLinearNew.ActionListener executeListener;
    private DataPropertiesLinearNew.LoadListener progressListener;
    int touchX;
    int touchY;
    private final View.OnClickListener itemClickListener = new FormType18ItemClickListener(this);
    private final View.OnLongClickListener itemLongClickListener = new FormType18ItemLongClickListener(this);
    private final View.OnTouchListener itemTouchListener = new FormType18ItemTouchListener(this);

    public FormType18ListAdapter(Context context) {
        this.context = context;
        this.data = new JsonArray();
        this.selectData = new HashMap<>();
        this.formData = new JsonObject();
        this.selectedPositions = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // ---------------------------------------------------------------------------------------
    // Rows

    /** Shows rows instead of the current ones (a copy of the list is kept). */
    public void setData(JsonArray rows) {
        clearRows();
        if (rows != null) {
            data.addAll(rows);
        }
        notifyDataSetChanged();
    }

    /** Same as setData: the window's list after a row was removed. */
    public void refreshData(JsonArray rows) {
        setData(rows);
    }

    /** Adds a further page of rows at the end. */
    public void addData(JsonArray rows) {
        if (rows == null || rows.size() == 0) {
            return;
        }
        int start = data.size();
        data.addAll(rows);
        notifyItemRangeInserted(start, rows.size());
    }

    public void appendData(JsonArray rows) {
        addData(rows);
    }

    /** Empties the list. */
    public void clearData() {
        clearRows();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /** The first page came back empty: the list shows no rows. */
    public void showNoMore() {
        clearData();
    }

    /**
     * Puts the values of row into the shown row with the same rowid (compared ignoring case); with
     * no such row the whole list is redrawn.
     */
    public void updateRow(JsonObject row) {
        if (row == null) {
            return;
        }
        String rowId = valueIgnoreCase(row, "rowid");
        if (!TextUtils.isEmpty(rowId)) {
            for (int i = 0; i < data.size(); i++) {
                JsonElement element = data.get(i);
                if (element != null && element.isJsonObject()
                        && rowId.equals(valueIgnoreCase(element.getAsJsonObject(), "rowid"))) {
                    JsonObject target = element.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                        target.add(entry.getKey(), entry.getValue());
                    }
                    notifyItemChanged(i);
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    private void clearRows() {
        while (data.size() > 0) {
            data.remove(data.size() - 1);
        }
    }

    private static String valueIgnoreCase(JsonObject object, String key) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                JsonElement value = entry.getValue();
                return value == null || value.isJsonNull() ? "" : (value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------
    // Settings and values the rows are drawn from

    public void setFunctionSetting(FunctionSettingBean setting) {
        this.functionSetting = setting;
        notifyDataSetChanged();
    }

    public void setSetting(FunctionSettingBean setting) {
        setFunctionSetting(setting);
    }

    /** The fields shown on the cards and the highest app row number among them. */
    public void setVisibleFields(List<FunctionSettingBean.MasterSlaveBean> fields, int maxRowNo) {
        this.visibleFields = fields == null ? null : new ArrayList<>(fields);
        this.maxRowNo = maxRowNo;
        notifyDataSetChanged();
    }

    public void setAppFields(List<FunctionSettingBean.MasterSlaveBean> fields, int maxRowNo) {
        setVisibleFields(fields, maxRowNo);
    }

    /** Options of the select fields, by field id; replaces the ones held. */
    public void setSelectData(Map<String, List<SelectDataBean>> map) {
        selectData.clear();
        if (map != null) {
            selectData.putAll(map);
        }
        notifyDataSetChanged();
    }

    /** Adds options of further select fields to the ones held. */
    public void putSelectData(Map<String, List<SelectDataBean>> map) {
        if (map != null) {
            selectData.putAll(map);
        }
        notifyDataSetChanged();
    }

    /** The form's own values (a copy is kept); null keeps the current ones. */
    public void setFormData(JsonObject values) {
        if (values == null) {
            return;
        }
        this.formData = values.deepCopy();
        notifyDataSetChanged();
    }

    public void fillData(JsonObject values) {
        setFormData(values);
    }

    public void updateFormData(JsonObject values) {
        setFormData(values);
    }

    /** The window's search/query values, which the link fields of a row read. */
    public void setExtraData(JsonObject values) {
        this.extraData = values;
        notifyDataSetChanged();
    }

    public void setExtraInfo(JsonObject values) {
        setExtraData(values);
    }

    public void setHeadData(JsonObject values) {
        setExtraData(values);
    }

    public void setHeaderData(JsonObject values) {
        setExtraData(values);
    }

    public void setQueryJson(JsonObject values) {
        setExtraData(values);
    }

    /** The form type the cells are drawn for (18 unless set; 496 for document details). */
    public void setFormType(int formType) {
        this.formType = formType;
        notifyDataSetChanged();
    }

    /** Whether the document is editable: an editable document's rows are drawn in edit mode. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        setEditable(enabled);
    }

    /** The rows are the detail (grid) rows of a document. */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------------------------------
    // Selection

    /** Shows or hides the check boxes; leaving multi-select clears the selection. */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (!multiSelect) {
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean multiSelect) {
        setMultiSelect(multiSelect);
    }

    public void setSelectMode(boolean multiSelect) {
        setMultiSelect(multiSelect);
    }

    public void setBatchMode(boolean multiSelect) {
        setMultiSelect(multiSelect);
    }

    /**
     * The selected positions (a copy is kept); position is the row that changed, or a negative
     * number when several did, which redraws the whole list.
     */
    public void setSelectedPositions(List<Integer> positions, int position) {
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
        if (position < 0 || position >= data.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
    }

    public void setSelected(List<Integer> positions, int position) {
        setSelectedPositions(positions, position);
    }

    public void setSelectedItems(List<Integer> positions, int position) {
        setSelectedPositions(positions, position);
    }

    public void setSelectedIndexes(List<Integer> positions, int position) {
        setSelectedPositions(positions, position);
    }

    public void refreshSelection(List<Integer> positions, int position) {
        setSelectedPositions(positions, position);
    }

    public void notifySelectionChanged(List<Integer> positions, int position) {
        setSelectedPositions(positions, position);
    }

    public void updateChecked(List<Integer> positions, int position) {
        setSelectedPositions(positions, position);
    }

    // ---------------------------------------------------------------------------------------
    // Listeners

    public void setListClick(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** Told when a cell action has run, so the window reloads. */
    public void setOnExecuteListener(DataPropertiesLinearNew.ActionListener listener) {
        this.executeListener = listener;
    }

    /** Told when a cell starts and ends loading, so the window shows its progress. */
    public void setOnProgressListener(DataPropertiesLinearNew.LoadListener listener) {
        this.progressListener = listener;
    }

    // ---------------------------------------------------------------------------------------
    // Views

    @Override
    public FormType18ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_forum_type18_new, parent, false);
        return new FormType18ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FormType18ViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * The highest app row number: the one given with the visible fields, else the highest among
     * the setting's list fields that have a row, column and length and are not hidden on the app
     * (head fields; a type-10 query's grid fields too, as DataPropertiesLinearNew shows them).
     */
    private int rowCount() {
        if (maxRowNo > 0) {
            return maxRowNo;
        }
        int max = 0;
        List<FunctionSettingBean.MasterSlaveBean> fields = visibleFields;
        if (fields == null && functionSetting != null) {
            fields = functionSetting.getMasterSlaveList();
        }
        if (fields == null) {
            return 0;
        }
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null || (visibleFields == null && field.getHeadflag() != 0 && functionSetting.getFormType() != 10)) {
                continue;
            }
            if ("0".equals(field.getAppvisible())) {
                continue;
            }
            String row = field.getApprowno();
            if (isBlank(row) || isBlank(field.getAppcolno()) || isBlank(field.getApplength())) {
                continue;
            }
            try {
                max = Math.max(max, Integer.parseInt(row.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return max;
    }

    private static boolean isBlank(String text) {
        return TextUtils.isEmpty(text) || text.equals("null");
    }

    public class FormType18ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView indexText;
        private final LinearLayout selectButton;

        public FormType18ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_container);
            indexText = itemView.findViewById(R.id.tv_item_index_18);
            selectButton = itemView.findViewById(R.id.layout_item_select);
        }

        void bind(int position) {
            container.removeAllViews();
            JsonElement element = data.get(position);
            JsonObject row = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            int rows = functionSetting == null ? 0 : rowCount();
            // Without a layout the card shows its number, 第1个数据 for the first row.
            indexText.setText("第" + (position + 1) + "个数据");
            indexText.setVisibility(rows > 0 ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 1; i <= rows; i++) {
                DataPropertiesLinearNew line = new DataPropertiesLinearNew(context, functionSetting, i, row,
                        !editable, !detailMode, detailMode, executeListener, selectData, formType, formData,
                        extraData, multiSelect, visibleFields, progressListener);
                line.setItemClickListener(position, itemClickListener);
                line.setItemLongClickListener(itemLongClickListener);
                line.setItemTouchListener(itemTouchListener);
                container.addView(line, params);
            }
            container.setTag(position);
            container.setOnClickListener(itemClickListener);
            container.setOnLongClickListener(itemLongClickListener);
            container.setOnTouchListener(itemTouchListener);

            selectButton.setSelected(false);
            if (multiSelect) {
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

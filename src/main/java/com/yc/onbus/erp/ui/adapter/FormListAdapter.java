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
 * The document list of the generic list windows (FormListActivity, form type 17): each JSON row of
 * the window's array is one card, laid out from the form's field settings (one
 * DataPropertiesLinearNew per app row number). The array is the window's own: the adapter keeps the
 * reference, and the window fills or empties it and then notifies. In multi-select mode each card
 * shows a check box that follows the selected positions. Taps go to the ItemClickListener, long
 * presses to the ItemLongClickListener with the last touch point; a card's delete button, shown
 * when a delete listener is set, goes to that listener.
 */
public class FormListAdapter extends RecyclerView.Adapter<FormListAdapter.FormListViewHolder> {
    private final Context context;
    private final JsonArray dataArray;
    private FunctionSettingBean functionSetting;
    private final Map<String, List<SelectDataBean>> selectData = new HashMap<>();
    private JsonObject formData = new JsonObject();
    private boolean multiSelect;
    private final List<Integer> selectedPositions = new ArrayList<>();

    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    ItemClickListener deleteClickListener;
    int touchX;
    int touchY;
    private final View.OnClickListener itemClickListener = new FormListItemClickListener(this);
    private final View.OnLongClickListener itemLongClickListener = new ScheduleItemLongClickListener(this);
    private final View.OnTouchListener itemTouchListener = new FormListTouchListener(this);
    private final View.OnClickListener deleteListener = new ItemDeleteClickListener(this);

    public FormListAdapter(Context context, JsonArray dataArray) {
        this.context = context;
        this.dataArray = dataArray == null ? new JsonArray() : dataArray;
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

    /** The listener of the cards' delete buttons; the buttons show only while one is set. */
    public void setDeleteClick(ItemClickListener listener) {
        this.deleteClickListener = listener;
        notifyDataSetChanged();
    }

    public void setFunctionSetting(FunctionSettingBean setting) {
        this.functionSetting = setting;
        notifyDataSetChanged();
    }

    public void bindSetting(FunctionSettingBean setting) {
        setFunctionSetting(setting);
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
    public void setFormData(JsonObject values) {
        if (values == null) {
            return;
        }
        formData = values.deepCopy();
        notifyDataSetChanged();
    }

    /** Shows or hides the check boxes; leaving multi-select clears the selection. */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (!multiSelect) {
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean multiSelect) {
        setMultiSelect(multiSelect);
    }

    /**
     * The selected positions (a copy is kept); position is the row that changed, or a negative
     * number when several did, which redraws the whole list.
     */
    public void setSelectedIndexes(List<Integer> positions, int position) {
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
        if (position < 0 || position >= dataArray.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
    }

    public void setSelectedPositions(List<Integer> positions, int position) {
        setSelectedIndexes(positions, position);
    }

    public void setSelected(List<Integer> positions, int position) {
        setSelectedIndexes(positions, position);
    }

    public void updateSelection(List<Integer> positions, int position) {
        setSelectedIndexes(positions, position);
    }

    @Override
    public FormListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_form_record_list, parent, false);
        return new FormListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FormListViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * The highest app row number among the setting's list fields that have a row, column and
     * length and are not hidden on the app; 0 when there is none.
     */
    private int rowCount() {
        if (functionSetting == null || functionSetting.getMasterSlaveList() == null) {
            return 0;
        }
        int max = 0;
        for (FunctionSettingBean.MasterSlaveBean field : functionSetting.getMasterSlaveList()) {
            if (field == null || field.getHeadflag() != 0 || "0".equals(field.getAppvisible())) {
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

    public class FormListViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView indexText;
        private final LinearLayout selectButton;
        private final View deleteButton;

        public FormListViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_container);
            indexText = itemView.findViewById(R.id.tv_item_index_record);
            selectButton = itemView.findViewById(R.id.layout_item_select);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }

        void bind(int position) {
            container.removeAllViews();
            JsonElement element = dataArray.get(position);
            JsonObject row = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            int rows = rowCount();
            indexText.setText("第" + (position + 1) + "个数据");
            indexText.setVisibility(rows > 0 ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 1; i <= rows; i++) {
                DataPropertiesLinearNew line = new DataPropertiesLinearNew(context, functionSetting, i, row,
                        true, true, false, null, selectData, functionSetting.getFormType(), formData,
                        null, multiSelect, null, null);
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

            if (deleteClickListener != null && !multiSelect) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setTag(position);
                deleteButton.setOnClickListener(deleteListener);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }
}

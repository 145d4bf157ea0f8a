/*
 * Holds a list screen's search state in plain string fields and shows it in two fixed rows: the
 * keyword row at position 0 and the date range row at position 1. The row holders and their helper
 * listeners write the fields directly and then call report, which passes the key and the new value
 * to the single listener the screen set. The screen can also read the values at any time with the
 * getters. Each setOnDataChangedListener overload wraps its listener into a ParamListener, so
 * setting one replaces whichever was set before.
 */
package com.yc.onbus.erp.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索条件面板 of the list screens: a keyword row (text, exact match, the field to search in, "all"
 * by default) and a date range row (begin and end date). The screens read the values back with
 * the getters; a listener set with setOnDataChangedListener hears each change as key and value
 * (keyword, accurate, keyValue, begindate, enddate).
 */
public class SearchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A change of one search value, as key and value. */
    public interface OnFieldChangeListener {
        void onFieldChanged(String key, String value);
    }

    /** A change of one search value, as key and value. */
    public interface OnValueChangeListener {
        void onValueChanged(String key, String value);
    }

    /** A change of one search value, as row position and value. */
    public interface OnDataChangedListener {
        void onDataChanged(int position, String value);
    }

    /** What the rows report; both forms carry key and value. */
    interface ParamListener {
        void onParamChanged(String key, String value);

        /**
         * The default routes onValueChange to onParamChanged, so callers of either method reach
         * the same screen callback.
         */
        default void onValueChange(String key, String value) {
            onParamChanged(key, value);
        }
    }

    /**
     * The view types double as row positions: getItemViewType maps positions 0 and 1 onto them,
     * and notifyItemChanged(TYPE_DATE_RANGE) redraws row 1.
     */
    static final int TYPE_KEYWORD = 0;
    static final int TYPE_DATE_RANGE = 1;

    private final Context context;
    final List<FunctionSettingBean.FieldBean> searchFields = new ArrayList<>();
    final List<FunctionSettingBean.MasterSlaveBean> fieldList;

    String beginDate = "";
    String endDate = "";
    String keyword = "";
    /**
     * Either "1" or "0", mirroring the check box in the keyword row.
     */
    String accurate = "0";
    /**
     * The id of the field the keyword is searched in. "all" stands for every field and goes with
     * an empty keyValueName, which the row shows as 全部.
     */
    String keyValue = "all";
    private String keyValueName = "";

    ParamListener paramListener;
    ParamListener valueChangeListener;

    public SearchDetailAdapter(Context context, List<FunctionSettingBean.FieldBean> searchFields,
                               List<FunctionSettingBean.MasterSlaveBean> fieldList) {
        this.context = context;
        if (searchFields != null) {
            // The fields are copied; a null list leaves the picker with only 全部.
            this.searchFields.addAll(searchFields);
        }
        this.fieldList = fieldList;
    }

    public void setOnDataChangedListener(OnFieldChangeListener listener) {
        setListener(listener == null ? null : listener::onFieldChanged);
    }

    public void setOnDataChangedListener(OnValueChangeListener listener) {
        setListener(listener == null ? null : listener::onValueChanged);
    }

    /**
     * The position is that of the row that changed (0 keyword row, 1 date row).
     */
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        // The row is derived from the key: "begindate" or "enddate" give 1, and any other key
        // gives 0. For example, report("accurate", "1") arrives as onDataChanged(0, "1").
        setListener(listener == null ? null : (key, value) -> listener.onDataChanged(
                "begindate".equals(key) || "enddate".equals(key) ? TYPE_DATE_RANGE : TYPE_KEYWORD, value));
    }

    /**
     * Both fields get the same wrapper. A null listener clears both, after which report calls
     * nothing.
     */
    private void setListener(ParamListener listener) {
        this.paramListener = listener;
        this.valueChangeListener = listener;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getAccurate() {
        return accurate;
    }

    public String getKeyValue() {
        return keyValue;
    }

    /**
     * Null becomes "" and only the date row is redrawn; the listener is not called.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate == null ? "" : beginDate;
        notifyItemChanged(TYPE_DATE_RANGE);
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate == null ? "" : endDate;
        notifyItemChanged(TYPE_DATE_RANGE);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_KEYWORD : TYPE_DATE_RANGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_KEYWORD) {
            return new SearchDetailViewHolder(this, inflater.inflate(R.layout.item_search_detail_keyword, parent, false));
        }
        return new DateRangeViewHolder(this, inflater.inflate(R.layout.item_search_detail_date, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchDetailViewHolder) {
            SearchDetailViewHolder h = (SearchDetailViewHolder) holder;
            h.fieldView.setText(TextUtils.isEmpty(keyValueName) ? "全部" : keyValueName);
            // setChecked fires the check box listener only when the box's state differs; that
            // listener then writes the same accurate value back and reports it.
            h.accurateView.setChecked("1".equals(accurate));
        } else if (holder instanceof DateRangeViewHolder) {
            DateRangeViewHolder h = (DateRangeViewHolder) holder;
            h.startDateView.setText(beginDate);
            h.endDateView.setText(endDate);
        }
    }

    /**
     * Callers store the value in its field before reporting, so with no listener set the getters
     * still return it.
     */
    void report(String key, String value) {
        if (paramListener != null) {
            paramListener.onParamChanged(key, value);
        }
    }

    /**
     * Lets the user pick the field the keyword is searched in; 全部 searches in every field.
     */
    void chooseField(TextView fieldView) {
        // names and ids are parallel lists. Index 0 is 全部 with "all", then comes one entry per
        // field with a non-empty fieldid, captioned by its fieldname or, when that is empty, by
        // its fieldid. Example: fields (code, 编号), (empty id) and (qty, empty name) give names
        // [全部, 编号, qty] and ids [all, code, qty].
        final List<String> names = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        names.add("全部");
        ids.add("all");
        for (FunctionSettingBean.FieldBean bean : searchFields) {
            if (bean == null || TextUtils.isEmpty(bean.getFieldid())) {
                continue;
            }
            names.add(TextUtils.isEmpty(bean.getFieldname()) ? bean.getFieldid() : bean.getFieldname());
            ids.add(bean.getFieldid());
        }
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    keyValue = ids.get(which);
                    // Choosing 全部 clears the name, so onBindViewHolder shows 全部 again. Picking
                    // "qty" from the example above sets both keyValue and keyValueName to "qty".
                    keyValueName = which == 0 ? "" : names.get(which);
                    fieldView.setText(names.get(which));
                    report("keyValue", keyValue);
                })
                .show();
    }

    /**
     * The keyword row.
     */
    public static class SearchDetailViewHolder extends RecyclerView.ViewHolder {
        /**
         * A static holder, so it keeps the adapter explicitly and writes its fields through it.
         */
        final SearchDetailAdapter adapter;
        final EditText keywordView;
        final CheckBox accurateView;
        final TextView fieldView;

        SearchDetailViewHolder(SearchDetailAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            keywordView = itemView.findViewById(R.id.et_search_keyword);
            accurateView = itemView.findViewById(R.id.cb_search_accurate);
            fieldView = itemView.findViewById(R.id.tv_search_field);
            // The listeners are attached once here, not in onBindViewHolder, so a recycled holder
            // does not gain extra watchers.
            keywordView.addTextChangedListener(new SearchKeywordWatcher(this));
            accurateView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The flag is stored before reporting, so the listener and getAccurate agree.
                adapter.accurate = isChecked ? "1" : "0";
                adapter.report("accurate", adapter.accurate);
            });
            fieldView.setOnClickListener(v -> adapter.chooseField(fieldView));
        }
    }

    /**
     * The date range row; each date opens a date picker.
     */
    public static class DateRangeViewHolder extends RecyclerView.ViewHolder {
        final SearchDetailAdapter adapter;
        final TextView startDateView;
        final TextView endDateView;

        DateRangeViewHolder(SearchDetailAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            startDateView = itemView.findViewById(R.id.tv_search_date_start);
            endDateView = itemView.findViewById(R.id.tv_search_date_end);
            startDateView.setOnClickListener(v -> pickDate(R.id.tv_search_date_start));
            endDateView.setOnClickListener(v -> pickDate(R.id.tv_search_date_end));
        }

        /**
         * The boolean array turns on year, month and day and turns off hour, minute and second, so
         * only a date is picked. The id of the tapped view goes to DateSelectListener together
         * with this holder.
         */
        private void pickDate(int fieldId) {
            new TimePickerBuilder(adapter.context, new DateSelectListener(this, fieldId))
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build()
                    .show();
        }
    }
}

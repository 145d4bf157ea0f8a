/*
 * Binds one field inside a table row as a horizontal list of options. bind takes the field bean
 * from the TableBean, and bindAdapter builds a SelectDataAdapter from that field's entry in
 * optionsMap. The table's stored value is mapped to an option name by findFieldName and marked
 * selected. No captions or dividers are set, and setItemVisible collapses or restores the row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.TableBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.adapter.SelectDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表格中以横向列表展示可选项的字段控件
 */
public class TableFieldViewHolder extends FunctionItemHolder {
    //控件
    private RecyclerView recyclerView;

    private JsonArray dataArray;
    private int mPosition;
    /**
     * Options of the field bound last. bindAdapter fills this list and findFieldName searches it.
     */
    private List<SelectDataBean> selectData;
    private Map<String, List<SelectDataBean>> selectDataMap = new HashMap<>();

    private Map<String, List<SelectDataBean>> optionsMap;//字段id到选项列表的映射
    /**
     * Lower-cased id of the table's field, used as the key into optionsMap.
     */
    private String lowerFieldId;

    /**
     * Replaced on each bind when optionsMap is set. It receives whatever dialogListener the base
     * class holds, since this constructor assigns none.
     */
    private SelectDataAdapter adapter4;

    /**
     * Only the list and required-mark views are looked up here. mode and optionsMap are kept for
     * bindAdapter.
     */
    public TableFieldViewHolder(@NonNull View itemView, int mode, Map<String, List<SelectDataBean>> optionsMap,
                                int namePosition) {
        super(itemView);
        this.mode = mode;
        recyclerView = itemView.findViewById(R.id.recyclerView);
        tipsIcon = itemView.findViewById(R.id.tv_field_not_null);

        this.optionsMap = optionsMap;
    }

    private void bindAdapter() {
        // When optionsMap is null nothing is rebuilt, and a field with no entry gets an empty
        // list.
        if (optionsMap != null) {
            selectData = optionsMap.get(lowerFieldId);
            if (selectData == null) {
                selectData = new ArrayList<>();
            }
            adapter4 = new SelectDataAdapter(itemView.getContext(), selectData, lowerFieldId, mode, dialogListener, locked);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter4);
        }
    }

    /**
     * 从选项数组里面找到匹配值的选项对应的名称
     */
    private String findFieldName(String defaultId) {
        // Null or id-less options are skipped. When both ids are numeric and the value has a dot
        // and ends in 0, the trailing-zero-stripped form is also compared before the exact match.
        // No match gives "".
        if (selectData != null) {
            for (SelectDataBean item : selectData) {
                if (item == null || TextUtils.isEmpty(item.getFieldid())) {
                    continue;
                }
                String id = item.getFieldid();
                if (StringUtils.isNumeric(id) && StringUtils.isNumeric(defaultId)) {
                    if (defaultId.contains(".") && defaultId.endsWith("0")) {
                        //值带小数点且以0结尾时，按转换后的值比较
                        String c = StringUtils.removeTrailingZeros(defaultId);
                        if (!TextUtils.isEmpty(c) && id.equals(c)) {
                            return item.getFieldname();
                        }
                    }
                }
                if (item.getFieldid().equals(defaultId)) {
                    return item.getFieldname();
                }
            }
        }
        return "";
    }

    /**
     * State is stored before the null check on table, so locked, dataArray and the row index
     * change even when nothing is drawn. locked is used as passed, with no shouldLock step.
     */
    public void bind(TableBean table, JsonArray dataArray, int mPosition, boolean visibility, boolean locked,
                     int type, int namePosition, List<Integer> nullableColumns, View.OnClickListener editClick,
                     View.OnLongClickListener longPressListener, View.OnTouchListener touchListener, boolean hasRobot,
                     List<Integer> nameTitleKeys, View.OnClickListener robotClick) {
        userType = type;
        this.locked = locked;
        this.dataArray = dataArray;
        this.mPosition = mPosition;
        if (table == null) {
            return;
        }
        // table.getBean() and its field id are used without checks, so both must be non-null.
        FunctionSettingBean.MasterSlaveBean bean = table.getBean();

        lowerFieldId = bean.getFieldid().toLowerCase();
        bindAdapter();
        String value = "";
        // The value comes only from the TableBean, not from dataArray. An id with no matching
        // option maps to "" and clears the adapter's selection.
        value = table.getValue();
        if (!TextUtils.isEmpty(value)) {
            value = findFieldName(value);
        }
        if (!TextUtils.isEmpty(value)) {
            if (adapter4 != null) {
                adapter4.setSelectedName(value);
            }
        } else {
            if (adapter4 != null) {
                adapter4.setSelectedName("");
            }
        }
        bindTipsIcon(bean);
        if (visibility) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    /**
     * Hidden rows get zero width and height as well as GONE. The cast needs itemView to carry
     * RecyclerView.LayoutParams.
     */
    public void setItemVisible(boolean visible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }
}

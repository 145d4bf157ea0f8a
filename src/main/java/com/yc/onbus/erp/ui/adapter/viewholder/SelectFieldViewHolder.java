/*
 * Binds one form field whose choices appear as a horizontal list. bind stores the row's JSON
 * object, builds the caption from the field name, a shared map of group titles and an optional
 * grid caption, and settles the locked flag. bindAdapter then fills a new SelectDataAdapter with
 * the field's options from optionsMap. The stored value, taken from extras or the row data, is
 * turned into an option name by findFieldName and marked selected in that adapter; setItemVisible
 * collapses or restores the row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.adapter.SelectDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以横向列表展示可选项的字段控件
 */
public class SelectFieldViewHolder extends FunctionItemHolder {
    //控件
    private TextView labelView, valueView;
    private RecyclerView recyclerView;

    /**
     * Row array and index from the last bind. The selected value is read from the object at
     * mPosition.
     */
    private JsonArray dataArray;
    private int mPosition;
    /**
     * Options of the field bound last. bindAdapter fills this list and findFieldName searches it.
     */
    private List<SelectDataBean> selectData;
    private Map<String, List<SelectDataBean>> selectDataMap = new HashMap<>();

    private Map<String, List<SelectDataBean>> optionsMap;//字段id到选项列表的映射
    /**
     * The field name split on |. Index 0 is a group title and index 1 is the caption shown in
     * valueView.
     */
    private String[] labelParts;
    /**
     * Lower-cased field id. It is the key into both optionsMap and extras, so those maps need
     * lower-case keys.
     */
    private String lowerFieldId;

    /**
     * Replaced by a new adapter on each bind when optionsMap is set.
     */
    private SelectDataAdapter adapter3;

    public SelectFieldViewHolder(@NonNull View itemView, int mode, DialogActionListener listener, Map<String, String> extras,
                                 Map<String, List<SelectDataBean>> optionsMap, int namePosition) {
        // The label, value, list, divider and required-mark views are looked up once here. mode,
        // listener, extras and optionsMap are kept for later binds.
        super(itemView);
        this.mode = mode;
        labelView = itemView.findViewById(R.id.tv_field_label);
        valueView = itemView.findViewById(R.id.tv_field_value);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        fieldView = itemView.findViewById(R.id.esinfo_buttom_line);
        tipsIcon = itemView.findViewById(R.id.tv_field_not_null);

        dialogListener = listener;
        this.extras = extras;
        this.optionsMap = optionsMap;
    }

    private void bindAdapter() {
        // Nothing happens when optionsMap is null, so the list keeps its earlier adapter. A field
        // with no entry in the map gets an empty list instead.
        if (optionsMap != null) {
            selectData = optionsMap.get(lowerFieldId);
            if (selectData == null) {
                selectData = new ArrayList<>();
            }
            adapter3 = new SelectDataAdapter(itemView.getContext(), selectData, lowerFieldId, mode, dialogListener, locked);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter3);
        }
    }

    /**
     * 从选项数组里面找到匹配值的选项对应的名称
     */
    private String findFieldName(String defaultId) {
        // Options with a null or empty id are skipped, and the first match wins. With no match, or
        // no options, the result is "", which bind treats like a missing value.
        if (selectData != null) {
            for (SelectDataBean item : selectData) {
                if (item == null || TextUtils.isEmpty(item.getFieldid())) {
                    continue;
                }
                String id = item.getFieldid();
                if (StringUtils.isNumeric(id) && StringUtils.isNumeric(defaultId)) {
                    // The converted-form match is tried only when both ids are numeric. If
                    // it fails, the exact match below still runs.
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
     * Binding runs in a fixed order: row data, divider, caption texts, then lowerFieldId and
     * locked, then the adapter and its selected name. A null bean returns after only type, locked,
     * row and extras are stored, and all views stay as they were.
     */
    public void bind(FunctionSettingBean.MasterSlaveBean bean, JsonArray dataArray, int mPosition, boolean visibility, boolean locked,
                     int type, JsonObject data, Map<String, Integer> labelKeys, int position, Map<String, String> extras) {
        userType = type;
        // The caller's locked value survives only when shouldLock(bean) is true. Otherwise it is
        // replaced further down.
        this.locked = locked;
        this.dataArray = dataArray;
        this.mPosition = mPosition;
        this.extras = extras;
        if (bean == null) {
            return;
        }
        if (fieldView != null) {
            if (bean.getAfterblockdividingline() == 1) {
                //在此后面有分割线
                fieldView.setVisibility(View.VISIBLE);
            } else {
                fieldView.setVisibility(View.GONE);
            }
        }

        // The row object goes into the base class's data only when the index is in range and the
        // element is an object. Otherwise the earlier data stays.
        if (dataArray != null && dataArray.size() > mPosition) {
            JsonElement ele = dataArray.get(mPosition);
            if (ele != null && ele.isJsonObject()) {
                super.data = ele.getAsJsonObject();
            }
        }

        String fieldname = "";
        if (bean.getFieldname() != null) {
            fieldname = StringUtils.toText(bean.getFieldname());
            // One pair of surrounding double quotes is stripped, so a quoted Size|Large becomes
            // Size|Large. A name that is a single quote character makes substring throw, and the
            // catch keeps the name unchanged.
            try {
                if (!TextUtils.isEmpty(fieldname) && fieldname.startsWith("\"") && fieldname.endsWith("\"")) {
                    fieldname = fieldname.substring(1, fieldname.lastIndexOf("\""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(fieldname)) {
            // labelKeys maps each group title to the position that first showed it. If positions 3
            // and 5 both use the title Size, position 3 records and shows it and position 5 hides
            // its label. Rebinding position 3 shows it again, since 3 is not less than 3. With
            // labelKeys null, the title label is left untouched.
            labelParts = fieldname.split("\\|");
            if (labelParts.length > 1) {
                String name = labelParts[0];
                if (!TextUtils.isEmpty(name) && labelKeys != null) {
                    boolean hasLabel = false;
                    for (Map.Entry<String, Integer> entry : labelKeys.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        int coordinate = entry.getValue();
                        if (key.equals(name)) {
                            //存在标题
                            hasLabel = true;
                            if (coordinate < position) {
                                //标题已在之前的位置显示，此处隐藏
                                labelView.setVisibility(View.GONE);
                                labelView.setText("");
                            } else {
                                labelView.setVisibility(View.VISIBLE);
                                labelView.setText(name);
                            }
                            break;
                        }
                    }
                    //不存在标题时记录位置并显示
                    if (!hasLabel) {
                        labelKeys.put(name, position);
                        labelView.setVisibility(View.VISIBLE);
                        labelView.setText(name);
                    }
                }

                if (bean.getKeyinput() == 1) {
                    // keyinput 1 marks a required field, shown as a red asterisk appended through
                    // HTML. Parts after index 1 are not shown.
                    valueView.setText(Html.fromHtml(labelParts[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    valueView.setText(labelParts[1]);
                }
            } else {
                // Without a |, the whole name is the caption and the title label is hidden.
                labelView.setVisibility(View.GONE);
                String fieldname2 = "";
                if (bean.getFieldname() != null) {
                    fieldname2 = StringUtils.toText(bean.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(fieldname2) && fieldname2.startsWith("\"") && fieldname2.endsWith("\"")) {
                            fieldname2 = fieldname2.substring(1, fieldname2.lastIndexOf("\""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //判断名称是否是带{}或!
                if (!TextUtils.isEmpty(fieldname2)) {
                    // Names in braces, or starting with !, are placeholders. When the row data is
                    // non-empty, the value getJsonValue finds for the field id replaces them; an
                    // empty result keeps the placeholder text.
                    if ((fieldname2.startsWith("{") && fieldname2.endsWith("}")) || fieldname2.startsWith("!")) {
                        if (data != null) {
                            if (data.size() > 0) {
                                //说明有数据
                                String fieldId = bean.getFieldid();
                                if (!TextUtils.isEmpty(fieldId)) {
                                    String value = getJsonValue(fieldId, data);
                                    if (!TextUtils.isEmpty(value)) {
                                        fieldname2 = value;
                                    }
                                }
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(fieldname2)) {
                    fieldname2 = fieldname;
                }
                // The grid caption is used only when showongrid is 1 and the caption is non-null.
                // When it is non-empty, it replaces the name as the displayed text.
                String gridCaption = "";
                if (bean.getShowongrid() == 1) {
                    Object c = bean.getGridcaption();
                    if (c != null) {
                        gridCaption = String.valueOf(c);
                    }
                }
                try {
                    // When the caption's first part holds @, it is expanded, run through
                    // ValueUtil.calculate, and cut at the first dot. For example, a result of
                    // "Order.amount" with caption "x@y|Total" gives "Order|Total". Any exception
                    // keeps the caption unchanged, since it is reassigned only at the end.
                    if (!TextUtils.isEmpty(gridCaption) && gridCaption.contains("|") && gridCaption.split("\\|").length > 1) {
                        String name = gridCaption.split("\\|")[0];
                        if (!TextUtils.isEmpty(gridCaption.split("\\|")[0])) {
                            String name2 = gridCaption.split("\\|")[0];
                            if (name2.contains("@")) {
                                String className = ValueUtil.calculate(expandAtTokens(name2));
                                if (!TextUtils.isEmpty(className)) {
                                    if (className.contains(".")) {
                                        String[] arrays = className.split("\\.");
                                        if (arrays != null && arrays.length > 0) {
                                            if (!TextUtils.isEmpty(arrays[0])) {
                                                className = arrays[0];
                                            }
                                        }
                                    }
                                    gridCaption = className + "|" + gridCaption.split("\\|")[1];
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(gridCaption)) {
                    fieldname2 = gridCaption;
                }
                if (bean.getKeyinput() == 1) {
                    valueView.setText(Html.fromHtml(fieldname2 + "<font color=\"#f20f20\">*</font>"));
                } else {
                    valueView.setText(fieldname2);
                }
            }
        } else {
            valueView.setText(bean.getFieldid());
        }
        // lowerFieldId must be set before bindAdapter and the extras lookup below, since both key
        // on it.
        lowerFieldId = bean.getFieldid().toLowerCase();
        // When shouldLock(bean) is false, readonly 1 forces locked off, and in every other case
        // isEditable decides.
        if (!shouldLock(bean)) {
            if (bean.getReadonly() == 1) {
                this.locked = false;
            } else {
                this.locked = isEditable(bean);
            }
        }
        // The adapter is built after locked is settled, because it receives the flag when it is
        // created.
        bindAdapter();
        String value = "";
        // When extras has the field's key, its value is used even if it is empty; getStringAt on
        // the row data is read only otherwise. Either way, a non-empty id is then turned into its
        // option name.
        if (extras != null) {
            if (extras.containsKey(lowerFieldId)) {
                value = extras.get(lowerFieldId);
                if (!TextUtils.isEmpty(value)) {
                    value = findFieldName(value);
                }
            } else {
                value = getStringAt(dataArray, mPosition, bean.getFieldid());
                if (!TextUtils.isEmpty(value)) {
                    value = findFieldName(value);
                }
            }
        } else {
            value = getStringAt(dataArray, mPosition, bean.getFieldid());
            if (!TextUtils.isEmpty(value)) {
                value = findFieldName(value);
            }
        }
        // An id with no matching option becomes "", which clears the adapter's selection the same
        // way a missing value does.
        if (!TextUtils.isEmpty(value)) {
            if (adapter3 != null) {
                adapter3.setSelectedName(value);
            }
        } else {
            if (adapter3 != null) {
                adapter3.setSelectedName("");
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
     * A hidden row gets zero width and height as well as GONE, and a shown row returns to full
     * width and content height. itemView must carry RecyclerView.LayoutParams for the cast to
     * succeed.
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

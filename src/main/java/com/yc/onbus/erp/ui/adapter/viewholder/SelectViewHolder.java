/*
 * Table cell for a select-type field in a grid. bind merges the supplied option map into dataMap,
 * shows the row checkbox only in column 0 when enabled, highlights selected rows and tags the
 * container and text with row and raw value for shared listeners. It then loads the options for
 * the cell's lower-cased field id and shows the display text matched from the stored value.
 * loadOptions must run before matchValue, because matchValue reads the selectData that loadOptions
 * rebuilds. setItemVisible collapses the whole item to zero size when tips are hidden.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.TableBean;
import com.yc.onbus.erp.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectViewHolder extends FunctionItemHolder {
    // Whether the choice may be changed in this bind.
    boolean editable;

    /**
     * The constructor fixes this at 31 regardless of the value passed in.
     */
    int itemType;

    /**
     * Keyed by field id; entries build up across binds because bind only adds to the map and never
     * clears it.
     */
    private Map<String, List<SelectDataBean>> dataMap;

    private List<String> fieldNames;

    /**
     * Rebuilt on every bind from the dataMap entry for the current field id.
     */
    private List<SelectDataBean> selectData;

    private LinearLayout container;

    private ImageView checkIcon;

    private TextView valueText;

    private String align;

    private String fieldId;

    /**
     * Starts with an empty dataMap, which each bind fills from its map argument.
     */
    public SelectViewHolder(View itemView, Context context, int mode, Map<String, String> extras, Map<String, List<SelectDataBean>> dataMap, int itemType) {
        super(itemView);
        this.mode = mode;
        this.context = context;
        container = itemView.findViewById(R.id.selectview_container);
        checkIcon = itemView.findViewById(R.id.selectview_check_icon);
        valueText = itemView.findViewById(R.id.selectview_values_text);
        tipsIcon=itemView.findViewById(R.id.tips_icon);
        this.extras = extras;
        this.dataMap = new HashMap<>();
        this.itemType = 31;
    }

    public void bind(TableBean bean, JsonArray array, int width, boolean tipsVisible, boolean checkVisible, Map<String, List<SelectDataBean>> map, int leftWidth, int rightWidth, List<Integer> lists, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, View.OnTouchListener touchListener, boolean dataClickCheckboxShow, List<Integer> selectLists, View.OnClickListener checkIconListener) {
        this.align = "";
        this.editable = checkVisible;
        if (dataMap == null) {
            dataMap = new HashMap<String, List<SelectDataBean>>();
        }
        // map must be non-null; a key already present has its list replaced by the new one.
        dataMap.putAll(map);
        // A null bean returns after the merge, leaving the views as the previous bind set them.
        if (bean == null) {
            return;
        }

        Integer row = bean.getRow();
        int col = bean.getCol();
        // The checkbox is tagged with the row so the shared checkIconListener can tell rows apart;
        // selectLists must be non-null whenever the checkbox is shown.
        if (dataClickCheckboxShow && col == 0) {
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setTag(bean.getRow());
            checkIcon.setOnClickListener(checkIconListener);
            if (selectLists.contains(row)) {
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_true_small));
            } else {
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_false_small));
            }
        } else {
            checkIcon.setVisibility(View.GONE);
            checkIcon.setOnClickListener(null);
        }

        // A null lists argument simply means no row is highlighted.
        if (lists != null && lists.contains(row)) {
            container.setBackground(context.getResources().getDrawable(R.drawable.item_selected_bg));
        } else {
            container.setBackground(context.getResources().getDrawable(R.drawable.white_with_bottom_border_frame));
        }
        // The row and raw value are stored as tags so shared listeners can read them from the
        // view; valueText gets touch and long-click listeners but no click listener.
        container.setTag(R.id.temp_key_row, bean.getRow());
        container.setOnClickListener(clickListener);
        container.setOnTouchListener(touchListener);
        container.setTag(R.id.temp_key_string, bean.getValue());
        container.setOnLongClickListener(longClickListener);

        valueText.setTag(R.id.temp_key_row, bean.getRow());
        valueText.setOnTouchListener(touchListener);
        valueText.setTag(R.id.temp_key_string, bean.getValue());
        valueText.setOnLongClickListener(longClickListener);

        FunctionSettingBean.MasterSlaveBean bean1 = bean.getBean();
        valueText.setHint("");
        // getBean and its field id must be non-null; lower-casing matches the dataMap keys, e.g.
        // "Status" becomes "status".
        fieldId = bean1.getFieldid().toLowerCase();

        if (TextUtils.isEmpty(align)) {
            align = "center";
        }
        loadOptions(bean1);
        String val = bean.getValue();

        if (!TextUtils.isEmpty(val)) {
            // matchValue returns "" when no option matches, so an unmatched value leaves the text
            // blank.
            val = matchValue(val);
        }
        if (!TextUtils.isEmpty(val)) {
            valueText.setText(val);
        } else {
            valueText.setText("");
        }

        bindTipsIcon(bean1);
        // tipsVisible controls whether the whole item is shown or collapsed.
        if (tipsVisible) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    private void loadOptions(FunctionSettingBean.MasterSlaveBean fieldBean) {
        fieldNames = new ArrayList<>();
        fieldNames.clear();
        selectData = new ArrayList<>();
        selectData.clear();
        if (dataMap.get(fieldId) != null) {
            // Copying into a new list keeps selectData from sharing the list stored in dataMap.
            selectData.addAll(dataMap.get(fieldId));
        }
        if (selectData != null) {
            for (SelectDataBean bean : selectData) {
                fieldNames.add(bean.getFieldname());
            }
        }
    }

    public void setItemVisible(boolean visible) {
        // The cast assumes the item sits directly in a RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            // Along with GONE, the size is set to 0x0 so the hidden item takes up no space.
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Returns val unchanged when the field has no options and "" when none match; otherwise the
     * first option that matches wins. A display name equal to val, exactly or with spaces removed,
     * returns val itself: val "A B" against name "AB" returns "A B". A numeric id equal to a
     * numeric val after trailing zeros are stripped, or an id exactly equal to val, returns that
     * option's display name: id "Y" with name "Yes" turns "Y" into "Yes".
     */
    private String matchValue(String val) {
        String result = "";
        if (!TextUtils.isEmpty(val) && selectData != null) {
            if (selectData.size() == 0) {
                return val;
            }
            for (SelectDataBean bean : selectData) {
                if (bean == null) {
                    continue;
                }
                String displayName = bean.getFieldname();
                String realName = bean.getFieldid();
                if (!TextUtils.isEmpty(displayName) ) {
                    if (displayName.contentEquals(val)) {
                        result = val;
                        break;
                    } else {
                        String trimmedName = displayName.replace(" ", "");
                        String trimmedVal = val.replace(" ", "");
                        if (!TextUtils.isEmpty(trimmedName) && !TextUtils.isEmpty(trimmedVal)) {
                            if (trimmedName.contentEquals(trimmedVal)) {
                                result = val;
                                break;
                            }
                        }
                    }
                }

                if (StringUtils.isNumber(realName) && StringUtils.isNumber(val)) {
                    String numberVal = val;
                    // Trailing zeros are stripped only from values that contain a dot and end in
                    // "0", so "10" is compared unchanged.
                    if (val.contains(".") && val.endsWith("0")) {
                        numberVal = StringUtils.removeTrailingZeros(val);
                    }
                    String numberName = realName;
                    if (realName.contains(".") && realName.endsWith("0")) {
                        numberName = StringUtils.removeTrailingZeros(realName);
                    }
                    if (!TextUtils.isEmpty(numberVal) && !TextUtils.isEmpty(numberName)) {
                        if (numberName.equals(numberVal)) {
                            result = bean.getFieldname();
                            break;
                        }
                    }
                }
                // The plain id comparison also covers non-numeric ids, which the numeric check
                // above skips.
                if(!TextUtils.isEmpty(realName)){
                    if (realName.contentEquals(val)) {
                        result = bean.getFieldname();
                        break;
                    }
                }
            }
        }
        return result;
    }
}

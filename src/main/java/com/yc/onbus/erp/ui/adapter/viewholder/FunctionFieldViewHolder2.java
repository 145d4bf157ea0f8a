/*
 * Binds one checkbox-style form field row. It derives a caption from the field name, may show a
 * group header, decides whether the row can be toggled, and ticks the checkbox from the row data
 * or an override map. Names of the form "group|caption" share group headers across rows through
 * keyCountMap, which bind both reads and fills in. The row click goes to CheckToggleListener, and
 * showBar collapses or restores the whole item.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ValueUtil;

import java.util.Map;

public class FunctionFieldViewHolder2 extends FunctionItemHolder {
    private TextView keyView;
    private TextView valueView;
    private LinearLayout rowLayout;
    CheckBox checkBox;
    /**
     * Pieces of the field name split on '|': the first is the group key, the second the caption.
     */
    private String[] fieldValues;
    public FunctionFieldViewHolder2(View inflate, final int mode, DialogActionListener dialogListener, Map<String, String> extras, int companyType) {
        super(inflate);
        this.mode = mode;
        keyView = inflate.findViewById(R.id.tv_key);
        valueView = inflate.findViewById(R.id.tv_value);
        checkBox = inflate.findViewById(R.id.fc_cb);
        rowLayout = inflate.findViewById(R.id.ll_row);
        fieldView = inflate.findViewById(R.id.v_item);
        tipsIcon = inflate.findViewById(R.id.iv_tips_icon);
        this.dialogListener = dialogListener;
        this.extras = extras;
    }

    /**
     * userType, locked and extras take the new arguments before the null check, so a null
     * fieldBean still updates them but leaves the views as they were.
     */
    public void bind(FunctionSettingBean.MasterSlaveBean fieldBean, JsonArray fieldArray, int index, boolean showBar, boolean allowEdit, int docType, JsonObject masterData, Map<String, Integer> keyCountMap, int groupThreshold, Map<String, String> referenceValues) {
        this.userType = docType;
        this.locked = allowEdit;
        this.extras = referenceValues;
        if (fieldBean == null) return;
        if (fieldView != null) {
            // The divider below the row shows only when afterblockdividingline is exactly 1.
            if (1 == fieldBean.getAfterblockdividingline()) {
                fieldView.setVisibility(View.VISIBLE);
            } else {
                fieldView.setVisibility(View.GONE);
            }
        }

        String key = "";
        String fieldName = "";
        boolean isFindGroup = false;
        if (fieldBean.getFieldname() != null) {
            fieldName = StringUtils.toText(fieldBean.getFieldname());
            try {
                // Surrounding double quotes are stripped, so a name quoted as "A|B" becomes A|B.
                if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("\"")&& fieldName.endsWith("\"")) {
                    fieldName = fieldName.substring(1, fieldName.lastIndexOf("\""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(fieldName)) {
            fieldValues = fieldName.split("\\|");
            // With two or more pieces, "A|B" gives header A and caption B; anything after the
            // second piece is ignored.
            if (fieldValues.length > 1) {//判断是否有分组
                key = fieldValues[0];
                if (!TextUtils.isEmpty(key)) {//判断是否需要显示分组
                    isFindGroup = false;
                    if (keyCountMap != null) {
                        for (Map.Entry<String, Integer> entry : keyCountMap.entrySet()) {
                            if (entry == null) continue;
                            String keyName = entry.getKey();
                            if (TextUtils.isEmpty(keyName)) continue;
                            int count = entry.getValue();
                            if (keyName.equals(key)) {
                                isFindGroup = true;
                                // With groupThreshold 3, a key counted 2 hides the header, while a
                                // key counted 3 or more shows it.
                                if (count < groupThreshold) {//如果分组下面的字段数小于阈值 则不显示分组
                                    keyView.setVisibility(View.GONE);
                                    keyView.setText("");
                                    break;
                                } else {
                                    keyView.setVisibility(View.VISIBLE);
                                    keyView.setText(key);
                                    break;
                                }
                            }
                        }
                    }
                    // A key not yet in the map is registered at the threshold count, so this row
                    // and any later row with the same key show the header.
                    if (!isFindGroup && keyCountMap != null) {
                        keyCountMap.put(key, groupThreshold);
                        keyView.setVisibility(View.VISIBLE);
                        keyView.setText(key);
                    }
                }
                // keyinput 1 appends a red asterisk through Html.fromHtml to mark the field as
                // required.
                if(fieldBean.getKeyinput()==1){
                    valueView.setText(Html.fromHtml(fieldValues[1]+"<font color=\"#f20f20\">*</font>"));
                }else{
                    valueView.setText(fieldValues[1]);
                }
            } else {
                // Without a '|' there is no group header. The caption is the field name, replaced
                // by the master record's value for this field id when the name is wrapped in
                // braces or starts with '!'.
                keyView.setVisibility(View.GONE);
                String keyName = "";
                String displayName1 = "";
                if (fieldBean.getFieldname() != null) {
                    keyName = StringUtils.toText(fieldBean.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(keyName) && keyName.startsWith("\"")&& keyName.endsWith("\"")) {
                            keyName = keyName.substring(1, keyName.lastIndexOf("\""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(keyName)&&(keyName.startsWith("{") && keyName.endsWith("}")||keyName.startsWith("!")) && masterData != null && masterData.size() > 0) {
                    String itemName = fieldBean.getFieldid();
                    if(!TextUtils.isEmpty(itemName)) {
                        String value = getJsonValue(itemName, masterData);
                        if (!TextUtils.isEmpty(value)) keyName = value;
                    }
                }
                if (!TextUtils.isEmpty(keyName)) {
                    displayName1 = keyName;
                } else {
                    displayName1 = fieldName;
                }
                String displayName = "";
                // A grid caption, used only when showongrid is 1, takes precedence over the name.
                if (fieldBean.getShowongrid() == 1 && fieldBean.getGridcaption() != null) {
                    displayName = String.valueOf(fieldBean.getGridcaption());
                }
                try {
                    // When the part before '|' holds '@' tokens, it is expanded by expandAtTokens
                    // and ValueUtil.formatValue, any decimal part is dropped (12.50 becomes 12),
                    // and the result is rejoined with the text after '|'.
                    if (!TextUtils.isEmpty(displayName) && displayName.contains("|")&&displayName.split("|").length > 1&&!TextUtils.isEmpty(displayName.split("\\|")[0])) {
                        String value = displayName.split("\\|")[0];
                        //含有@号时，需要解析后取值显示
                        if (value.contains("@")) {
                            value = expandAtTokens(value);
                            value= ValueUtil.formatValue(value);
                            if (!TextUtils.isEmpty(value)) {
                                if (value.contains(".")) {
                                    String[] temps = value.split("\\.");
                                    if (temps != null && temps.length > 0 && !TextUtils.isEmpty(temps[0])) {
                                        value = temps[0];
                                    }
                                }
                                displayName = value + "|" + displayName.split("\\|")[1];
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(displayName)) {
                    displayName1 = displayName;
                }
                if(fieldBean.getKeyinput()==1){
                    valueView.setText(Html.fromHtml(displayName1+"<font color=\"#f20f20\">*</font>"));
                }else{
                    valueView.setText(displayName1);
                }
            }
        }else {
            valueView.setText(fieldBean.getFieldid());
        }
        // When shouldLock is false, readonly 1 disables the row and otherwise isEditable decides;
        // when shouldLock is true, the allowEdit argument stands. A true locked value makes the
        // row clickable.
        if(!shouldLock(fieldBean)){//不锁定
            if(fieldBean.getReadonly()==1){
                this.locked = false;
            }else{//如果是可编辑的字段仍然允许编辑
                this.locked = isEditable(fieldBean);
            }
        }
        if(this.locked){
            rowLayout.setEnabled(true);
        }else {
            rowLayout.setEnabled(false);
        }
        // fieldid must be non-null; it is lowercased so lookups in extras and the row data use
        // lower case.
        final String fieldId = fieldBean.getFieldid().toLowerCase();
        String value = "";
        if(fieldArray.size() > index){
            JsonElement element = fieldArray.get(index);
            // data is replaced only when the element at index is a JSON object.
            if(element!=null&&element.isJsonObject()){
                data = element.getAsJsonObject();
            }
            value = getStringAt(fieldArray, index, fieldId);
        }
        // An entry in extras, which is the referenceValues argument, overrides the row value even
        // when it maps to null.
        if (this.extras != null && this.extras.containsKey(fieldId)) {
            value = this.extras.get(fieldId);
        }
        // Text is cut at the first dot, so "1.0" and "1.00" tick the box; only "1" after cutting
        // counts as checked.
        if(!TextUtils.isEmpty(value) && value.contains(".") && value.length() > 1){
            value = value.substring(0, value.indexOf("."));
        }
        if("1".equals(value)){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        // A new listener is set on each bind so it carries this row's field id.
        rowLayout.setOnClickListener(new CheckToggleListener(this, fieldId));
        bindTipsIcon(fieldBean);
        if (showBar) {//显示项
            setItemVisible(true);
        } else {//隐藏项
            setItemVisible(false);
        }
    }

    /**
     * Hiding sets GONE and also zeroes the layout size so the RecyclerView leaves no gap; showing
     * restores wrap-content height and full width. The item's layout params must be
     * RecyclerView.LayoutParams.
     */
    public void setItemVisible(boolean visible){
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
        itemView.setLayoutParams(lp);
    }
}

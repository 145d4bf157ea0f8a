/*
 * Binds a read-only field caption for a grid row, with no editable value. It follows the same
 * caption rules as the form field holder: a "group|label" name gives a once-per-group label, and a
 * single caption can be replaced by a quote-stripped, expression or computed grid caption. It then
 * stores the row's JSON object in data, binds the tips icon, and shows or collapses the row.
 * labelMap is shared across binds, so the order in which positions are bound decides which row
 * shows each group label.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ValueUtil;

import java.util.Map;

/**
 * Only the caption, the group label, the divider, the tips icon and the visibility are bound here.
 */
public class GridFieldViewHolder extends FunctionItemHolder {
    private TextView contentView;
    private TextView labelView;

    public GridFieldViewHolder(View itemView) {
        super(itemView);
        this.labelView = itemView.findViewById(2131298479);
        this.contentView = itemView.findViewById(2131298476);
        this.fieldView = itemView.findViewById(2131297525);
        this.tipsIcon = itemView.findViewById(2131298485);
    }

    /**
     * labelThreshold is the position of the current bind and is compared with the position stored
     * for each group. dataObject supplies the values for expression captions, and dataArray
     * supplies the row object.
     */
    public void bindGridField(FunctionSettingBean.MasterSlaveBean fieldBean, JsonArray dataArray,
                              int position, boolean isVisible, Map<String, Integer> labelMap,
                              int labelThreshold, JsonObject dataObject) {
        if (fieldBean == null) {
            return;
        }
        if (this.fieldView != null) {
            if (fieldBean.getAfterblockdividingline() == 1) {
                this.fieldView.setVisibility(View.VISIBLE);
            } else {
                this.fieldView.setVisibility(View.GONE);
            }
        }
        // data changes only when the element at position is a JSON object; otherwise it keeps the
        // object from an earlier bind.
        if (dataArray != null && dataArray.size() > position) {
            JsonElement jsonElement = dataArray.get(position);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                this.data = jsonElement.getAsJsonObject();
            }
        }
        String fieldName = "";
        if (fieldBean.getFieldname() != null) {
            fieldName = StringUtils.asString(fieldBean.getFieldname());
        }
        // With no name, the field id becomes the caption and the group label view is not touched.
        if (TextUtils.isEmpty(fieldName)) {
            this.contentView.setText(fieldBean.getFieldid());
        } else {
            // Example: "Basic|Name" shows the group label "Basic" and the caption "Name".
            String[] nameParts = fieldName.split("\\|");
            if (nameParts.length > 1) {
                // The group label is shown only once per group, at the first position that registers it
                if (!TextUtils.isEmpty(nameParts[0]) && labelMap != null) {
                    // Trace: a group stored at 2 shows its label when labelThreshold is 2 or 0,
                    // and hides it when labelThreshold is 4.
                    boolean found = false;
                    for (Map.Entry<String, Integer> entry : labelMap.entrySet()) {
                        if (!(entry == null) && !TextUtils.isEmpty(entry.getKey())) {
                            int intValue = entry.getValue().intValue();
                            if (entry.getKey().equals(nameParts[0])) {
                                if (intValue >= labelThreshold) {
                                    this.labelView.setVisibility(View.VISIBLE);
                                    this.labelView.setText(nameParts[0]);
                                } else {
                                    this.labelView.setVisibility(View.GONE);
                                    this.labelView.setText("");
                                }
                                found = true;
                                break;
                            }
                        }
                    }
                    // The first bind of a group stores its position and shows the label.
                    if (!found) {
                        labelMap.put(nameParts[0], labelThreshold);
                        this.labelView.setVisibility(View.VISIBLE);
                        this.labelView.setText(nameParts[0]);
                    }
                }
                // A keyinput value of 1 adds a red asterisk that marks the field as required.
                if (fieldBean.getKeyinput() == 1) {
                    this.contentView.setText(Html.fromHtml(nameParts[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.contentView.setText(nameParts[1]);
                }
            } else {
                this.labelView.setVisibility(View.GONE);
                String caption = "";
                if (fieldBean.getFieldname() != null) {
                    caption = StringUtils.asString(fieldBean.getFieldname());
                    try {
                        // Surrounding quotes are removed. A lone quote throws inside the try, and
                        // the caption then stays as it was.
                        if (!TextUtils.isEmpty(caption) && caption.startsWith("\"")) {
                            if (caption.endsWith("\"")) {
                                caption = caption.substring(1, caption.lastIndexOf("\""));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A caption in braces, or one starting with "!", is replaced by the non-empty
                // value stored under the field id in dataObject.
                if (!TextUtils.isEmpty(caption) && ((caption.startsWith("{") && caption.endsWith("}")) || caption.startsWith("!")) && dataObject != null && dataObject.size() > 0) {
                    String fieldId = fieldBean.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        String expressionValue = getJsonValue(fieldId, dataObject);
                        if (!TextUtils.isEmpty(expressionValue)) {
                            caption = expressionValue;
                        }
                    }
                }
                if (TextUtils.isEmpty(caption) && !TextUtils.isEmpty(fieldName)) {
                    caption = fieldName;
                }
                String displayCaption = "";
                // The grid caption is used only when showongrid is 1.
                if (fieldBean.getShowongrid() == 1) {
                    Object gridcaption = fieldBean.getGridcaption();
                    if (gridcaption != null) {
                        displayCaption = String.valueOf(gridcaption);
                    }
                }
                try {
                    // An "@" prefix is expanded and calculated, and the result keeps only its
                    // integer part. For example, "12.5" turns "prefix|Total" into "12|Total". Any
                    // failure keeps the grid caption unchanged.
                    if (!TextUtils.isEmpty(displayCaption) && displayCaption.contains("|") && displayCaption.split("|").length > 1 && !TextUtils.isEmpty(displayCaption.split("\\|")[0])) {
                        String prefix = displayCaption.split("\\|")[0];
                        if (prefix.contains("@")) {
                            String calculated = ValueUtil.calculate(expandAtTokens(prefix));
                            if (!TextUtils.isEmpty(calculated)) {
                                if (calculated.contains(".")) {
                                    String[] numberParts = calculated.split("\\.");
                                    if (numberParts != null && numberParts.length > 0 && !TextUtils.isEmpty(numberParts[0])) {
                                        calculated = numberParts[0];
                                    }
                                }
                                displayCaption = calculated + "|" + displayCaption.split("\\|")[1];
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The grid caption is used when present; otherwise the caption found above is
                // shown.
                if (TextUtils.isEmpty(displayCaption)) {
                    displayCaption = caption;
                }
                if (fieldBean.getKeyinput() == 1) {
                    this.contentView.setText(Html.fromHtml(displayCaption + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.contentView.setText(displayCaption);
                }
            }
        }
        // Requires a non-null field id. A row at position must be an object, or this throws.
        String lowerCase = fieldBean.getFieldid().toLowerCase();
        if (dataArray.size() > position) {
            JsonUtils.getString(dataArray.get(position).getAsJsonObject().get(lowerCase), "");
        }
        bindTipsIcon(fieldBean);
        if (isVisible) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    /**
     * A hidden row is collapsed to a 0 by 0 size so it takes no space in the list. The cast
     * requires the item view to sit inside a RecyclerView.
     */
    public void setItemVisible(boolean isVisible) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (isVisible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        this.itemView.setLayoutParams(layoutParams);
    }
}

/*
 * Binds a plain text field row. bind stores the row's JSON object in the base class's data when
 * the index is in range, and shows the divider when afterblockdividingline is 1. It then sets the
 * label to the field name, updates the required mark through bindTipsIcon and toggles visibility.
 * setItemVisible collapses or restores the row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;

public class TextFieldViewHolder extends FunctionItemHolder {

    //控件
    private TextView labelView;

    /**
     * The label, divider and required-mark views are looked up once here. No mode, listeners or
     * option maps are kept.
     */
    public TextFieldViewHolder(@NonNull View itemView) {
        super(itemView);
        labelView = itemView.findViewById(R.id.tv_field_label);
        fieldView = itemView.findViewById(R.id.esinfo_buttom_line);
        tipsIcon = itemView.findViewById(R.id.tv_field_not_null);
    }

    public void bind(FunctionSettingBean.MasterSlaveBean bean, JsonArray dataArray, int mPosition, boolean visibility) {
        // A null bean returns before any view changes.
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

        if (dataArray != null && dataArray.size() > mPosition) {
            JsonElement ele = dataArray.get(mPosition);
            if (ele != null && ele.isJsonObject()) {
                super.data = ele.getAsJsonObject();
            }
        }

        String fieldname = "";
        if (bean.getFieldname() != null) {
            fieldname = StringUtils.toText(bean.getFieldname());
        }
        // Quotes and | parts are not processed here, and an empty name leaves the label's previous
        // text in place. This matters when a recycled holder is bound to a new field.
        if (!TextUtils.isEmpty(fieldname)) {
            labelView.setText(fieldname);
        }
        bindTipsIcon(bean);
        if (visibility) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    /**
     * Hidden rows get zero size as well as GONE. The cast requires itemView to carry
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

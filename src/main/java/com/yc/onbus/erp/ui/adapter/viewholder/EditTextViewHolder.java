/*
 * Binds one form field row to an EditText layout. It shows or hides the divider under the field,
 * keeps the row's record object in the inherited data field, puts the field's display name in the
 * input, wires the tips icon, and finally shows or collapses the whole row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;

public class EditTextViewHolder extends FunctionItemHolder {
    private EditText textInput;

    public EditTextViewHolder(View view) {
        super(view);

        this.textInput = (EditText) view.findViewById(R.id.input_text);
        this.fieldView = view.findViewById(R.id.divider_view);
        this.tipsIcon = (ImageView) view.findViewById(R.id.tips_icon);
    }

    /**
     * A null setting returns at once. Otherwise every step below runs in order and setItemVisible
     * always runs last, so the row's size matches the visibility flag.
     */
    public void bindField(FunctionSettingBean.MasterSlaveBean fieldSetting, JsonArray record, int position, boolean visibility) {
        if (fieldSetting == null) {
            return;
        }

        if (fieldView != null) {
            if (fieldSetting.getAfterblockdividingline() == 1) {
                fieldView.setVisibility(View.VISIBLE);
            } else {
                fieldView.setVisibility(View.GONE);
            }
        }

        // Only a JsonObject at this position replaces data; a short array or another element type
        // leaves the previous row's object in place.
        if (record != null && record.size() > position) {
            JsonElement ele = record.get(position);
            if (ele != null && ele.isJsonObject()) {
                data = ele.getAsJsonObject();
            }
        }

        String text = "";
        if (fieldSetting.getFieldname() != null) {
            text = StringUtils.toDisplayText(fieldSetting.getFieldname());
        }
        // An empty name leaves whatever text the recycled input already holds.
        if (!TextUtils.isEmpty(text)) {
            textInput.setText(text);
        }

        bindTipsIcon(fieldSetting);

        if (visibility) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    /**
     * Sets both visibility and layout size: a hidden row gets zero width and height, and a shown
     * row wraps its content at full width. setLayoutParams then applies the changed params.
     */
    public void setItemVisible(boolean isVisible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }
}

/*
 * Renders one form field as a plain text input with a label. The constructor stores the parameter
 * map, runs initField and binds the views. bindViews builds the label from the field name, locks
 * read-only fields, fills in the starting text from the parameter map, and only then attaches
 * SubmitObserver as the text watcher. setValue lets callers push a value into the input
 * afterwards.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunctionSettingBean.MasterSlaveBean;

import java.util.Map;

public class EditTextItem extends BaseItemLayout {
    private EditText editText;
    private TextView labelView;
    private TextView prefixLabel;
    private View hintView;

    public EditTextItem(Context context, MasterSlaveBean bean, ItemValueListener listener, Map<String, String> para) {
        super(context);
        if (bean != null) {
            // paraMap is set before bindViews because bindViews reads the field's starting value
            // from it; a null bean leaves every view unbound.
            this.paraMap = para;
            initField(bean, listener);
            bindViews(contentView, bean);
        }

    }

    @Override
    public void setValue(String value) {
        // Skips the write when the text already equals value, since setText would reset the cursor
        // and fire the SubmitObserver watcher.
        if (editText != null) {
            String curValue = editText.getText().toString();
            if (TextUtils.isEmpty(curValue) || !curValue.equals(value))
                editText.setText(value);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_edit_text_field_layout;
    }

    private void bindViews(View layout, MasterSlaveBean fieldBean) {
        prefixLabel = layout.findViewById(R.id.item_edit_prefix_label);
        labelView = layout.findViewById(R.id.item_edit_label);
        editText = layout.findViewById(R.id.item_edit_value_et);
        hintView = layout.findViewById(R.id.item_edit_value_hint);

        dividerView = layout.findViewById(R.id.boltItemGroupDivide);
        // The views are looked up even for a null bean, but nothing else is configured.
        if (null == fieldBean) {
            return;
        }
        if (dividerView != null) {
            if (fieldBean.getAfterblockdividingline() == 1)
                dividerView.setVisibility(VISIBLE);
            else
                dividerView.setVisibility(GONE);
        }
        // A name with a bar, such as "Group|Amount", splits into prefix and label, and keyinput 1
        // adds a colored asterisk. With no name, the field id becomes the label.
        if (!TextUtils.isEmpty(fieldName)) {
            String[] name = fieldName.split("\\|");//特殊处理
            if (name.length > 1) {
                prefixLabel.setVisibility(VISIBLE);
                prefixLabel.setText(name[0]);
                if (fieldBean.getKeyinput() == 1)
                    labelView.setText(Html.fromHtml(name[1] + "<font color=\"#f20f20\">*</font>"));
                else
                    labelView.setText(name[1]);
            } else {
                prefixLabel.setVisibility(GONE);
                if (fieldBean.getKeyinput() == 1)
                    labelView.setText(Html.fromHtml(fieldName + "<font color=\"#f20f20\">*</font>"));
                else
                    labelView.setText(fieldName);
            }
        } else if (!TextUtils.isEmpty(fieldId)) {
            labelView.setText(fieldId);
        }
        int readonly = fieldBean.getReadonly();
        // Read-only fields hide the hint while keeping its space (INVISIBLE), clear the hint text,
        // and set TYPE_NULL so no keyboard input type is offered.
        if (readonly == 1) {
            hintView.setVisibility(INVISIBLE);
            editText.setHint("");
            editText.setInputType(InputType.TYPE_NULL);
        }
        String defaultValue = "";
        // The starting text is the parameter map's entry for fieldId when it is present and
        // non-empty, otherwise "".
        if (paraMap != null && !TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(paraMap.get(fieldId))) {
            defaultValue = paraMap.get(fieldId);
        }
        editText.setText(defaultValue);
        // The watcher is added after the starting text is set, so filling in the default does not
        // reach SubmitObserver.
        editText.addTextChangedListener(new SubmitObserver(this));
        onViewsBound();
    }

}

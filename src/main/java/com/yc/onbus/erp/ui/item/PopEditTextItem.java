/*
 * Renders one form field as a labelled free-text box. The constructor stores valueMap, runs
 * initItem and then bindView, which sets the label, the read-only state and the initial value,
 * attaches EditTextChangeWatcher and finally calls finishInit. With a null fieldBean nothing is
 * bound.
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
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.Map;

/*文本框输入item*/
public class PopEditTextItem extends BaseItemLayout {

    private TextView prefixView;
    private TextView labelView;
    private EditText inputView;

    public PopEditTextItem(Context context, FunctionSettingBean.MasterSlaveBean fieldBean, ItemValueListener itemValueListener, Map<String,String> valueMap) {
        super(context);
        if (null != fieldBean) {
            this.valueMap = valueMap;
            initItem(fieldBean,itemValueListener);
            View view = rootView;
            bindView(view, fieldBean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pop_edittext;
    }

    @Override
    public void setValue(String value) {
        if(null != inputView){
            String v = inputView.getText().toString();
            // Writes only when the box is empty or shows a different value, so an unchanged value
            // does not fire EditTextChangeWatcher again.
            if(TextUtils.isEmpty(v) || !v.equals(value)){
                inputView.setText(value);
            }
        }
    }

    private void bindView(View view, FunctionSettingBean.MasterSlaveBean fieldBean) {
        prefixView = view.findViewById(R.id.tv_prefix);
        labelView = view.findViewById(R.id.tv_label);
        inputView = view.findViewById(R.id.edt_input);

        if(null == fieldBean) return;

        // fieldLabel comes from the base class. "Base|Code" shows "Base" as the prefix and "Code"
        // as the label, and keyinput 1 appends a red asterisk.
        if(!TextUtils.isEmpty(fieldLabel)){
            String[] s = fieldLabel.split("\\|");
            if(null != s && s.length > 1){
                prefixView.setVisibility(View.VISIBLE);
                prefixView.setText(s[0]);

                if(fieldBean.getKeyinput() == 1){
                    labelView.setText(Html.fromHtml(s[1] + "<font color=\"#f20f20\">*</font>"));
                }else{
                    labelView.setText(s[1]);
                }
            }else{
                prefixView.setVisibility(View.GONE);

                if(fieldBean.getKeyinput() == 1){
                    labelView.setText(Html.fromHtml(fieldLabel + "<font color=\"#f20f20\">*</font>"));
                }else{
                    labelView.setText(fieldLabel);
                }
            }
        }else{
            // With neither a label nor a field id, the label view keeps the text from its layout.
            if(!TextUtils.isEmpty(fieldId)){
                labelView.setText(fieldId);
            }
        }

        // A read-only field loses its hint and accepts no keyboard input.
        if(fieldBean.getReadonly() == 1){
            inputView.setHint("");
            inputView.setInputType(InputType.TYPE_NULL);
        }

        //获取与当前field有关联的值
        String defaultValue = "";
        if((null != valueMap) && !TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(valueMap.get(fieldId))){
            defaultValue = valueMap.get(fieldId);
        }

        inputView.setText(defaultValue);

        // Added after the default text is set, so filling in the initial value does not reach the
        // watcher.
        inputView.addTextChangedListener(new EditTextChangeWatcher(PopEditTextItem.this));

        // finishInit runs at the end of binding, after the watcher is attached.
        finishInit();

    }
}

/*
 * Handles the response to a function-setting request made for a sub-form. The JSON is turned into
 * a FunctionSettingBean by writing it to Gson text and reading that text back. When the bean has a
 * non-empty master/slave list, the fragment splits that list, then opens the sub-form with the
 * setting item, the response's form type and the list-page and parent reference fields captured at
 * construction. A null or JSON-null response, a null bean or an empty list does nothing, and any
 * exception during parsing or display is printed and swallowed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

class FunctionSettingCallback2 extends BaseObserver<JsonElement> {
    final BillFormFragment fragment;
    final FunctionSettingBean.MasterSlaveBean settingItem;
    final String listpageField;
    final String parentReferenceField;
    final String thisFormType;

    FunctionSettingCallback2(BillFormFragment fragment, FunctionSettingBean.MasterSlaveBean _9802Bean, String thisFormType, String listpageField, String parentReferenceField) {
        super();
        this.fragment = fragment;
        settingItem = _9802Bean;
        this.thisFormType = thisFormType;
        this.listpageField = listpageField;
        this.parentReferenceField = parentReferenceField;
    }

    @Override
    public void onSuccess(JsonElement setting) {
        try {
            if(setting != null && !setting.isJsonNull()){
                String jsonStrResultnextconfig = JsonUtils.gson.toJson(setting);
                FunctionSettingBean functionSettingBean = JsonUtils.gson.fromJson(jsonStrResultnextconfig,
                        FunctionSettingBean.class);
                if(functionSettingBean != null){
                    int formType = functionSettingBean.getFormType();
                    List<FunctionSettingBean.MasterSlaveBean> _9802Bean = functionSettingBean.getMasterSlaveList();
                    if (_9802Bean != null && _9802Bean.size() > 0) {
                        // The split uses the fragment's own formType, while the form type passed
                        // to showSubForm comes from the response.
                        List newlist = fragment.splitSettingList(fragment.formType, functionSettingBean);
                        BillFormFragment.showSubForm(fragment, settingItem, thisFormType, formType, newlist, listpageField, parentReferenceField);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

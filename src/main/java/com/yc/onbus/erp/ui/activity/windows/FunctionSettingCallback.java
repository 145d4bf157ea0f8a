/*
 * Turns a function-setting reply into a selection list for FormType497DetailActivity. The JSON is
 * bound to FunctionSettingBean. When that bean has master/slave columns, its form type, the
 * activity's sort parameters and the stored bean, key, title and code go to loadScanFormInfo. A
 * null reply, an empty column list or an exception leaves the activity untouched.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/** 获取功能设置后打开选择列表 */
class FunctionSettingCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;
    /**
     * Field definition, key, title and code are captured at request time and passed through
     * unchanged.
     */
    final FunctionSettingBean.MasterSlaveBean bean;
    final String key;
    final String title;
    final String code;

    FunctionSettingCallback(FormType497DetailActivity activity, final FunctionSettingBean.MasterSlaveBean bean, final String key, final String title, final String code) {
        this.activity = activity;
        this.bean = bean;
        this.key = key;
        this.title = title;
        this.code = code;
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            if (json != null && !json.isJsonNull()) {
                // The element is serialised and parsed again to bind it to the bean class.
                String result = JsonUtils.gson.toJson(json);
                FunctionSettingBean fsBean = JsonUtils.gson.fromJson(result, FunctionSettingBean.class);
                if (null != fsBean) {
                    // The form type is passed as loadScanFormInfo's tableIndex argument.
                    int tableIndex = fsBean.getFormType();
                    List<FunctionSettingBean.MasterSlaveBean> columns = fsBean.getMasterSlaveList();
                    if (columns != null && columns.size() > 0) {
                        List sortParams = activity.getSortParams(fsBean);
                        //开启选择列表
                        activity.loadScanFormInfo(bean, key, tableIndex, sortParams, title, code);
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}

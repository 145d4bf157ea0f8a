/*
 * Parses the formSetting.do reply into a FunctionSettingBean with the shared Gson. When that
 * works, it passes the bean, funcId and the "@p@"-joined values to the view's requestFunction. A
 * null reply, a failed parse or a thrown exception shows a message and ends the loading state
 * instead.
 */
package com.yc.onbus.erp.ui.view;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * The settings of the procedure form (formSetting.do); with them the procedure runs with the
 * values. A missing setting ends the loading state with a message.
 */
class FormDetailObserver extends BaseObserver<JsonElement> {
    final DataPropertiesLinearNew view;
    final String funcId;
    final String values;

    FormDetailObserver(DataPropertiesLinearNew view, String funcId, String values) {
        this.view = view;
        this.funcId = funcId;
        this.values = values;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            if (reply != null && !reply.isJsonNull()) {
                FunctionSettingBean setting = JsonUtils.gson.fromJson(reply, FunctionSettingBean.class);
                if (setting != null) {
                    view.requestFunction(setting, funcId, values);
                    // Returning here skips finishLoading, so the loading state stays on while
                    // requestFunction carries on.
                    return;
                }
            }
            ToastUtils.show("执行过程中，获取9802设置信息失败！");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("执行过程中，获取9802设置信息出错！");
        }
        finishLoading();
    }

    private void finishLoading() {
        if (view.loadListener != null) {
            view.loadListener.onLoaded();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The base error handling runs first, then the loading listener is told the load has
        // ended.
        super.onError(e);
        finishLoading();
    }
}

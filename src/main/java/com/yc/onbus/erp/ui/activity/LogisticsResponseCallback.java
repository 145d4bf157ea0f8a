/*
 * Checks the traces reply step by step: an object, a present state, state 0, an object data, then
 * non-empty traces. It stops at the first failed check with a message, otherwise fills
 * LogisticsInfoActivity's header texts and hands the traces to its adapter.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.LogisticsBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of mutual/getTraces.do: {state, msg, data}, state 0 with data = LogisticsBean (carrier,
 * tracking number, traces). Fills the header texts and the trace list; any other state shows msg.
 * The progress is dismissed on every path.
 */
class LogisticsResponseCallback extends BaseObserver<JsonElement> {

    final LogisticsInfoActivity activity;

    LogisticsResponseCallback(LogisticsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Any exception from the base handling is only printed, and the progress is still
            // dismissed.
            super.onError(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                ToastUtils.show("提示：" + "接口返回空");
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement state = object.get("state");
            JsonElement message = object.get("msg");
            JsonElement data = object.get("data");
            String msg = "";
            if (message != null && !message.isJsonNull()) {
                msg = message.getAsString();
            }
            // A missing state is reported with the whole reply text, so the raw answer can be
            // seen.
            if (state == null || state.isJsonNull()) {
                activity.showMessage("状态码为空：" + result.toString());
                return;
            }
            if (state.getAsInt() != 0) {
                // Falls back to the raw reply when msg is empty.
                activity.showMessage(!TextUtils.isEmpty(msg) ? msg : result.toString());
                return;
            }
            if (data == null || !data.isJsonObject()) {
                activity.showMessage(!TextUtils.isEmpty(msg) ? msg : "暂无物流信息");
                return;
            }
            LogisticsBean bean = new Gson().fromJson(data, LogisticsBean.class);
            if (bean == null) {
                return;
            }
            // Each header text is overwritten only when the bean has a non-empty value; otherwise
            // the view keeps its current text.
            if (!TextUtils.isEmpty(bean.getLogisticCode())) {
                activity.logisticsCodeText.setText(bean.getLogisticCode());
            }
            if (!TextUtils.isEmpty(bean.getShipperCode())) {
                activity.shipperCodeText.setText(bean.getShipperCode());
            }
            if (!TextUtils.isEmpty(bean.getShipperName())) {
                activity.shipperNameText.setText(bean.getShipperName());
            }
            // With no traces, the header texts above are still filled; the bean's reason, or the
            // fixed no-trace text, is shown and the adapter is left unchanged.
            if (bean.getTraces() == null || bean.getTraces().isEmpty()) {
                String reason = bean.getReason();
                activity.showMessage(!TextUtils.isEmpty(reason) ? reason : "暂无物流轨迹");
                return;
            }
            activity.adapter.setTraces(bean.getTraces());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}

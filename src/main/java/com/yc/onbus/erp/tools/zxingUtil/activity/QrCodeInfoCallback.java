/*
 * Handles the reply to a scanned QR code lookup for CaptureActivityPlaceOrder and decides what the
 * scanner does next. onSuccess checks the JSON envelope layer by layer, and every malformed layer
 * shows a toast, clears captureHandler and calls onResume to scan again. A nonzero state shows the
 * server message in a dialog with ResetCaptureDialogListener as its confirm handler. With state 0
 * it stores qrCodeInfo and product on the activity, then branches on the action: ViewDocument is
 * refused through a dialog, and ViewMaterial opens the goods detail screen or the quantity dialog
 * depending on scanMode. The error path dismisses loading and calls restartScan.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.GoodsDetailBean;
import com.yc.onbus.erp.bean.QrCodeInfoBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.order.PlaceOrderGoodsDetailActivity;

import java.io.Serializable;

class QrCodeInfoCallback extends BaseObserver<JsonElement>
{

    final CaptureActivityPlaceOrder activity;

    QrCodeInfoCallback(CaptureActivityPlaceOrder captureActivityPlaceOrder)
    {
        super();
        activity = captureActivityPlaceOrder;
    }

    @Override
    public void onError(Throwable throwable)
    {
        // Loading is dismissed and scanning restarted in finally, so even if the base handler or
        // the toast throws, the scanner is not left waiting.
        try
        {
            super.onError(throwable);
            ToastUtils.show("获取二维码信息出错：" + throwable.toString());
        }
        catch (Exception exception) { exception.printStackTrace(); }
        finally
        {
            activity.dismissLoading();
            activity.restartScan();
        }
        return;
    }

    @Override
    public void onSuccess(JsonElement response)
    {
        try
        {
            if (response == null)
            {
                ToastUtils.show("解析二维码信息有误，请重新扫描！" + response);
                // Each failure path clears captureHandler before calling onResume to return to
                // scanning.
                activity.captureHandler = null;
                activity.onResume();
                return;
            }
            if (!response.isJsonObject())
            {
                ToastUtils.show("解析二维码信息有误，请重新扫描！" + response.toString());
                activity.captureHandler = null;
                activity.onResume();
                return;
            }
            JsonObject responseObject = response.getAsJsonObject();
            if (responseObject == null)
            {
                ToastUtils.show("解析二维码信息有误，请重新扫描！" + response.toString());
                activity.captureHandler = null;
                activity.onResume();
                return;
            }
            JsonElement stateElement = responseObject.get("state");
            JsonElement msgElement = responseObject.get("msg");
            // msg stays empty when absent, so a failed state can show a dialog with no text.
            String msg = "";
            if (msgElement != null && !msgElement.isJsonNull())
                msg = msgElement.getAsString();
            if (stateElement == null || stateElement.isJsonNull())
            {
                ToastUtils.show("解析二维码信息有误，请重新扫描！" + response.toString());
                activity.captureHandler = null;
                activity.onResume();
                return;
            }
            // A nonzero state returns without clearing captureHandler; what follows is left to the
            // dialog's confirm listener.
            if (stateElement.getAsInt() != 0)
            {
                activity.showAlertWithConfirm(msg, true, new ResetCaptureDialogListener(this));
                return;
            }
            JsonElement dataElement = responseObject.get("data");
            if (dataElement == null || !dataElement.isJsonObject())
            {
                ToastUtils.show("解析二维码信息有误，请重新扫描！" + response.toString());
                activity.captureHandler = null;
                activity.onResume();
                return;
            }
            JsonObject data = dataElement.getAsJsonObject();
            if (data == null)
            {
                ToastUtils.show("解析二维码信息有误，请重新扫描！" + response.toString());
                activity.captureHandler = null;
                activity.onResume();
                return;
            }

            JsonElement qrCodeInfoElement = data.get("qrCodeInfo");
            if (qrCodeInfoElement != null && !qrCodeInfoElement.isJsonNull()) {
                String jsonStr = qrCodeInfoElement.toString();
                Gson gson = new Gson();
                // qrCodeInfo is overwritten only when present, so a reply without it keeps the
                // value from the previous scan.
                QrCodeInfoBean bean = gson.fromJson(jsonStr, new QrCodeInfoTypeToken(this).getType());
                activity.qrCodeInfo = bean;
            }
            JsonElement goodsElement = data.get("product");
            // goodsDetail is reset on every reply that gets this far, unlike qrCodeInfo, so a
            // reply without product leaves it null.
            activity.goodsDetail = null;
            if (goodsElement != null && !goodsElement.isJsonNull()) {
                String jsonStr = goodsElement.toString();
                Gson gson = new Gson();
                GoodsDetailBean bean = gson.fromJson(jsonStr, new GoodsDetailTypeToken(this).getType());
                activity.goodsDetail = bean;
            }

            // If qrCodeInfo is still null here, nothing else runs, and only the loading indicator
            // is dismissed in finally.
            if (activity.qrCodeInfo != null) {
                String action = activity.qrCodeInfo.getAction();
                if (!TextUtils.isEmpty(action)) {
                    // Actions are compared without case, so viewmaterial and ViewMaterial take the
                    // same branch.
                    if (action.equalsIgnoreCase("ViewDocument")) {
                        activity.showAlertWithConfirm("该二维码不是商品二维码，请重新扫描！", true, new ReScanDialogCallback(this));
                        return;
                    } else if (action.equalsIgnoreCase("ViewMaterial")) {
                        data.get("refData");
                        if (activity.scanMode == 1) {
                            // In scanMode 1 with no product, the method returns without restarting
                            // the scan.
                            if (activity.goodsDetail == null) {
                                return;
                            }
                            String matCode = activity.goodsDetail.getMatCode();
                            Intent intent = new Intent();
                            intent.setClass(activity, PlaceOrderGoodsDetailActivity.class);
                            intent.putExtra("matCode", matCode);
                            intent.putExtra("is_from_goods_search", true);
                            if (activity.cartMap != null) {
                                intent.putExtra("record_map", (Serializable) activity.cartMap);
                            }
                            intent.putExtra("is_purchase_mode", activity.purchaseMode);
                            // The detail screen's result comes back to the activity under request
                            // code 112.
                            activity.startActivityForResult(intent, 112);
                            return;
                        } else if (activity.scanMode == 2) {
                            // In scanMode 2 a quantity is asked for on this screen instead of
                            // leaving the scanner.
                            activity.showQuantityDialog(false);
                            return;
                        }
                    }
                    // Reached for any other non-empty action, and for ViewMaterial when scanMode
                    // is neither 1 nor 2.
                    activity.captureHandler = null;
                    activity.onResume();
                } else {
                    ToastUtils.show("无法识别二维码，请重新扫描！" + response.toString());
                    activity.captureHandler = null;
                    activity.onResume();
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            // Runs on every success path, including each early return above.
            activity.dismissLoading();
        }
    }
}

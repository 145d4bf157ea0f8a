/*
 * Handles the server reply for a scanned QR code and decides what the scan activity shows next.
 * onSuccess checks state, parses qrCodeInfo, product and refData from data into the activity's
 * shared fields, then branches on the code's action. ViewDocument shows a document dialog, and
 * auth opens the authorization screen. ViewMaterial routes by the activity's scanMode to the goods
 * detail or the edit-goods dialog, or to a product picker when several referenced products come
 * back. onError shows a toast and restarts capture; both callbacks dismiss the progress indicator
 * in finally.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SummaryListBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.link.EmpowerAccessActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取二维码信息回调
 */
class ScanCodeInfoCallback extends BaseObserver<JsonElement> {
    final CaptureActivityScan scanActivity;

    ScanCodeInfoCallback(CaptureActivityScan scanActivity) {
        this.scanActivity = scanActivity;
    }

    @Override
    public void onError(Throwable e) {

        // Reporting is wrapped so that a failure inside it still reaches the finally block.
        try {
            super.onError(e);
            ToastUtils.showToast("获取二维码信息出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Capture is restarted after a failed lookup so that the camera scans again.
            scanActivity.dismissProgress();
            scanActivity.restartCapture();
        }
    }

    @Override
    public void onSuccess(JsonElement infoJsonElement) {

        try {
            // A null or non-object reply returns here, and only the progress dismissal in finally
            // runs.
            if (null == infoJsonElement || !infoJsonElement.isJsonObject()) return;

            JsonObject jsonObject = infoJsonElement.getAsJsonObject();
            if (null == jsonObject) return;

            JsonElement stateJSON = jsonObject.get("state");
            JsonElement msgJSON = jsonObject.get("msg");
            String msg = (null == msgJSON || msgJSON.isJsonNull()) ? "" : msgJSON.getAsString();
            // A missing or JSON-null state skips all handling. Any nonzero state shows msg in an
            // alert with ResetCaptureDismissListener attached, and a non-numeric state makes
            // getAsInt throw into the outer catch.
            if (null != stateJSON && !stateJSON.isJsonNull()) {
                if (stateJSON.getAsInt() != 0) {
                    scanActivity.showAlertDialog(msg, false, new ResetCaptureDismissListener(this));
                    return;
                }

                JsonElement dataJSON = jsonObject.get("data");
                if (null == dataJSON || !dataJSON.isJsonObject()) {
                    return;
                }

                JsonObject dataItem = dataJSON.getAsJsonObject();
                if (null == dataItem) return;

                // qrCodeInfo and goodsDetail are assigned only when present; this method never
                // clears them, so earlier values remain when a key is absent. A null qrCodeInfo or
                // a blank action ends handling.
                JsonElement dataQrCodeJSON = dataItem.get("qrCodeInfo");
                if (null != dataQrCodeJSON && !dataQrCodeJSON.isJsonNull()) {
                    Gson gson = new Gson();
                    scanActivity.qrCodeInfo = gson.fromJson(dataQrCodeJSON.toString(),
                            new ScanQrCodeInfoTypeToken(this).getType());
                }

                JsonElement dataGoodsJSON = dataItem.get("product");
                if (null != dataGoodsJSON && !dataGoodsJSON.isJsonNull()) {
                    Gson gson = new Gson();
                    scanActivity.goodsDetail = gson.fromJson(dataGoodsJSON.toString(),
                            new ScanGoodsDetailTypeToken(this).getType());
                }

                if (null == scanActivity.qrCodeInfo) return;
                String action = scanActivity.qrCodeInfo.getAction();
                if (TextUtils.isEmpty(action)) return;

                // Actions are compared case-insensitively, so "viewdocument" also matches.
                if (action.equalsIgnoreCase("ViewDocument")) {
                    // The same scanMode 0 guard, which clears captureHandler and calls onResume
                    // directly, also runs for ViewMaterial below.
                    if (scanActivity.scanMode == 0) { //设置未完成或取消了，禁止扫描。
                        scanActivity.showProgress("请先点击右上角设置按钮，选择识别方式后再重试。", false);
                        scanActivity.captureHandler = null;
                        scanActivity.onResume();
                        return;
                    }

                    String data = scanActivity.qrCodeInfo.getQueryString();
                    if (TextUtils.isEmpty(data)) return;
                    // The query string must start with { and end with } before Gson parses it as
                    // document info; anything else ends silently.
                    if (!data.startsWith("{") || !data.endsWith("}")) return;

                    Gson gson = new Gson();
                    scanActivity.docInfo = gson.fromJson(data, new ScanTypeTwoDocInfoTypeToken(this).getType());
                    if (null == scanActivity.docInfo) return;
                    // An open document dialog is dismissed before a new one is shown. The summary
                    // adapter is filled only when the summary list is non-empty.
                    if (null != scanActivity.docInfoDialog && scanActivity.docInfoDialog.isShowing()) {
                        scanActivity.docInfoDialog.dismiss();
                    }

                    scanActivity.getDocInfoDialog(true).show();
                    List<SummaryListBean> summaryList = scanActivity.docInfo.getSummaryList();
                    if (null == summaryList || summaryList.size() <= 0) return;
                    if (null != scanActivity.docResumeAdapter) {
                        scanActivity.docResumeAdapter.setData(summaryList);
                    }
                    return;
                }

                // Of the other actions, only auth with a non-empty query string does anything. It
                // opens EmpowerAccessActivity with the query string and the whole reply as text,
                // under request code 51103; every other action ends silently.
                if (!action.equalsIgnoreCase("ViewMaterial")) {
                    if (action.equalsIgnoreCase("auth")) {
                        String queryString = scanActivity.qrCodeInfo.getQueryString();
                        if (!TextUtils.isEmpty(queryString)) {
                            Intent intent = new Intent();
                            intent.setClass(scanActivity, EmpowerAccessActivity.class);
                            intent.putExtra("qrCode_data", queryString);
                            intent.putExtra("data", infoJsonElement.toString());
                            scanActivity.startActivityForResult(intent, 51103);
                        }
                    }
                    return;
                }

                if (scanActivity.scanMode == 0) { //设置未完成或取消了，禁止扫描。
                    scanActivity.showProgress("请先点击右上角设置按钮，选择识别方式后再重试。", false);
                    scanActivity.captureHandler = null;
                    scanActivity.onResume();
                    return;
                }

                // refData is read once here and used by both scan modes below.
                JsonElement refDataJSON = dataItem.get("refData");
                // Mode 1 needs a parsed product. It falls back to openGoodsDetail when refData,
                // its refRowid or refDigit names, or any object entry in refProduct is missing. A
                // non-object refData is set to null so that an earlier value is not reused.
                if (scanActivity.scanMode == 1) { //识别方式1：进入商品详情。
                    if (null == scanActivity.goodsDetail) return;
                    if (null == refDataJSON || !refDataJSON.isJsonObject()) {
                        scanActivity.refData = null;
                    } else {
                        Gson gson = new Gson();
                        scanActivity.refData = gson.fromJson(refDataJSON.toString(),
                                new RefDataTypeToken(this).getType());
                    }

                    if (null == scanActivity.refData) {
                        scanActivity.openGoodsDetail();
                        return;
                    }

                    String refRowId = scanActivity.refData.getRefRowid();
                    String refDigit = scanActivity.refData.getRefDigit();
                    if (TextUtils.isEmpty(refRowId) || TextUtils.isEmpty(refDigit)) { //没有取值间联
                        scanActivity.openGoodsDetail();
                        return;
                    }

                    JsonArray refProduct = scanActivity.refData.getRefProduct();
                    if (null == scanActivity.jsonElements) {
                        scanActivity.jsonElements = new ArrayList<>();
                    }

                    // jsonElements is cleared so that it holds only this reply's products.
                    // Non-object items are skipped; for example, [{"a":1}, "x", null] keeps a
                    // single entry.
                    scanActivity.jsonElements.clear();
                    if (null == refProduct || refProduct.size() <= 0) {
                        scanActivity.openGoodsDetail();
                        return;
                    }

                    for (JsonElement item : refProduct) {
                        if (null == item || !item.isJsonObject()) continue;
                        scanActivity.jsonElements.add(item);
                    }

                    if (scanActivity.jsonElements.size() <= 0) {
                        scanActivity.openGoodsDetail();
                        return;
                    }

                    // With one referenced product, its keys are matched case-insensitively against
                    // the refRowid and refDigit names. For example, refRowid "rowId" and the item
                    // {"ROWID":"17","digit":null} with refDigit "digit" store "17" as the row
                    // value and "" as the digit value.
                    if (scanActivity.jsonElements.size() == 1) {
                        refRowId = scanActivity.refData.getRefRowid();
                        refDigit = scanActivity.refData.getRefDigit();
                        JsonElement arrayItem = scanActivity.jsonElements.get(0);
                        if (null != arrayItem && arrayItem.isJsonObject()) {
                            JsonObject object = arrayItem.getAsJsonObject();
                            if (null == object) return;
                            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                                if (null == entry) continue;
                                String refProductKey = entry.getKey();
                                JsonElement refProductValue = entry.getValue();
                                if (TextUtils.isEmpty(refProductKey)) continue;
                                String refProductRealValue = null == refProductValue || refProductValue.isJsonNull() ? "" :
                                        refProductValue.getAsString();
                                if (TextUtils.isEmpty(refProductRealValue)) {
                                    refProductRealValue = "";
                                }

                                if (!TextUtils.isEmpty(refRowId) && refRowId.equalsIgnoreCase(refProductKey)) {
                                    scanActivity.refData.setRefRowIdValue(refProductRealValue);
                                }

                                if (!TextUtils.isEmpty(refDigit) && refDigit.equalsIgnoreCase(refProductKey)) {
                                    scanActivity.refData.setRefDigitValue(refProductRealValue);
                                }
                            }
                        }

                        scanActivity.openGoodsDetail();
                        return;
                    }

                    // When two or more referenced products remain, a picker dialog is shown
                    // instead of the detail. Its second argument is true here and false in mode 2.
                    scanActivity.getRefProductDialog(true, true).show();
                    return;
                }

                //识别方式2：编辑商品详情。
                if (scanActivity.scanMode != 2) return;
                // Reaching this point means scanMode is 2. The default quantity is the product's
                // minimum when that is nonzero, otherwise 1; for example, a minimum of 5 gives 5
                // and a minimum of 0 gives 1.
                if (null != scanActivity.goodsDetail) {
                    if (scanActivity.goodsDetail.getMininum() != 0) {
                        scanActivity.goodsDetail.setQuantity(scanActivity.goodsDetail.getMininum());
                    } else {
                        scanActivity.goodsDetail.setQuantity(1);
                    }
                }

                // Mode 2 falls back to getEditGoodsDialog(false) in these cases: refData is
                // absent, is not an object, parses to null, lacks its names, or has no object
                // products.
                if (null == refDataJSON) {
                    scanActivity.getEditGoodsDialog(false).show();
                    return;
                }

                if (!refDataJSON.isJsonObject()) {
                    scanActivity.getEditGoodsDialog(false).show();
                    return;
                }

                Gson gson = new Gson();
                scanActivity.refData = gson.fromJson(refDataJSON.toString(),
                        new EditGoodsRefDataTypeToken(this).getType());
                if (null == scanActivity.refData) {
                    scanActivity.getEditGoodsDialog(false).show();
                    return;
                }

                String refRowId = scanActivity.refData.getRefRowid();
                String refDigit = scanActivity.refData.getRefDigit();
                if (TextUtils.isEmpty(refRowId) || TextUtils.isEmpty(refDigit)) { //没有取值间联
                    scanActivity.getEditGoodsDialog(false).show();
                    return;
                }

                JsonArray refProduct = scanActivity.refData.getRefProduct();
                if (null == scanActivity.jsonElements) {
                    scanActivity.jsonElements = new ArrayList<>();
                }

                // This step clears jsonElements and filters it exactly as in mode 1.
                scanActivity.jsonElements.clear();
                if (null == refProduct || refProduct.size() <= 0) {
                    scanActivity.getEditGoodsDialog(false).show();
                    return;
                }

                for (JsonElement item : refProduct) {
                    if (null == item || !item.isJsonObject()) continue;
                    scanActivity.jsonElements.add(item);
                }

                if (scanActivity.jsonElements.size() <= 0) {
                    scanActivity.getEditGoodsDialog(false).show();
                    return;
                }

                // A single product gets the same key matching as in mode 1, and then the edit
                // dialog opens with true instead of false.
                if (scanActivity.jsonElements.size() == 1) {
                    refRowId = scanActivity.refData.getRefRowid();
                    refDigit = scanActivity.refData.getRefDigit();
                    JsonElement arrayItem = scanActivity.jsonElements.get(0);
                    if (null != arrayItem && arrayItem.isJsonObject()) {
                        JsonObject object = arrayItem.getAsJsonObject();
                        if (null == object) return;
                        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                            if (null == entry) continue;
                            String refProductKey = entry.getKey();
                            JsonElement refProductValue = entry.getValue();
                            if (TextUtils.isEmpty(refProductKey)) continue;
                            String refProductRealValue = null == refProductValue || refProductValue.isJsonNull() ? "" :
                                    refProductValue.getAsString();
                            if (TextUtils.isEmpty(refProductRealValue)) {
                                refProductRealValue = "";
                            }

                            if (!TextUtils.isEmpty(refRowId) && refRowId.equalsIgnoreCase(refProductKey)) {
                                scanActivity.refData.setRefRowIdValue(refProductRealValue);
                            }

                            if (!TextUtils.isEmpty(refDigit) && refDigit.equalsIgnoreCase(refProductKey)) {
                                scanActivity.refData.setRefDigitValue(refProductRealValue);
                            }
                        }
                    }

                    scanActivity.getEditGoodsDialog(true).show();
                    return;
                }

                // Several products lead to the picker with false as its second argument.
                scanActivity.getRefProductDialog(true, false).show();
            }
        } catch (Exception e) {
            // Any exception, such as getAsString on a nested object value, is printed and
            // swallowed. The finally block still dismisses the progress indicator.
            e.printStackTrace();
        } finally {
            scanActivity.dismissProgress();
        }
    }
}

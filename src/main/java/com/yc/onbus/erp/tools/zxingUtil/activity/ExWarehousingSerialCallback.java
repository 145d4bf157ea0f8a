/*
 * Handles the server reply for one scanned serial number on the ex-warehousing scanner. It turns
 * the reply's data into a SerialNumberBean, matches it by matCode against the rows of
 * activity.dataArray, and appends the serial to the first matching row that still has room; it
 * then adds the bean to serialNumberList and refreshes scanAdapter. Checks run in a fixed order:
 * reply state, required fields, whether the material is already full, then duplicates. After a
 * success reply the preview restarts with a delay unless a dialog with its own listener was shown;
 * onError posts a ScanResumeRunnable instead.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.SerialNumberBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ExWarehousingSerialCallback extends BaseObserver<JsonElement> {

    /**
     * Activity whose progress dialog, dialogs, scanType, dataArray, serialNumberList and
     * scanAdapter this callback reads and updates.
     */
    final CaptureActivityExWarehousing activity;

    ExWarehousingSerialCallback(CaptureActivityExWarehousing activity) {
        this.activity = activity;
    }

    /**
     * Shows the error text in a toast. The finally block runs even if super.onError or the toast
     * throws, so the progress dialog is always closed and a ScanResumeRunnable is posted on
     * recyclerView after 1500 ms.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show(e.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            activity.dismissProgressDialog();
            activity.recyclerView.postDelayed(new ScanResumeRunnable(this), 1500);
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // cleared once a dialog is shown, the dialog's listener takes over restarting the preview
        boolean restart = true;
        try {
            // A null reply returns at once, but finally still runs: it dismisses the dialog and,
            // with restart still true, restarts the preview.
            if (jsonElement == null) {
                return;
            }
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    String msg = "";
                    JsonElement msgElement = jsonObject.get("msg");
                    // msg stays empty when the key is absent or JSON null; a value that
                    // getAsString rejects, such as an object, falls back to its JSON text.
                    if (msgElement != null && !msgElement.isJsonNull()) {
                        try {
                            msg = msgElement.getAsString();
                        } catch (Exception exception) {
                            msg = msgElement.toString();
                        }
                    }
                    // state defaults to -1, so a missing, null or non-integer state takes the
                    // failure branch below, together with any non-zero code.
                    int state = -1;
                    JsonElement stateElement = jsonObject.get("state");
                    if (stateElement != null && !stateElement.isJsonNull()) {
                        try {
                            state = stateElement.getAsInt();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (state == 0) {
                        JsonObject data = null;
                        JsonElement dataElement = jsonObject.get("data");
                        // data must be a JSON object; an array, primitive or missing value leaves
                        // it null, and the raw reply is shown instead.
                        if (dataElement != null && dataElement.isJsonObject()) {
                            data = dataElement.getAsJsonObject();
                        }

                        SerialNumberBean searchBean = null;
                        if (data != null) {
                            // For every scanType except 238, the whole data object is serialized
                            // with JsonUtils.gson and parsed by a new Gson into a
                            // SerialNumberBean, using the type from SerialNumberTypeToken. For 238
                            // only serialNumber and matCode are read, through
                            // findJsonValueIgnoreCase.
                            if (activity.scanType != 238) {
                                String jsonStr = JsonUtils.gson.toJson(data);
                                Gson gson = new Gson();
                                Type type = new SerialNumberTypeToken(this).getType();
                                searchBean = gson.fromJson(jsonStr, type);
                            } else {
                                String serialNumber = activity.findJsonValueIgnoreCase("serialNumber", data);
                                String matCode = activity.findJsonValueIgnoreCase("matCode", data);
                                searchBean = new SerialNumberBean();
                                searchBean.setMatCode(matCode);
                                searchBean.setSerialNumber(serialNumber);
                            }
                        } else {
                            // The raw reply goes into a confirm dialog; restart stays true, so
                            // finally also restarts the preview.
                            activity.showConfirmDialog(jsonElement.toString(), true);
                            return;
                        }
                        // A null bean or a null dataArray ends the handling with nothing recorded.
                        // resultArray is a deep copy read by all three passes below, and row
                        // updates are written back to dataArray at the same index.
                        if (searchBean != null) {
                            if (activity.dataArray != null) {
                                // serialNumberList is created lazily on the first scan that
                                // reaches this point.
                                if (activity.serialNumberList == null) {
                                    activity.serialNumberList = new ArrayList<>();
                                }
                                JsonArray resultArray = activity.dataArray.deepCopy();
                                String matCode = searchBean.getMatCode();
                                TextUtils.isEmpty(searchBean.getMatName());
                                String serialNumbers = searchBean.getSerialNumber();
                                // matCode and serialNumber are both required; an empty one shows
                                // the raw reply in a confirm dialog, and the preview restarts.
                                if (TextUtils.isEmpty(matCode)) {
                                    activity.showConfirmDialog("matCode为空：" + jsonElement.toString(), true);
                                    return;
                                }
                                if (TextUtils.isEmpty(serialNumbers)) {
                                    activity.showConfirmDialog("serialNumber为空：" + jsonElement.toString(), true);
                                    return;
                                }
                                // First pass: over every row with the same matCode
                                // (case-insensitive), sum the required count in digit and the
                                // number of serials already in serialNumbers. Example: digits
                                // "2.0" and "1" with serials "S1;S2" and "S3" give total 3 and
                                // serialTotal 3, so the material counts as full.
                                int total = 0;
                                int serialTotal = 0;
                                for (int i = 0; i < resultArray.size(); i++) {
                                    JsonElement units = resultArray.get(i);
                                    if (units != null && units.isJsonObject()) {
                                        JsonObject resObj = units.getAsJsonObject();
                                        if (resObj != null) {
                                            String resMatCode = activity.findJsonValueIgnoreCase("matCode", resObj);
                                            if (!TextUtils.isEmpty(resMatCode) && matCode.equalsIgnoreCase(resMatCode)) {
                                                //查看该条数据是否需要扫序列号
                                                String digit = activity.findJsonValueIgnoreCase("digit", resObj);
                                                if (!TextUtils.isEmpty(digit) && StringUtils.isNumeric(digit)) {
                                                    //需要扫序列号
                                                    if (digit.contains(".")) {
                                                        digit = digit.substring(0, digit.indexOf("."));
                                                    }
                                                    int digitInt = Integer.valueOf(digit);
                                                    total = total + digitInt;
                                                }
                                                String serialNumbersValue = activity.findJsonValueIgnoreCase("serialNumbers", resObj);
                                                if (!TextUtils.isEmpty(serialNumbersValue)) {
                                                    String[] serialNumberArray = serialNumbersValue.split(";");
                                                    if (serialNumberArray != null) {
                                                        serialTotal = serialTotal + serialNumberArray.length;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // total stays 0 when no matching row has a numeric digit, so this
                                // check is skipped for such materials. Otherwise a full material
                                // shows a dialog handled by CaptureCloseConfirmListener, and
                                // restart is cleared.
                                if (total > 0 && total <= serialTotal) {
                                    restart = false;
                                    activity.showCommonDialog("当前物料（" + matCode + "）所属序列号已扫满！（" + serialNumbers + "）", false, new CaptureCloseConfirmListener(this));
                                    return;
                                }
                                //判断是否重复
                                boolean repeated = false;
                                // The loop stops as soon as any matching row lists the scanned
                                // serial, compared without regard to case.
                                for (int i = 0; i < resultArray.size() && !repeated; i++) {
                                    JsonElement units = resultArray.get(i);
                                    if (units != null && units.isJsonObject()) {
                                        JsonObject resObj = units.getAsJsonObject();
                                        if (resObj != null) {
                                            String resMatCode = activity.findJsonValueIgnoreCase("matCode", resObj);
                                            if (!TextUtils.isEmpty(resMatCode) && matCode.equalsIgnoreCase(resMatCode)) {
                                                String strValue = activity.findJsonValueIgnoreCase("serialnumbers", resObj);
                                                if (!TextUtils.isEmpty(strValue)) {
                                                    String[] serialNumberArray = strValue.split(";");
                                                    if (serialNumberArray != null) {
                                                        for (String s : serialNumberArray) {
                                                            if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(serialNumbers)) {
                                                                repeated = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // A duplicate shows a dialog handled by
                                // CaptureRestartConfirmListener, so restart is cleared.
                                if (repeated) {
                                    restart = false;
                                    activity.showCommonDialog("重复扫描商品！序列号：" + serialNumbers, false, new CaptureRestartConfirmListener(this));
                                    return;
                                }
                                // Third pass: the serial goes into the first matching row with
                                // room, and a row without a numeric digit has room for 1 serial. A
                                // row with no serials takes it directly; otherwise it is appended
                                // after ";" while countNum exceeds the row's current count, e.g.
                                // digit "2" with "S1" becomes "S1;S9". A full row is skipped. If
                                // no matching row has room, or none matches, nothing is recorded
                                // and the preview restarts.
                                for (int i = 0; i < resultArray.size(); i++) {
                                    JsonElement units = resultArray.get(i);
                                    if (units != null && units.isJsonObject()) {
                                        JsonObject resObj = units.getAsJsonObject();
                                        if (resObj != null) {
                                            String resMatCode = activity.findJsonValueIgnoreCase("matCode", resObj);
                                            if (!TextUtils.isEmpty(resMatCode) && matCode.equalsIgnoreCase(resMatCode)) {
                                                String digit = activity.findJsonValueIgnoreCase("digit", resObj);
                                                int countNum;
                                                if (!TextUtils.isEmpty(digit) && StringUtils.isNumeric(digit)) {
                                                    //需要扫序列号
                                                    if (digit.contains(".")) {
                                                        digit = digit.substring(0, digit.indexOf("."));
                                                    }
                                                    countNum = Integer.valueOf(digit);
                                                } else {
                                                    countNum = 1;
                                                }
                                                String strValue = activity.findJsonValueIgnoreCase("serialnumbers", resObj);
                                                if (TextUtils.isEmpty(strValue)) {
                                                    // The bean is added and the adapter refreshed only
                                                    // when a row accepts the serial, so serialNumberList
                                                    // and dataArray stay in step.
                                                    activity.serialNumberList.add(searchBean);
                                                    if (activity.scanAdapter != null) {
                                                        activity.scanAdapter.setData(activity.serialNumberList);
                                                    }
                                                    // The updated copy replaces row i of dataArray; i is
                                                    // valid there because resultArray was copied from
                                                    // dataArray at the start.
                                                    JsonObject objCopy = resObj.deepCopy();
                                                    //之前没扫过，直接添加序列号
                                                    activity.putJsonValueIgnoreCase("serialNumbers", serialNumbers, objCopy);
                                                    activity.dataArray.set(i, objCopy);
                                                    break;
                                                }
                                                String[] serialNumberArray = strValue.split(";");
                                                boolean scaned = false;
                                                int serialNumberLength = 0;
                                                if (serialNumberArray != null) {
                                                    serialNumberLength = serialNumberArray.length;
                                                    for (String s : serialNumberArray) {
                                                        if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(serialNumbers)) {
                                                            scaned = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                // A serial already in this row shows a dialog
                                                // handled by CaptureExitConfirmListener and clears
                                                // restart.
                                                if (scaned) {
                                                    restart = false;
                                                    activity.showCommonDialog("重复扫描商品！序列号：" + serialNumbers, false, new CaptureExitConfirmListener(this));
                                                    return;
                                                }
                                                if (countNum > serialNumberLength) {//不能超
                                                    activity.serialNumberList.add(searchBean);
                                                    if (activity.scanAdapter != null) {
                                                        activity.scanAdapter.setData(activity.serialNumberList);
                                                    }
                                                    JsonObject objCopy = resObj.deepCopy();
                                                    String serialNumberAll = strValue + ";";
                                                    serialNumberAll = serialNumberAll + serialNumbers;
                                                    activity.putJsonValueIgnoreCase("serialNumbers", serialNumberAll, objCopy);
                                                    activity.dataArray.set(i, objCopy);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Any state other than 0 shows msg, possibly empty, in a dialog handled by
                        // CaptureReturnConfirmListener.
                        restart = false;
                        activity.showCommonDialog(msg, false, new CaptureReturnConfirmListener(this));
                    }
                } else {
                    ToastUtils.show(jsonElement.toString());
                }
            } else {
                // A reply that is not a JSON object, such as an array or JSON null, only gets a
                // toast.
                ToastUtils.show("接口返回空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every path closes the progress dialog here; the delayed restart runs only while
            // restart is still true.
            activity.dismissProgressDialog();
            if (restart) {
                activity.restartPreviewDelayed();
            }
        }
    }

}

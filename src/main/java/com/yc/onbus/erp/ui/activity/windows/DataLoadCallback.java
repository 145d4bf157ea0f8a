/*
 * Processes one page-load response for FormType15DetailActivity. It first checks msg for an error
 * marker and state for failure. It then takes field settings from info.settings into
 * activity.functionSetting and caches them in a file per user, or, when settings is absent, only
 * refreshes the workflow info. Finally it appends the master and slave data to the activity's
 * lists. A load-more request that fails or returns nothing steps pageIndex back. Every path stops
 * the refresh and load-more animations and dismisses the progress dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

class DataLoadCallback extends BaseObserver<JsonElement> {

    /**
     * Activity whose settings, lists, adapters and paging this callback updates.
     */
    final FormType15DetailActivity activity;
    /**
     * Added to the name of the settings cache file when it is not empty.
     */
    final String keyword;
    /**
     * When true, bindFormInfo runs after the settings are applied.
     */
    final boolean refresh;
    /**
     * True for an appended page; this selects item-by-item inserts and the pageIndex rollback.
     */
    final boolean loadMore;
    /**
     * Together with extra, decides the follow-up action after the data loads; only 2016 is acted
     * on.
     */
    final int requestType;
    final String extra;

    DataLoadCallback(FormType15DetailActivity a,  String kw, boolean r, boolean m, int rt, String e) {
        activity = a;
        keyword = kw;
        refresh = r;
        loadMore = m;
        requestType = rt;
        extra = e;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // super.onError is wrapped so that an exception it throws cannot skip the cleanup in
            // finally.
            super.onError(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            if (loadMore) {
                // A failed load-more decrements pageIndex, the same rollback used below when a
                // page comes back empty.
                activity.pageIndex--;
            }
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // A null reply returns before the try block, so the cleanup is repeated here instead of
        // being left to finally.
        if (null == jsonElement) {
            if (activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            activity.dismissProgress();
            return;
        }
        try {
            if (jsonElement.isJsonObject()) {
                JsonObject responseObject = jsonElement.getAsJsonObject();
                if (responseObject == null) {
                    if (activity.refreshLayout != null) {
                        activity.refreshLayout.finishRefresh();
                        activity.refreshLayout.finishLoadMore();
                    }
                    activity.dismissProgress();
                    return;
                }

                String msg = "";
                JsonElement msgElement = responseObject.get("msg");
                if (msgElement != null && !msgElement.isJsonNull()) {
                    msg = msgElement.toString();
                    // Text after the first ';' is shown if present; otherwise the text after the
                    // 11-character marker is shown. A message of 11 characters or fewer without
                    // ';' is shown unchanged. The prompt replaces all further processing.
                    if (msg.contains("@error-1003")) {
                        if (msg.contains(";")) {
                            msg = msg.substring(msg.indexOf(";") + 1);
                        } else if (msg.length() > 11) {
                            msg = msg.substring(msg.indexOf("@error-1003") + 11);
                        }
                        activity.showPrompt(msg, false, true);
                        // Returning inside try still runs the finally cleanup.
                        return;
                    }
                }

                // A missing state stays -1 and does not block processing; only a state that is
                // present and non-zero aborts.
                int state = -1;
                JsonElement stateElement = responseObject.get("state");
                if (stateElement != null && !stateElement.isJsonNull()) {
                    state = stateElement.getAsInt();
                    if (state != 0) {
                        if (TextUtils.isEmpty(msg)) {
                            // With no msg, the failure text carries the whole response object.
                            msg = "获取数据失败：" + responseObject.toString();
                        }
                        activity.showMessage(msg);
                        return;
                    }
                }

                JsonElement infoElement = responseObject.get("info");
                if (infoElement != null) {
                    if (infoElement.isJsonObject()) {
                        JsonObject objInfo = infoElement.getAsJsonObject();
                        if (objInfo != null) {

                            //字段设置
                            JsonElement settingsElement = objInfo.get("settings");
                            if (settingsElement != null && settingsElement.isJsonObject()) {
                                JsonObject settings = settingsElement.getAsJsonObject();
                                if (settings != null) {

                                    final String userId = UserUtils.getUserId(activity);
                                    final String ac = UserUtils.getAccountCode(activity);

                                    //根据用户+账套生成缓存文件名
                                    String fileName = "" + userId;
                                    // The file name is userId, then _accountCode and _keyword when
                                    // each is non-empty, then "_8.txt". For example, user 12 with
                                    // account A01 and no keyword gives "12_A01_8.txt".
                                    if (!TextUtils.isEmpty(ac)) {
                                        fileName += "_";
                                        fileName += ac;
                                    }
                                    if (!TextUtils.isEmpty(keyword)) {
                                        fileName += "_";
                                        fileName += keyword;
                                    }
                                    fileName = fileName + "_8.txt";

                                    // Settings are serialised and parsed again to bind the
                                    // JsonObject to FunctionSettingBean.
                                    FunctionSettingBean funBean = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(settings), FunctionSettingBean.class);
                                    if (null != funBean) {
                                        JsonElement otherInfoElement = objInfo.get("otherInfo");
                                        if (otherInfoElement != null && otherInfoElement.isJsonObject()) {
                                            // otherInfo is attached to the new bean before it
                                            // replaces functionSetting.
                                            FunctionSettingBean.OtherInfoBean otherInfo = JsonUtils.gson.fromJson(otherInfoElement.toString(), new TypeToken<FunctionSettingBean.OtherInfoBean>() {
                                            }.getType());
                                            if (null != otherInfo) {
                                                funBean.setOtherInfoBean(otherInfo);
                                            }
                                        }
                                        // OABtnInfo is attached only when it is a JSON object.
                                        JsonElement e = objInfo.get("OABtnInfo");
                                        if (e != null && e.isJsonObject() && !e.isJsonNull()) {
                                            //OA节点工作流按钮信息
                                            funBean.setOABtnInfo(e);
                                        }

                                        //有设置则保存，强制替换原有的
                                        activity.functionSetting = funBean;
                                        // setTableBeans receives the whole response, not only the
                                        // settings.
                                        activity.setTableBeans(activity.functionSetting, jsonElement);
                                        //缓存
                                        FileUtils.writeFile(activity, fileName, JsonUtils.gson.toJson(activity.functionSetting));

                                        // formVersion is updated only for a version above 0;
                                        // otherwise the earlier value is kept.
                                        FunctionSettingBean.FormInfoBean _9801 = funBean.getFormInfo();
                                        if (null != _9801) {
                                            //记录表单版本
                                            if (_9801.getVersion() > 0) {
                                                activity.formVersion = "" + _9801.getVersion();
                                            }
                                        }
                                    }
                                }
                            } else {
                                //如果info后面没有settings对象，则判断otherInfo，仅设置工作流信息
                                if (activity.functionSetting != null) {
                                    // Without settings, only an existing functionSetting is
                                    // changed; if none is loaded yet, otherInfo and OABtnInfo are
                                    // dropped.
                                    JsonElement otherInfoElement = objInfo.get("otherInfo");
                                    if (otherInfoElement != null && otherInfoElement.isJsonObject()) {
                                        FunctionSettingBean.OtherInfoBean otherInfo = JsonUtils.gson.fromJson(otherInfoElement.toString(), new TypeToken<FunctionSettingBean.OtherInfoBean>() {
                                        }.getType());
                                        if (null != otherInfo) {
                                            activity.functionSetting.setOtherInfoBean(otherInfo);
                                        }
                                    }
                                    JsonElement e = objInfo.get("OABtnInfo");
                                    if (e != null && e.isJsonObject() && !e.isJsonNull()) {
                                        //OA节点工作流按钮信息
                                        activity.functionSetting.setOABtnInfo(e);
                                    }
                                }
                            }

                            // Runs after the settings branch, so the binding sees the newly stored
                            // functionSetting.
                            if (refresh) {
                                activity.bindFormInfo();
                            }

                            //master&slave
                            JsonElement dataElement = objInfo.get("data");
                            if (dataElement != null) {
                                if (dataElement.isJsonArray()) {
                                    JsonArray dataArray = dataElement.getAsJsonArray();
                                    // An empty data array on load-more rolls back pageIndex and
                                    // tells the user there is nothing more.
                                    if (dataArray != null && dataArray.size() <= 0) {
                                        if (loadMore) {
                                            activity.pageIndex--;
                                            ToastUtils.showToast("没有更多内容了~");
                                        }
                                    }
                                }

                                // Master and slave rows are read only when data is an object; an
                                // array only triggers the empty check above.
                                if (dataElement.isJsonObject()) {
                                    JsonObject dataObj = dataElement.getAsJsonObject();
                                    JsonElement masterElement = dataObj.get("master");
                                    if (masterElement != null && masterElement.isJsonArray()) {
                                        JsonArray masterArr = masterElement.getAsJsonArray();
                                        if (masterArr != null && masterArr.size() > 0) {
                                            // Master rows are applied only when the array is
                                            // non-empty, and subAdapter is refreshed afterwards.
                                            activity.applyLoadedData(masterArr);//加载数据
                                            activity.subAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    JsonElement slaveElement = dataObj.get("slave");
                                    if (slaveElement != null && slaveElement.isJsonArray()) {
                                        JsonArray slaveArr = slaveElement.getAsJsonArray();
                                        if (slaveArr != null && slaveArr.size() > 0) {

                                            if (loadMore) {
                                                // On load-more, rows are appended one by one and a
                                                // null entry is skipped.
                                                for (JsonElement one : slaveArr) {
                                                    if (null == one) {
                                                        continue;
                                                    }
                                                    activity.rowData.add(one);
                                                    activity.rowAdapter.notifyItemInserted(activity.rowAdapter.getItemCount());
                                                }
                                            } else {
                                                // On a first load or refresh, rows are appended to
                                                // rowData with addAll; nothing here clears the
                                                // earlier rows.
                                                activity.rowData.addAll(slaveArr);
                                                activity.rowAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            // An empty or missing slave page on load-more rolls
                                            // back pageIndex and shows the no-more toast.
                                            if (loadMore) {
                                                if (loadMore) {
                                                    activity.pageIndex--;
                                                    ToastUtils.showToast("没有更多内容了~");
                                                }
                                            }
                                        }

                                        // The empty view is updated only for non-append loads.
                                        if (!loadMore) {
                                            activity.updateEmptyViewVisibility();
                                        }

                                        //最后显示整个集合信息
                                        activity.renderSummaryRows(activity.summaryLayout, activity.rowData, loadMore, null, null, false);
                                    }

                                    // For request 2016 with non-empty extra, a first character of
                                    // "1" starts online payment and "0" confirms a new
                                    // transaction; other values do nothing. This check runs only
                                    // when data is an object.
                                    if (requestType != -1 && requestType == 2016 && !TextUtils.isEmpty(extra)) {

                                        if (extra.startsWith("1")) {
                                            activity.handleOnlinePayment(requestType, null);
                                        } else if (extra.startsWith("0")) {
                                            activity.confirmNewTransaction();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are printed and swallowed; finally still stops the animations and the
            // progress dialog.
            e.printStackTrace();
        } finally {
            if (activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            activity.dismissProgress();
        }
    }




}

/*
 * Processes a form-type-09 response: it checks the msg and state fields, binds info.settings to
 * the activity's FunctionSettingBean, and saves those settings in a per-user file. It then either
 * shows the rows in info.data or clears the list and calls loadData. The flags given at
 * construction pick the path: fromCache decides between showing the rows directly and fetching
 * them again, and loadMore decides between appending and replacing. Both callbacks end in finally
 * blocks, so early returns and caught exceptions still stop the refresh and load-more animations
 * and dismiss the progress dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

class FormType09DataCallback extends BaseObserver<JsonElement> {

    final FormType09Activity activity;
    /**
     * Optional key added to the settings cache file name and passed on to loadData.
     */
    final String cacheKey;
    /**
     * When true, the rows under info.data are shown here; when false, the settings are applied,
     * the list is emptied and loadData is called.
     */
    final boolean fromCache;
    /**
     * True for a next-page request; a failure or an empty page then steps the activity's
     * pageOffset back by one.
     */
    final boolean loadMore;

    FormType09DataCallback(final FormType09Activity activity, final String cacheKey,
                           final boolean fromCache, final boolean loadMore) {
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.fromCache = fromCache;
        this.loadMore = loadMore;
    }

    @Override
    public void onError(Throwable t) {
        try {
            super.onError(t);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != activity.refreshLayout) {

                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }

            // Only a next-page request steps pageOffset back; a refresh leaves it unchanged.
            if (loadMore) {
                activity.pageOffset--;
            }

            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {

        try {

            if (null != result) {

                if (result.isJsonObject()) {

                    final JsonObject dataObject = result.getAsJsonObject();
                    if (null != dataObject) {


                    /* 获取返回信息 */
                        final JsonElement msgElement = dataObject.get("msg");
                        // Stays empty when msg is absent or JSON null; it is reused below as the
                        // tip for a non-zero state.
                        String errorMsg = "";
                        if (null != msgElement && !msgElement.isJsonNull()) {
                            errorMsg = msgElement.toString();

                            // The @error-1003 marker takes priority over state. The text after the
                            // first ';' is shown, or else the text after the 11-character marker,
                            // through showPrompt with its last flag true, and nothing else is
                            // processed. Example: an errorMsg of x@error-1003Expired shows
                            // Expired; an errorMsg that is exactly the marker is shown unchanged.
                            if (errorMsg.contains("@error-1003")) {
                                if (errorMsg.contains(";")) {
                                    errorMsg = errorMsg.substring(errorMsg.indexOf(";") + 1);
                                } else {
                                    if (errorMsg.length() > 11) {
                                        errorMsg = errorMsg.substring(errorMsg.indexOf("@error-1003") + 11);
                                    }


                                }
                                activity.showPrompt(errorMsg, false, true);
                                return;

                            }
                        }

                        /* 获取返回状态 */
                        final JsonElement stateElement = dataObject.get("state");
                        if (null != stateElement && !stateElement.isJsonNull()) {
                            final int state = stateElement.getAsInt();
                            // Any non-zero state stops processing and shows the msg text, or, if
                            // there is none, a failure prefix followed by the whole response
                            // object. A missing or null state lets processing continue.
                            if (state != 0) {

                                String errorTip = errorMsg;
                                if (TextUtils.isEmpty(errorTip)) {
                                    errorTip = "获取数据失败：" + dataObject.toString();
                                }

                                activity.showMessage(errorTip);
                                return;
                            }
                        }

                        // A missing or non-object info ends processing without a message; the
                        // finally block still clears the progress UI.
                        final JsonElement infoElement = dataObject.get("info");
                        if (null == infoElement) {
                            return;
                        }

                        if (!infoElement.isJsonObject()) {
                            return;
                        }


                        final JsonObject infoObject = infoElement.getAsJsonObject();
                        if (null == infoObject) {
                            return;
                        }

                        final JsonElement settingElement = infoObject.get("settings");
                        // Settings, when present, replace activity.functionSetting before any rows
                        // are handled, so the fromCache branch below reads the new settings.
                        if (null != settingElement && settingElement.isJsonObject()) {

                            final JsonObject settingsObject = settingElement.getAsJsonObject();
                            if (null != settingsObject) {

                                String usercode = UserUtils.getUserCode(activity);
                                String username = UserUtils.getUserName(activity);
                                // The cache file name joins the user code, user name and cacheKey
                                // with underscores, skipping empty parts. Example: code u7, name
                                // n1 and key k1 give u7_n1_k1_9.txt; with no name and no key the
                                // name is u7_9.txt.
                                String fileName = usercode + "";
                                if (!TextUtils.isEmpty(username)) {
                                    fileName += "_";
                                    fileName += username;
                                }
                                if (!TextUtils.isEmpty(cacheKey)) {
                                    fileName += "_";
                                    fileName += cacheKey;
                                }
                                fileName += "_9.txt";

                                // The settings object is converted to Gson text and back to bind
                                // it to FunctionSettingBean.
                                FunctionSettingBean functionSettingBean = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(settingsObject), FunctionSettingBean.class);
                                if (null != functionSettingBean) {

                                    activity.functionSetting = functionSettingBean;

                                    /* 如果是添加单据，保存配置信息之后跳转到单据详情页面进行操作 */
                                    if (activity.isAddAction()) {
                                        activity.dismissProgress();
                                        activity.newDocButton.performClick();
                                        activity.finish();
                                        return;
                                    }

                                    // setTableBeans receives the whole response, not only the
                                    // settings. The file is saved only if that call returns
                                    // without throwing.
                                    activity.setTableBeans(activity.functionSetting, result);
                                    FileUtils.saveFile(activity, fileName, JsonUtils.gson.toJson(activity.functionSetting));

                                    /* 保存单据版本号 */
                                    FunctionSettingBean.FormInfoBean formInfo = functionSettingBean.getFormInfo();
                                    if (null != formInfo) {

                                        final int version = formInfo.getVersion();
                                        // A version of zero or less keeps the activity's previous
                                        // version string.
                                        if (version > 0) {
                                            activity.version = "" + version;
                                        }
                                    }
                                }
                            }

                        } else {
                            /* 如果是添加单据，跳转到单据详情页面进行操作 */
                            if (!fromCache) {
                                if (activity.isAddAction()) {
                                    activity.dismissProgress();
                                    activity.newDocButton.performClick();
                                    activity.finish();
                                    return;
                                }
                            }
                        }

                        // Rows are read from info.data only on this path; missing or non-array
                        // data ends processing.
                        if (fromCache) {

                            final JsonElement resultElement = infoObject.get("data");
                            if (null == resultElement) {
                                return;
                            }

                            if (!resultElement.isJsonArray()) {
                                return;
                            }

                            final JsonArray resultResultArray = resultElement.getAsJsonArray();
                            if (null != resultResultArray && resultResultArray.size() > 0) {

                                // A next page adds each non-null row and notifies one insertion
                                // per row. A first page adds all rows, nulls included, and redraws
                                // the whole list.
                                if (loadMore) {
                                    for (JsonElement tempElemen : resultResultArray) {
                                        if (null != tempElemen && !tempElemen.isJsonNull()) {
                                            activity.dataArray.add(tempElemen);
                                            activity.listAdapter.notifyItemInserted(activity.listAdapter.getItemCount());
                                        }
                                    }

                                } else {

                                    activity.dataArray.addAll(resultResultArray);
                                    activity.listAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // For an empty page, a first page redraws the list, while a next
                                // page steps pageOffset back and shows a toast saying there is no
                                // more content.
                                activity.dismissProgress();

                                if (!loadMore) {
                                    activity.listAdapter.notifyDataSetChanged();
                                } else {
                                    if (loadMore) {
                                        activity.pageOffset--;
                                        ToastUtils.show("没有更多内容了~");
                                    }
                                }
                            }

                            // Width, summary rows and select data are recomputed from the full
                            // dataArray after every cached response that reaches this point,
                            // whether or not it had rows.
                            activity.adjustDialogWidth();
                            activity.renderSummaryRows(activity.bottomButton, activity.dataArray, loadMore, null, null, true);

                            // predocStatus stays 0 when there are no settings or no formInfo entry.
                            int predocStatus = 0;
                            if (null != activity.functionSetting) {
                                FunctionSettingBean.FormInfoBean formInfo = activity.functionSetting.getFormInfo();

                                if (null != formInfo) {
                                    predocStatus = formInfo.getPredocstatus();
                                }
                            }

                            // The settings passed here may come from an earlier response when this
                            // one carried none.
                            activity.loadSelectData(activity.functionSetting, true, activity.formType, predocStatus, activity.dataArray);

                        } else {

                            // Without fromCache the settings go to the list, the list is cleared
                            // and loadData fetches the rows with the same cacheKey.
                            activity.applyFunctionSetting();
                            // Rows are removed from the front until the list is empty, and the
                            // adapter is notified once afterwards.
                            while (activity.dataArray.size() > 0) {
                                activity.dataArray.remove(0);
                            }
                            activity.listAdapter.notifyDataSetChanged();
                            activity.loadData(cacheKey, true, false);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on every exit, including each early return above.
            if (null != activity.refreshLayout) {

                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
            activity.dismissProgress();
        }
    }
}

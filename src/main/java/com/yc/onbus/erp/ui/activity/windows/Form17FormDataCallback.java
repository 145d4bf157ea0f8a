/*
 * Handles the reply to a FormType17Activity request that may carry form settings, a page of rows,
 * or both. Settings found under info.settings become the activity's FunctionSettingBean, are
 * cached to a per-user text file and set the version; in add mode the activity instead clicks its
 * add button and finishes. With loadData set, rows in info.data go into the activity's dataArray
 * and adapter, followed by empty-view, summary and select-data updates. Without loadData, the form
 * is bound and loadData(suffix, true, false) requests the rows. The refresh indicators and
 * progress are closed in every finally, and failed appended pages roll pageIndex back by one.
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

        class Form17FormDataCallback extends BaseObserver<JsonElement>
        {
            final FormType17Activity activity;

            /**
             * Goes into the settings cache file name and is passed on to the follow-up data
             * request.
             */
            final String suffix;

            /**
             * True when this reply is expected to hold rows in info.data; false for a
             * settings-only request.
             */
            final boolean loadData;

            /**
             * True for a load-more page that adds to the current rows. It also controls the
             * pageIndex rollback on failure.
             */
            final boolean append;

            Form17FormDataCallback(FormType17Activity activity, String suffix, boolean loadData, boolean append)
            {
                this.activity = activity;
                this.suffix = suffix;
                this.loadData = loadData;
                this.append = append;
            }

            /**
             * The return inside try does not skip finally. After the base error handling, the
             * refresh layout is stopped, an appended page's index is rolled back, and progress is
             * dismissed.
             */
            @Override
            public void onError(Throwable e)
            {
                try
                {
                    super.onError(e);
                    return;
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                finally
                {
                    if (activity.refreshLayout != null)
                    {
                        activity.refreshLayout.finishRefresh();
                        activity.refreshLayout.finishLoadMore();
                    }
                    if (append)
                    {
                        activity.pageIndex--;
                    }
                    activity.dismissProgress();
                }
            }

            @Override
            public void onSuccess(JsonElement response)
            {
                if (response == null)
                {
                    if (activity.refreshLayout != null)
                    {
                        activity.refreshLayout.finishRefresh();
                        activity.refreshLayout.finishLoadMore();
                    }
                    activity.dismissProgress();
                    return;
                }
                // Set only once info.data is found to be an array. The finally block uses it to
                // roll pageIndex back for an append that returned early or threw. For example,
                // pageIndex 3 with a reply of state 1 becomes 2.
                boolean pageLoaded = false;
                try
                {
                    if (!response.isJsonObject())
                    {
                        return;
                    }
                    final JsonObject responseJson = response.getAsJsonObject();
                    if (responseJson == null)
                    {
                        return;
                    }
                    JsonElement msgElement = responseJson.get("msg");
                    String msg = "";
                    if (msgElement == null || msgElement.isJsonNull()) {}
                    else
                    {
                        // A non-primitive msg is turned into its JSON text so the marker check
                        // below still works on it.
                        msg = msgElement.isJsonPrimitive() ? msgElement.getAsString() : msgElement.toString();
                        // The "@error-1003" marker means a prompt is shown instead of data. The
                        // text after the first ";" is shown, or else the text after the marker,
                        // which is 11 characters long. For example, "@error-1003Session expired"
                        // shows "Session expired". A msg of 11 characters or fewer without ";" is
                        // shown whole.
                        if (msg.contains("@error" + "-1003"))
                        {
                            if( msg.contains(";") ){
                                msg = msg.substring(msg.indexOf(";") + 1);
                            }else{
                                if( msg.length() > 11 ){
                                    msg = msg.substring(msg.indexOf("@error" + "-1003") + 11);
                                }
                            }
                            activity.showPrompt(msg, false, true);
                            return;
                        }
                    }
                    JsonElement stateElement = responseJson.get("state");
                    if (stateElement == null || stateElement.isJsonNull()) {}
                    else
                    {
                        int state = stateElement.getAsInt();
                        // A nonzero state stops processing. A missing state is treated like 0 and
                        // falls through to the data.
                        if (state != 0)
                        {
                            if (TextUtils.isEmpty(msg))
                            {
                                msg = "获取数据失败：" + responseJson.toString();
                            }
                            activity.showMessage(msg);
                            return;
                        }
                    }
                    JsonElement infoElement = responseJson.get("info");
                    if (infoElement == null)
                    {
                        return;
                    }
                    if (!infoElement.isJsonObject())
                    {
                        return;
                    }
                    JsonObject infoJson = infoElement.getAsJsonObject();
                    if (infoJson == null)
                    {
                        return;
                    }
                    JsonElement settingsElement = infoJson.get("settings");
                    if (settingsElement != null && settingsElement.isJsonObject())
                    {
                        JsonObject settingJson = settingsElement.getAsJsonObject();
                        if (settingJson != null)
                        {
                            // Example file name: user 42, company gid "A1" and suffix "x" give
                            // "42_A1_x_17.txt". An empty gid or suffix is left out, giving for
                            // instance "42_17.txt".
                            String filePath = UserUtils.getUserId(activity) + "";
                            String companyGid = UserUtils.getCompanyGid(activity);
                            if (!TextUtils.isEmpty(companyGid))
                            {
                                filePath += "_" + companyGid;
                            }
                            if (!TextUtils.isEmpty(suffix))
                            {
                                filePath += "_" + suffix;
                            }
                            filePath += "_17.txt";
                            // The settings JSON is serialized and parsed again with the shared
                            // gson to map it onto FunctionSettingBean.
                            String settingString = JsonUtils.gson.toJson(settingJson);
                            FunctionSettingBean functionSettingBean = JsonUtils.gson.fromJson(settingString, FunctionSettingBean.class);
                            if (functionSettingBean != null)
                            {
                                activity.functionSetting = functionSettingBean;
                                // In add mode, only the settings are needed, so the table setup
                                // and file cache are skipped. The screen clicks add and closes
                                // itself. The return still runs the finally block.
                                if (activity.isAddAction())
                                {
                                    activity.dismissProgress();
                                    activity.addButton.performClick();
                                    activity.finish();
                                    return;
                                }
                                activity.setTableBeans(activity.functionSetting, response);
                                FileUtils.saveText(activity, filePath, JsonUtils.gson.toJson(activity.functionSetting));
                                FunctionSettingBean.FormInfoBean formInfoBean = functionSettingBean.getFormInfo();
                                if (formInfoBean != null)
                                {
                                    // The version is taken only when positive; 0 or less keeps the
                                    // activity's previous value.
                                    if (formInfoBean.getVersion() > 0)
                                    {
                                        activity.version = formInfoBean.getVersion() + "";
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without settings, the add-mode redirect happens only for a settings-only
                        // request; a data request goes on to read rows.
                        if (!loadData && activity.isAddAction())
                        {
                            activity.dismissProgress();
                            activity.addButton.performClick();
                            activity.finish();
                            return;
                        }
                    }
                    if (loadData)
                    {
                        JsonElement dataElement = infoJson.get("data");
                        if (dataElement == null)
                        {
                            return;
                        }
                        if (!dataElement.isJsonArray())
                        {
                            return;
                        }
                        JsonArray dataArray = dataElement.getAsJsonArray();
                        pageLoaded = true;
                        if (dataArray != null && dataArray.size() > 0)
                        {
                            // When appending, null entries are skipped and each row is announced
                            // as an insertion. A first page is added in one go and redrawn fully.
                            if( append ){
                                for (JsonElement jsonElement : dataArray) {
                                    if (jsonElement != null && !jsonElement.isJsonNull()) {
                                        activity.dataArray.add(jsonElement);
                                        activity.listAdapter.notifyItemInserted(activity.listAdapter.getItemCount());
                                    }
                                }
                            }else{
                                activity.dataArray.addAll(dataArray);
                                activity.listAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            // An empty first page is still redrawn so the list reflects it. An
                            // empty appended page rolls pageIndex back once here. Because
                            // pageLoaded is already true, the finally block does not roll it back
                            // again.
                            activity.dismissProgress();
                            if (!append)
                            {
                                activity.listAdapter.notifyDataSetChanged();
                            }
                            else if ( append )
                            {
                                activity.pageIndex--;
                                ToastUtils.showToast("没有更多内容了~");
                            }
                        }
                        activity.updateEmptyView();
                        // Summary rows and select data are computed over the whole accumulated
                        // dataArray, not just this page.
                        activity.renderSummaryRows(activity.filterPanel, activity.dataArray, append, null, null, true);
                        // predocstatus stays 0 when settings or their formInfo section are absent.
                        int predocstatus = 0;
                        if(activity.functionSetting!=null)
                        {
                            FunctionSettingBean.FormInfoBean p=activity.functionSetting.getFormInfo();
                            if(p!=null)
                            {
                                predocstatus=p.getPredocstatus();
                            }
                        }
                        activity.loadSelectData(activity.functionSetting, true, activity.formType, predocstatus, activity.dataArray);
                    }
                    else
                    {
                        // A settings-only reply continues with a data request for the first page,
                        // not appended.
                        activity.bindFormData();
                        activity.loadData(suffix, true, false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Appended pages that never reached info.data give their page number back, so
                    // the next load-more asks for the same page again.
                    if (append && !pageLoaded)
                    {
                        activity.pageIndex--;
                    }
                    if (activity.refreshLayout != null)
                    {
                        activity.refreshLayout.finishRefresh();
                        activity.refreshLayout.finishLoadMore();
                    }
                    activity.dismissProgress();
                }
            }
        }

/*
 * Processes the form-settings response. It first screens out replies with the error-code marker or
 * a nonzero state. Then it may load row data from info.data, build a FunctionSettingBean from
 * info.settings or refresh the existing one, and cache it in a per-user file. Finally it sets up
 * the form or follow-up dialogs according to requestCode and flag. Rows go into the activity's
 * dataArray (and, for master/slave replies, originalArray), and the bean becomes both
 * functionSetting and gridSetting. Every exit from onSuccess, including early returns and caught
 * exceptions, dismisses the progress indicator in the finally block.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.ArrayList;
import java.util.List;

class FormSettingsCallback extends BaseObserver<JsonElement> {

    final FormTypeDetailActivity activity;
    /**
     * When true, rows are read from info.data, and the view is bound or set up after the settings
     * are applied.
     */
    final boolean listMode;
    /**
     * The form type. It chooses how info.data is read and becomes the last part of the cache file
     * name.
     */
    final int type;
    /**
     * Used in the cache file name and passed to setupFormView.
     */
    final String tag;
    /**
     * -1 ends processing after setup. 2016 goes on to act on flag, and other values do nothing
     * more.
     */
    final int requestCode;
    /**
     * Read only when requestCode is 2016. Its first character chooses the follow-up action.
     */
    final String flag;

    FormSettingsCallback(FormTypeDetailActivity activity, boolean listMode, int type, String tag, int requestCode, String flag) {
        this.activity = activity;
        this.listMode = listMode;
        this.type = type;
        this.tag = tag;
        this.requestCode = requestCode;
        this.flag = flag;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // super.onError is wrapped so that an exception inside it cannot stop the progress
            // indicator from being dismissed.
            super.onError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
    
    @Override
    public void onSuccess(JsonElement object) {

        try {
            if (object == null || !object.isJsonObject()) {
                return;
            }

            JsonObject asJsonObject = object.getAsJsonObject();
            if (asJsonObject == null) {
                return;
            }

            String msg = "";

            JsonElement stateElement;
            JsonElement msgElement = asJsonObject.get("msg");

            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.toString();

                // A message with this marker is shown as a prompt, and the whole reply is then
                // ignored, even if state is 0.
                if (msg.contains("@error-1003")) {
                    // keep only the text after the error code
                    if (msg.contains(";")) {
                        // Text after the first ';' is kept, so "x@error-1003;Locked" becomes
                        // "Locked". Without ';', the 11 characters of the marker and anything
                        // before them are removed.
                        msg = msg.substring(msg.indexOf(";") + 1);
                    } else if (msg.length() > 11) {
                        msg = msg.substring(msg.indexOf("@error-1003") + 11);
                    }
                    activity.showPrompt(msg, false, true);
                    return;
                }
            }

            // A missing or null state counts as success. Only a nonzero state is an error.
            if ((stateElement = asJsonObject.get("state")) != null && !stateElement.isJsonNull() && stateElement.getAsInt() != 0) {
                //出错
                if (TextUtils.isEmpty(msg)) {
                    // An empty msg is replaced with the full reply text, so the user still sees
                    // something.
                    msg = "获取数据失败：" + asJsonObject.toString();
                }
                activity.showMessage(msg, true);

            } else {
                //成功

                JsonElement infoElement = asJsonObject.get("info");
                // Without an "info" object there is nothing to apply, and the method returns
                // without any setup.
                if (infoElement == null || !infoElement.isJsonObject()) {
                    return;
                }

                JsonObject infoObject = infoElement.getAsJsonObject();
                if (infoObject == null) {
                    return;
                }

                // Rows from this reply are passed on to bindFormData below. The variable stays
                // null when no usable rows arrive.
                JsonArray secondDataArray = null;
                if (listMode) {

                    JsonElement dataElement = infoObject.get("data");
                    // Array data is used for every type except 5 and 9. Types 8 and 15 use it only
                    // when subMode is 3. For example, type 8 with subMode 3 appends rows here,
                    // while type 8 with subMode 1 reads the master/slave object.
                    if (type != 5 && type != 9 && (type != 8 && type != 15 || activity.subMode == 3)) {
                        if (dataElement != null && dataElement.isJsonArray()) {
                            secondDataArray = dataElement.getAsJsonArray();

                            if (secondDataArray != null && secondDataArray.size() > 0) {
                                // These rows are appended to dataArray rather than replacing what
                                // is there.
                                activity.dataArray.addAll(secondDataArray);
                            }
                        }

                        if (activity.detailRows2 != null && activity.adapter != null) {
                            activity.adapter.setExtraData(activity.detailRows2);
                        }

                    } else {
                        if (dataElement != null && dataElement.isJsonObject()) {
                            JsonObject dataObject = dataElement.getAsJsonObject();
                            // Read-only views load the master rows, and editable views load the
                            // slave rows.
                            if (activity.isReadOnly) {
                                //默认显示主表
                                JsonElement masterElement = dataObject.get("master");
                                if (masterElement != null && masterElement.isJsonArray()) {
                                    JsonArray masterArray = masterElement.getAsJsonArray();

                                    if (masterArray != null && masterArray.size() > 0) {
                                        secondDataArray = new JsonArray();

                                        if (activity.dataArray == null) {
                                            activity.dataArray = new JsonArray();
                                        }
                                        // The contents are emptied in place instead of assigning a
                                        // new array, so every holder of this same JsonArray sees
                                        // the new rows.
                                        while (activity.dataArray.size() > 0) {
                                            activity.dataArray.remove(0);
                                        }
                                        activity.dataArray.addAll(masterArray);

                                        if (activity.originalArray == null) {
                                            activity.originalArray = new JsonArray();
                                        }
                                        while (activity.originalArray.size() > 0) {
                                            activity.originalArray.remove(0);
                                        }
                                        activity.originalArray.addAll(masterArray);

                                        // secondDataArray is a separate array with the same rows.
                                        // It stays null when no rows arrived and is what
                                        // bindFormData receives below.
                                        secondDataArray.addAll(masterArray);
                                    }
                                }

                            } else {
                                //默认显示从表
                                JsonElement slaveElement = dataObject.get("slave");
                                if (slaveElement != null && slaveElement.isJsonArray()) {
                                    JsonArray slaveArray = slaveElement.getAsJsonArray();

                                    // Slave rows are used only when there are more of them than
                                    // rowIndex. For example, rowIndex 2 needs at least 3 rows, and
                                    // with fewer the old data is kept.
                                    if (slaveArray != null && slaveArray.size() > activity.rowIndex) {
                                        secondDataArray = new JsonArray();

                                        if (activity.dataArray == null) {
                                            activity.dataArray = new JsonArray();
                                        }
                                        while (activity.dataArray.size() > 0) {
                                            activity.dataArray.remove(0);
                                        }
                                        activity.dataArray.addAll(slaveArray);

                                        if (activity.originalArray == null) {
                                            activity.originalArray = new JsonArray();
                                        }
                                        while (activity.originalArray.size() > 0) {
                                            activity.originalArray.remove(0);
                                        }
                                        activity.originalArray.addAll(slaveArray);

                                        secondDataArray.addAll(slaveArray);
                                    }
                                }
                            }
                        }
                    }
                }

                JsonElement settingsElement = infoObject.get("settings");
                if (settingsElement != null && settingsElement.isJsonObject()) {
                    JsonObject settingsObj = settingsElement.getAsJsonObject();
                    if (settingsObj != null) {

                        // Converting the settings to JSON text and back turns the JsonObject into
                        // a typed FunctionSettingBean.
                        String content = JsonUtils.gson.toJson(settingsObj);
                        FunctionSettingBean functionSettingBean = JsonUtils.gson.fromJson(content, FunctionSettingBean.class);

                        // cache file name: user_org_tag_type.txt
                        String uCode = UserUtils.getUserCode(activity);
                        String orgCode = UserUtils.getOrgCode(activity);
                        // The cache name is built as user_org_tag_type.txt, and an empty org or
                        // tag drops its part. User "u1", org "o2", tag "t" and type 5 give
                        // "u1_o2_t_5.txt"; with no org or tag it is "u1_5.txt".
                        String fileName = "" + uCode;
                        if (!TextUtils.isEmpty(orgCode)) {
                            fileName += "_" + orgCode;
                        }
                        if (!TextUtils.isEmpty(tag)) {
                            fileName += "_" + tag;
                        }
                        fileName += "_" + type + ".txt";

                        JsonElement otherInfoElement = infoObject.get("otherInfo");
                        if (otherInfoElement != null && otherInfoElement.isJsonObject()) {
                            Gson gson = new Gson();
                            // otherInfo is parsed separately because it sits beside settings in
                            // info, not inside it.
                            FunctionSettingBean.OtherInfoBean otherInfoBean = gson.fromJson(otherInfoElement.toString(), new OtherInfoTypeToken(this).getType());
                            if (otherInfoBean != null) {
                                functionSettingBean.setOtherInfoBean(otherInfoBean);
                            }
                        }

                        JsonElement OABtnInfo = infoObject.get("OABtnInfo");
                        if (OABtnInfo != null && OABtnInfo.isJsonObject() && !OABtnInfo.isJsonNull()) {
                            functionSettingBean.setOABtnInfo(OABtnInfo);
                        }

                        // Parameters are filled and fields are sorted before the bean is made
                        // current, so other code sees only the prepared bean.
                        activity.fillParameters(functionSettingBean, settingsObj);

                        activity.sortFields(functionSettingBean, false);
                        // functionSetting and gridSetting refer to the same bean object here.
                        activity.functionSetting = functionSettingBean;
                        ((BaseActivity) activity).gridSetting = functionSettingBean;

                        activity.cacheFormulas(activity.functionSetting);
                        // cache the settings locally
                        String jsonStr = JsonUtils.gson.toJson(activity.functionSetting);
                        // Saved after cacheFormulas, so the cached copy includes its
                        // changes.
                        FileUtils.save(activity, fileName, jsonStr);

                        List<FunctionSettingBean.MasterSlaveBean> normalList = new ArrayList<>();

                        normalList = activity.functionSetting.getMasterSlaveList();

                        // Only the fields that pass the display filter for this form type go to
                        // the adapter.
                        List<FunctionSettingBean.MasterSlaveBean> displayList = activity.filterDisplayFields(normalList, activity.functionSetting.getFormType(), true, false);

                        if (activity.adapter != null) {
                            //把表头款式的字段传给适配器
                            activity.adapter.setItems(displayList);
                        }

                        // 加载表单数据
                        if (!activity.dataLoaded) {
                            // The dataLoaded flag makes this run for the first settings reply
                            // only. Later replies reuse the data already loaded.
                            activity.loadFormData(activity.docCode);
                            activity.dataLoaded = true;
                        }
                    }
                } else {
                    // With no "settings" in the reply, the existing bean is only updated with
                    // otherInfo and OABtnInfo and then re-sorted. No file is written and the
                    // adapter items stay the same. If no bean exists yet, nothing is applied.
                    if (activity.functionSetting != null) {
                        //如果已存在功能设置信息，便直接应用
                        FunctionSettingBean functionSettingBean = activity.functionSetting;

                        JsonElement otherInfoElement = infoObject.get("otherInfo");
                        if (otherInfoElement != null && otherInfoElement.isJsonObject()) {
                            Gson gson = new Gson();
                            FunctionSettingBean.OtherInfoBean otherInfoBean = gson.fromJson(otherInfoElement.toString(), new OtherInfoFallbackTypeToken(this).getType());
                            if (otherInfoBean != null) {
                                functionSettingBean.setOtherInfoBean(otherInfoBean);
                            }
                        }

                        JsonElement OABtnInfo = infoObject.get("OABtnInfo");
                        if (OABtnInfo != null && OABtnInfo.isJsonObject() && !OABtnInfo.isJsonNull()) {
                            functionSettingBean.setOABtnInfo(OABtnInfo);
                        }

                        activity.sortFields(activity.functionSetting, false);
                        activity.cacheFormulas(activity.functionSetting);
                    }
                }

                if (listMode) {
                    if (activity.allowExtra) {
                        // secondDataArray may be null here, when no rows came with this reply.
                        activity.bindFormData(secondDataArray);
                    } else {
                        //加载字段
                        activity.setupFormView(tag);
                    }
                }

                // This check is independent of listMode, so types 5 and 9 set up the form view
                // even outside list mode when allowExtra is false.
                if (!activity.allowExtra && (type == 5 || type == 9)) {
                    activity.setupFormView(tag);
                }

                // -1 means no follow-up action is wanted after the setup above.
                if (requestCode == -1) {
                    return;
                }

                if (requestCode == 2016) {
                    if (TextUtils.isEmpty(flag)) {
                        return;
                    }

                    // Only the first character of flag counts, so "10" opens the payment view and
                    // "0x" adjusts the dialog width. Any other flag does nothing.
                    if (flag.startsWith("1")) {
                        activity.openPaymentIfVisible(requestCode, null);

                    } else if (flag.startsWith("0")) {
                        activity.adjustDialogWidth();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This also runs after the early returns inside try, so the indicator is dismissed on
            // every path.
            activity.dismissProgress();
        }
    }
}

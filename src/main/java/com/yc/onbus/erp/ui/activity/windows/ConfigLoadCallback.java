/*
 * Handles the reply to a form configuration request for a FormDetailFragment and the document key
 * it was made for. An "@error-1003" message hides the bottom bar and shows a closing dialog, and a
 * non-zero state shows the message. Otherwise the info object's data replaces the fragment's rows
 * and originRows. Its settings, merged with otherInfo and OABtnInfo, become the fragment's
 * setting, drive primary-key loading and the permission ids, and are written to a per-user cache
 * file. refreshForm(key) runs last, once a usable info object was found and no exception occurred.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.ArrayList;

class ConfigLoadCallback extends BaseObserver<JsonElement> {
    final FormDetailFragment host;
    /**
     * Document key: it goes into the cache file name, is used for the permission lookup and is
     * passed to refreshForm.
     */
    final String key;
    ConfigLoadCallback(FormDetailFragment host, String key) { this.host = host; this.key = key; }

    /**
     * Wraps the base error handling so that an exception thrown from it is printed instead of
     * escaping this callback.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonElement element) {
                                            // A null reply, a non-object reply or a null object
                                            // ends here silently, with no message and no refresh.
                                            if (element == null) return;
                                                try {
                                                    if (!element.isJsonObject()) return;
                                                    JsonObject resultObject = element.getAsJsonObject();
                                                    if (resultObject == null) return;

                                                    JsonElement msgElement = resultObject.get("msg");
                                                    String msg = "";
                                                    if (msgElement != null && !msgElement.isJsonNull()) {
                                                        // toString gives the JSON text of the element, not
                                                        // the bare string value. The marker search below
                                                        // looks for the code anywhere in that text.
                                                        msg = msgElement.toString();
                                                        if (msg.contains("@error-1003")) {
                                                            if (msg.contains(";")) {
                                                                // With a semicolon present, everything after the
                                                                // first semicolon becomes the dialog text.
                                                                msg = msg.substring(msg.indexOf(";") + 1);
                                                            } else {
                                                                // Without a semicolon, 11 is the length of
                                                                // "@error-1003", so the kept text starts right after
                                                                // the marker. A msg that is exactly the 11-character
                                                                // marker is left unchanged.
                                                                if (msg.length() > 11) {
                                                                    msg = msg.substring(
                                                                            msg.indexOf("@error-1003") +
                                                                                    11);
                                                                }
                                                            }
                                                            // 隐藏底部按钮栏
                                                            host.bottomLayout.setVisibility(View.GONE);
                                                            // This path returns before state and info are read,
                                                            // so rows, setting and the form stay untouched.
                                                            host.showDialogWithFinish(msg, false, true);
                                                            return;
                                                        }
                                                    }
                                                    // A missing or JSON-null state counts as 0, so such
                                                    // a reply is treated as success.
                                                    int state = 0;
                                                    JsonElement stateElement = resultObject.get("state");
                                                    if (stateElement != null && !stateElement.isJsonNull()) {
                                                        state = stateElement.getAsInt();
                                                    }
                                                    // Any non-zero state stops before info is read. With
                                                    // no msg, the text shown is a fixed failure prefix
                                                    // followed by the whole reply object.
                                                    if ( state != 0) {
                                                        if (TextUtils.isEmpty(msg)) {
                                                            msg = "获取数据失败："+resultObject.toString();
                                                        }
                                                        host.showMessage(msg, true);
                                                        return;
                                                    }

                                                    //解析info
                                                    JsonElement infoElement = resultObject.get("info");
                                                    // A missing or non-object info returns before
                                                    // clearRows, so the previous rows stay and refreshForm
                                                    // is not called.
                                                    if (infoElement == null) return;
                                                    if (!infoElement.isJsonObject()) return;
                                                    JsonObject infoObject = infoElement.getAsJsonObject();
                                                    if (infoObject == null) return;

                                                    // Cleared before filling, so rows and originRows both
                                                    // hold only this reply's data.
                                                    host.clearRows();
                                                    // originRows gets a fresh array while rows is
                                                    // emptied by clearRows, so the two are separate
                                                    // containers filled from the same reply.
                                                    host.originRows = new JsonArray();
                                                    JsonElement dataElement = infoObject.get("data");
                                                    // A missing or non-array data leaves both empty, yet
                                                    // the settings and refreshForm steps below still
                                                    // run.
                                                    if (dataElement != null && dataElement.isJsonArray()) {
                                                        JsonArray array = dataElement.getAsJsonArray();
                                                        if (array != null) {
                                                            host.rows.addAll(array);
                                                            host.originRows.addAll(array);
                                                        }
                                                    }
                                                    // Without a settings object, the fragment keeps its
                                                    // previous setting and no cache file or permission
                                                    // ids are written, but refreshForm still runs.
                                                    JsonElement settingsElement = infoObject.get("settings");
                                                    if (settingsElement != null && settingsElement.isJsonObject()) {
                                                        JsonElement $settings = settingsElement.getAsJsonObject();
                                                        if ($settings != null) {
                                                            String userId = UserUtils.getUserId(host.getContext());
                                                            String account = UserUtils.getAccount(host.getContext());
                                                            // The name loadCachedSetting reads: user "12", account "abc" and key
                                                            // "9001" give "12_abc_9001_1.txt". With an empty account and key
                                                            // the name is "12_1.txt".
                                                            String cacheName = userId + "";
                                                            if (!TextUtils.isEmpty(account)) {
                                                                cacheName += "_"+account;
                                                            }
                                                            if (!TextUtils.isEmpty(key)) {
                                                                cacheName += "_"+key;
                                                            }
                                                            // 保存处理后的功能配置
                                                            cacheName += "_1.txt";
                                                            // A parse failure here lands in the catch and skips
                                                            // refreshForm.
                                                            FunctionSettingBean settingBean = JsonUtils.gson.fromJson(
                                                                    $settings.toString(),
                                                                    FunctionSettingBean.class);
                                                            // A null bean skips the merge, the setting
                                                            // assignment, the permission ids and the cache
                                                            // write, and goes straight to refreshForm.
                                                            if (settingBean != null) {
                                                                JsonElement otherInfo = infoObject.get("otherInfo");
                                                                if (otherInfo != null && otherInfo.isJsonObject()) {
                                                                    // A plain Gson instance parses otherInfo through the
                                                                    // OtherInfoTypeToken type, while settings above went
                                                                    // through the shared JsonUtils.gson. A null result
                                                                    // leaves the bean's otherInfo unset.
                                                                    Gson gson = new Gson();
                                                                    // 解析otherInfo
                                                                    FunctionSettingBean.OtherInfoBean otherInfoBean = gson.fromJson(
                                                                            otherInfo.toString(),
                                                                            new OtherInfoTypeToken(this).getType());
                                                                    if (otherInfoBean != null) {
                                                                        settingBean.setOtherInfoBean(
                                                                                otherInfoBean);
                                                                    }
                                                                }
                                                                JsonElement OABtnInfoEl = infoObject.get("OABtnInfo");
                                                                if (OABtnInfoEl != null && OABtnInfoEl.isJsonObject()) {
                                                                    // Only an object value is stored, and it is kept as
                                                                    // the raw JsonElement rather than parsed into a
                                                                    // bean.
                                                                    if (!OABtnInfoEl.isJsonNull()) {
                                                                        settingBean.setOABtnInfo(OABtnInfoEl);
                                                                    }
                                                                }
                                                                // setTableBeans runs before functionSetting is
                                                                // replaced. loadPrimaryKey runs only after the new
                                                                // settings are assigned.
                                                                host.setTableBeans(settingBean, $settings);
                                                                host.setting = settingBean;
                                                                host.loadPrimaryKey();
                                                                // 保存当前列表的子菜单名称
                                                                ArrayList<Integer> childMenuArray =
                                                                        host.getPermissions(key, "" + host.docStatus,
                                                                                host.setting.getFormType(),
                                                                                host.setting);
                                                                // Permission ids come from key, the fragment's
                                                                // docStatus as text and the new setting's form type.
                                                                // A non-empty result is added to selectedIds without
                                                                // clearing it first.
                                                                if (childMenuArray != null && childMenuArray.size() > 0) {
                                                                    host.selectedIds.addAll(childMenuArray);
                                                                }
                                                                // The file holds functionSetting after setTableBeans
                                                                // and the otherInfo and OABtnInfo merges.
                                                                FileUtils.writeFile(host.getContext(), cacheName, new Gson().toJson(host.setting));
                                                            }
                                                        }
                                                    }
                                                    // Runs after rows and setting are updated, whether
                                                    // or not settings were present. An exception
                                                    // anywhere above skips it.
                                                    host.refreshForm(key);
                                                } catch (Exception e) {
                                                    // Exceptions are only printed, so the user sees no
                                                    // message and the form is not refreshed.
                                                    e.printStackTrace();
                                                }
    }
}

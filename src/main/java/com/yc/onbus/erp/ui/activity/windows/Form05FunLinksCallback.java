/*
 * Loads navigation and function links for a type 05 form and then sets up the form's dialogs. On
 * success, docNav entries named frist, prev, next or last become FunLinksBean objects in
 * activity.funLinks, each keeping its docCode. The links array replaces activity.funLinkList. The
 * serial and report dialogs are then shown with the activity's authority list, and the error path
 * also renders slaveRows.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class Form05FunLinksCallback extends BaseObserver<JsonElement> {
    final FormType05Activity activity;

    Form05FunLinksCallback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // The error path still shows the serial and report dialogs, built the same way as after
        // success. The report dialog's last argument is whether the authority list holds
        // FLAG_BIT_4.
        activity.showSerialDialog(activity.authorityList, true, false,
                activity.docFinished, true, activity.masterItemListener, 1);
        ArrayList<Integer> accessIds = activity.authorityList;
        activity.showReportDialog(accessIds, true, false,
                activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_4));
        // The error path installs its own row-delete listener and renders slaveRows into the list
        // view.
        activity.setOnRowDeleteClickListener(new Form05LinksErrorRowDeleteListener(this));
        activity.setupListView(activity.slaveRows);
    }

    @Override
    public void onSuccess(JsonElement tag) {
        if (tag == null) {
            // Returning here, or at the non-object checks below, skips the dialog setup after the
            // try block. An exception caught inside the try still reaches that setup.
            return;
        }
        try {
            if (!tag.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = tag.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            JsonElement linkElement = jsonObject.get("docNav");
            if (linkElement != null
                    && linkElement.isJsonArray()) {
                JsonArray linkArray = linkElement.getAsJsonArray();
                if (linkArray != null && linkArray.size() > 0) {
                    // funLinks is created on first use and cleared on each non-empty docNav, so it
                    // holds only this reply's navigation links. An empty or missing docNav leaves
                    // earlier entries in place.
                    if (activity.funLinks == null) {
                        activity.funLinks = new ArrayList<>();
                    }
                    activity.funLinks.clear();
                    // Entries that are not objects, or that lack a non-empty name or docCode, are
                    // skipped.
                    for (JsonElement value:linkArray) {
                        if (value == null) {
                            continue;
                        }
                        if (!value.isJsonObject()) {
                            continue;
                        }
                        JsonObject linkObject = value.getAsJsonObject();
                        if (linkObject == null) {
                            continue;
                        }
                        JsonElement nameElement = linkObject.get("name");
                        if (nameElement == null || nameElement.isJsonNull()) {
                            continue;
                        }
                        String name = nameElement.getAsString();
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        JsonElement codeElement = linkObject.get("docCode");
                        if (codeElement == null || codeElement.isJsonNull()) {
                            continue;
                        }
                        String docCode = codeElement.getAsString();
                        if (TextUtils.isEmpty(docCode)) {
                            continue;
                        }
                        FunLinksBean linksBean = new FunLinksBean();
                        linksBean.setLinkscope(1);

                        // Only the four names shown get a description. For example, next becomes
                        // 下一单, while an unknown name such as middle leaves the description empty
                        // and is skipped by the check below.
                        switch (name) {
                            case "frist":
                                linksBean.setLinkdescribe("首单");
                                break;
                            case "prev":
                                linksBean.setLinkdescribe("上一单");
                                break;
                            case "next":
                                linksBean.setLinkdescribe("下一单");
                                break;
                            case "last":
                                linksBean.setLinkdescribe("末单");
                                break;
                        }
                        if (TextUtils.isEmpty(linksBean.getLinkdescribe())) {
                            continue;
                        }
                        // The target docCode is stored in the warning message field. For example,
                        // {name: prev, docCode: X} yields a bean described 上一单 whose warnmessage
                        // is X.
                        linksBean.setWarnmessage(docCode);
                        activity.funLinks.add(linksBean);
                    }
                }
            }
            // When "links" is missing it is treated as a JSON null, so the binding after the try
            // block still runs.
            JsonElement functionLinkElement = jsonObject.get("links");
            if (functionLinkElement == null) {
                functionLinkElement = JsonNull.INSTANCE;
            }
            List<FunLinksBean> funLinksBeans;
            // A non-empty links array is parsed with DocNavTypeToken's type and replaces
            // funLinkList's contents. An empty array or a non-array value leaves funLinkList
            // unchanged.
            if (functionLinkElement.isJsonArray()) {
                JsonArray functionLinks = functionLinkElement.getAsJsonArray();
                if (functionLinks != null && functionLinks.size() > 0) {
                    funLinksBeans = new ArrayList<>();
                    funLinksBeans = new Gson().fromJson(functionLinks,
                            new DocNavTypeToken(this).getType());
                    if (funLinksBeans == null || funLinksBeans.size() < 1) {
                        funLinksBeans.clear();
                    } else {
                        // funLinkList is created lazily and then refilled in place, so the same
                        // list object is kept across replies.
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(funLinksBeans);
                    }
                }
            } else if (functionLinkElement.isJsonNull()) {
            }
            // The toast appears whenever the reply text lacks the substring links anywhere, in
            // keys or in values. For example, a reply {"state":1} shows the failure prefix
            // followed by that JSON.
            String msg = tag.toString();
            if (!TextUtils.isEmpty(msg)
                    && !msg.contains("links")) {
                ToastUtils.showToast("获取功能连接失败：" + msg);
            }
        } catch (Exception e) {
            // A parse failure is only printed, and control falls through to the dialog setup
            // below.
            e.printStackTrace();
        }

        activity.showSerialDialog(activity.authorityList, true, false,
                activity.docFinished, true, activity.masterItemListener, 1);
        ArrayList<Integer> accessIds = activity.authorityList;
        activity.showReportDialog(accessIds, true, false,
                activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_4));
        // Unlike the error path, this path sets Form05RowDeleteListener and does not re-render
        // slaveRows.
        activity.setOnRowDeleteClickListener(new Form05RowDeleteListener(this));
    }
}

/*
 * Handles the form navigation and function-links response. docNav entries become labelled first,
 * previous, next and last links in funLinks, and the "links" array replaces funLinkList. Whether
 * the request succeeds or fails, the activity then builds summary flags from detailRows2, or from
 * dataArray when detailRows2 is empty. After that it shows the serial dialog with the audit
 * indexes, the confirmed state and the item listener. In onSuccess, a null or non-object reply
 * returns early and skips that final step.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FormDetailNavCallback extends BaseObserver<JsonElement> {

    final FormTypeDetailActivity activity;

    FormDetailNavCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // detailRows2 takes priority; dataArray is used only when detailRows2 is null or empty.
        if (activity.detailRows2 != null && activity.detailRows2.size() > 0) {
            activity.initSummaryFlags(activity.detailRows2);
        } else if (activity.dataArray != null && activity.dataArray.size() > 0) {
            activity.initSummaryFlags(activity.dataArray);
        }
        activity.showSerialDialog(activity.auditIndexes, true, false, activity.isConfirmed, true, activity.itemListener, 1);
    }

    @Override
    public void onSuccess(JsonElement js) {
        // These early returns skip the summary flags and the dialog at the end of the method.
        if (js == null) {
            return;
        }
        try {
            if (!js.isJsonObject()) {
                return;
            }
            JsonObject asJsonObject = js.getAsJsonObject();
            if (asJsonObject == null) {
                return;
            }

            JsonElement docNav = asJsonObject.get("docNav");
            if (docNav != null && docNav.isJsonArray()) {
                JsonArray docNavArray = docNav.getAsJsonArray();
                // funLinks is cleared and rebuilt only when docNav is a non-empty array. If docNav
                // is missing or empty, the earlier links stay.
                if (docNavArray != null && docNavArray.size() > 0) {
                    if (activity.funLinks == null) {
                        activity.funLinks = new ArrayList<>();
                    }
                    activity.funLinks.clear();
                    if (docNavArray != null) {
                        for (JsonElement item : docNavArray) {
                            if (item == null) {
                                continue;
                            }
                            if (!item.isJsonObject()) continue;
                            JsonObject jsonObject = item.getAsJsonObject();
                            if (jsonObject == null) {
                                continue;
                            }
                            // An entry is kept only when both "name" and "docCode" are non-null
                            // and non-empty.
                            JsonElement jsonElementName = jsonObject.get("name");
                            if (jsonElementName == null || jsonElementName.isJsonNull()) {
                                continue;
                            }
                            String name = jsonElementName.getAsString();
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }

                            JsonElement jsonElementCode = jsonObject.get("docCode");
                            if (jsonElementCode == null || jsonElementCode.isJsonNull()) {
                                continue;
                            }
                            String docCode = jsonElementCode.getAsString();
                            if (TextUtils.isEmpty(docCode)) {
                                continue;
                            }

                            FunLinksBean funLinksBean = new FunLinksBean();
                            // Navigation links get link scope 1. The target docCode is stored in
                            // the warn message field.
                            funLinksBean.setLinkscope(1);

                            //首单、上一单、下一单、末单

                            switch(name) {
                                case "frist":
                                    funLinksBean.setLinkdescribe("首单");
                                    break;
                                case "prev":
                                    funLinksBean.setLinkdescribe("上一单");
                                    break;
                                case "next":
                                    funLinksBean.setLinkdescribe("下一单");
                                    break;
                                case "last":
                                    funLinksBean.setLinkdescribe("末单");
                                    break;
                                default:
                                    break;
                            }

                            if (TextUtils.isEmpty(funLinksBean.getLinkdescribe())) {
                                continue;
                            }

                            funLinksBean.setWarnmessage(docCode);
                            activity.funLinks.add(funLinksBean);
                        }
                    }
                }
            }

            // A missing "links" key is treated as JSON null, so the summary flags and serial
            // dialog at the end are still reached on this path.
            JsonElement funLinks = asJsonObject.get("links");
            if (funLinks == null) {
                funLinks = JsonNull.INSTANCE;
            }
            if (funLinks.isJsonArray()) {
                JsonArray jsonArray = funLinks.getAsJsonArray();
                // funLinkList is replaced only when the array deserializes to at least one item.
                // An empty array leaves the old list unchanged.
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<FunLinksBean> list = new ArrayList<>();
                    Gson gson = new Gson();
                    // Gson maps each array element onto a FunLinksBean by field name.
                    list = gson.fromJson(jsonArray, new TypeToken<ArrayList<FunLinksBean>>() {
                    }.getType());
                    if (list.size() > 0) {
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        activity.funLinkList.clear();
                        activity.funLinkList.addAll(list);
                    }
                }
            } else if (funLinks.isJsonNull()) {
                //空
            }

            String string = js.toString();
            if (!TextUtils.isEmpty(string)) {
                // This checks the whole serialized reply text, not just its keys. A reply like
                // {"docNav":[]} produces the toast, while any reply containing the text "links",
                // even as null, does not.
                if (!string.contains("links")) {
                    ToastUtils.show("获取功能连接失败：" + string);
                }
            }
        } catch (Exception e) {
            // Parse errors are printed and swallowed, so the summary flags and the serial dialog
            // below still run.
            e.printStackTrace();
        }

        if (activity.detailRows2 != null && activity.detailRows2.size() > 0) {
            activity.initSummaryFlags(activity.detailRows2);
        } else if (activity.dataArray != null && activity.dataArray.size() > 0) {
            activity.initSummaryFlags(activity.dataArray);
        }
        activity.showSerialDialog(activity.auditIndexes, true, false, activity.isConfirmed, true, activity.itemListener, 1);
    }
}

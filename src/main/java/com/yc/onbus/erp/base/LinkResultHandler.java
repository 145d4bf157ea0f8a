/*
 * Item-click handler for a list of link choices tied to one JSON row array: it sorts a chosen
 * FunLinksBean into report links, the delete entry or form-opening links, and either acts at once
 * or first shows the link's warning and leaves the act to LinkConfirmListener or
 * LinkLaunchListener. Every path ends by dismissing the activity's list view.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.HashMap;
import java.util.Map;

class LinkResultHandler extends EmptyItemClickListener {


    final BaseActivity activity;
    final JsonArray array;

    LinkResultHandler(BaseActivity activity, JsonArray array) {
        this.activity = activity;
        this.array = array;
    }


    @Override
    public void onItemClick(Object itemBean) {
        // Null items and items that are not FunLinksBean are ignored; any exception is printed and
        // swallowed, and the finally block still closes the list view.
        try {
            if (itemBean != null) {
                if (itemBean instanceof FunLinksBean) {
                    FunLinksBean linksBean = (FunLinksBean) itemBean;
                    if (linksBean.isReport()) {
                        // A report link with a warning message waits for confirmation; without one
                        // it goes straight to the report listener.
                        if (!TextUtils.isEmpty(linksBean.getWarnmessage())) {
                            activity.showMessage(linksBean.getWarnmessage(), false,new LinkConfirmListener(this, linksBean),true);
                        } else {
                            if (activity.reportListener != null) {
                                activity.reportListener.onLinkArray(linksBean, array);
                            }
                        }
                    } else {
                        String desc = linksBean.getLinkdescribe();
                        if (!TextUtils.isEmpty(desc)) {
                            // The entry described as 删除 hands the whole row array to the
                            // row-delete listener instead of opening a form; the list view is
                            // dismissed here and again in finally.
                            if (desc.equals("删除")) {
                                if (activity.rowDeleteListener != null)
                                    activity.rowDeleteListener.onArray(array);
                                if (activity.listView != null)
                                    activity.listView.dismiss();
                                return;
                            }


                            // Links with an empty description or without a form id do nothing
                            // beyond closing the list.
                            String linkFormId = linksBean.getLinkformid();
                            int linkFormType = linksBean.getLinkformtype();
                            //主要有几种情况，如果有提示，则需要确认后再发布窗体
                            if (!TextUtils.isEmpty(linkFormId)) {
                                // A fresh empty params map is passed on each time.
                                Map<String, String> params = new HashMap<>();
                                String warnMsg = linksBean.getWarnmessage();
                                if (!TextUtils.isEmpty(warnMsg)) {
                                    //显示提示
                                    JsonObject jsonObject = null;
                                    // Only the first element of the array fills the warning
                                    // template; with an empty array or a non-object first element
                                    // the raw warning text is shown.
                                    if (array != null && array.size() > 0) {
                                        JsonElement jsonElement = array.get(0);
                                        if (jsonElement != null && jsonElement.isJsonObject()) {
                                            jsonObject = jsonElement.getAsJsonObject();
                                        }
                                    }

                                    String message = warnMsg;
                                    if (jsonObject != null) {
                                        message = activity.resolveTemplate(warnMsg, jsonObject, false);
                                    }

                                    activity.showMessage(message, false, new LinkLaunchListener(this, linksBean, linkFormId,
                                            linkFormType, params, desc),true);
                                } else {
                                    //直接发布窗体
                                    activity.runLink(linksBean, array, linkFormId,
                                            linkFormType, params, desc);
                                }

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.listView != null)
                activity.listView.dismiss();
        }
    }
}

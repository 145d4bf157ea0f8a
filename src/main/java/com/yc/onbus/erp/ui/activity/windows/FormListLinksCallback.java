/*
 * Fetches the function links for FormListActivity, filters them by link scope into the activity's
 * funLinkList, and then opens the serial and report dialogs. A transport error still opens both
 * dialogs, using whatever links the list already holds. On success the list is cleared and
 * refilled only when the reply parses to at least one link.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

class FormListLinksCallback extends BaseObserver<JsonElement> {
    final FormListActivity activity;

    FormListLinksCallback(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // The dialogs still open on error, built from the links kept from earlier loads.
        activity.showSerialDialog(activity.authorityList, true, false, false, false, activity.itemClickListener, 0);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }

    @Override
    public void onSuccess(JsonElement result) {
        // These early returns (null result, non-object reply, no "links") skip showSerialDialog and
        // showReportDialog below.
        if (result == null) {
            return;
        }
        try {
            if (!result.isJsonObject()) {
                return;
            }
            JsonObject resObj = result.getAsJsonObject();
            if (resObj == null) {
                return;
            }
            JsonElement linksObj = resObj.get("links");
            if (linksObj == null) {
                return;
            }
            if (linksObj.isJsonArray()) {
                JsonArray linksArray = linksObj.getAsJsonArray();
                if (linksArray != null && linksArray.size() > 0) {
                    List<FunLinksBean> funLinkList = new ArrayList<>();
                    // FormListLinksToken supplies the List<FunLinksBean> type. The ArrayList
                    // created above is replaced by the parsed list.
                    funLinkList = new Gson().fromJson(linksArray, new FormListLinksToken(this).getType());
                    if (funLinkList.size() > 0) {
                        if (activity.funLinkList == null) {
                            activity.funLinkList = new ArrayList<>();
                        }
                        // Old links are dropped only once the new reply holds at least one entry,
                        // so an empty "links" array keeps the previous list.
                        activity.funLinkList.clear();

                        if (activity.funLinkList != null) {
                            for (FunLinksBean bean : funLinkList) {
                                boolean add = false;
                                if(bean == null){
                                    continue;
                                }

                                // 只保留linkscope为空、0或2的链接
                                Object linkScopeObj = bean.getLinkscope();
                                // String.valueOf turns null into the text "null", which is why the
                                // null test below checks the object itself.
                                String sb = String.valueOf(linkScopeObj);
                                if (linkScopeObj == null || TextUtils.isEmpty(sb)) {
                                    add = true;
                                } else {
                                    // A scope that reads as a decimal such as 2.0 is cut at the
                                    // dot to "2" before parsing.
                                    if (sb.contains(".")) {
                                        sb = sb.substring(0, sb.indexOf("."));
                                    }
                                    int linkScope = 0;
                                    try {
                                        // A scope that is not an integer leaves linkScope at 0, so
                                        // the link is kept. For example, "abc" counts as 0.
                                        linkScope = Integer.valueOf(sb);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (linkScope == 0 || linkScope == 2) {
                                        add = true;
                                    }
                                }
                                if (add) {
                                    activity.funLinkList.add(bean);
                                }
                            }
                        }
                    }
                }
            } else {
                linksObj.isJsonNull();
            }
        } catch (Exception e) {
            // After a parse failure the dialogs below still open, with the list as it stands,
            // possibly cleared or only partly refilled.
            e.printStackTrace();
        }

        activity.showSerialDialog(activity.authorityList, true, false, false, false, activity.itemClickListener, 0);
        activity.showReportDialog(activity.authorityList, true, false, false);
    }
}

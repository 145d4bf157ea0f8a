/*
 * Item-click listener for the activity's more-menu links. It turns a FunLinksBean that has a
 * target form either into an action run or into a form opening, using field values built from
 * links, and then closes the more-menu window.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.HashMap;
import java.util.Map;

class LinkActionHandler extends EmptyItemClickListener {

    @Override
    public void onItemClick(Object data) {
        try {
            if (data != null && data instanceof FunLinksBean) {
                FunLinksBean link = (FunLinksBean) data;
                String description = link.getLinkdescribe();
                if (!TextUtils.isEmpty(description)) {
                    String actionId = link.getLinkformid();
                    int actionType = link.getLinkformtype();
                    if (!TextUtils.isEmpty(actionId)) {
                        HashMap<String, String> fieldMap = new HashMap<>();
                        // Link type 22 with linkmode 1 runs the action with an empty field map and
                        // the joined link values. Other modes of type 22 open the target form
                        // instead.
                        if (link.getLinkformtype() == 22) {
                            String codes = activity.buildLinkValues(links, link);
                            if (link.getLinkmode() == 1) {
                                activity.runAction(actionId, fieldMap, codes);
                            } else {
                                Map<String, String> map = activity.buildLinkFieldMap(links, link);
                                activity.openForm(actionId, actionType, "", map, false, false);
                            }
                        } else {
                            Map<String, String> map = activity.buildLinkFieldMap(links, link);
                            // A link whose description contains "新建" and that has no mapped fields
                            // opens the form with action=add.
                            if (description.contains("新建") && map == null) {
                                map = new HashMap<>();
                                map.put("action", "add");
                            }
                            activity.openForm(actionId, actionType, "", map, false, false);
                        }
                    }
                }
            }
            // The menu closes on every click that completes, including clicks on non-link items.
            // An exception skips this step and leaves the menu open.
            if (activity.moreMenuWindow != null) {
                activity.moreMenuWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    JsonArray links;
    BaseActivity activity;

    LinkActionHandler(BaseActivity activity, JsonArray links) {
        this.activity = activity;
        this.links = links;
    }
}

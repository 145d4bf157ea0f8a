/*
 * Item-click listener for a fragment's tab links dialog. A chosen FunLinksBean goes either to the
 * fragment's row-delete callback or to handleLinkClick, in the second case possibly after a
 * warning confirm dialog whose text is filled from the first row of links. Items that are not
 * links, that have an empty description or that lack a target form only close the dialog.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class LinkActionCallback extends EmptyItemClickListener {

    @Override
    public void onItemClick(Object data) {
        // The finally block dismisses the links dialog on every path, including the early delete
        // return and any exception.
        try {
            if (data != null && data instanceof FunLinksBean) {
                FunLinksBean link = (FunLinksBean) data;
                String description = link.getLinkdescribe();
                if (!TextUtils.isEmpty(description)) {
                    // A link whose description is exactly "删除" goes to the fragment's delete
                    // callback with all rows, never to handleLinkClick.
                    if (description.equals("删除")) {
                        if (formFragment.rowDeleteCallback != null) {
                            formFragment.rowDeleteCallback.onRowDelete(links);
                        }
                        if(formFragment.tabLinksDialog != null) {
                            formFragment.tabLinksDialog.dismiss();
                        }
                        return;
                    }
                    String actionId = link.getLinkformid();
                    int actionType = link.getLinkformtype();
                    // Links with a target form are handled here; those without one are ignored
                    if (!TextUtils.isEmpty(actionId)) {
                        String message = link.getWarnmessage();
                        if (!TextUtils.isEmpty(message)) {
                            JsonObject extraData = null;
                            // Only the first row of links feeds the warning text. A missing, empty
                            // or non-object first row leaves the message unchanged.
                            if (links != null && links.size() > 0) {
                                JsonElement element = links.get(0);
                                if (element != null && element.isJsonObject()) {
                                    extraData = element.getAsJsonObject();
                                }
                            }
                            if (extraData != null) {
                                // replaceAmpersandVars fills the warning from that row's fields,
                                // and the false flag is passed on as is.
                                message = formFragment.replaceAmpersandVars(message, extraData, false);
                            }
                            // With a warning, handleLinkClick runs only after the user confirms.
                            // Without one, it runs at once.
                            formFragment.showConfirmDialog(message, false, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    formFragment.handleLinkClick(setting, link, actionId, actionType, description);
                                }
                            }, true);
                        } else {
                            formFragment.handleLinkClick(setting, link, actionId, actionType, description);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(formFragment.tabLinksDialog != null) {
                formFragment.tabLinksDialog.dismiss();
            }
        }
    }

    /**
     * Rows the dialog was opened for. They are handed whole to the delete callback and read at
     * index 0 for the warning text.
     */
    JsonArray links;
    /**
     * Form settings, passed unchanged to every handleLinkClick call.
     */
    FunctionSettingBean setting;
    BaseFragment formFragment;

    /**
     * links may be null here: it is null-checked before the warning lookup, and setting is only
     * passed on.
     */
    LinkActionCallback(BaseFragment formFragment, JsonArray links, FunctionSettingBean setting) {
        this.formFragment = formFragment;
        this.links = links;
        this.setting = setting;
    }
}

/*
 * Click listener that sends an item link to the holder according to actionType and subType.
 * Depending on the branch, it loads a form or opens a page for the stored docCode and docType.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class ItemFuncLinkClickListener implements View.OnClickListener {
    final FunctionItemHolder holder;
    final String docCode;
    final String actionType;
    final String subType;
    final Map params;
    final String docType;

    ItemFuncLinkClickListener(final FunctionItemHolder holder, final String actionType,
                         final String subType, final String docCode, final Map params, final String docType) {
        this.holder = holder;
        this.actionType = actionType;
        this.subType = subType;
        this.docCode = docCode;
        this.params = params;
        this.docType = docType;
    }

    @Override
    public void onClick(View view) {
        // For action 22, the captured params go in openPage's fifth slot with an empty map last.
        // Any other action passes holder.toStringMap() fifth and params last.
        if (actionType. equals("22")) {
            // Under action 22, an empty subType does nothing.
            if (!TextUtils.isEmpty(subType)) {
                // Subtype 1 loads a form; every other non-empty subtype opens the page in the same
                // way.
                if (subType. equals("1")) {
                    holder. loadForm(docCode, params);

                } else if (subType. equals("3")) {
                    holder. openPage(docCode, "",
                            docType, "", params, "", new HashMap());
                } else {

                    holder.openPage(docCode, "",
                            docType, "", params, "", new HashMap());
                }
            }
        } else {
            holder.openPage(docCode,
                    "", docType, "",
                    holder. toStringMap(), "", params);
        }
    }
}

/*
 * Opens the target of a clickable text link through the owning FunctionBaseHolder, choosing the
 * call by link type and flag.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class LinkClickSpan extends ClickableSpan {
    final String linkType;
    final String linkFlag;
    final String linkCode;
    final String linkName;
    final Map linkParams;
    final FunctionBaseHolder view;

    LinkClickSpan(FunctionBaseHolder view, String type, String flag, String code, Map params, String name) {
        this.view = view;
        this.linkType = type;
        this.linkFlag = flag;
        this.linkCode = code;
        this.linkParams = params;
        this.linkName = name;
    }

    /**
     * For type 22, flag 1 loads the linked form, any other non-empty flag opens a page with the
     * link params as its parameters, and an empty flag does nothing. For other types the page
     * opens with the holder's own values from toStringMap, and the link params are passed last.
     * linkType must not be null.
     */
    @Override
    public void onClick(View view) {
        if (this.linkType.equals("22")) {
            if (!TextUtils.isEmpty(this.linkFlag)) {
                if (this.linkFlag.equals("1")) {
                    this.view.loadForm(this.linkCode, this.linkParams);
                } else if (this.linkFlag.equals("3")) {
                    this.view.openPage(this.linkCode, "", this.linkName, "", this.linkParams, "", new HashMap());
                } else {
                    this.view.openPage(this.linkCode, "", this.linkName, "", this.linkParams, "", new HashMap());
                }
            }
        } else {
            FunctionBaseHolder detailview = this.view;
            detailview.openPage(this.linkCode, "", this.linkName, "", detailview.toStringMap(), "", this.linkParams);
        }
    }
}

/*
 * Opens the page behind a field's configured link when the user taps it. If the link text is a
 * field id, the real address is read from the owner's current row data, under that id or its
 * lower-case form. Otherwise the link text itself is the address. Both paths pass the title, type,
 * field, extras and the owner's row as a string map to owner.openPage.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.Map;

/**
 * 连接点击监听
 */
class ConnectionClickListener implements View.OnClickListener {

    final FormFieldViewHolder3 owner;
    final String link;
    final String linkTitle;
    final String linkType;
    final String linkField;
    final Map linkExtras;

    ConnectionClickListener(FormFieldViewHolder3 owner, String link, String linkTitle, String linkType, String linkField, Map linkExtras) {
        this.owner =owner;
        this.link = link;
        this.linkTitle = linkTitle;
        this.linkType = linkType;
        this.linkField = linkField;
        this.linkExtras = linkExtras;
    }

    @Override
    public void onClick(View v) {
        // 先判断链接连接地址是否是fieldid
        if(StringUtils.isFieldId(link)) {
            // 需要去datajsonobj中去取
            if(owner.data != null && (owner.data.has(link) || owner.data.has(link.toLowerCase()))){
                // 获取value值
                String uri = owner.getJsonValue(link, owner.data);
                // An empty value and a missing key both end in the same toast, and no page opens.
                if(!TextUtils.isEmpty(uri)) {
                    owner.openPage(uri, "", linkTitle, linkType, owner.toStringMap(), linkField, linkExtras);
                }else {
                    ToastUtils.show("找不到连接");
                }
            }else {
                ToastUtils.show("找不到连接");
            }
        }else {
            owner.openPage(link, "", linkTitle, linkType, owner.toStringMap(), linkField, linkExtras);
        }
    }
}

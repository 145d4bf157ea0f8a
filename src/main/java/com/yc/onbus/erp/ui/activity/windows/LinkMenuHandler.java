/*
 * Dispatches a click in the more-menu of FormType497DetailActivity by the link's describe text:
 * summary popup, QR code, list view, a no-op for copying, or else a linked form or action. The
 * menu is dismissed after each branch that does not return early, and the returns in the QR branch
 * leave it open. Any exception is printed and swallowed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.Map;

class LinkMenuHandler extends EmptyItemClickListener {
    final FormType497DetailActivity activity;

    LinkMenuHandler(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object object) {
        try {
            // Items that are not FunLinksBean instances, and links with an empty description, go
            // straight to dismissing the menu.
            if (object != null && object instanceof FunLinksBean) {
                FunLinksBean link = (FunLinksBean) object;
                String describe = link.getLinkdescribe();
                int formType = link.getLinkformtype();
                if (!TextUtils.isEmpty(describe)) {
                    if (describe.equals("单据概要")) {
                        // The summary popup is built with true and dropped down below the title
                        // text.
                        activity.getSummaryPopup(true).showAsDropDown(activity.titleText);
                    } else if (describe.equals("单据二维码")) {
                        // With no currentCode, the QR code comes from the first summary row and is
                        // loaded through loadPageData; when a code is already present, the image
                        // dialog is shown directly.
                        if (TextUtils.isEmpty(activity.currentCode)) {
                            // A null or empty summaryRows, or a first entry that is not an object,
                            // returns silently without a toast.
                            if (activity.summaryRows == null || activity.summaryRows.size() <= 0) {
                                return;
                            }
                            JsonElement element = activity.summaryRows.get(0);
                            if (element == null || !element.isJsonObject()) {
                                return;
                            }
                            JsonObject itemObject = element.getAsJsonObject();
                            if (itemObject == null) {
                                return;
                            }
                            JsonElement element1 = itemObject.get("qrcode");
                            // A missing, JSON null or empty qrcode all give the same "暂无二维码信息"
                            // toast and return.
                            if (element1 == null || element1.isJsonNull()) {
                                ToastUtils.show("暂无二维码信息！");
                                return;
                            }
                            String qrCode = element1.getAsString();
                            if (TextUtils.isEmpty(qrCode)) {
                                ToastUtils.show("暂无二维码信息！");
                                return;
                            }
                            activity.loadPageData(qrCode);
                        } else {
                            activity.showImageDialog().show();
                        }
                    } else if (describe.equals("查看清单")) {
                        // The list view reopens the current formId with the link's form type and
                        // no field map.
                        activity.openForm(activity.formId, formType, "", null, true, false);
                    } else if (describe.equals("复制单据")) {
                        // 这里不进行复制单据处理
                    } else {
                        String formId = link.getLinkformid();
                        // Form type 22 with link mode 1 sends the built link values to
                        // runAction instead of opening a form. Every other type or mode opens
                        // formId with the mapped fields, and only when formId is non-empty.
                        if (link.getLinkformtype() == 22) {
                            if (link.getLinkmode() == 1) {
                                String postParams = null;
                                // buildLinkValues turns activity.rows and the link into the post
                                // string that runAction receives as its third argument.
                                postParams = activity.buildLinkValues(activity.rows, link);
                                activity.runAction(formId, null, postParams);
                            } else {
                                Map fieldMap = activity.buildLinkFieldMap(activity.rows, link);
                                if (!TextUtils.isEmpty(formId)) {
                                    activity.openForm(formId, formType, "", fieldMap, false, false);
                                }
                            }
                        } else {
                            // buildLinkFieldMap runs even when formId turns out to be empty,
                            // though no form is opened in that case.
                            Map fieldMap = activity.buildLinkFieldMap(activity.rows, link);
                            if (!TextUtils.isEmpty(formId)) {
                                activity.openForm(formId, formType, "", fieldMap, false, false);
                            }
                        }
                    }
                }
            }
            // Reached after every branch that does not return early, including the copy no-op and
            // descriptions that match no case.
            activity.getMoreMenu(false).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

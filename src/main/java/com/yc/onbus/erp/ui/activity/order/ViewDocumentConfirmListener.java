/*
 * Confirm handler of the order-success dialog that opens the new document. It reads delable,
 * docCode and formType from the response data, opens the form with the parent's orderTag, then
 * closes the generation-type dialog and calls adjustDialogWidth. If the data is not an object, the
 * tap does nothing; if it lacks a non-empty docCode, nothing happens beyond the delable step.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 下单成功对话框中“查看单据”的监听
 */
class ViewDocumentConfirmListener implements CommonDialog.ConfirmListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final SubmitOrderCallback parent;
    /**
     * 将自定义内部类中需要用到的外部类的参数、通过构造方法传递进来
     */
    final JsonElement data;

    /**
     * @param parent 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     * @param data   外层的形参的值、通过构造方法传递进来
     */
    ViewDocumentConfirmListener(SubmitOrderCallback parent, JsonElement data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void onConfirm() {
        if (null == data || !data.isJsonObject()) {
            return;
        }

        JsonObject jsonObject_data = data.getAsJsonObject();
        if (null == jsonObject_data) {
            return;
        }

        // Any delable value containing "1", for example "1" or "1.0", resets the saved form info
        // to empty values; this runs even when docCode later turns out to be missing.
        JsonElement jsonElement_delable = jsonObject_data.get("delable");
        if (null != jsonElement_delable && !jsonElement_delable.isJsonNull()) {
            String delable = jsonElement_delable.getAsString();
            if (!TextUtils.isEmpty(delable) && delable.contains("1")) {
                UserUtils.saveFormInfo(parent.activity, "", "", 0, "", "");
            }
        }

        // docCode is required; without it no form is opened and the generation-type dialog is left
        // as it is.
        JsonElement jsonElement_code = jsonObject_data.get("docCode");
        if (null == jsonElement_code || jsonElement_code.isJsonNull()) {
            return;
        }

        final String docCode = jsonElement_code.getAsString();
        if (TextUtils.isEmpty(docCode)) {
            return;
        }

        JsonElement jsonElement_formType = jsonObject_data.get("formType");
        String str_formType = "";
        int formType = 0;
        if (null != jsonElement_formType && !jsonElement_formType.isJsonNull()) {
            str_formType = jsonElement_formType.getAsString();
        }
        // formType defaults to 0. For example, "12.0" keeps "12" and gives 12, ".5" leaves an
        // empty prefix and stays 0, and non-numeric text is caught and gives 0.
        if (!TextUtils.isEmpty(str_formType)) {
            //formType可能带有小数部分，只取整数部分
            if (str_formType.contains(".")) {
                int indexEndPos = str_formType.indexOf(".");
                String str_formType_new = str_formType.substring(0, indexEndPos);
                if (!TextUtils.isEmpty(str_formType_new)) {
                    try {
                        formType = Integer.valueOf(str_formType_new);
                    } catch (Exception e) {
                        e.printStackTrace();
                        formType = 0;
                    }
                }
            } else {
                try {
                    formType = Integer.valueOf(str_formType);
                } catch (Exception e) {
                    e.printStackTrace();
                    formType = 0;
                }
            }

        }

        // orderTag comes from the callback that created this listener, and docCode goes in the
        // third argument.
        final int formType_ = formType;
        //打开表单
        parent.activity.openForm("" + parent.orderTag, formType_, docCode, null, false, false);

        // The dialog is closed only after openForm returns normally.
        if (parent.activity.inventoryDialog != null) {
            parent.activity.inventoryDialog.dismiss();
        }
        //适度调整对话窗体宽度
        parent.activity.adjustDialogWidth();
    }
}

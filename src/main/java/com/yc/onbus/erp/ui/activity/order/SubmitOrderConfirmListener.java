/*
 * Confirm handler that opens a form with the formId, formType and message it was given when built.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 确认后打开表单的监听
 */
class SubmitOrderConfirmListener implements CommonDialog.ConfirmListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderActivity activity;
    /**
     * 将自定义内部类中需要用到的外部类的参数、通过构造方法传递进来
     */
    final String formId;
    /**
     * 将自定义内部类中需要用到的外部类的参数、通过构造方法传递进来
     */
    final int formType;
    /**
     * 将自定义内部类中需要用到的外部类的参数、通过构造方法传递进来
     */
    final String message;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     * @param formId   外层的形参的值、通过构造方法传递进来
     * @param formType 外层的形参的值、通过构造方法传递进来
     * @param message  外层的形参的值、通过构造方法传递进来
     */
    SubmitOrderConfirmListener(PlaceOrderActivity activity, String formId, int formType, String message) {
        this.activity = activity;
        this.formId = formId;
        this.formType = formType;
        this.message = message;
    }

    /**
     * "" + formId turns a null formId into the text "null" instead of passing null; message fills
     * the same argument slot that ViewDocumentConfirmListener fills with docCode.
     */
    @Override
    public void onConfirm() {
        //打开表单
        activity.openForm("" + formId, formType, message, null, false, false);
    }
}

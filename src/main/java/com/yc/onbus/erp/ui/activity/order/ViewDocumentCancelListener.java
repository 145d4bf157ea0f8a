/*
 * Cancel handler of the order-success dialog: it closes the activity's generation-type dialog if
 * one exists and then calls adjustDialogWidth.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 下单成功对话框中“取消”的监听
 */
class ViewDocumentCancelListener implements CommonDialog.CancelListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final SubmitOrderCallback parent;

    /**
     * @param parent 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    ViewDocumentCancelListener(SubmitOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        // The activity is reached through the SubmitOrderCallback this listener was built with.
        if (parent.activity.inventoryDialog != null) {
            parent.activity.inventoryDialog.dismiss();
        }
        //适度调整对话窗体宽度
        parent.activity.adjustDialogWidth();
    }
}

/*
 * Click handler that closes the activity's generation-type dialog; the null check covers a click
 * that arrives before that dialog exists.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

/**
 * 关闭生成类型对话框的点击监听
 */
class DismissDialogClickListener implements View.OnClickListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    DismissDialogClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inventoryDialog != null) {
            activity.inventoryDialog.dismiss();
        }
    }
}

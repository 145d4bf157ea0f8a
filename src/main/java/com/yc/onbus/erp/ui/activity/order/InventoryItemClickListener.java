/*
 * Turns a tap on an entry of the generation-type list into an order submission that uses the
 * entry's formId.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;

/**
 * 生成类型列表的条目点击监听
 */
class InventoryItemClickListener implements CreateInventoryAdapter.OnItemClickListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    InventoryItemClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int pos) {
        // A missing list, a position at or past the list size, a null entry or an empty formId is
        // ignored, with no feedback to the user.
        if (null == activity.inventoryList || activity.inventoryList.size() <= pos) {
            return;
        }

        CreateInventoryBean bean = activity.inventoryList.get(pos);
        if (null == bean) {
            return;
        }
        String formId = bean.getFormid();
        if (TextUtils.isEmpty(formId)) {
            return;
        }

        //提交订单
        activity.submitOrder(formId);
    }
}

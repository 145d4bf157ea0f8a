package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.base.BaseActivity;

/**
 * When the keyboard closes after a quantity was typed into a cart line, the new quantity is sent
 * (a quantity of 0 or less is refused).
 */
class MapTypeToken implements BaseActivity.KeyboardHideListener {
    final ShoppingCartActivity activity;

    MapTypeToken(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHide(boolean isHide) {
        if (!activity.flag || activity.selectedIndex < 0) {
            return;
        }
        if (activity.pendingQuantity <= 0) {
            activity.flag = false;
            activity.selectedIndex = -1;
            activity.showMessage("数量必须大于0！");
            activity.refreshCart();
            return;
        }
        activity.updateQuantity(activity.pendingQuantity, activity.selectedIndex);
    }
}

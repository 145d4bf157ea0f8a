/*
 * Passes a debounced tap on to the activity's clearSearchHistory, which does the clearing. The
 * listener keeps no state beyond the activity reference set in the constructor.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * PlaceOrderSearchActivity中清空搜索历史的点击监听
 */
class ClearSearchHistoryClickListener extends DebouncedClickListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderSearchActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    ClearSearchHistoryClickListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        //清空搜索历史
        activity.clearSearchHistory();
    }

    /**
     * Nothing is needed after the click.
     */
    @Override
    protected void onReset() {

    }
}

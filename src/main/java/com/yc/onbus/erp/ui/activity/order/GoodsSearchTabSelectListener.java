/*
 * Switches the goods category when a tab is tapped. It marks the selected tab on every tab item,
 * resets paging and the goods list, and loads goods for the tab's group.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.ui.item.GoodsSearchTabItem;

import java.util.ArrayList;

/**
 * 分类切换
 * 更新分类选中项
 * 清空并刷新商品列表
 */
class GoodsSearchTabSelectListener implements GoodsSearchTabItem.OnTabClickListener {

    final PlaceOrderActivity activity;

    GoodsSearchTabSelectListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int index, String tabName) {
        // A missing container, or an index at or past the child count, ignores the tap; every
        // child is cast to GoodsSearchTabItem, so the container must hold only those.
        if (this.activity.tabContainer != null && this.activity.tabContainer.getChildCount() > index) {

            //更新选中项
            for (int i = 0; i < this.activity.tabContainer.getChildCount(); i++) {
                GoodsSearchTabItem item = (GoodsSearchTabItem) this.activity.tabContainer.getChildAt(i);
                item.updateSelection(index, tabName);
            }

            //尝试搜索数据
            this.activity.pageNo = 1;

            if (this.activity.goodsList == null) {
                this.activity.goodsList = new ArrayList<>();
            }
            this.activity.goodsList.clear();
            this.activity.refreshLayout.setEnableLoadMore(true);
            this.activity.loadGoodsByGroup(tabName);

        }
    }

}

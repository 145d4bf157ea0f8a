/*
 * Handles a SKU option pick in PlaceOrderActivity by updating activity.selectedSkuIds, the ids
 * chosen across the parameter groups of skuData. A pick of id 0 or of an id already selected
 * changes nothing. Otherwise it drops the ids in delSkuIds and every selected id in groups after
 * the picked position. It then adds the new id, shows the names from buildSkuNameList, refreshes
 * the adapter and calls loadSkuData with key and the updated ids.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;

import java.util.ArrayList;
import java.util.List;

class SkuSelectHandler implements PlaceOrderSkuAdapter.OnSkuSelectListener {
    final PlaceOrderActivity activity;
    final String key;

    SkuSelectHandler(PlaceOrderActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSkuSelected(int position, int skuId, List<Integer> delSkuIds) {
        if (skuId == 0) {
            return;
        }

        // The first pick only creates the list and refreshes the adapter, returning before the
        // name text and loadSkuData are updated.
        if (activity.selectedSkuIds == null) {
            activity.selectedSkuIds = new ArrayList<Integer>();
            activity.selectedSkuIds.add(skuId);
            activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);
            return;
        }

        if (activity.selectedSkuIds.contains(skuId)) {
            return;
        }

        if (activity.skuData == null) {
            return;
        }
        // Without parameter groups there is nothing to reconcile, so the pick is dropped before
        // any change.
        List<SkuSetBean> skuParameterList = activity.skuData.getSkuParameterList();
        if (skuParameterList == null || skuParameterList.size() <= 0) {
            return;
        }
        // 先删除选择的
        if (delSkuIds != null && delSkuIds.size() > 0) {
            for (int j = 0; j < delSkuIds.size(); j++) {
                Integer ids = delSkuIds.get(j);
                if (ids == 0) {
                    continue;
                }
                if (activity.selectedSkuIds.contains(ids)) {
                    // ids is an Integer, so this calls remove(Object) and deletes by value, not by
                    // index.
                    activity.selectedSkuIds.remove(ids);
                }
            }
        }

        for (int i = 0; i < skuParameterList.size(); i++) {
            SkuSetBean skuSetBean = skuParameterList.get(i);
            if (skuSetBean == null) {
                continue;
            }
            List<SkuBean> skuList = skuSetBean.getSkuList();
            if (skuList == null || skuList.size() <= 0) {
                continue;
            }
            // Groups at or before position keep their ids. For example, a pick in group 0 of three
            // groups clears the choices in groups 1 and 2, so those must be picked again.
            if (i > position) {
                for (SkuBean skuBeans : skuList
                ) {
                    if (skuBeans == null) {
                        continue;
                    }
                    int id = skuBeans.getSkuId();
                    if (activity.selectedSkuIds.contains(id)) {
                        // Integer.valueOf forces remove(Object); remove(int) would treat the id as
                        // an index.
                        activity.selectedSkuIds.remove(Integer.valueOf(id));
                    }
                }
            }
        }

        // The new id is added last, after the removals, so the cleanup above cannot remove it.
        activity.selectedSkuIds.add(skuId);
        String selectedNameList = activity.buildSkuNameList();

        if (!TextUtils.isEmpty(selectedNameList)) {
            // Semicolons become spaces for display, so "Red;XL" is shown as "Red XL".
            selectedNameList = selectedNameList.replace(";", " ");
        } else {
            selectedNameList = "";
        }

        activity.skuNameText.setText(selectedNameList);
        activity.skuNameText.setVisibility(View.VISIBLE);

        activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);
        activity.loadSkuData(key, activity.selectedSkuIds);
    }
}

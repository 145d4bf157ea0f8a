/*
 * Reacts to a SKU choice on the goods detail screen by editing the activity's selectedSkuIds list.
 * It then refreshes the SKU name label, the adapter's selection and the stock. The activity owns
 * all of this state and this listener only changes it; forceRefresh is passed unchanged to
 * loadSkuStock.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;

import java.util.ArrayList;
import java.util.List;

class GoodsDetailSkuListener implements PlaceOrderSkuAdapter.OnSkuSelectListener {
    final GoodsDetailActivity activity;
    final boolean forceRefresh;


    GoodsDetailSkuListener(GoodsDetailActivity activity, boolean forceRefresh) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onSkuSelected(int position, int skuId, List<Integer> lastSkuIds) {
        if (skuId == 0) {
            return;
        }
        // The very first choice only seeds the list and updates the adapter; the name label and
        // stock are not refreshed on this path.
        if (activity.selectedSkuIds == null) {
            activity.selectedSkuIds = new ArrayList<>();
            activity.selectedSkuIds.add(skuId);
            activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);
            return;
        }
        // Choosing an id that is already selected changes nothing, so no reload happens.
        if (activity.selectedSkuIds.contains(skuId)) {
            return;
        }
        List<SkuSetBean> sets;
        // The row list comes from skuListBean when the activity has one, otherwise from the goods
        // detail.
        if (activity.skuListBean != null) {
            sets = activity.skuListBean.getSkuParameterList();
        } else {
            sets = activity.goodsDetail.getSkuParameterList();
        }
        if (sets == null || sets.size() <= 0) {
            return;
        }
        //要排除与上个选择sku有关联的下级sku
        if (lastSkuIds != null && lastSkuIds.size() > 0) {
            for (int i = 0; i < lastSkuIds.size(); i++) {
                Integer id1 = lastSkuIds.get(i);
                if (id1 == 0 || !activity.selectedSkuIds.contains(id1)) {
                    continue;
                }
                activity.selectedSkuIds.remove(id1);

            }

        }
        for (int i = 0; i < sets.size(); i++) {
            SkuSetBean set = sets.get(i);
            if (set == null) {
                continue;
            }
            List<SkuBean> skuInfos = set.getSkuList();
            if (skuInfos == null || skuInfos.size() <= 0) {
                continue;
            }
            // Rows after the chosen position lose their selections. Example: with selected [blue
            // (row 0), M (row 1)], choosing red at position 0 with lastSkuIds [blue] removes blue,
            // then M, leaving [red] after the add below. The chosen row itself is only cleared
            // through lastSkuIds.
            if (i > position) {
                //排除选择sku列表中，位置在当前选择sku后面的sku id
                for (SkuBean skuBean : skuInfos) {
                    if (skuBean == null) {
                        continue;
                    }
                    Integer id = skuBean.getSkuId();
                    if (activity.selectedSkuIds.contains(id)) {
                        activity.selectedSkuIds.remove(id);
                    }
                }
            }
        }
        activity.selectedSkuIds.add(skuId);
        String skuName = activity.buildSkuNames(sets);
        // Names are built with ';' separators and are shown space-separated; an empty result
        // leaves the label blank but still visible.
        if (!TextUtils.isEmpty(skuName)) {
            skuName = skuName.replace(";", " ");
        } else {
            skuName = "";
        }
        activity.skuNameView.setText(skuName);
        activity.skuNameView.setVisibility(View.VISIBLE);
        activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);
        activity.loadSkuStock(forceRefresh);
    }
}

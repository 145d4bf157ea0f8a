/*
 * Keeps the detail screen's selected SKU ids consistent when a spec option is tapped, and ignores
 * a skuId of 0. The first pick only starts the list. A new pick removes the ids passed in ids and
 * every selected id from sets after setIndex, then adds the new id. Finally it updates the spec
 * text and the adapter and loads the matching goods.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;

import java.util.ArrayList;
import java.util.List;

class SkuSelectListener implements PlaceOrderSkuAdapter.OnSkuSelectListener {

    private final PlaceOrderGoodsDetailActivity activity;

    SkuSelectListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuSelected(int setIndex, int skuId, List<Integer> ids) {
        if(skuId!=0) {
            if(activity.selectedSkuIds==null) {
                activity.selectedSkuIds=new ArrayList<>();
                // On this first-selection path only the list and the adapter change; the spec text
                // and loadSelectedSkuGoods are left untouched.
                activity.selectedSkuIds.add(skuId);

                activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);
            } else {
                /*
                 * 如果sku被选中过则不处理
                 */
                if(activity.selectedSkuIds.contains(skuId)) {
                    
                } else {
                    // Re-tapping an already selected id changes nothing. Spec sets come from
                    // skuListData when present, else from goodsDetail; with no sets the new id is
                    // not added at all.
                    List<SkuSetBean> parameterList;
                    if(activity.skuListData!=null) {
                        parameterList =activity.skuListData.getSkuParameterList();
                    } else {
                        parameterList =activity.goodsDetail.getSkuParameterList();
                    }
                    if(parameterList!=null && parameterList.size() > 0) {
                        if(ids!=null && ids.size()>0) {
                            for(int index=0;index < ids.size();index++) {
                                Integer value = ids.get(index);
                                if(value==0) {
                                    continue;
                                }

                                /*
                                 * 该sku点击前被选中则要取消
                                 */
                                if(activity.selectedSkuIds.contains(value)) {
                                    // value is an Integer, so remove drops that id by value rather
                                    // than treating it as a list position; zero entries in ids are
                                    // skipped.
                                    activity.selectedSkuIds.remove(value);
                                }
                            }
                        }

                        /*
                         * 取消当前项之后所有已经被选定的逻辑sku
                         */
                        for(int index=0;index < parameterList.size();index++) {
                            SkuSetBean setBean = parameterList.get(index);
                            if(setBean==null) {
                                continue;
                            }

                            List<SkuBean> skuList = setBean.getSkuList();
                            if(skuList==null || skuList.size()<=0) {
                                continue;
                            }

                            // Example: with sets color, size and material and a new color picked
                            // at setIndex 0, any selected size and material ids are cleared, so
                            // those choices must be made again.
                            if(index > setIndex) {
                                for(SkuBean item : skuList) {
                                    if(item==null) {
                                        continue;
                                    }

                                    Integer laterSkuId = item.getSkuId();
                                    if(activity.selectedSkuIds.contains(laterSkuId)) {
                                        activity.selectedSkuIds.remove(laterSkuId);
                                    }
                                }
                            }
                        }

                        // The new id is added only after both clearing loops, so neither loop can
                        // remove it.
                        activity.selectedSkuIds.add(skuId);

                        /*
                         * 设置规格
                         */
                        String skuName = activity.buildSkuNames(parameterList);
                        if(!TextUtils.isEmpty(skuName)) {
                            // Semicolons in the built name become spaces, e.g. "Red;XL" shows as
                            // "Red XL"; a null or empty result shows blank text.
                            skuName = skuName.replace(";", " ");
                        } else {
                            skuName = "";
                        }
                        activity.skuText.setText(skuName);
                        activity.skuText.setVisibility(View.VISIBLE);

                        activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);

                        // Runs last, once selectedSkuIds holds the final selection.
                        activity.loadSelectedSkuGoods();
                    }
                }
            }
        }
    }
}

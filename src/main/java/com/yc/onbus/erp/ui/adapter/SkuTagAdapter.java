/*
 * Feeds one line of SKU options to a flow-layout tag view and reports a selection to the owning
 * adapter's skuSelectListener. getView draws each option from its selectable flag and from the
 * owner's selectedSkuIds, and tags it with positionTag, the index of this line. onSelected reads
 * the chosen SKU from skus at the same position and reports its id together with the ids of the
 * other SKUs on the line.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.SkuBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

class SkuTagAdapter extends TagAdapter<SkuBean> {
    final PlaceOrderSkuAdapter.SkuAdapterConfig skuAdapterConfig;
    final List skus;
    final int positionTag;

    /**
     * skuList drives the tags through the superclass, while skus is indexed by the same positions
     * in onSelected, so both lists need the same order.
     */
    SkuTagAdapter(PlaceOrderSkuAdapter.SkuAdapterConfig skuAdapterConfig, List skuList, List skus, int positionTag) {
        super(skuList);
        this.skuAdapterConfig = skuAdapterConfig;
        this.skus = skus;
        this.positionTag = positionTag;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        //可以在这里添加是否点击的状态判断，如果要启用多选，这里需要优化一下
        TextView textView = (TextView) view;
        // A position outside skus, or a SKU that is not selectable, changes nothing.
        if (skus != null && skus.size() > position) {
            if (((SkuBean) skus.get(position)).isEnableSelection()) {
                if (view.getTag() != null) {
                    //选中当前sku，并记录其他sku
                    int currentSkuId = 0;
                    List<Integer> disabledSkuIds = new ArrayList<>();
                    for (int i = 0; i < skus.size(); i++) {
                        SkuBean sku = (SkuBean) skus.get(i);
                        if (sku == null || sku.getSkuId() == 0) {
                            continue;
                        }
                        if (i == position) {
                            currentSkuId = sku.getSkuId();
                        } else {
                            disabledSkuIds.add(sku.getSkuId());
                        }
                    }
                    if (skuAdapterConfig.owner.skuSelectListener != null) {
                        // The tag is the positionTag set in getView, telling the listener which
                        // line the choice belongs to.
                        int lineTag = (int) view.getTag();
                        skuAdapterConfig.owner.skuSelectListener.onSkuSelected(lineTag, currentSkuId, disabledSkuIds);
                    }
                }
                // The highlight is applied even when no listener is set.
                textView.setBackground(skuAdapterConfig.owner.context.getResources().getDrawable(R.drawable.sku_back_light));
                textView.setTextColor(skuAdapterConfig.owner.context.getResources().getColor(R.color.spinnerTextColor));
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(FlowLayout parent, int position, SkuBean skuBean) {
        TextView tv = null;
        try {
            tv = (TextView) skuAdapterConfig.owner.inflater.inflate(R.layout.sku_type_tag, parent, false);
            tv.setTag(positionTag);
            if (skuBean != null) {
                tv.setText(skuBean.getSkuName());
                if (skuBean.isEnableSelection()) {
                    //SKU选项可选
                    tv.setEnabled(true);
                    // Selectable options are highlighted when their id is in the owner's
                    // selectedSkuIds and drawn plain otherwise, including when that list is null.
                    if (skuAdapterConfig.owner.selectedSkuIds != null) {
                        if (skuAdapterConfig.owner.selectedSkuIds.contains(skuBean.getSkuId())) {
                            //该sku已被选中
                            tv.setSelected(true);
                            tv.setBackground(skuAdapterConfig.owner.context.getResources().getDrawable(R.drawable.sku_back_light));
                            tv.setTextColor(skuAdapterConfig.owner.context.getResources().getColor(R.color.spinnerTextColor));
                        } else {
                            tv.setSelected(false);
                            tv.setBackground(skuAdapterConfig.owner.context.getResources().getDrawable(R.drawable.sku_back));
                            tv.setTextColor(skuAdapterConfig.owner.context.getResources().getColor(R.color.defaultTextColor));
                        }
                    } else {
                        tv.setSelected(false);
                        tv.setBackground(skuAdapterConfig.owner.context.getResources().getDrawable(R.drawable.sku_back));
                        tv.setTextColor(skuAdapterConfig.owner.context.getResources().getColor(R.color.defaultTextColor));
                    }
                } else {
                    //SKU选项不可选
                    tv.setEnabled(false);
                    tv.setTextColor(skuAdapterConfig.owner.context.getResources().getColor(R.color.disabledTextColor));
                    tv.setBackground(skuAdapterConfig.owner.context.getResources().getDrawable(R.drawable.sku_back_disabled));
                    // Disabled options are struck through by adding the flag to the existing paint
                    // flags.
                    tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        // If a resource lookup fails, the exception is printed and the view is returned as far as
        // it was set up, or null if the layout itself was not found.
        return tv;
    }
}

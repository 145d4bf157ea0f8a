/*
 * Bundles the data for one goods view: a single GoodsDetailBean held in the field named list, the
 * SKU parameter sets as SkuSetBean objects, and material rows as SkuMatCodeBean objects. Both
 * lists are stored and returned by reference and are null until set.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class SkuListBean {

    private GoodsDetailBean list;
    private List<SkuSetBean> SkuParameterList;
    private List<SkuMatCodeBean> SkuMatCodeList;

    public GoodsDetailBean getList() {
        return list;
    }

    public List<SkuMatCodeBean> getSkuMatCodeList() {
        return SkuMatCodeList;
    }

    public List<SkuSetBean> getSkuParameterList() {
        return SkuParameterList;
    }

    public void setList(GoodsDetailBean list) {
        this.list = list;
    }

    public void setSkuMatCodeList(List<SkuMatCodeBean> skuMatCodeList) {
        SkuMatCodeList = skuMatCodeList;
    }

    public void setSkuParameterList(List<SkuSetBean> skuParameterList) {
        SkuParameterList = skuParameterList;
    }
}

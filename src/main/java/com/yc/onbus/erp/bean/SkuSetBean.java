/*
 * Describes one named SKU group: an int id, a name, an int sort position and the SkuBean options
 * that belong to it. The options list is stored and returned by reference, and nothing here sorts
 * it by skuSetSort or by each option's skuSort.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class SkuSetBean {

    private int skuSetId;
    private String skuSetName;
    private int skuSetSort;
    /**
     * This list is null until setSkuList runs, and an empty list is a distinct state that callers
     * must also handle.
     */
    private List<SkuBean> skuList;

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public int getSkuSetId() {
        return skuSetId;
    }

    public String getSkuSetName() {
        return skuSetName;
    }

    public int getSkuSetSort() {
        return skuSetSort;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    public void setSkuSetId(int skuSetId) {
        this.skuSetId = skuSetId;
    }

    public void setSkuSetName(String skuSetName) {
        this.skuSetName = skuSetName;
    }

    public void setSkuSetSort(int skuSetSort) {
        this.skuSetSort = skuSetSort;
    }
}

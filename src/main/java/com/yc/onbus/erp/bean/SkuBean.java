/*
 * Describes one SKU option: an int id, a name, an int sort position and a flag for whether it can
 * be selected. SkuSetBean groups these objects into lists.
 */
package com.yc.onbus.erp.bean;

public class SkuBean {

    /**
     * The field is named isEnableSelection, but the accessors are isEnableSelection() and
     * setEnableSelection(), so bean introspection reports the boolean property enableSelection. It
     * defaults to false.
     */
    private boolean isEnableSelection;
    private int skuId;
    private String skuName;
    private int skuSort;

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSkuSort() {
        return skuSort;
    }

    public boolean isEnableSelection() {
        return isEnableSelection;
    }

    public void setEnableSelection(boolean enableSelection) {
        isEnableSelection = enableSelection;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuSort(int skuSort) {
        this.skuSort = skuSort;
    }
}

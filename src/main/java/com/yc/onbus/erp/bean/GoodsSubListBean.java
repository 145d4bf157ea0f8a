/*
 * Holds one sub-group code and name pair as read/write properties; GoodsTabInfoBean keeps a list
 * of these under a parent group.
 */
package com.yc.onbus.erp.bean;

public class GoodsSubListBean {
    private String SubMatGroup;
    private String SubMatGroupName;

    public String getSubMatGroup() {
        return SubMatGroup;
    }

    public String getSubMatGroupName() {
        return SubMatGroupName;
    }

    public void setSubMatGroup(String subMatGroup) {
        SubMatGroup = subMatGroup;
    }

    public void setSubMatGroupName(String subMatGroupName) {
        SubMatGroupName = subMatGroupName;
    }
}

/*
 * Pairs a parent group code and name with a list of GoodsSubListBean children, forming a two-level
 * group tree. The list is held by reference and stays null until setSubList is called.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class GoodsTabInfoBean {

    private String MatGroup;
    private String MatGroupName;
    private List<GoodsSubListBean> subList;

    public String getMatGroup() {
        return MatGroup;
    }

    public String getMatGroupName() {
        return MatGroupName;
    }

    public List<GoodsSubListBean> getSubList() {
        return subList;
    }

    public void setMatGroup(String matGroup) {
        MatGroup = matGroup;
    }

    public void setMatGroupName(String matGroupName) {
        MatGroupName = matGroupName;
    }

    public void setSubList(List<GoodsSubListBean> subList) {
        this.subList = subList;
    }
}

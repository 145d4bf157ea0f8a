/*
 * Confirm handler that removes the clock-in location at a given position from the activity reached
 * through LocationDeleteSession, queueing stored entries in deletedLocationList marked as delete
 * and refreshing the adapter.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

//自定义监听器类，实现CommonDialog.ConfirmListener接口
class LocationDeleteConfirmListener implements CommonDialog.ConfirmListener {
    final LocationDeleteSession parentHolder;
    final int position;
    LocationDeleteConfirmListener(LocationDeleteSession parentHolder, int position) {
        this.parentHolder = parentHolder;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        try {
            // 获取当前被删除的地点对象
            ClockInLocationBean clockInLocationBean = parentHolder.activity.locationList.get(position);
            // 有单号的地点需要添加到删除列表中
            if (clockInLocationBean != null && !TextUtils.isEmpty(clockInLocationBean.getDocCode())) {
                clockInLocationBean.setAction("delete");// 标记为删除操作
                parentHolder.activity.deletedLocationList.add(clockInLocationBean);// 加入删除地点列表
            }
            // 移除当前项
            parentHolder.activity.locationList.remove(position);
            // 刷新适配器数据
            if (parentHolder.activity.locationAdapter != null) {
                parentHolder.activity.locationAdapter.setData(parentHolder.activity.locationList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

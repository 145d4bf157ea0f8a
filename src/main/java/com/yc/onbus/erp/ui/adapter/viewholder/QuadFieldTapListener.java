package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * A tap on the value of a look-up field opens its search dialog and loads the first records of
 * the form it looks up (ft).
 */
class QuadFieldTapListener implements View.OnClickListener {
    final FunctionSettingViewHolder owner;
    final FunctionSettingBean.MasterSlaveBean bean;

    QuadFieldTapListener(FunctionSettingViewHolder owner, FunctionSettingBean.MasterSlaveBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean == null || !owner.locked || TextUtils.isEmpty(bean.getFt())) {
            return;
        }
        owner.showSearchDialog(bean);
        owner.loadRemoteData(bean.getFt(), "", owner.buildFilter(bean, ""));
    }
}

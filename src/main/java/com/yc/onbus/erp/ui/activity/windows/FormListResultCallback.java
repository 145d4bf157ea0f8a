/*
 * Item-click handler for the related-function list in FormListActivity. A FunLinksBean item opens
 * its report and then closes funcDialog. Null or other item types are ignored, and exceptions are
 * printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/** 选中关联功能后的处理回调 */
class FormListResultCallback extends EmptyItemClickListener {

    final FormListActivity activity;

    FormListResultCallback(FormListActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onItemClick(Object data) {
        try {
            if (data == null) {
                return;
            }
            if (data instanceof FunLinksBean) {
                FunLinksBean linksBean = (FunLinksBean) data;
                //打开配置报表
                activity.openReport(linksBean);

                //关闭弹窗
                if (null != activity.funcDialog) {
                    // Runs after openReport, so the dialog closes only if opening the report did
                    // not throw.
                    activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

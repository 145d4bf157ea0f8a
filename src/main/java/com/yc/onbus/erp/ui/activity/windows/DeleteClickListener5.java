package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class DeleteClickListener5 implements View.OnClickListener {

    final FormType497DetailActivityNew activity;

    DeleteClickListener5(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialogWithLink("确认删除该条数据吗？", false, new FormType497DeleteConfirmCallback(this),
                "确认", true,
                "取消");
        activity. morePopup.dismiss();
    }


}

package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FormType05PaymentClickListener implements View.OnClickListener {
  final FormType05Activity activity;

  FormType05PaymentClickListener(FormType05Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    try {
      // Confirming needs FLAG_BIT_12 before anything else runs.
      if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_12)) {
        activity.showMessage("当前用户没有确认单据权限！");
        return;
      }

      // A null functionSetting or formInfo throws here, and the catch only logs it.
      FunctionSettingBean.FormInfoBean formInfo = activity.functionSetting.getFormInfo();
      int isshowonlinepaymentbutton = formInfo.getIsshowonlinepaymentbutton();
      formInfo.getIsshowonlinerefundbutton();
      // Only a payment flag of exactly 1 starts saveRowsAt. Any other value calls confirmDocument
      // with false.
      if (isshowonlinepaymentbutton == 1) {
        activity.saveRowsAt(activity.slavePrimaryKey, activity.fieldsName, activity.masterRows, activity.docCode, "", 2016);
      } else {
        activity.confirmDocument(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

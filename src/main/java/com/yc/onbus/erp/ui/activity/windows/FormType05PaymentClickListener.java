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
      if (!activity.hasAuthority(activity.authorityList, AppConfig.FLAG_BIT_12)) {
        activity.showMessage("当前用户没有确认单据权限！");
        return;
      }

      // A null functionSetting or 9801 bean throws here, and the catch only logs it.
      FunctionSettingBean._$9801Bean _$_9801Bean = activity.functionSetting.get_$9801();
      int isshowonlinepaymentbutton = _$_9801Bean.getIsshowonlinepaymentbutton();
      _$_9801Bean.getIsshowonlinerefundbutton();
      // Only a payment flag of exactly 1 starts access$21700. Any other value calls access$17000
      // with false.
      if (isshowonlinepaymentbutton == 1) {
        FormType05Activity.access$21700(activity, activity.formId, activity.docCode, activity.mainData, activity.docStatus, "", 2016);
      } else {
        FormType05Activity.access$17000(activity, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

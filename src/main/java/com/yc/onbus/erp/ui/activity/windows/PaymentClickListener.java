/*
 * Click handler for FormType497DetailActivityNew's payment button. Without the FLAG_BIT_12 right
 * it shows a message and stops. When the form info enables the online payment button, it checks
 * the required fields against the collected form data and then runs saveFormDataFull. Otherwise it
 * saves through saveWithFragments(false).
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class PaymentClickListener implements View.OnClickListener {

	final FormType497DetailActivityNew activity;

	PaymentClickListener(FormType497DetailActivityNew formType497DetailActivityNew) {
		this.activity = formType497DetailActivityNew;
	}

	@Override
	public void onClick(View view) {
		try {

			if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_12)) {
				activity.showMessage("当前用户没有确认单据权限！");
				return;
			}

			FunctionSettingBean.FormInfoBean formInfoBean = activity.functionSetting.getFormInfo();
			if (formInfoBean != null) {
				int showonlinepayment = formInfoBean.getIsshowonlinepaymentbutton();
				formInfoBean.getIsshowonlinerefundbutton();
				// Only a value of exactly 1 takes the online payment path; a null form info or any
				// other value falls through to the ordinary save.
				if (showonlinepayment == 1) {

					if (!activity.validateRequiredFields(
							activity.functionSetting, true,
							activity.collectFormData(false), true, true)) {
						activity.showMessage("当前用户没有保存单据权限！");
						return;
					}

					activity.saveFormDataFull(null, true, false, false, false, false, 2016, false);
					return;

				}
			}
			activity.saveWithFragments(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

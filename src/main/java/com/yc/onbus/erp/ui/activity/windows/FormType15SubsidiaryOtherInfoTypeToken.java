/*
 * Gson TypeToken whose type is FunctionSettingBean.OtherInfoBean, used to parse that bean; it
 * holds the FormType15SubsidiaryLoadCallback passed in.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FormType15SubsidiaryOtherInfoTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {

	final FormType15SubsidiaryLoadCallback owner;

	FormType15SubsidiaryOtherInfoTypeToken(FormType15SubsidiaryLoadCallback owner) {
		this.owner = owner;
	}
}

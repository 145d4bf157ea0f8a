package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Subclassing TypeToken lets Gson read the OtherInfoBean type at runtime.
 */
class OtherInfoTypeToken3 extends TypeToken<FunctionSettingBean.OtherInfoBean> {

	final ListLoadCallback3 owner;

	OtherInfoTypeToken3(ListLoadCallback3 listLoadCallback3) {
		this.owner = listLoadCallback3;
	}
}

/*
 * Gson type token describing List<SelectDataBean>; it keeps a DatePickerLoadListener reference as
 * holder.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType18DateSelectDataListToken extends TypeToken<List<SelectDataBean>> {
    final DatePickerLoadListener holder;
    FormType18DateSelectDataListToken(DatePickerLoadListener holder) { this.holder = holder; }
}

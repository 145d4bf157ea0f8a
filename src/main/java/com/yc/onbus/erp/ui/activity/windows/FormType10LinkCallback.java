/*
 * Passes a tapped FunLinksBean to handleFunLink on FormType10Activity and then dismisses
 * funcDialog if it exists. Objects of any other type are ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType10LinkCallback extends EmptyItemClickListener {
  final FormType10Activity activity;

  FormType10LinkCallback(FormType10Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onItemClick(Object object) {
    try {
      if (object != null && object instanceof FunLinksBean) {
        FunLinksBean bean = (FunLinksBean) object;
        activity.handleFunLink(bean);
        if (activity.funcDialog != null) {
          activity.funcDialog.dismiss();
        }
      }

    } catch (Exception e) {
      // If handleFunLink throws, the exception is only logged and funcDialog stays open.
      e.printStackTrace();
    }
  }
}

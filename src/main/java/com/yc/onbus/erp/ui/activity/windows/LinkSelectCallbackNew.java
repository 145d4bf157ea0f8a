/*
 * Item click handler for FormType07Activity's function-link dialog. A FunLinksBean item goes to
 * handleFunLink, then the dialog is dismissed. Other items are ignored, and exceptions are
 * printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class LinkSelectCallbackNew extends EmptyItemClickListener {

	final FormType07Activity activity;

	LinkSelectCallbackNew(FormType07Activity formType07Activity) {
		this.activity = formType07Activity;
	}

	@Override
	public void onItemClick(Object item) {
		try {
			if (item != null && item instanceof FunLinksBean) {
				FunLinksBean linksBean = (FunLinksBean) item;

				activity.handleFunLink(linksBean);

				// Because this runs after handleFunLink, an exception there leaves the dialog
				// open.
				if (activity.funcDialog != null) {
					activity.funcDialog.dismiss();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

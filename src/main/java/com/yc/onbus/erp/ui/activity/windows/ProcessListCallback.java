/*
 * Renders the approval process of FormType05Activity. A non-empty list replaces trackLayoutB's
 * children with one ProcessItemView per step and shows the approve buttons, the track layout and
 * the divider. A null or empty list hides all three.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ProcessBean;
import com.yc.onbus.erp.ui.view.ProcessItemView;

import java.util.List;

class ProcessListCallback extends BaseObserver<List<ProcessBean>> {

	final FormType05Activity activity;

	ProcessListCallback(FormType05Activity formType05Activity) {
		this.activity = formType05Activity;
	}

	@Override
	public void onSuccess(List<ProcessBean> processList) {
		if (processList != null && processList.size() > 0) {

			// The old step views are removed first, so a repeated response does not stack a second
			// copy of the steps.
			activity.trackLayoutB.removeAllViews();
			for (ProcessBean processBean : processList) {

				ProcessItemView processItemView = new ProcessItemView(activity, processBean);
				activity.trackLayoutB.addView(processItemView);
			}
			activity.approveButtonLayout.setVisibility(View.VISIBLE);
			activity.trackLayoutB.setVisibility(View.VISIBLE);
			activity.trackDivider.setVisibility(View.VISIBLE);
		} else {

			activity.approveButtonLayout.setVisibility(View.GONE);
			activity.trackLayoutB.setVisibility(View.GONE);
			activity.trackDivider.setVisibility(View.GONE);
		}

	}

	/**
	 * Errors are only logged, and the visibility of the process views stays as it was.
	 */
	@Override
	public void logError(String error) {
		super.logError(error);
	}
}

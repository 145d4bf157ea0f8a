/*
 * Debounced click handler for FormType18ChartActivityNew that opens the activity's drawer when a
 * drawer layout exists; its reset hook does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ChartEmptyClickListener extends DebouncedClickListener {

	final FormType18ChartActivityNew activity;

	ChartEmptyClickListener(FormType18ChartActivityNew formType18ChartActivityNew) {
		this.activity = formType18ChartActivityNew;
	}

	@Override
	protected void onSingleClick(View v) {
		// With no drawer layout the click is simply ignored.
		if (activity.drawerLayout != null) {
			activity.drawerLayout.openDrawer(5);
		}
	}

	@Override
	protected void onReset() {

	}
}

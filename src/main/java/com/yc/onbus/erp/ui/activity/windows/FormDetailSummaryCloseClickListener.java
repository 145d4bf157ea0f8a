/*
 * Click handler that closes FormDetailFragment's summary popup if one has been created; before
 * that, clicks do nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormDetailSummaryCloseClickListener implements View.OnClickListener {


	final FormDetailFragment owner;

	FormDetailSummaryCloseClickListener(FormDetailFragment formDetailFragment) {
		this.owner = formDetailFragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.summaryPopup != null) {
			owner.summaryPopup.dismiss();
		}
	}
}

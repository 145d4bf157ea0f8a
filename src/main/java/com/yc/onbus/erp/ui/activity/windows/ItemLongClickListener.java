/*
 * Long-press handler for FormType10Activity's list. It records the pressed position and shows the
 * tip popup above the touch point, creating the popup on first use.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class ItemLongClickListener extends NoOpItemClickListener {

	final FormType10Activity activity;

	ItemLongClickListener(FormType10Activity formType10Activity) {
		this.activity = formType10Activity;
	}

	@Override
	public void onItemLongClick(int pos, View v, int x, int y) {

		// Long press does nothing while multiSelectMode is set.
		if (activity.multiSelectMode) {

			return;
		}

		super.onItemSelected(pos);

		activity.selectedPosition = pos;

		// The popup is centred on the touch and placed above it. With popupWidth 200 and x 300,
		// the x offset is 200. With view height 100, y 40 and popupHeight 80, distance is 60 and
		// relativeY is -140.
		int relativeX = x - activity.popupWidth / 2;

		int distance = v.getHeight() - y;

		int relativeY = 0 - distance - activity.popupHeight;

		if (activity.popupWindow == null) {

			activity.initTipPopup();
		}

		activity.popupWindow.showAsDropDown(v, relativeX, relativeY);
	}
}

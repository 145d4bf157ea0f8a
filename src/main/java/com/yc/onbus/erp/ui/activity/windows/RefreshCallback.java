/*
 * Callback that reloads FormType18Activity once its operation reports back, ignoring the boolean
 * result. If multi-select is on, it leaves that mode first: the adapter drops select mode, the
 * selected indexes are cleared and the normal bar replaces the selection bar.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;

class RefreshCallback implements BaseActivity.BooleanCallback {

	final FormType18Activity activity;

	RefreshCallback(FormType18Activity formType18Activity) {
		this.activity = formType18Activity;
	}

	@Override
	public void onResult(boolean result) {

		if (activity.isMultiSelect) {

			activity.isMultiSelect = !activity.isMultiSelect;

			if (activity.adapter != null) {
				activity.adapter.setSelectMode(activity.isMultiSelect);
			}

			if (activity.selectedIndexes != null) {
				activity.selectedIndexes.clear();
			}

			activity.normalBar.setVisibility(View.VISIBLE);
			activity.selectionBar.setVisibility(View.GONE);
		}

		// pageNo is reset to 0 before autoRefresh starts the reload.
		activity.pageNo = 0;

		activity.refreshLayout.autoRefresh();

	}
}

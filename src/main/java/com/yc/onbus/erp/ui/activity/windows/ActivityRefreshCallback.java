/*
 * Network observer for a FormType30Activity request. On success it ignores the returned JSON and
 * makes the activity's refresh layout reload, while errors only go through the base logging.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class ActivityRefreshCallback extends BaseObserver<JsonObject> {

	final FormType30Activity activity;

	ActivityRefreshCallback(FormType30Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject data) {

		activity.refreshLayout.autoRefresh();

	}

	@Override
	public void logError(String error) {
		super.logError(error);
	}
}

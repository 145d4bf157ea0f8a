/*
 * Handles the server reply to revoking a FormType497DetailActivity document. Progress is dismissed
 * first. An info text containing success shows the success toast, sets needsLoad, hides the revoke
 * button and reloads the form setting. Any other outcome shows a failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class RevokeCallback extends BaseObserver<JsonObject> {

	final FormType497DetailActivity activity;

	RevokeCallback(FormType497DetailActivity formType497DetailActivity) {
		this.activity = formType497DetailActivity;
	}

	@Override
	public void onSuccess(JsonObject data) {
		activity.dismissProgress();

		if (data != null) {
			JsonElement infoE = data.get("info");
			JsonElement msgE = data.get("msg");
			// info takes precedence over msg: msg is read only when info is absent, and a
			// non-empty info without success is shown as the failure text.
			if (infoE != null) {
				String info = infoE.getAsString();
				if (!TextUtils.isEmpty(info)) {

					if (info.contains("success")) {
						ToastUtils.show("撤回成功！");
						activity.needsLoad = true;

						activity.revokeButton.setVisibility(View.GONE);

						//重新获取此单据
						activity.loadFormSetting(activity.formId, 0, false,
								false, true);

						return;
					}
					ToastUtils.show("撤回失败：" + info);

					return;
				}
			} else {
				if (msgE != null) {
					String info = msgE.getAsString();
					if (!TextUtils.isEmpty(info)) {
						ToastUtils.show("撤回失败：" + info);

						return;
					}
				}
			}

		}

		// Null data, empty texts, or a reply with neither field all end in the plain failure
		// toast.
		ToastUtils.show("撤回失败");
	}

	@Override
	public void logError(String error) {
		super.logError(error);
		// On a request error, progress is dismissed and the error text is shown to the user.
		activity.dismissProgress();
		ToastUtils.show("撤回出错：" + error);
	}
}

/*
 * Handles the reply to a mark-as-read request: any non-null reply posts an EventMessageBean
 * flagged VerifyListActivity.REFRESH_FLAG on the default EventBus so its subscribers can reload.
 */
package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;

import org.greenrobot.eventbus.EventBus;

class ReadMarkSubscriber
        extends BaseObserver<JsonElement> {

    final VerifyItemFilterTime owner;

    ReadMarkSubscriber(VerifyItemFilterTime owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // A null reply posts nothing, so no list refresh is triggered.
        if (data != null) {
            try {
                EventMessageBean eventMsg = new EventMessageBean();
                eventMsg.setFlag(VerifyListActivity.REFRESH_FLAG);
                EventBus.getDefault().post(eventMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logError(String errorMsg) {
        super.logError(errorMsg);
    }
}

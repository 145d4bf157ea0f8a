/*
 * Click handler for one form tile in a type group: it opens VerifyListActivity for the tile's form
 * id and title, copying the finish, message and action filters from the owner's VerifyParamBean.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.VerifyActivity;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;

class FormOpenListener
        implements View.OnClickListener {

    final String formId;
    final String title;
    final VerifyItemParentFilterType owner;

    FormOpenListener(VerifyItemParentFilterType owner, String formId, String title) {
        this.owner = owner;
        this.formId = formId;
        this.title = title;
    }

    @Override
    public void onClick(View clickView) {
        // Without a context no activity can be started, so the click is dropped.
        if (owner.context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(owner.context, VerifyListActivity.class);
        intent.putExtra("formId", formId);
        intent.putExtra("isFinish", owner.params.getIsFinish());
        intent.putExtra("msgType", owner.params.getMsgType());
        intent.putExtra("actionType", owner.params.getActionType());
        intent.putExtra("title", title);
        // From a VerifyActivity the list is started for a result under
        // VerifyListActivity.REQUEST_CODE so that activity hears back; any other context just
        // starts it.
        if (owner.context instanceof VerifyActivity) {
            ((VerifyActivity) owner.context).startActivityForResult(intent, VerifyListActivity.REQUEST_CODE);
        } else {
            owner.context.startActivity(intent);
        }
    }
}

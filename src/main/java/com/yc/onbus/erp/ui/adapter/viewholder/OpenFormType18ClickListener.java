/*
 * Click handler that opens FormType18Activity in selection mode for the field held by a
 * FormSelectClickListener. It copies into the intent the field's form settings, the row position,
 * an optional search key, the host's stateFlag and visibleFlag as returnOneRecord and getOnlyOne,
 * and a non-empty otherInfo map. The window is started with request code 1001 only when the host
 * context is a FormTypeDetailActivity or a FormType497DetailActivityNew. The chosen record then
 * returns to that activity's result handling under 1001, not to this listener.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType18Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType497DetailActivityNew;

import java.io.Serializable;
import java.util.Map;

//打开FormType18Activity选择数据
class OpenFormType18ClickListener implements View.OnClickListener {
    final FormSelectClickListener holder;
    final String searchKey;
    final Map otherInfo;

    OpenFormType18ClickListener(FormSelectClickListener holder, String searchKey, Map otherInfo) {
        this.holder = holder;
        this.searchKey = searchKey;
        this.otherInfo = otherInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.host.itemView.getContext(), FormType18Activity.class);
        intent.putExtra("fieldId", holder.fieldSetting.getFieldid());
        intent.putExtra("formId", holder.fieldSetting.getFt());
        intent.putExtra("formType", holder.fieldSetting.getFtformtype());
        intent.putExtra("mPosition", holder.position);
        intent.putExtra("fk", holder.fieldSetting.getFk());
        intent.putExtra("seekGroupId", holder.fieldSetting.getSeekgroupid());
        intent.putExtra("isSelect", true);
        if (!TextUtils.isEmpty(searchKey)) {
            intent.putExtra("searchKey", searchKey);
        }
        intent.putExtra("returnOneRecord", holder.host.stateFlag);
        intent.putExtra("getOnlyOne", holder.host.visibleFlag);

        if (otherInfo != null && otherInfo.size() > 0) {
            // otherInfo is passed as a Serializable extra, so the map must be serializable; a null
            // or empty map adds no extra.
            intent.putExtra("otherInfo", (Serializable) otherInfo);
        }
        if (holder.host.context != null) {
            // Any other context type opens nothing.
            Activity activity = (Activity) holder.host.context;
            if (activity != null) {
                if (activity instanceof FormTypeDetailActivity) {
                    ((FormTypeDetailActivity) holder.host.context).startActivityForResult(intent, 1001);
                }else if (activity instanceof FormType497DetailActivityNew) {
                    ((FormType497DetailActivityNew) holder.host.context).startActivityForResult(intent, 1001);
                }
            }
        }

        // dismissDialog runs immediately, before any selection returns, and also when no window was
        // opened.
        holder.host.dismissDialog();
    }
};

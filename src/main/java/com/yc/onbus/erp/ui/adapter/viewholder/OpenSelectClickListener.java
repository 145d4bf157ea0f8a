/*
 * Click handler that opens FormType01Activity in selection mode for the field held by a
 * FormSelectClickListener. It fills the intent with the same field settings, row position, search
 * key and host flags as the FormType18 variant, plus a where filter. The window is started with
 * request code 1001 only from a FormTypeDetailActivity or FormType497DetailActivityNew host, and
 * the picked record comes back there as an activity result.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType497DetailActivityNew;

//打开选择数据的窗口
class OpenSelectClickListener implements View.OnClickListener {
    final FormSelectClickListener holder;
    final String searchKey;
    final String where;

    OpenSelectClickListener(FormSelectClickListener holder, String searchKey, String where) {
        this.holder = holder;
        this.searchKey = searchKey;
        this.where = where;
    }

    @Override
    public void onClick(View v) {
        //表单选择
        Intent intent = new Intent(holder.host.itemView.getContext(), FormType01Activity.class);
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
        //有些模块需要可以设置固定的默认条件
        if (!TextUtils.isEmpty(holder.host.filterWhere)) {
            intent.putExtra("where", holder.host.filterWhere);
        } else if (!TextUtils.isEmpty(where)) {
            intent.putExtra("where", where);
        }
        if (holder.host.context != null) {
            // With any other context type the intent is built but never started.
            Activity activity = (Activity) holder.host.context;
            if (activity != null) {
                if (activity instanceof FormTypeDetailActivity) {
                    ((FormTypeDetailActivity) holder.host.context).startActivityForResult(intent, 1001);
                }else if (activity instanceof FormType497DetailActivityNew) {
                    ((FormType497DetailActivityNew) holder.host.context).startActivityForResult(intent, 1001);
                }
            }
        }

        // startActivityForResult returns at once, so dismissDialog runs before any selection comes back.
        // It also runs when no window was opened.
        holder.host.dismissDialog();
    }
};

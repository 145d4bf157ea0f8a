/*
 * Handles the add button on the FormType05 list. It works out a document status from the function
 * setting and asks the activity for the authority list for that status. If the add bit is present
 * it opens FormTypeDetailActivity for a new main record; otherwise it shows a no-permission
 * message. Clicks come through DebouncedClickListener, so onSingleClick runs once per debounced
 * tap, and onReset has nothing to undo.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;

class FormType05AddClickHandler extends DebouncedClickListener {
    final FormType05Activity activity;

    FormType05AddClickHandler(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        try {
            // docStatus stays 0 when there is no functionSetting or no formInfo bean.
            int docStatus = 0;
            if (this.activity.functionSetting != null) {
                FunctionSettingBean.FormInfoBean formInfoBean = this.activity.functionSetting.getFormInfo();
                if (formInfoBean != null)
                    docStatus = formInfoBean.getPredocstatus();
            }
            //请求权限列表
            ArrayList<Integer> authorityList = this.activity.loadAuthorityTypes(this.activity.formId, "" + docStatus, 5);
            // The status is passed to loadAuthorityTypes as text, so a docStatus of 0 becomes "0".
            // The trailing 5 is passed through unchanged.
            if (!this.activity.containsOption(authorityList, AppConfig.FLAG_BIT_13)) {
                // 当前用户没有新增权限
                this.activity.showMessage("当前用户没有新增单据权限");
                return;
            }
            // The authority list and docStatus computed here go into the intent, so the detail
            // screen receives the same rights that passed the check above.
            Intent intent = new Intent(this.activity, FormTypeDetailActivity.class);
            intent.putExtra("menuName", this.activity.formName);
            intent.putIntegerArrayListExtra("authorityList", authorityList);
            intent.putExtra("docStatus", docStatus);
            intent.putExtra("formType", this.activity.formType);
            intent.putExtra("primeKey", this.activity.slavePrimaryKey);
            intent.putExtra("FieldsName", this.activity.fieldsName);
            intent.putExtra("formId", this.activity.formId);
            intent.putExtra("isChange", false);
            intent.putExtra("isMain", true);
            intent.putExtra("editFlag", true);
            // Request code 61 routes the result back to this activity's onActivityResult.
            this.activity.startActivityForResult(intent, 61);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {}
}

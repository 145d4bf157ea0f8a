/*
 * Handles taps on approval menu items. The tapped MenuBean's label picks a confirm message and
 * whether the action counts as a return, and its isReturnToLastPage value becomes a flag. A
 * confirm dialog is then shown whose OK button runs MenuActionConfirmClickListener. The remark is
 * read from the edit box at tap time, not at confirm time. Taps with non-MenuBean data, or with an
 * empty label, show nothing.
 */
package com.yc.onbus.erp.base;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.MenuBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * 表单页面，OA审批操作菜单项的点击事件
 * data:
 * oa：字段名（小写）;docitem
 * btnId：按钮ID
 */
class MenuActionDialog extends EmptyItemClickListener {

    final BaseActivity activity;
    final EditText editText;

    MenuActionDialog(BaseActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onItemClick(final Object data) {
        if (data != null && data instanceof MenuBean) {
            MenuBean bean = (MenuBean) data;
            String name = bean. getMenuname();
            String fieldId = bean. getFieldid();
            if (!TextUtils.isEmpty(fieldId)) {
                fieldId = fieldId.toLowerCase();
            }
            String docItem = bean. getDocitem();
            int buttonId = bean. getButtonid();

            JsonObject object = new JsonObject();
            // String concatenation turns a null field id or docItem into the text null, for
            // example null;item.
            object.addProperty("oa", fieldId + ";" + docItem);
            // The button id is sent as text, so 5 becomes "5".
            object.addProperty("btnId", buttonId + "");

            //备注信息
            String inputText = "";
            if (editText != null) {
                inputText = editText.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(name)) {
                String content = "";
                boolean isReturnAction;
                // Order matters. A label containing 通过 is matched first, 驳回 must match exactly,
                // and 驳回到上级, 保存 and 撤销 are substring checks. A label matching none keeps an empty
                // message and is not a return action.
                if (name. contains("通过")) {
                    isReturnAction = false;
                    content = "确认通过该单据吗？";

                } else if (name. equals("驳回")) {
                    isReturnAction = true;
                    content = "确认驳回该单据吗？";
                } else if (name.contains("驳回到上级")) {
                    isReturnAction = true;
                    content = "确认驳回该单据到上级吗？";
                } else if (name.contains("保存")) {
                    isReturnAction = false;
                    content = "确认保存该单据吗？";
                } else if (name. contains("撤销")) {
                    isReturnAction = true;
                    content = "确认撤销当前审核吗？";
                } else {
                    isReturnAction = false;
                }

                boolean returnToLastPage;
                // The value is read as text with any decimal part cut off. "1.0" becomes "1", then
                // 1, then true; 0, 2, empty or non-numeric text give false.
                Object value = bean. getIsReturnToLastPage();
                if (value != null) {
                    String result = String.valueOf(value);
                    if (!TextUtils.isEmpty(result)) {
                        if (result. contains(".")) {
                            result = result. substring(0, result. indexOf("."));
                        }
                    }
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            int resultInt = Integer.valueOf(result);
                            returnToLastPage = resultInt == 1;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            returnToLastPage = false;
                        }
                    } else {
                        returnToLastPage = false;
                    }
                } else {
                    returnToLastPage = false;
                }


                // The cancel button has no listener and only closes the dialog; taps outside the
                // dialog do not close it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage(content);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确认", new MenuActionConfirmClickListener
                        (MenuActionDialog.this, fieldId, inputText, object, isReturnAction, returnToLastPage));
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }
}

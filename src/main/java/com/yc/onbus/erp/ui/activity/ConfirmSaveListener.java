/*
 * Holds the client fields captured when the confirmation dialog was built and passes them
 * unchanged to submitClient on OK. Edits made to the form while the dialog is open are therefore
 * not what gets saved.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 确认保存客户
 * OK in the "请确保信息填写无误" dialog saves the values read when the dialog opened.
 */
class ConfirmSaveListener implements CommonDialog.ConfirmListener {
    final ClientDetailActivity activity;
    final String clientCode;
    final String clientName;
    final String tel;
    final String address;
    final String typeCode;

    ConfirmSaveListener(ClientDetailActivity activity, String clientCode, String clientName, String tel,
                        String address, String typeCode) {
        this.activity = activity;
        this.clientCode = clientCode;
        this.clientName = clientName;
        this.tel = tel;
        this.address = address;
        this.typeCode = typeCode;
    }

    @Override
    public void onConfirm() {
        // All five values are Strings, so swapping two of them would still compile. Keep the order
        // code, name, tel, address, type code.
        activity.submitClient(clientCode, clientName, tel, address, typeCode);
    }
}

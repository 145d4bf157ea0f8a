/*
 * Handles taps in the shopping cart's document picker list, whose rows come from the activity's
 * scanDocList. Tapping a row opens that document's form. Tapping its link shows a confirmation
 * dialog asking whether to link the cart item at pendingIndex to the chosen document; one extra
 * position past the end of the list stands for a blank document. The link is carried out by a
 * LinkDocConfirmListener built from this listener, the document's code, form id and type, and the
 * item's cart id. The picker dialog is dismissed however the link tap ends.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.ui.adapter.DocumentListAdapter;

class PopupFourthClickListener implements DocumentListAdapter.ItemActionListener {
    final ShoppingCartActivity activity;
    PopupFourthClickListener(ShoppingCartActivity a){
        this.activity = a;
    }
    @Override
    public void onItemSelected(int position) {
        // do nothing
    }

    @Override
    public void onItemClick(int position) {
        // Rows past the end of the list, or without a document code or form id, are ignored; the
        // form id is turned into a string, so a form id of 0 still passes as "0".
        if(activity.scanDocList == null || activity.scanDocList.size() <= position)return;

        ScanDocInfoBean docInfoBean = activity.scanDocList.get(position);
        if(docInfoBean == null)return;
        String docCode =docInfoBean.getRefDocCode();
        String formId = docInfoBean.getRefFormId() +"";
        int formType = docInfoBean.getRefFormType();

        if(TextUtils.isEmpty(docCode) || TextUtils.isEmpty(formId)){
            return;
        }
        activity.openForm(formId,formType,docCode,null,false,false);
    }

    @Override
    public void onLinkClick(int position) {
        try {
            String docCode = "";
            int formId = 0;
            String formName = "";
            int formType = 0;
            // position may equal the list size, one past the last document; that selects a blank
            // document with an empty code and form id 0 instead of reading the list.
            if(activity.scanDocList == null || activity.scanDocList.size() < position)return;
            if(activity.scanDocList.size() == position){
                // 如果用户选择了空白单
                formName = "空白单";
            }else {
                ScanDocInfoBean docInfoBean = activity.scanDocList.get(position);
                if(docInfoBean == null)return;
                formId = docInfoBean.getRefFormId();
                docCode =docInfoBean.getRefDocCode();
                formType = docInfoBean.getRefFormType();
                formName = docInfoBean.getTargetFormName();
                if(TextUtils.isEmpty(formName))formName = "";
                // A real document needs a code and a positive form id; a missing form name only
                // falls back to an empty label.
                if(TextUtils.isEmpty(docCode))return;
                if(formId <= 0)return;
            }


            // Here pendingIndex is the index of the selected item in cartItems, and -1 means nothing is
            // selected.
            if(activity.cartItems == null || activity.pendingIndex == -1 || activity.cartItems.size() <= activity.pendingIndex)return;
            ShoppingCartItemBean item = activity.cartItems.get(activity.pendingIndex); // 找到选中的购物车商品
            if(item == null)return;
            int cartId = item.getCartId();
            // When the code is empty, as for the blank document, the prompt drops the code part
            // and shows just 【空白单】.
            String msg = "确认把商品关联到此单据【"+formName+"："+docCode+"】吗？";
            if(TextUtils.isEmpty(docCode)){
                msg = "确认把商品关联到此单据【"+formName+"】吗？";
            }
            activity.showMessage(msg,true,new LinkDocConfirmListener(this,docCode,formId,formType,cartId),true);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭单据选择弹窗
            if(activity.scanDocDialog != null){
                // Sitting in finally, this closes the picker even when the tap ends in an early
                // return or an exception.
                activity.scanDocDialog.dismiss();
            }
        }
    }
}

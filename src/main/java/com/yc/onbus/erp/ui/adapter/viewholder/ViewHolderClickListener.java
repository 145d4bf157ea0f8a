/*
 * Opens the right screen or menu when a picture or file field is tapped, reading all its state
 * from the PictureFieldViewHolder it was made for. Depending on those flags it shows a toast, sets
 * the screen modes and fires the holder's action callback, opens a photo viewer or a document
 * viewer, or shows a menu under the tapped view.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.PhotoActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.BillFormFragment;
import com.yc.onbus.erp.ui.activity.windows.FormType497DetailActivityNew;

/**
 * Handles a tap on a picture field. What happens depends on the holder's noPicture, controlType and
 * editable flags, checked in that order.
 */
class ViewHolderClickListener implements View.OnClickListener {
    /**
     * The holder whose flags, bean and popup are read at tap time, not when the listener is
     * created.
     */
    final PictureFieldViewHolder holder;
    final String fieldName;
    /**
     * Setting used only to pass its head flag to the menu.
     */
    final FunctionSettingBean.MasterSlaveBean setting;

    ViewHolderClickListener(PictureFieldViewHolder pictureFieldViewHolder, String fieldName, FunctionSettingBean.MasterSlaveBean bean) {
        this.holder = pictureFieldViewHolder;
        this.fieldName = fieldName;
        this.setting = bean;
    }

    @Override
    public void onClick(View view) {
        try {
            // With no image, a type-40 control only shows a toast. Otherwise the three screen
            // modes are switched, but only when editable is set.
            if (this.holder.noPicture) {
                if (this.holder.controlType == 40) {
                    ToastUtils.show("此类型控件不允许上传！");
                } else if (this.holder.editable) {
                    // The three screen-mode statics are set to 1 before the callback, so whatever
                    // handles the callback sees the new mode.
                    FormTypeDetailActivity.currentStep = 1;
                    FormType497DetailActivityNew.pageMode = 1;
                    BillFormFragment.billMode = 1;
                    // The callback fires only when both the callback and the field setting exist;
                    // its key is the lowercased field id.
                    if (!(this.holder.actionCallback == null || this.holder.fieldSetting == null)) {
                        this.holder.actionCallback.onItemAction(this.holder.fieldSetting.getFieldid().toLowerCase(), 1);
                    }
                }
            } else if (this.holder.controlType == 40) {
                // An uploaded picture opens the photo viewer with the holder's image URL.
                if (this.holder.pictureUploaded) {
                    Intent intent = new Intent(this.holder.itemView.getContext(), PhotoActivity.class);
                    intent.putExtra("imgUrl", this.holder.imageUrl);
                    this.holder.itemView.getContext().startActivity(intent);
                } else if (this.holder.pictureBean == null) {
                    return;
                } else {
                    Intent docIntent = new Intent(this.holder.itemView.getContext(), DocActivity.class);
                    docIntent.setClass(this.holder.itemView.getContext(), DocActivity.class);
                    String unid = this.holder.pictureBean.getUnid();
                    String seq = this.holder.pictureBean.getSeq();
                    String orgFileType = this.holder.pictureBean.getOrgFileType();
                    String originalFileName = this.holder.pictureBean.getOriginalFileName();
                    if (!TextUtils.isEmpty(originalFileName)) {
                        docIntent.putExtra("fileName", originalFileName);
                    }
                    docIntent.putExtra("fileType", this.holder.pictureBean.getFileType());
                    // The download key joins the parts as unid@p@seq_X_0_type, where X is the
                    // value stored under key_company_select_id in app_setting, or empty if unset;
                    // for unid U, seq S and type T with X empty this gives U@p@S__0_T.
                    docIntent.putExtra("downLoadUrl", unid + "@p@" + seq + "_" + SpUtils.getString("app_setting", "key_company_select_id", "") + "_0_" + orgFileType);
                    this.holder.itemView.getContext().startActivity(docIntent);
                }
            } else if (!this.holder.editable) {
                if (this.holder.pictureUploaded) {
                    Intent intent = new Intent(this.holder.itemView.getContext(), PhotoActivity.class);
                    intent.putExtra("imgUrl", this.holder.imageUrl);
                    this.holder.itemView.getContext().startActivity(intent);
                } else if (this.holder.pictureBean == null) {
                    return;
                } else {
                    Intent docIntent = new Intent(this.holder.itemView.getContext(), DocActivity.class);
                    docIntent.setClass(this.holder.itemView.getContext(), DocActivity.class);
                    String unid = this.holder.pictureBean.getUnid();
                    String seq = this.holder.pictureBean.getSeq();
                    String orgFileType = this.holder.pictureBean.getOrgFileType();
                    String originalFileName = this.holder.pictureBean.getOriginalFileName();
                    if (!TextUtils.isEmpty(originalFileName)) {
                        docIntent.putExtra("fileName", originalFileName);
                    }
                    docIntent.putExtra("fileType", this.holder.pictureBean.getFileType());
                    docIntent.putExtra("downLoadUrl", unid + "@p@" + seq + "_" + SpUtils.getString("app_setting", "key_company_select_id", "") + "_0_" + orgFileType);
                    this.holder.itemView.getContext().startActivity(docIntent);
                }
            } else {
                // Only an editable field that already has a picture reaches the menu, shown offset
                // by the holder's stored touch position.
                this.holder.showMenu(this.fieldName, this.setting.getHeadflag());
                this.holder.popupWindow3.showAsDropDown(view, this.holder.touchX, this.holder.touchY);
            }
        } catch (Exception e) {
            // Any exception is only logged, so a failed tap does nothing visible.
            e.printStackTrace();
        }
    }
}

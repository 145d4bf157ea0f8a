/*
 * Reacts to events from an attachment field's picture list. Event 1 (a tap) on a non-editable
 * holder, when the tapped item's file type is "image", opens a photo pager over all of the field's
 * non-empty picture URLs prefixed with the image base URL. Otherwise the tap builds the holder's
 * picture menu and shows its popup near the touch point. Event 2 computes how many of nine slots
 * are still free and, for editable fields, sets three static page-mode fields to 3 and passes the
 * request to the upload listener. Field type 40 blocks both actions, other event values do
 * nothing, and exceptions are only printed.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.PhotoPagerActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.BillFormFragment;
import com.yc.onbus.erp.ui.activity.windows.FormType497DetailActivityNew;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.adapter.PictureActionListener;

import java.util.ArrayList;
import java.util.List;

class PictureActionHandler extends EmptyItemClickListener implements PictureActionListener {

    final AttachmentViewHolder host;

    final FunctionSettingBean.MasterSlaveBean setting;

    PictureActionHandler(AttachmentViewHolder viewHolder, FunctionSettingBean.MasterSlaveBean fieldBean) {
        this.host = viewHolder;
        this.setting = fieldBean;
    }

    @Override
    public void onCustomAction(int eventType, int adapterPosition, View anchorView, int touchX, int touchY, String fieldKey) {
        // Event 0 is ignored.
        if (eventType == 0) {
        } else {
            try {
                if (eventType == 1) {
                    //点击图片
                    if (host.fieldType != 40) {
                        // preview becomes true only for an existing "image" item in a non-editable
                        // holder, so editable holders, non-image files and positions past the list
                        // end open the popup menu instead.
                        boolean preview = false;
                        if (!host.editable) {
                            //详情界面，直接预览
                            if (host.pictureMap != null && host.pictureMap.containsKey(fieldKey)) {
                                List<PictureBean> beans = host.pictureMap.get(fieldKey);
                                if (beans != null && beans.size() > adapterPosition) {
                                    PictureBean bean = beans.get(adapterPosition);
                                    if (bean == null) {
                                        // A null item or an empty file type returns at once, so
                                        // neither the preview nor the menu appears.
                                        return;
                                    }
                                    String type = bean.getFileType();
                                    if (TextUtils.isEmpty(type)) {
                                        return;
                                    }
                                    if (type.equals("image")) {
                                        preview = true;
                                        String path = bean.getPictureUrl();
                                        if (TextUtils.isEmpty(path)) {
                                            ToastUtils.show("图片地址为空！");
                                        } else {
                                            ArrayList<String> imageUrls = new ArrayList<>();
                                            // Every non-empty URL in the field is collected, not
                                            // just the tapped one, so the pager can move through
                                            // the whole set.
                                            for (int i = 0; i < beans.size(); i++) {
                                                PictureBean pb = beans.get(i);
                                                if (pb == null) {
                                                    continue;
                                                }
                                                String url = pb.getPictureUrl();
                                                if (TextUtils.isEmpty(url)) {
                                                    continue;
                                                }
                                                if (path.equals(url)) {
                                                }
                                                String temp = url;
                                                // A leading slash is dropped before the base URL is
                                                // prepended, e.g. "/upload/a.jpg" is joined as
                                                // "upload/a.jpg".
                                                if (url.startsWith("/")) {
                                                    temp = url.substring(1);
                                                }
                                                temp = AppConfig.imageBaseUrl + temp;
                                                imageUrls.add(temp);
                                            }
                                            if (imageUrls.size() > 0) {
                                                Intent intent = new Intent();
                                                intent.setClass(host.context, PhotoPagerActivity.class);
                                                intent.putStringArrayListExtra("photo_list", imageUrls);
                                                intent.putExtra("select_position", adapterPosition);
                                                host.context.startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (!preview) {
                            //编辑界面，点击进入编辑
                            host.showPictureMenu(adapterPosition, fieldKey, setting.getHeadflag());
                            if (anchorView != null) {
                                // xoff centres the popup on the touch x, and yoff lifts it from
                                // the anchor's bottom edge to a point popupGap above the touch.
                                // Example: popupWidth 200, touchX 150, anchor height 300, touchY
                                // 100 and popupGap 20 give xoff 50 and yoff -220, so the popup top
                                // sits at y 80, 20 px above the touch.
                                int xoff = touchX - host.popupWidth / 2;
                                int yoff = 0;
                                yoff = yoff - (anchorView.getHeight() - touchY) - host.popupGap;
                                host.popupWindow.showAsDropDown(anchorView, xoff, yoff);
                            } else {
                                // Without a touched view, the popup falls back to the holder's own
                                // anchor with a fixed 100 px drop.
                                host.popupWindow.showAsDropDown(host.anchorView, 0, 100);
                            }
                        }
                    }
                } else if (eventType == 2) {
                    //上传图片
                    int restCount = 9;
                    if (host.pictureMap != null) {
                        List<PictureBean> list = host.pictureMap.get(fieldKey);
                        if (list != null && list.size() > 0) {
                            restCount = 9 - list.size();
                        }
                    }
                    if (!host.editable) {
                        return;
                    }

                    if (host.fieldType == 40) {
                        ToastUtils.show("此类型控件不允许上传！");
                    } else {
                        //上传图片
                        FormTypeDetailActivity.currentStep = 3;
                        FormType497DetailActivityNew.pageMode = 3;
                        BillFormFragment.billMode = 3;
                        if (host.uploadListener != null && host.fieldBean != null) {
                            // A null field id would throw here; the catch below absorbs it, and
                            // the request is not sent.
                            host.uploadListener.onItemAction(host.fieldBean.getFieldid().toLowerCase(), restCount);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

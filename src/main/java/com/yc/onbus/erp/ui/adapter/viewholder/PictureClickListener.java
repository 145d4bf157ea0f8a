/*
 * Opens one attachment of a field when its preview is tapped. The picture is looked up in the
 * holder's pictureMap by field id and list position. Images go to PhotoActivity with their URL;
 * other file types go to DocActivity with a download key built from the picture's unid and seq,
 * the saved company id and the original file type. Nothing opens when the lookup or the file type
 * comes up empty, and the holder's popup window is dismissed after every tap.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.PhotoActivity;

import java.util.List;

//点击查看图片或附件
class PictureClickListener implements View.OnClickListener {
    final AttachmentViewHolder holder;
    private final String fieldId;
    private final int position;

    PictureClickListener(AttachmentViewHolder holder, String fileId, int position) {
        this.holder = holder;
        this.fieldId = fileId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (holder.pictureMap != null && holder.pictureMap.containsKey(fieldId)) {
            List<PictureBean> list = holder.pictureMap.get(fieldId);
            // position must still be inside the current list; if the list has shrunk since the
            // listener was made, the tap opens nothing.
            if (list != null && list.size() > position) {
                PictureBean pictureBean = list.get(position);
                if (pictureBean != null) {
                    String fileType = pictureBean.getFileType();
                    if (!TextUtils.isEmpty(fileType)) {
                        // Only the exact type "image" goes to the photo viewer; any other
                        // non-empty type is treated as a downloadable document.
                        if (fileType.equals("image")) {
                            intent.setClass(holder.itemView.getContext(), PhotoActivity.class);
                            intent.putExtra("imgUrl", pictureBean.getPictureUrl());
                            holder.itemView.getContext().startActivity(intent);
                        } else {//打开下载界面
                            intent.setClass(holder.itemView.getContext(), DocActivity.class);
                            String docUnid = pictureBean.getUnid();
                            String seq = pictureBean.getSeq();
                            String orgFileType = pictureBean.getOrgFileType();
                            String orgFileName = pictureBean.getOriginalFileName();
                            // The file name extra is added only when the original name is known.
                            if (!TextUtils.isEmpty(orgFileName)) {
                                intent.putExtra("fileName", orgFileName);
                            }
                            intent.putExtra("fileType", fileType);
                            // The key has the form unid@p@seq_companyId_0_orgFileType, where the
                            // company id comes from the app_setting preferences and is empty when
                            // unset.
                            intent.putExtra("downLoadUrl", docUnid + "@p@" + seq + "_" + SpUtils.getString("app_setting", "key_company_select_id", "") + "_0_" + orgFileType);
                            holder.itemView.getContext().startActivity(intent);
                        }
                    }
                }
            }
        }
        // Runs whether or not anything opened, so popupWindow must be non-null for every tap.
        holder.popupWindow.dismiss();
    }
}

/*
 * Handles a tap on an attachment row. If the holder's image has loaded, it opens the photo screen
 * with the image URL. Otherwise, if the holder has a picture record, it opens the document screen
 * with that record's file name, file type and a download key. Any exception thrown while building
 * or starting either screen is printed and swallowed, so a tap never crashes the list.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.PhotoActivity;

class AttachmentClickListener implements View.OnClickListener {
    final PictureViewHolder holder;

    AttachmentClickListener(PictureViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        try {
            if (this.holder.imageLoaded) {
                Intent intent = new Intent(this.holder.itemView.getContext(), PhotoActivity.class);
                intent.putExtra("imgUrl", this.holder.imageUrl);
                this.holder.itemView.getContext().startActivity(intent);
            } else if (this.holder.picture != null) {
                Intent docIntent = new Intent(this.holder.itemView.getContext(), DocActivity.class);
                docIntent.setClass(this.holder.itemView.getContext(), DocActivity.class);
                String unid = this.holder.picture.getUnid();
                String seq = this.holder.picture.getSeq();
                String orgFileType = this.holder.picture.getOrgFileType();
                String fileName = this.holder.picture.getOriginalFileName();
                // The file name extra is added only when non-empty, so the document screen sees no
                // "fileName" key rather than an empty one.
                if (!TextUtils.isEmpty(fileName)) {
                    docIntent.putExtra("fileName", fileName);
                }
                docIntent.putExtra("fileType", this.holder.picture.getFileType());
                // The key is unid, "@p@", seq, then the selected company id and orgFileType joined
                // with "_0_". For example, unid "U1", seq "2", company "C" and type "pdf" give
                // "U1@p@2_C_0_pdf". An unset company id gives "U1@p@2__0_pdf".
                docIntent.putExtra("downLoadUrl",
                        unid + "@p@" + seq + "_" + SpUtils.getString("app_setting", "key_company_select_id", "") + "_0_" + orgFileType);
                this.holder.itemView.getContext().startActivity(docIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Updates the URL of one picture once it is known, running on the handler's looper thread. A
 * message with code 0x01 carries fieldId, url and position in its Bundle. The handler sets the URL
 * on the picture in the holder's pictureMap whose stored position matches, then notifies the
 * holder's picture callback with the whole map.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.PictureBean;

import java.util.List;

//更新图片地址
class PictureUrlHandler extends Handler {
    final AttachmentViewHolder holder;

    PictureUrlHandler(AttachmentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x01) {
            Bundle b = msg.getData();
            if (b != null) {
                String fieldId = b.getString("fieldId");
                String url = b.getString("url");
                if (!TextUtils.isEmpty(fieldId)) {
                    if (holder.pictureMap != null) {
                        // Bundle.getInt returns 0 when position is missing, which then matches a
                        // picture stored at position 0.
                        int position = b.getInt("position");
                        if (holder.pictureMap.containsKey(fieldId)) {
                            List<PictureBean> list = holder.pictureMap.get(fieldId);
                            for (int i = 0; i < list.size(); i++) {
                                PictureBean pictureBean = list.get(i);
                                // A null entry ends handling at once, so the callback and
                                // super.handleMessage are skipped.
                                if(pictureBean==null)return;
                                if (pictureBean.getPosition() == position) {
                                    pictureBean.setPictureUrl(url);
                                    break;
                                }
                            }
                            holder.pictureMap.put(fieldId, list);
                        }
                    }
                    // The callback fires for any non-empty fieldId, even when no picture matched
                    // or the map is null.
                    if (holder.pictureCallback != null) {
                        holder.pictureCallback.onPicturesChanged(holder.pictureMap);
                    }
                }
            }
        }
        super.handleMessage(msg);
    }
}

/*
 * Handles the server's reply to a file-info request for a PictureViewHolder. On an array reply it
 * stores the first entry in holder.extraInfo. When both view and download are allowed, it sets
 * holder.imageUrl: the original file path for images, or the static thumbnail URL plus a filled
 * PictureBean for other files. It then posts message 1 carrying bindTime to holder.handler, so the
 * receiver can drop replies that belong to an older bind. Object replies only show their msg text
 * as a toast, and other replies show a failure toast.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.api.JsonUtils;

//获取图片信息的回调方法
class FileInfoCallback extends BaseObserver<JsonElement> {
    final PictureViewHolder holder;
    final String tableName;
    final String fieldId;
    /**
     * Identifies the request. It travels in the message bundle and is compared with the newest
     * entry of holder.clickTimes, as ImageLoadHandler does.
     */
    final long bindTime;

    FileInfoCallback(PictureViewHolder holder, String tableName, String fieldId, long bindTime) {
        this.holder = holder;
        this.tableName = tableName;
        this.fieldId = fieldId;
        this.bindTime = bindTime;
    }

    /**
     * Errors are not reported from this callback.
     */
    @Override
    public void logError(String msg) {
    }

    @Override
    public void onSuccess(JsonElement response) {
        try {
            if (response == null || response.isJsonNull()) {
                return;
            }
            JsonArray nodeIds = null;
            if (response.isJsonArray()) {
                nodeIds = response.getAsJsonArray();
            } else if (response.isJsonObject()) {
                String msg = response.toString();
                JsonObject obj = response.getAsJsonObject();
                if (obj != null && obj.has("msg")) {
                    JsonElement msgEl = obj.get("msg");
                    if (msgEl != null && !msgEl.isJsonNull()) {
                        msg = msgEl.getAsString();
                        // A login-timeout message is replaced with a fixed failure text before it
                        // is shown.
                        if (!TextUtils.isEmpty(msg) && msg.contains("登录超时，请重新登录")) {
                            msg = "获取附件失败：接口返回空";
                        }
                    }
                }
                ToastUtils.show(msg);
            } else {
                ToastUtils.show("获取图片失败" + response.toString());
            }
            if (nodeIds != null && nodeIds.size() != 0) {
                Logger.json(nodeIds.toString());
                holder.extraInfo = nodeIds.get(0).getAsJsonObject();
                //allowDownload是否可以下载、allowView是否可以查看、fileType文件类型、orgFileType原始文件扩展名
                //src、unid、seq
                boolean allowView = holder.extraInfo.get("allowView").getAsBoolean();
                boolean allowDownload = holder.extraInfo.get("allowDownload").getAsBoolean();
                String fileType = JsonUtils.getString(holder.extraInfo.get("fileType"), "");
                String src = JsonUtils.getString(holder.extraInfo.get("src"), "");
                String staticUrl = JsonUtils.getString(holder.extraInfo.get("staticUrl"), "");
                //将从服务器获取的缩略图地址进行不同处理，或者说是不同的文件类型进行不同的处理
                if (allowView && allowDownload) {
                    String unid = JsonUtils.getString(holder.extraInfo.get("unid"), "");
                    String seq = JsonUtils.getString(holder.extraInfo.get("seq"), "");
                    //原文件类型
                    String orgFileType = JsonUtils.getString(holder.extraInfo.get("orgFileType"), "");
                    //用户的企业ID
                    String company = SpUtils.getString("app_setting", "key_company_select_id", "");
                    String tableNameabc = tableName;
                    //图片处理
                    if (fileType.equals("image")) {
                        //原图地址
                        holder.imageUrl = "/uploads/attachment/" + company + "/" + tableNameabc + "/" + unid + "@p@" + seq + "." + orgFileType;
                        holder.imageLoaded = true;
                    } else {
                        //其它类型文档的缩略图地址
                        holder.imageUrl = staticUrl;
                        holder.imageLoaded = false;
                        String photoId = "";
                        // photoId is the text after the last semicolon, so a;b;c gives c. A src
                        // with no semicolon, or one ending in a semicolon, gives an empty id.
                        if(!TextUtils.isEmpty(src) && src.contains(";") && !src.endsWith(";")){
                            photoId = src.substring(src.lastIndexOf(";")+1);
                        }
                        String originalFileName = JsonUtils.getString(holder.extraInfo.get("originalFileName"), "");
                        // An existing PictureBean is reused and overwritten. Its position is set
                        // to 0 because only the first array entry is used.
                        if (holder.picture == null) {
                            holder.picture = new PictureBean();
                        }
                        holder.picture.setPosition(0);
                        holder.picture.setFieldId(fieldId);
                        holder.picture.setPhotoId(photoId);
                        holder.picture.setPictureObject(holder.extraInfo);
                        holder.picture.setUnid(unid);
                        holder.picture.setSeq(seq);
                        holder.picture.setOriginalFileName(originalFileName);
                        holder.picture.setFileType(fileType);
                        holder.picture.setOrgFileType(orgFileType);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("bindTime", bindTime);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.setData(bundle);
                    // Posted only when both permissions are true; otherwise the picture view is
                    // left untouched.
                    holder.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};

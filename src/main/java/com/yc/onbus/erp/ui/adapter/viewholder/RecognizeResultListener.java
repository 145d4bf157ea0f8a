/*
 * Drops a reply from an older bind by comparing bindTime with the last entry of holder.timesList.
 * A missing, non-array or empty reply marks the field as having no picture. Otherwise the first
 * file's fields are copied into pictureJson and pictureBean, and the file address is built. The
 * address is then posted to holder.handler, which loads it on the main thread and clears
 * noPicture.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;

/**
 * Files of a picture field (attachment/getAttachmentList.do: an array of {unid, seq, src,
 * staticUrl, fileType, orgFileType, originalFileName}). The first one becomes the field's picture,
 * unless the holder has been bound again since the request was made.
 */
class RecognizeResultListener extends BaseObserver<JsonElement> {
    final PictureFieldViewHolder holder;
    final String formId;
    final String fieldId;
    final long bindTime;

    RecognizeResultListener(PictureFieldViewHolder holder, String formId, String fieldId, long bindTime) {
        this.holder = holder;
        this.formId = formId;
        this.fieldId = fieldId;
        this.bindTime = bindTime;
    }

    @Override
    public void onSuccess(JsonElement element) {
        // A reply for an older bind belongs to another row.
        if (holder.timesList != null && !holder.timesList.isEmpty()
                && holder.timesList.get(holder.timesList.size() - 1) != bindTime) {
            return;
        }
        // noPicture stays true here until a later load through PictureHandler sets it back to
        // false.
        if (element == null || !element.isJsonArray()) {
            holder.noPicture = true;
            return;
        }
        JsonArray files = element.getAsJsonArray();
        if (files.size() == 0 || !files.get(0).isJsonObject()) {
            holder.noPicture = true;
            return;
        }
        // deepCopy keeps the added formid and fieldid out of the reply's own tree. The copy is the
        // object that pictureJson and the bean share.
        JsonObject file = files.get(0).getAsJsonObject().deepCopy();
        file.addProperty("formid", formId);
        file.addProperty("fieldid", fieldId);
        holder.pictureJson = file;
        holder.pictureBean.setUnid(JsonUtils.getString(file.get("unid"), ""));
        holder.pictureBean.setSeq(JsonUtils.getString(file.get("seq"), ""));
        holder.pictureBean.setFileType(JsonUtils.getString(file.get("fileType"), ""));
        holder.pictureBean.setOrgFileType(JsonUtils.getString(file.get("orgFileType"), ""));
        holder.pictureBean.setOriginalFileName(JsonUtils.getString(file.get("originalFileName"), ""));
        holder.pictureBean.setFieldId(fieldId);
        holder.pictureBean.setPictureObject(file);
        String url = JsonUtils.getString(file.get("staticUrl"), "");
        if (TextUtils.isEmpty(url)) {
            url = JsonUtils.getString(file.get("src"), "");
        }
        // A relative address is joined to the API base, with a slash added only when neither side
        // has one. Base ".../erp" and "img/a.png" give ".../erp/img/a.png", and "/img/a.png" is
        // appended as it is.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
            String base = AppConfig.apiBaseUrl == null ? "" : AppConfig.apiBaseUrl;
            url = base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
        }
        holder.pictureBean.setPictureUrl(url);
        holder.pictureUploaded = true;
        // PictureHandler ignores what and returns on an empty string. A file with neither
        // staticUrl nor src therefore fills the bean but loads no image.
        holder.handler.obtainMessage(1, url).sendToTarget();
    }
}

/*
 * Holds one picture: file metadata such as ids, file types, original name and local path, the
 * decoded Bitmap, a Gson JsonObject, the server link, a list position and an upload sequence. The
 * Bitmap is the only member with life-cycle handling: clearBitmap recycles it to release its pixel
 * memory and drops the reference.
 */
package com.yc.onbus.erp.bean;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

public class PictureBean {

    private String authorCode;
    private String fieldId;
    private String fileType;
    private String orgFileType;
    private String originalFileName;
    private String photoId;
    private String photoPath;
    private String unid;
    /**
     * setPictureBitmap replaces this reference without recycling the old one, so a caller that
     * swaps images should call clearBitmap first to release the previous pixels.
     */
    private Bitmap pictureBitmap;
    private JsonObject pictureObject;
    // 服务器返回的图片链接
    private String pictureUrl;
    private int position;
    // 上传图片序列号
    private String seq;
    public String getAuthorCode() {
        return authorCode;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getOrgFileType() {
        return orgFileType;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public Bitmap getPictureBitmap() {
        return pictureBitmap;
    }

    public JsonObject getPictureObject() {
        return pictureObject;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getPosition() {
        return position;
    }

    public String getSeq() {
        return seq;
    }

    public String getUnid() {
        return unid;
    }

    public void setAuthorCode(String authorCode) {
        this.authorCode = authorCode;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setOrgFileType(String orgFileType) {
        this.orgFileType = orgFileType;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPictureBitmap(Bitmap pictureBitmap) {

        this.pictureBitmap = pictureBitmap;
    }

    public void setPictureObject(JsonObject pictureObject) {
        this.pictureObject = pictureObject;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }


    /**
     * 清理Bitmap
     */
    public void clearBitmap() {
        // The isRecycled check keeps a bitmap from being recycled twice; when it was already
        // recycled the field is left as it is, so afterwards getPictureBitmap returns null only if
        // this call did the recycling.
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            // Nulling the field lets later calls and getters see that no image is held, instead of
            // handing out a recycled Bitmap that can no longer be drawn.
            pictureBitmap = null;
        }
    }
}

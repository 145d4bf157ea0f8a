/*
 * Handles the attachment-list response for one field of an AttachmentViewHolder. From an array
 * response, each entry that allows viewing and downloading and has a name or type becomes a
 * PictureBean in the holder's pictureMap, plus a what=1 message to holder.handler carrying url,
 * bindTime, totalCount, position and fieldId. shownPhotoIds, keyed by fieldId, skips photo ids
 * already handled. An object response is shown as a toast, preferring its msg field, and any other
 * non-null response toasts a failure. holder.empty is set from whether an array with entries
 * arrived.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class PictureLoadObserver extends BaseObserver<JsonElement> {
    final AttachmentViewHolder holder;
    final String fieldId;
    final String parentId;
    /**
     * The bind time given at construction, copied unchanged into every message.
     */
    final long bindTime;

    PictureLoadObserver(AttachmentViewHolder holder, String fieldId, String parentId, long bindTime) {
        super();
        this.holder = holder;
        this.fieldId = fieldId;
        this.parentId = parentId;
        this.bindTime = bindTime;
    }

    /**
     * 数据加载成功后的操作，可在这里对数据进行显示等操作
     */
    @Override
    public void onSuccess(JsonElement jsonElement) {
        String message="";
        try {
            if (jsonElement != null && !jsonElement.isJsonNull()){
                JsonArray jsonArray = null;
                if (jsonElement.isJsonArray()){
                    jsonArray = jsonElement.getAsJsonArray();
                }else if (jsonElement.isJsonObject()){
                    // The toast defaults to the whole object text and switches to msg when it is
                    // present and non-null. A msg containing 登录超时，请重新登录 is replaced with a fixed
                    // attachment-failure text.
                    message=jsonElement.toString();
                    JsonObject object=jsonElement.getAsJsonObject();
                    if (object!=null&&object.has("msg")){
                        JsonElement jsonElement1=object.get("msg");
                        if (jsonElement1!=null&&!jsonElement1.isJsonNull()){
                            message=jsonElement1.getAsString();
                            if (!TextUtils.isEmpty(message)&&message.contains("登录超时，请重新登录")){
                                //不显示session失效的信息
                                message="获取附件失败：接口返回空";
                            }
                        }else {
                            message=jsonElement.toString();
                        }
                    }else {
                        message=jsonElement.toString();
                    }
                    ToastUtils.show(message);
                }else {
                    ToastUtils.show("获取图片失败"+jsonElement.toString());
                }
                // empty becomes false before filtering, so it stays false even when every entry is
                // skipped. A null or empty array, including any object response, sets it to true.
                if (jsonArray != null && jsonArray.size() != 0){
                    Logger.json(jsonArray.toString());
                    holder.empty = false;
                    for (int i = 0; i < jsonArray.size(); i++){
                        // Each element must be an object with boolean allowView and allowDownload.
                        // A missing one throws, the catch below ends the loop, and entries handled
                        // before it stay recorded.
                        JsonObject result = jsonArray.get(i).getAsJsonObject();
                        boolean allowView = (result.get("allowView")).getAsBoolean();
                        boolean allowDownload = (result.get("allowDownload")).getAsBoolean();
                        String fileType = JsonUtils.getString(result.get("fileType"),"");
                        String seq = JsonUtils.getString(result.get("seq"),"");
                        String originalFileName = JsonUtils.getString(result.get("originalFileName"),"");
                        String unid = JsonUtils.getString(result.get("unid"),"");
                        String orgFileType = JsonUtils.getString(result.get("orgFileType"),"");
                        JsonUtils.getString(result.get("src"),"");
                        String staticUrl = JsonUtils.getString(result.get("staticUrl"),"");
                        if (allowView && allowDownload){
                            String src = JsonUtils.getString(result.get("src"),"");
                            String photoId="";
                            // photoId is the text after the last ';', so "a;b;c" gives "c". It is
                            // empty when src has no ';' or ends with one.
                            if (!TextUtils.isEmpty(src)&&src.contains(";")&&!src.endsWith(";")){
                                photoId=src.substring(src.lastIndexOf(";")+1);
                            }
                            //检查是否已经显示出了，重复的避免显示
                            if (!TextUtils.isEmpty(fieldId)&&!TextUtils.isEmpty(photoId)&&holder.shownPhotoIds!=null){
                                if (holder.shownPhotoIds.containsKey(fieldId)){
                                    List<String> ids=holder.shownPhotoIds.get(fieldId);
                                    if (ids==null)
                                        ids=new ArrayList<>();
                                    if (ids.contains(photoId))
                                        continue;
                                    ids.add(photoId);
                                    holder.shownPhotoIds.put(fieldId,ids);
                                }else {
                                    List<String> ids=new ArrayList<>();
                                    ids.add(photoId);
                                    holder.shownPhotoIds.put(fieldId,ids);
                                }
                            }
                            if (!TextUtils.isEmpty(originalFileName) || !TextUtils.isEmpty(fileType)){
                                PictureBean pictureBean = new PictureBean();
                                // Position is the index in the response array, so it can skip
                                // numbers when entries are filtered out.
                                pictureBean.setPosition(i);
                                pictureBean.setFieldId(fieldId);
                                pictureBean.setPhotoId(photoId);
                                pictureBean.setPictureObject(result);
                                pictureBean.setUnid(unid);
                                pictureBean.setSeq(seq);
                                pictureBean.setOriginalFileName(originalFileName);
                                pictureBean.setFileType(fileType);
                                pictureBean.setOrgFileType(orgFileType);
                                if (!TextUtils.isEmpty(fieldId) && holder.pictureMap != null){
                                    if (holder.pictureMap.containsKey(fieldId)){
                                        List<PictureBean> beans = holder.pictureMap.get(fieldId);
                                        if (beans != null){
                                            beans.add(pictureBean);
                                        }
                                        holder.pictureMap.put(fieldId,beans);
                                    }else{
                                        List<PictureBean> pictureBeans= new ArrayList<>();
                                        pictureBeans.add(pictureBean);
                                        holder.pictureMap.put(fieldId,pictureBeans);
                                    }
                                }
                                String url = "";
                                String companyId = SpUtils.getString("app_setting","key_company_select_id","");
                                String unId = parentId;
                                String unIdString = unid;
                                // Only the part of unid before the first ';' goes into the image
                                // path.
                                if (!TextUtils.isEmpty(unIdString) && unIdString.contains(";"))
                                    unIdString = unIdString.substring(0,unIdString.indexOf(";"));
                                if (fileType.equals("image")){//图片
                                    url = "/uploads/attachment/"+companyId+"/"+unId+"/"+unIdString+"@p@"+seq+"."+orgFileType;
                                }else {//普通文件
                                    url = staticUrl;
                                }
                                Message msg = Message.obtain();
                                msg.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putLong("bindTime", bindTime);
                                // totalCount is the size of the whole response, skipped entries
                                // included.
                                bundle.putInt("totalCount",jsonArray.size());
                                bundle.putInt("position", i);
                                bundle.putString("fieldId", fieldId);
                                msg.setData(bundle);
                                holder.handler.sendMessage(msg);
                            }
                        }
                    }
                }else
                    holder.empty = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String message) {
        try {
            super.logError(message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

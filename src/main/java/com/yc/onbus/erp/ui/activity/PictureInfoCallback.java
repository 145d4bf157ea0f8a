/*
 * Turns the server's attachment list for one clock-in photo into a PictureBean and adds it to
 * ClockInDetailActivity's photo list. An array reply uses only its first object, which must carry
 * allowView and allowDownload, since reading a missing key throws and no picture is added. An
 * object reply is shown as a failure toast, and any other reply is shown raw. The picture URL is
 * built locally from the selected company id, the companyId given at construction and photoId. The
 * progress dialog closes on success and on logged errors.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 获取图片信息回调
 */
class PictureInfoCallback extends BaseObserver<JsonElement> {
    //所属activity
    final ClockInDetailActivity activity;
    //图片id
    final String photoId;
    final String companyId;

    PictureInfoCallback(ClockInDetailActivity activity, String photoId, String companyId) {
        this.activity = activity;
        this.photoId = photoId;
        this.companyId = companyId;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            if (data == null || data.isJsonNull()) {
                return;
            }

            // This stays null for non-array replies, which skips the picture step below.
            JsonArray pictureArray = null;

            // 解析返回结果
            if (data.isJsonArray()) {
                pictureArray = data.getAsJsonArray();
            } else if (data.isJsonObject()) {
                //解析提示
                String resultMessage = data.toString();
                //获取json对象
                JsonObject jsonObject = data.getAsJsonObject();
                // When msg contains the fixed phrase tested below, the toast shows a fixed
                // replacement text instead; without msg, the whole JSON is shown.
                if (jsonObject != null && jsonObject.has("msg")) {
                    JsonElement element = jsonObject.get("msg");
                    if (element != null && !element.isJsonNull()) {
                        resultMessage = element.getAsString();
                        if (!TextUtils.isEmpty(resultMessage) && resultMessage.contains("\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55")) {
                            resultMessage = "\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff1a\u63a5\u53e3\u8fd4\u56de\u7a7a";
                        }
                    }
                }
                //显示提示信息
                ToastUtils.show(resultMessage);
            } else {
                //显示提示信息
                ToastUtils.show("\u83b7\u53d6\u56fe\u7247\u5931\u8d25" + data.toString());
            }

            //取第一张图片
            if (pictureArray != null && pictureArray.size() > 0 && pictureArray.get(0) != null && pictureArray.get(0).isJsonObject()) {
                //获取json对象
                JsonObject jsonObject = pictureArray.get(0).getAsJsonObject();
                //是否允许查看
                jsonObject.get("allowView").getAsBoolean();
                //是否允许下载
                jsonObject.get("allowDownload").getAsBoolean();
                //获取文件类型
                String fileType = JsonUtils.getString(jsonObject.get("fileType"), "");
                JsonUtils.getString(jsonObject.get("seq"), "");
                //获取原始文件名
                String originalFileName = JsonUtils.getString(jsonObject.get("originalFileName"), "");
                //获取unid
                String unid = JsonUtils.getString(jsonObject.get("unid"), "");
                //获取原始文件类型
                String originalFileType = JsonUtils.getString(jsonObject.get("orgFileType"), "");
                JsonUtils.getString(jsonObject.get("src"), "");
                JsonUtils.getString(jsonObject.get("src"), "");

                //构造照片信息
                PictureBean picture = new PictureBean();
                // The bean keeps the raw JSON object, photoId fills both the photo id and seq, and
                // the field id is empty.
                picture.setFieldId("");
                picture.setPhotoId(photoId);
                picture.setPictureObject(jsonObject);
                picture.setUnid(unid);
                picture.setSeq(photoId);
                picture.setOriginalFileName(originalFileName);
                picture.setFileType(fileType);
                picture.setOrgFileType(originalFileType);

                //获取当前选中的公司id
                String selectCompanyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                // An empty orgFileType becomes jpg for the URL extension only; the bean keeps the
                // empty value set above.
                if (TextUtils.isEmpty(originalFileType)) {
                    originalFileType = "jpg";
                }
                picture.setPictureUrl("/uploads/attachment/" + selectCompanyId + "/0/" + this.companyId + "@p@" + photoId + "." + originalFileType);
                //添加照片
                activity.photoList.add(picture);
                // Without an adapter, the picture is still added to photoList but nothing is
                // redrawn.
                if (activity.photoAdapter != null) {
                    activity.photoAdapter.setData(activity.photoList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭对话框
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String error) {
        try {
            // Errors reported through logError also close the progress dialog after the base
            // handling.
            super.logError(error);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭对话框
            activity.dismissProgress();
        }
    }
}

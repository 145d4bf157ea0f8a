package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.RuleExpressionUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class FormTypeDetailActivity extends BaseActivity {
    public static int pagIndex;
    int rowIndex;
    boolean allowExtra;
    boolean isReadOnly;
    int subMode;
    boolean docCodeEnabled;
    String fieldId;
    String docCode;
    int formIndex;
    JsonArray dataArray;

    /**
     * Loads the list for the form id passed in the "formId" intent extra. Column, order and where
     * parameters are built for formIndex and folded into one rule expression.
     */
    private void loadForm(String companyId, String userId, String langCode, String nodeCode,
                          String filterText, boolean showIcon) {
        final String source = getIntent().getStringExtra("formId");
        String ruleExpre = RuleExpressionUtils.build(this, companyId, userId, langCode, nodeCode, "0",
                getColumnParams(3), getOrderParams("" + formIndex, 3), getWhereParams("" + formIndex, 3), "", "");
        // The result is delivered to ListRefreshCallback on the main thread.
        ApiClient.getDataService()
                .loadData("load", source, "17@p@0", "", "0", "", "3", "1", filterText, "", "0", ruleExpre)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListRefreshCallback(this, showIcon, source));
    }
    /**
     * The compressed image is written to the app's private files directory. page_id and count are
     * passed on to the listener unchanged.
     */
    private void compressImage(String path, final int page_id, final int count) {
        Luban.with(this)
                .load(path)
                .setTargetDir(getFilesDir().getPath())
                .setCompressListener(new ImageCompressListener(this,page_id,count))
                .launch();
    }
    /**
     * Sends only the first file of the list and hands a copy of the whole list to
     * FileUploadCallback with needPickNext. An empty list returns with no message, and any
     * exception is printed and swallowed.
     */
    private void uploadFiles(List<File> files, boolean needPickNext, String appendCode) {
        try{
            // The copy means later changes to the caller's list do not reach the list the callback
            // gets.
            List<File> tmpList = new ArrayList<>();
            tmpList.addAll(files);
            if(tmpList.size()<=0) return;
            File file0 = tmpList.get(0);
            if(file0.exists()){
                showMessageNoDismiss("上传中...");
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file0);
                MultipartBody.Part body = MultipartBody.Part.createFormData(appendCode, file0.getName(), requestFile);
                String formId = "";
                String fieldid0 = "";
                String imgId = "";
                boolean isOfflineFile = false;
                // Uses the first 9802 setting whose field id matches fieldId, ignoring case. Its
                // formid and the lowercased field id go into the request.
                List<FunctionSettingBean._$9802Bean> bean9802List = functionSetting.get_$9802();
                if(bean9802List!=null){
                    for(FunctionSettingBean._$9802Bean bean9802:bean9802List){
                        if(bean9802!=null) {
                            String fieldidJ = bean9802.getFieldid();
                            String fieldidC = fieldId;
                            if (!TextUtils.isEmpty(fieldidJ) && !TextUtils.isEmpty(fieldidC)
                                    && fieldidJ.toLowerCase().equals(fieldidC.toLowerCase())) {
                                try {
                                    formId = bean9802.getFormid()+"";
                                    fieldid0 = fieldidJ.toLowerCase();
                                    bean9802.getFieldid();
                                    if(dataArray!=null&&dataArray.size()>0){
                                        // rowIndex selects the current record in dataArray, and
                                        // the branches below read the same record.
                                        JsonElement recordItem = dataArray.get(rowIndex);
                                        if(recordItem!=null&&recordItem.isJsonObject()) {
                                            JsonObject recordObj = recordItem.getAsJsonObject();
                                            if (recordObj != null) {
                                                // If the current row already holds a value for that
                                                // field, the part before the first ';' becomes imgId
                                                // and the upload is flagged as an offline file. For
                                                // example, "a1;b2" gives imgId "a1".
                                                String val = getStringIgnoreCase(fieldid0,recordObj);
                                                if (!TextUtils.isEmpty(val)) {
                                                    String[] arr = val.split(";");
                                                    imgId = arr[0];
                                                    isOfflineFile = true;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e9802) {
                                    e9802.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }

                String accountRaw = UserUtils.getAccount(this);
                String passwordRaw = UserUtils.getPassword(this);
                // An empty account, password or company id is sent as "" rather than encrypted.
                String companyIdRaw = SpUtils.getString("app_setting", "key_company_select_id", "");
                // credentials are sent RSA-encrypted with the server's public key
                String account = "";
                if (!TextUtils.isEmpty(accountRaw)) {
                    byte[] encrypted = CryptoUtils.encryptByPublicKey(accountRaw.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    // If encryption returns null, the field is sent empty.
                    if (encrypted != null) {
                        // NO_WRAP keeps the Base64 text on one line, so the form field holds no
                        // line breaks.
                        account = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                    }
                }
                String password = "";
                if (!TextUtils.isEmpty(passwordRaw)) {
                    byte[] encrypted = CryptoUtils.encryptByPublicKey(passwordRaw.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (encrypted != null) {
                        password = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                    }
                }
                String companyId = "";
                if (!TextUtils.isEmpty(companyIdRaw)) {
                    byte[] encrypted = CryptoUtils.encryptByPublicKey(companyIdRaw.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (encrypted != null) {
                        companyId = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                    }
                }

                // Each flag is "0", "1" or empty, and empty means not set. The branches below pick
                // them from formType, subMode and the intent extras.
                String isoffline = "";
                String isdetail = "";
                String isSubDetail = "";
                String imgNo = "";
                String dtlid = "";
                // For form types 5 and 9, an editable form sends the row's rowid with isoffline
                // "0". A read-only form sends no row id, with isoffline and imgNo set to "1".
                if((formType==5||formType==9)&&(allowExtra||docCodeEnabled)){
                    //明细
                    if(!isReadOnly) {
                        if(dataArray!=null&&dataArray.size()>rowIndex) {
                            JsonElement recordItem = dataArray.get(rowIndex);
                            if(recordItem!=null&&recordItem.isJsonObject()) {
                                JsonObject recordObj = recordItem.getAsJsonObject();
                                if (recordObj != null && hasJsonKeyIgnoreCase(recordObj,"rowid")) {
                                    dtlid = getStringIgnoreCase("rowid", recordObj);
                                }
                            }
                        }
                        isoffline = "0";
                    }else{
                        isoffline = "1";
                        imgNo = "1";
                    }
                }else if((formType==8||formType==15)&&(allowExtra||docCodeEnabled)){
                    //明细
                    if(subMode == 1){
                        isoffline = "1";
                        imgNo = "1";
                    }else if(subMode == 2){
                        if(dataArray!=null&&dataArray.size()>rowIndex) {
                            JsonElement recordItem = dataArray.get(rowIndex);
                            if(recordItem!=null&&recordItem.isJsonObject()) {
                                JsonObject recordObj = recordItem.getAsJsonObject();
                                if (recordObj != null && hasJsonKeyIgnoreCase(recordObj,"rowid")) {
                                    dtlid = getStringIgnoreCase("rowid", recordObj);
                                }
                            }
                        }
                        isoffline = "0";
                    }else if(subMode == 3){
                        if(dataArray!=null&&dataArray.size()>rowIndex) {
                            JsonElement recordItem = dataArray.get(rowIndex);
                            if(recordItem!=null&&recordItem.isJsonObject()) {
                                JsonObject recordObj = recordItem.getAsJsonObject();
                                // Sub-detail rows are keyed by detailrowid rather than rowid.
                                if (recordObj != null && hasJsonKeyIgnoreCase(recordObj,"detailrowid")) {
                                    dtlid = getStringIgnoreCase("detailrowid", recordObj);
                                }
                            }
                        }
                        isoffline = "1";
                        isSubDetail = "1";
                    }
                }else if(allowExtra&&getIntent().getBooleanExtra("from496",false)){
                    if(dataArray!=null&&dataArray.size()>rowIndex) {
                        JsonElement recordItem = dataArray.get(rowIndex);
                        if(recordItem!=null&&recordItem.isJsonObject()) {
                            JsonObject recordObj = recordItem.getAsJsonObject();
                            if (recordObj != null && hasJsonKeyIgnoreCase(recordObj,"rowid")) {
                                dtlid = getStringIgnoreCase("rowid", recordObj);
                            }
                        }
                    }
                    isoffline = "1";
                    isdetail = "1";
                }else if(allowExtra&&formType==1){
                    // Fills the docCode field from the row only when it is still empty. The value
                    // stays set for later calls and is sent as pagid.
                    if(TextUtils.isEmpty(docCode)&&dataArray!=null&&dataArray.size()>rowIndex) {
                        JsonElement recordItem = dataArray.get(rowIndex);
                        if(recordItem!=null&&recordItem.isJsonObject()) {
                            JsonObject recordObj = recordItem.getAsJsonObject();
                            if (recordObj != null && hasJsonKeyIgnoreCase(recordObj,"doccode")) {
                                docCode = getStringIgnoreCase("doccode", recordObj);
                            }
                        }
                    }
                    if(dataArray!=null&&dataArray.size()>rowIndex) {
                        JsonElement recordItem = dataArray.get(rowIndex);
                        if(recordItem!=null&&recordItem.isJsonObject()) {
                            JsonObject recordObj = recordItem.getAsJsonObject();
                            if (recordObj != null && hasJsonKeyIgnoreCase(recordObj,"rowid")) {
                                dtlid = getStringIgnoreCase("rowid", recordObj);
                            }
                        }
                    }
                    isoffline = "1";
                    isdetail = "1";
                }else if(allowExtra){
                    if(dataArray!=null&&dataArray.size()>rowIndex) {
                        JsonElement recordItem = dataArray.get(rowIndex);
                        if(recordItem!=null&&recordItem.isJsonObject()) {
                            JsonObject recordObj = recordItem.getAsJsonObject();
                            if (recordObj != null && hasJsonKeyIgnoreCase(recordObj,"rowid")) {
                                dtlid = getStringIgnoreCase("rowid", recordObj);
                            }
                        }
                    }
                    isoffline = "1";
                    // Form types 16 and 17 also send imgNo "1".
                    if(formType == 16 || formType==17){
                        imgNo = "1";
                    }
                }
                // Turns a null row id into "" before the request.
                if(TextUtils.isEmpty(dtlid)){
                    dtlid = "";
                }
                // With no document code, pagid is sent as "".
                String pagid = !TextUtils.isEmpty(docCode) ? docCode : "";
                ApiClient.getUploadService()
                        .uploadFile(formId, pagid, fieldid0, dtlid, imgId, "" + pagIndex, body, companyId, account, password,isoffline,isdetail,isSubDetail,imgNo)
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FileUploadCallback(this,tmpList,needPickNext,isOfflineFile,fieldid0,formId,appendCode));
            }else{
                // A missing file shows the toast and closes the progress dialog, and nothing is
                // uploaded.
                ToastUtils.showToast("图片不存在，请重新选择");
                dismissProgress();
            }
        }catch (Exception err){
            err.printStackTrace();
        }
    }
}

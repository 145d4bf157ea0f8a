package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.text.TextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.pay.PayHomeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

public class FormTypeDetailActivity extends BaseActivity {
    int rowIndex;
    boolean isReadOnly;
    String docCode;
    int docStatus;
    JsonArray originalArray;

    /**
     * 必填字段检查
     * @param isAdd 是否新增数据，如果为true被修改过的数据，需要判断这次修改的数据是否符合编辑条件，否则只需要判断原始数据的必填项是否填写即可
     * @param cacheData 当前变更的数据集
     * @return true 检查通过
     */
    private boolean checkRequiredFields(boolean isAdd,JsonObject cacheData){
        boolean result = false;
        try{
            // This fails silently, with no toast.
            if(functionSetting == null){
                return false;
            }

            int predocstatus = 0;
            JsonObject oldData = null;
            // The guard keeps an out-of-range rowIndex from throwing. The copy keeps originalArray
            // untouched.
            if(originalArray!=null && originalArray.size()>rowIndex){
                oldData = originalArray.get(rowIndex).getAsJsonObject().deepCopy();
            }
            //原始数据为空时，使用当前变更的数据
            if(oldData == null){
                oldData = cacheData.deepCopy();
            }
            List<FunctionSettingBean.FieldBean> fieldBeans = functionSetting.getFields();
            FunctionSettingBean.HeadBean headBean = functionSetting.getHeader();
            if(headBean!=null){
                predocstatus = headBean.getPredocstatus();
            }

            if(fieldBeans == null){
                ToastUtils.show("9802数据尚未获取成功，请稍后重试！");
                return false;
            }

            // Form type 22 with no field definitions passes. Other types with an empty list fall
            // through to false.
            if(formType == 22 && fieldBeans.size() == 0){
                return true;
            }

            for(int i=0;i<fieldBeans.size();i++){

                FunctionSettingBean.FieldBean fieldBean = fieldBeans.get(i);
                if(fieldBean == null) continue;

                String fieldId = fieldBean.getFieldid();
                if(!TextUtils.isEmpty(fieldId)){
                    fieldId = fieldId.toLowerCase();
                }
                String fieldName = fieldBean.getFieldname();
                int required = fieldBean.getKeyinput();
                //该字段不需要检查时，允许通过
                if(required != 1){
                    result = true;continue;
                }
                //未填写时是否结束整个检查（而不是立即返回）
                boolean stopCheck = false;
                if(formType == 8 || formType == 15 || formType == 9 || formType == 5){
                    if(isReadOnly){
                        // In read-only mode only detail fields (headflag 0) are checked. Header
                        // fields are passed.
                        if(fieldBean.getHeadflag() != 0){
                            result = true;
                            continue;
                        }
                        String editValue = getStringIgnoreCase(fieldId,cacheData);
                        if(!TextUtils.isEmpty(editValue)){
                            continue;
                        }
                        if(fieldBean.getVisible()==0 && fieldBean.getShowongrid()==0){
                            continue;
                        }
                        // Only read-only forms 8, 15, 9 and 5 set this. A missing field there
                        // shows its toast, breaks out, and then also gets the general error toast
                        // below before returning false.
                        stopCheck = true;
                    }else{
                        // When editable, only empty header fields (headflag 1) shown on the grid
                        // go on to the failure path.
                        if(fieldBean.getHeadflag() != 1 || !getStringIgnoreCase(fieldId,cacheData).equals("")){
                            result = true;
                            continue;
                        }
                        if(fieldBean.getShowongrid() != 1){
                            result = true;
                            continue;
                        }
                    }
                }else if(formType == 3 || formType == 30){
                    String keyType = getStringIgnoreCase(fieldId,cacheData);
                    if(!keyType.equals("") || fieldBean.getShowongrid() != 1){
                        result = true;
                        continue;
                    }
                }else{
                    //所有显示（字段可见或者表格字段可见）的字段，都要检查
                    String keyType = getStringIgnoreCase(fieldId,cacheData);
                    // Only fields visible on the form or on the grid must be filled.
                    if(!keyType.equals("") || (fieldBean.getVisible() != 1 && fieldBean.getShowongrid() != 1)){
                        result = true;
                        continue;
                    }
                    // For form type 10, an empty detail field is skipped without changing result.
                    if(formType == 10 && fieldBean.getHeadflag() == 0){
                        continue;
                    }
                }

                //必填字段为空
                result = false;
                // When not adding, the first empty required field fails the check at once, without
                // looking at edit status.
                if(!isAdd){
                    ToastUtils.show("【"+fieldName+"】尚未填写");
                    if(stopCheck){
                        break;
                    }
                    return false;
                }

                //计算字段或密文字段不检查是否可编辑
                boolean isExpr = false;
                String rawFieldId = fieldBean.getFieldid();
                if(!TextUtils.isEmpty(rawFieldId)){
                    // This uses the field id as given, not lowercased, plus "_expr", and reads it
                    // from the original row. A value of 0 marks a computed field. A non-numeric
                    // value is ignored and the field is still checked.
                    String exprStr = getStringIgnoreCase(rawFieldId+"_expr",oldData);
                    if(!TextUtils.isEmpty(exprStr)){
                        try {
                            isExpr = Integer.valueOf(exprStr) == 0;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                String passwordChar = "";
                Object passwordObj = null;
                if(fieldBean != null){
                    passwordObj = fieldBean.getPasswordchar();
                }
                if(passwordObj!=null){
                    passwordChar = String.valueOf(passwordObj);
                }
                boolean isSecure = false;
                if(!TextUtils.isEmpty(passwordChar) && passwordChar.equals("1")){
                    isSecure = true;
                }
                if(isExpr || isSecure){
                    continue;
                }

                //判断当前单据状态下是否可编辑
                Object mEditStatus = fieldBean.getEditstatus();
                String mEditStatusStr = "";
                if(mEditStatus!=null){
                    mEditStatusStr = String.valueOf(mEditStatus);
                }
                // With no edit status on the field, the header's predocstatus is used. That is 0
                // when there is no header.
                if(TextUtils.isEmpty(mEditStatusStr)){
                    mEditStatusStr = predocstatus+"";
                }
                // Commas take precedence over semicolons. With "0,1" and docStatus 1 the field is
                // editable, so an empty value fails. In "1,2;3" the part "2;3" never matches.
                if(mEditStatusStr.contains(",")){
                    String[] mEditStatusList = mEditStatusStr.split(",");
                    for(String mEditStatusStr1:mEditStatusList){
                        if(!TextUtils.isEmpty(mEditStatusStr1) && mEditStatusStr1.equals(docStatus+"")){
                            ToastUtils.show("【"+fieldName+"】尚未填写");
                            return false;
                        }
                    }
                }else if(mEditStatusStr.contains(";")){
                    String[] mEditStatusList = mEditStatusStr.split(";");
                    for(String mEditStatusStr1:mEditStatusList){
                        if(!TextUtils.isEmpty(mEditStatusStr1) && mEditStatusStr1.equals(docStatus+"")){
                            ToastUtils.show("【"+fieldName+"】尚未填写");
                            return false;
                        }
                    }
                }else if(mEditStatusStr.equals(docStatus+"")){ //只填写了一个状态
                    ToastUtils.show("【"+fieldName+"】尚未填写");
                    return false;
                }
                // The field can't be edited in this document status, so leaving it empty is
                // accepted.
                result = true;
            }

            // The outcome comes from whichever field last set result. The skips at 89, 92 and 119
            // leave it unchanged, so an empty field list (outside form type 22) ends here with
            // false.
            if(!result) ToastUtils.show("必填项检查出错");
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加载表单
     *
     * @param formid         表单号
     * @param formtype       表单类型
     * @param version        版本号
     */
    private void loadFormDetail(String formid, int formtype, String version, boolean isGenerateItem, int menuId, String voucherState){
        if(TextUtils.isEmpty(formid))
            return;
        //docCode 编号
        String docCodeForWhere = "";
        if(!TextUtils.isEmpty(docCode)){
            docCodeForWhere = docCode;
        }
        String where = docCodeFilter(docCodeForWhere);
        JsonObject json = new JsonObject();
        json.addProperty("formId",formid);
        json.addProperty("formType",formtype+"");
        json.addProperty("version",version);
        if(!TextUtils.isEmpty(docCode))
            json.addProperty("docCode",docCode);
        if(!TextUtils.isEmpty(where))
            json.addProperty("where",where);
        showMessageNoDismiss("正在加载，请稍后...");
        //网络请求数据
        ApiClient.getApi().getFormSetting(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormSettingsCallback(this,isGenerateItem,formtype,formid,menuId,voucherState));
    }

    /**
     * 判断是否显示在线付款，如果是，则跳转到付款界面
     * @param formType
     * @param cacheData
     * @return 是否已跳转到付款界面
     */
    private boolean openPaymentIfVisible(int formType,JsonObject cacheData) {
        boolean isVisible = false;
        if(formType == 2016){
            try{
                String payIsVisible = getStringIgnoreCase("onlinePaymentBtn_Visible",cacheData);
                // Only the exact value "1" opens payment. An empty or missing value returns false.
                if(TextUtils.isEmpty(payIsVisible) || !payIsVisible.equals("1")){
                    return false;
                }
                // This is set before the activity starts, so an exception from starting it still
                // returns true.
                isVisible = true;
                Intent payIntent = new Intent();
                payIntent.setClass(this,PayHomeActivity.class);
                payIntent.putExtra("orderNo",docCode);
                payIntent.putExtra("payment_type",formType);
                // 0xA8 is request code 168, which comes back to onActivityResult.
                startActivityForResult(payIntent,0xA8);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isVisible;
    }

    /**
     * 请求表单详情
     */
    private void requestFormInfo(String forminfo, List<String> keyFieldList, String fieldNewValueList, int formType, boolean isopen){
        JsonObject req = new JsonObject();
        req.addProperty("formid", forminfo);
        // Only form type 17 gets its own wintype. Types 16, 22 and all others send "497@p@0".
        if (formType == 17){
            req.addProperty("wintype","17@p@0");
        }else if(formType != 16 && formType != 22){
            req.addProperty("wintype","497@p@0");
        }else {
            req.addProperty("wintype","497@p@0");
        }
        req.addProperty("b497","false");
        req.addProperty("b499","false");
        // The serialized request is stored under "getFormInfo" before the call is made.
        PreferenceHelper.getPreferences(this).putString("getFormInfo",req.toString()).commit();
        //网络请求数据
        ApiClient.getApi().getFormInfo(req)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailLoadCallback(this,keyFieldList,formType,fieldNewValueList,isopen));
    }
}

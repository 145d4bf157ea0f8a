package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.text.TextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Map;

/**
 * Detail screen for a single form record. It builds the save, confirm, cancel and revoke requests,
 * using formType, subMode, allowExtra and isReadOnly to choose the request shape.
 */
public class FormTypeDetailActivity extends BaseActivity{

    boolean allowExtra;
    String formId;
    int rowIndex;

    String docCode;
    String docNo;
    boolean hasDocInfo;

    int subMode;
    String currentFieldId;

    private String lastSelectedId;

    String primeKey;

    private String detailKeys;

    boolean isReadOnly;

    private boolean detailMode;

    JsonArray detailRows;

    private JsonObject defaultRow;

    /**
     * 提交单据操作
     */
    private void submitForm(String mode, String proc, JsonObject data, JsonObject detailData, String existDoccode, String dealAfterDocSave, String saveSqlWhere, boolean isDetail, int dcEditType, JsonObject freeFldObj, int rowIdx) {
        String formId = getIntent().getStringExtra("formId");
        // Form type 16 is always sent to the server as 17. checkFormStatus maps 17 back to 16.
        String formType =(this.formType == 16 ? 17 : this.formType)+"";
        // The type id suffix is "@p@1" for types 15 and 9, and for type 1 when opened with
        // from496. Every other type uses "@p@0".
        String typeId = formType + "@p@0";
        if(this.formType == 15 || this.formType == 9){
            typeId = formType + "@p@1";
        }
        if(this.formType == 1 ){
            boolean from496 = getIntent().getBooleanExtra("from496", false);
            if(from496){
                typeId = formType + "@p@1";
            }
        }
        String gtJson = "";
        if(this.formType == 8 || this.formType == 15){
            JsonObject otherObject = new JsonObject();
            // The "other" keys are filled only in subMode 3. Other modes send an empty object
            // unless freeFldObj replaces it.
            if(subMode == 3){
                String otherPrimeKey = getIntent().getStringExtra("otherPrimeKey");
                String otherFormId = getIntent().getStringExtra("otherFormId");
                if(!TextUtils.isEmpty(otherPrimeKey)){
                    otherObject.addProperty("otherPrimeKey",otherPrimeKey);
                }
                if(!TextUtils.isEmpty(otherFormId)){
                    otherObject.addProperty("otherFormid",otherFormId);
                }
                // Joined with a comma. For example, lastSelectedId "billid" and detailKeys
                // "itemid" give "billid,itemid".
                otherObject.addProperty("otherKey",lastSelectedId + "," + detailKeys);
                otherObject.addProperty("otherColns","");
            }
            // When freeFldObj is given, the where mode is fixed to "update". freeFldObj takes the
            // place of otherObject, detailData is sent, and no audit array is attached.
            if(freeFldObj != null){
                gtJson = PanelJsonBuilder.buildSubGtJson(this, formId, this.formType, mode, proc,
                        data, "update", dcEditType, freeFldObj, docCode, 1, docNo, detailData, null);
            }else{
                gtJson = PanelJsonBuilder.buildSubGtJson(this, formId, this.formType, mode, proc,
                        data, saveSqlWhere, dcEditType, otherObject, docCode, 1, docNo, null, buildAuditArray("update"));
            }
        }else if(this.formType == 9 || this.formType == 5){
            String dCode = "";
            // && binds before ||. So dCode stays empty only when the form is read-only and
            // allowExtra is false.
            if(isReadOnly && allowExtra || !isReadOnly){
                dCode = docCode;
            }
            JsonArray detailArray = new JsonArray();
            // The first entry of detailRows is never submitted as a detail row. It is removed from
            // a deep copy, so detailRows itself is left intact here.
            if(detailRows != null && detailRows.size() > 1){
                JsonArray jsonArray = detailRows.deepCopy();
                jsonArray.remove(0);
                for(JsonElement jsonElement : jsonArray){
                    if(jsonElement != null && jsonElement.isJsonObject()){
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if(jsonObject == null){
                            continue;
                        }
                        // Each remaining row is sent as a new row: Added is "1", rowid is blank,
                        // and doccode is set when docCode is non-empty.
                        jsonObject.addProperty("Added","1");
                        jsonObject.addProperty("rowid","");
                        if(!TextUtils.isEmpty(docCode)){
                            jsonObject.addProperty("doccode",docCode);
                        }
                        detailArray.add(jsonObject);
                    }
                }
            }
            gtJson = PanelJsonBuilder.buildDetailGtJson(this, formId, this.formType, mode, proc, data, detailData,
                    saveSqlWhere, dCode, isReadOnly, allowExtra, 1, freeFldObj, docNo, buildAuditArray("update"), detailArray);
        }else if(this.formType == 10){
            JsonObject masterObject = new JsonObject();
            if(functionSetting != null){
                String masterCode = "";
                for(FunctionSettingBean._$9802Bean bean : functionSetting.get_$9802()){
                    if(bean != null){
                        // Only non-head fields (headflag != 1) whose initvalue is "mastercode", in
                        // any case, take a value from a head field (headflag != 0).
                        if(bean.getHeadflag() != 1){
                            String fieldId = bean.getFieldid();
                            String initValue = bean.getInitvalue() != null ? bean.getInitvalue().toString() : "";
                            if(!TextUtils.isEmpty(initValue) && initValue.toLowerCase().equals("mastercode")){
                                //初始值=mastercode,则从上级取因子
                                for(FunctionSettingBean._$9802Bean bean2 : functionSetting.get_$9802()){
                                    if(bean2 != null){
                                        if(bean2.getHeadflag() != 0){
                                            String masterFieldId = bean2.getFieldid();
                                            if(!TextUtils.isEmpty(masterFieldId)){
                                                String masterInitValue = bean2.getInitvalue() != null ? bean2.getInitvalue().toString() : "";
                                                // A head field matches when its initvalue equals the
                                                // child field id, ignoring case. For example, child
                                                // "Cust" with head field "CustNo" whose initvalue is
                                                // "cust" appends "cust,custno;".
                                                if(!TextUtils.isEmpty(masterInitValue) && !TextUtils.isEmpty(fieldId) && masterInitValue.toLowerCase().equals(fieldId.toLowerCase())){
                                                    //此时即是从上级取因子
                                                    masterCode += fieldId.toLowerCase() + "," +masterFieldId.toLowerCase()+";";
                                                    // Only the first matching head field is used for
                                                    // each child field.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // masterCode is added only when at least one pair matched. Otherwise an empty
                // masterObject is sent.
                if(!TextUtils.isEmpty(masterCode)){
                    masterObject.addProperty("masterCode",masterCode);
                }
            }
            gtJson = PanelJsonBuilder.buildGtJson(this, formId, this.formType, mode, proc, data, saveSqlWhere, "", masterObject, docNo,
                    false, buildAuditArray("update"));
        }else{
            String dCode = "";
            if(!TextUtils.isEmpty(docCode)){
                dCode = docCode;
            }
            // When opened with from496, nothing is sent to the server. The edited row goes back to
            // the caller, and the method returns before saveForm.
            boolean from496 = getIntent().getBooleanExtra("from496", false);
            if(from496){
                hideKeyboard();
                String changeObj = data.toString();
                Intent intent = new Intent();
                intent.putExtra("changeObj",changeObj);
                intent.putExtra("isChange",allowExtra);
                intent.putExtra("position",rowIndex);
                if(detailRows != null && detailRows.size() > 1){
                    JsonArray detailArray = new JsonArray();
                    // Here the first row is removed from detailRows itself, not from a copy. The
                    // remaining rows are tagged in place.
                    detailRows.remove(0);
                    for(int i= 0;i<detailRows.size();i++){
                        JsonElement jsonElement = detailRows.get(i);
                        if(jsonElement != null && jsonElement.isJsonObject()){
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if(jsonObject != null){
                                jsonObject.addProperty("Added","1");
                                jsonObject.addProperty("rowid","");
                                if(!TextUtils.isEmpty(docCode)){
                                    jsonObject.addProperty("doccode",docCode);
                                }
                                detailArray.add(jsonObject);
                            }
                        }
                    }
                    // addArray is present only when there was more than one entry in detailRows.
                    intent.putExtra("addArray",detailArray.toString());
                }
                // The caller reads changeObj, isChange (allowExtra), position (rowIndex) and, if
                // present, addArray under result code 64.
                setResult(64,intent);
                finish();
                return;
            }
            int reqFormType = this.formType == 16 ? 17 : this.formType;
            gtJson = PanelJsonBuilder.buildGtJsonWithType(this, formId, reqFormType, mode, proc,
                    data, saveSqlWhere, dCode, freeFldObj, docNo, from496, buildAuditArray("update"), rowIdx);
        }
        saveForm(typeId, dealAfterDocSave, existDoccode, gtJson, isDetail, data, freeFldObj, rowIdx);
    }

    /**
     * 保存单据到服务器
     */
    private void saveForm(String typeId, String docno, String existDoccode, String gtJson, boolean isDetail, JsonObject data, JsonObject freeFldObj, int rowIdx) {
        showMessageNoDismiss("保存中...");
        // The docno argument here carries dealAfterDocSave from submitForm. The request runs on
        // the io scheduler and is resubscribed on error through AutoReconnector(3, 3000).
        // SaveResultCallback runs on the main thread.
        ApiClient.getService().saveDocument("save", formId, typeId, "", "0", docno, "", existDoccode, gtJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveResultCallback(this, rowIdx, isDetail, freeFldObj, data, typeId, docno, existDoccode, gtJson));
    }

    /**
     * 提交确认
     */
    private void confirmTransfer(String mode, String proc, JsonObject data, String existDoccode, String existDocno, boolean isDetail) {
        JsonObject detailData = data;
        String formId = getIntent().getStringExtra("formId");
        int formType = this.formType;
        if(formType == 16){
            formType = 17;
        }
        // The loop walks a copy because keys are removed from data. Removing entries while
        // iterating data's own entry set would throw ConcurrentModificationException.
        JsonObject cloneData = data.deepCopy();
        for(Map.Entry<String, JsonElement> entry : cloneData.entrySet()){
            if(entry == null){
                continue;
            }
            String key = entry.getKey();
            if(TextUtils.isEmpty(key)){
                continue;
            }
            boolean hideFlag = false;
            if(!TextUtils.isEmpty(key)){
                String exprKey = key + "_expr";
                String fieldExpr = getStringIgnoreCase(exprKey,data);
                if(!TextUtils.isEmpty(fieldExpr)){
                    try {
                        // A sibling "<key>_expr" that parses to 0 marks the field as hidden. A
                        // non-numeric value is only logged, and the field is kept.
                        int exprValue = Integer.valueOf(fieldExpr);
                        if(exprValue == 0){
                            hideFlag = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            boolean starFlag = false;
            JsonElement jsonElement = data.get(key);
            if(jsonElement != null && !jsonElement.isJsonNull()){
                try {
                    String keyValue = StringUtils.elementToString(jsonElement);
                    if(!TextUtils.isEmpty(keyValue)){
                        // A field is dropped only when it is hidden and its value contains "*". A
                        // hidden field without "*" is still sent.
                        if(keyValue.contains("*") && hideFlag){
                            starFlag = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(starFlag){
                //删除数据
                data.remove(key);
            }
        }
        if(data != null){
            if(data.has("_RowNo")){
                data.remove("_RowNo");
            }
            // detailData is taken after the masked fields and _RowNo are removed, so neither
            // reaches the request.
            detailData = copyWithoutExpr(data);
        }
        JsonObject saveMap = new JsonObject();
        if(isDetail){
            saveMap.addProperty("dcFlag","1");
        }
        // From submitOperationAt, existDocno holds the "add"/"update" mode, and it is passed in
        // the where position of buildGtJson.
        String gtJson = PanelJsonBuilder.buildGtJson(this, formId, formType, mode, proc, detailData,
                existDocno, docCode, saveMap, "", false, buildAuditArray("update"));
        String confirmTransfer = PanelJsonBuilder.buildTransferJson(gtJson, formType, docCode);
        String formCode;
        FunctionSettingBean._$9801Bean transferSetting = functionSetting != null && functionSetting.get_$9801() != null
                ? functionSetting.get_$9801() : null;
        if(transferSetting != null){
            String check = transferSetting.getTransgroupcode();
            // An empty transgroupcode falls back to formId.
            formCode = !TextUtils.isEmpty(check) ? check : formId;
        }else{
            formCode = formId;
        }
        String typeId = formType + "@p@0";
        showMessageNoDismiss("确认中...");
        ApiClient.getService().transferDocument("tran", formId, typeId, "", existDoccode, formCode, confirmTransfer)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmRequestCallback(this, mode, proc, detailData, existDoccode, existDocno));
    }

    /**
     * 提交取消
     */
    private void cancelForm(String mode, String proc, JsonObject data, String existDoccode, String existDocno, String saveSqlWhere) {
        String formId = getIntent().getStringExtra("formId");
        String gtJson = PanelJsonBuilder.buildGtJson(this, formId,
                this.formType, mode, proc, data,
                saveSqlWhere, "", null, "",
                false, buildAuditArray("update"));
        showMessageNoDismiss("取消中...");
        // Only the type id maps 16 to 17. buildGtJson above still receives the unmapped formType.
        String typeId = formType + "";
        if (formType == 16) {
            typeId = "17";
        }
        // From submitOperationAt, existDocno holds the cancel button procedure name.
        ApiClient.getService().saveDocumentStatus("save", formId, typeId + "@p@0", existDoccode, existDocno, "1", gtJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelRequestCallback(this));
    }

    private void checkFormStatus(String docId,int formType,String docCode) {
        JsonObject param = new JsonObject();
        param.addProperty("formid",docId);
        // This is the reverse of the 16 to 17 mapping used when saving. A null docCode is sent as
        // "".
        if(formType == 17){
            formType = 16;
        }
        param.addProperty("formtype",formType);
        param.addProperty("doccode",TextUtils.isEmpty(docCode) ? "" : docCode);
        ApiClient.getService().queryFormStatus(param)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormDetailNavCallback(this));
    }

    private void deleteForm(String prime, String formId, String formKey) {
        showMessageNoDismiss("删除中...");
        ApiClient.getService().deleteDocument(prime, formId, formKey)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteCallback(this));
    }

    private void submitOperation(int operation, boolean isDetail, JsonObject freeFldObj, boolean isRowDeleted, boolean needConfirm){
        // -1 is passed as rowIdx when no specific row is targeted.
        submitOperationAt(operation, isDetail, freeFldObj, isRowDeleted, needConfirm, -1);
    }

    /**
     * @param operation 1:保存 2:确认 3:取消 5:撤销
     */
    private void submitOperationAt(int operation, boolean isDetail, JsonObject freeFldObj, boolean isRowDeleted, boolean needConfirm, int rowIdx){
        JsonObject data = buildFormData(needConfirm);
        if(this.formType == 15){
            int mode = subMode;
        }
        // defaultRow must be non-null here. Its copy is the detail payload unless a branch below
        // replaces it.
        JsonObject detailData = this.defaultRow.deepCopy();
        // For types 8 and 15, the detail payload is rebuilt only when needConfirm is set. Types 9
        // and 5 always rebuild it.
        if(this.formType == 8 || this.formType == 15){
            if(needConfirm){
                detailData = buildSubmitJson();
                if(detailData != null){
                    JsonObject cloneData = detailData.deepCopy();
                    for(Map.Entry<String, JsonElement> entry : cloneData.entrySet()){
                        if(entry == null){
                            continue;
                        }
                        String key = entry.getKey();
                        if(TextUtils.isEmpty(key)){
                            continue;
                        }
                        boolean hideFlag = false;
                        if(!TextUtils.isEmpty(key)){
                            String exprKey = key + "_expr";
                            String fieldExpr = getStringIgnoreCase(exprKey,detailData);
                            if(!TextUtils.isEmpty(fieldExpr)){
                                try {
                                    int exprValue = Integer.valueOf(fieldExpr);
                                    if(exprValue == 0){
                                        hideFlag = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        boolean starFlag = false;
                        JsonElement jsonElement = detailData.get(key);
                        if(jsonElement != null && !jsonElement.isJsonNull()){
                            try {
                                String keyValue = StringUtils.elementToString(jsonElement);
                                if(!TextUtils.isEmpty(keyValue)){
                                    if(keyValue.contains("*") && hideFlag){
                                        starFlag = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(starFlag){
                            //删除数据
                            detailData.remove(key);
                        }
                    }
                    if(detailData.has("_RowNo")){
                        detailData.remove("_RowNo");
                    }
                    detailData = copyWithoutExpr(detailData);
                }
            }
        }
        // buildSubmitJson may return null. The cleanup is then skipped and null goes on as
        // detailData.
        if(this.formType == 9 || this.formType == 5){
            detailData = buildSubmitJson();
            if(detailData != null){
                JsonObject cloneData = detailData.deepCopy();
                for(Map.Entry<String, JsonElement> entry : cloneData.entrySet()){
                    if(entry == null){
                        continue;
                    }
                    String key = entry.getKey();
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    boolean hideFlag = false;
                    if(!TextUtils.isEmpty(key)){
                        String exprKey = key + "_expr";
                        String fieldExpr = getStringIgnoreCase(exprKey,detailData);
                        if(!TextUtils.isEmpty(fieldExpr)){
                            try {
                                int exprValue = Integer.valueOf(fieldExpr);
                                if(exprValue == 0){
                                    hideFlag = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    boolean starFlag = false;
                    JsonElement jsonElement = detailData.get(key);
                    if(jsonElement != null && !jsonElement.isJsonNull()){
                        try {
                            String keyValue = StringUtils.elementToString(jsonElement);
                            if(!TextUtils.isEmpty(keyValue)){
                                if(keyValue.contains("*") && hideFlag){
                                    starFlag = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(starFlag){
                        //删除数据
                        detailData.remove(key);
                    }
                }
                if(detailData.has("_RowNo")){
                    detailData.remove("_RowNo");
                }
                detailData = copyWithoutExpr(detailData);
            }
        }
        boolean validated = true;
        // Revoke (5) and deleted rows skip the field check on the form itself. Any other failed
        // check stops the operation.
        if(operation == 5 || isRowDeleted || checkRequiredFields(true, data)){
            //校验页面字段是否都已经输入合法的值
            if(detailMode || this.formType == 5 || this.formType == 9){
                //这里需要检测所有的明细行
                if(detailRows != null && detailRows.size() > 1){
                    // Every detail row after the first is checked. The first failing row stops the
                    // operation.
                    JsonArray jsonArray = detailRows.deepCopy();
                    jsonArray.remove(0);
                    for(int i=0;i<jsonArray.size();i++){
                        JsonElement jsonElement = jsonArray.get(i);
                        if(jsonElement != null && jsonElement.isJsonObject()){
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if(jsonObject != null){
                                boolean flag = checkRequiredFields(true, jsonObject);
                                if(!flag){
                                    validated = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }else{
            validated = false;
        }
        if(!validated){
            return;
        }
        // Only type 17 takes this branch. Type 16 falls through to the general case.
        boolean checkConfirm = this.formType == 17;
        // The primeKey intent extra wins. The field is used only when the extra is empty.
        String primeKey = getIntent().getStringExtra("primeKey");
        if(TextUtils.isEmpty(primeKey) && !TextUtils.isEmpty(this.primeKey)){
            primeKey = this.primeKey;
        }
        String existDoccode = "";
        // Types 3 and 30 never send an existing-doc condition.
        if(this.formType == 3 || this.formType == 30){
            existDoccode = "";
        }else if(checkConfirm){
            if(allowExtra){
                boolean docInfo = data != null && data.has("doccode") && data.get("doccode") != null && !data.get("doccode").isJsonNull();
                if(docInfo){
                    // Single quotes in the code are doubled before quoting. For example, O'Neil
                    // becomes doccode='O''Neil'.
                    existDoccode = StringUtils.encodeCondition("doccode='"+escapeSqlLiteral(data.get("doccode").getAsString())+"'");
                }
            }
        } else if(this.formType == 9 || this.formType == 5){
            // This reduces to allowExtra || !isReadOnly. The condition is set only for an editable
            // or extra-enabled form that has a docCode.
            boolean checkPlatieal = (allowExtra || !isReadOnly && !allowExtra);
            if(checkPlatieal && !TextUtils.isEmpty(this.docCode)){
                existDoccode = StringUtils.encodeCondition("doccode='"+escapeSqlLiteral(this.docCode)+"'");
            }
        }else{
            if(!TextUtils.isEmpty(this.docCode)){
                existDoccode = StringUtils.encodeCondition("doccode='"+escapeSqlLiteral(this.docCode)+"'");
            }
        }

        // "update" when allowExtra is set, otherwise "add". The save branches below may override
        // this.
        String saveSqlWhere = "update";
        if(!allowExtra){
            saveSqlWhere = "add";
        }

        if (operation == 1) {
            int value = 0;
            String dealAfterDocSave = buildDealAfterDocSave(functionSetting);
            if(this.formType == 8 || this.formType == 15){
                // subMode is also passed to submitForm as dcEditType. For other types it stays 0.
                value = subMode;
                FunctionSettingBean setting = functionSetting;
                String sqlWhere = "update";
                if(value == 1){
                    if(allowExtra){
                        // In subMode 1, the existing-doc condition is set only when allowExtra is
                        // true. subModes 2 and 3 always set it from this.docCode.
                        existDoccode = StringUtils.encodeCondition("doccode='"+escapeSqlLiteral(docCode)+"'");
                    }
                    sqlWhere = saveSqlWhere;
                }else if(value == 2){
                    existDoccode =StringUtils.encodeCondition("doccode='"+escapeSqlLiteral(this.docCode)+"'");
                    // currentFieldId is written under the lastSelectedId key, or under "rowid"
                    // when that key is empty.
                    if(hasDocInfo){
                        if(data != null && !TextUtils.isEmpty(lastSelectedId)){
                            data.addProperty(lastSelectedId,currentFieldId);
                        }else if(data != null){
                            data.addProperty("rowid",currentFieldId);
                        }
                    }
                }else if(value == 3){
                    existDoccode = StringUtils.encodeCondition("doccode='"+escapeSqlLiteral(this.docCode)+"'");
                    if(hasDocInfo){
                        if(data != null && !TextUtils.isEmpty(lastSelectedId)){
                            data.addProperty(lastSelectedId,currentFieldId);
                        }else if(data != null){
                            data.addProperty("rowid",currentFieldId);
                        }
                    }
                    // subMode 3 builds dealAfterDocSave from secondarySetting instead of
                    // functionSetting.
                    setting = secondarySetting;
                }else{
                    sqlWhere = saveSqlWhere;
                }
                dealAfterDocSave = buildDealAfterDocSave(setting);
                saveSqlWhere = sqlWhere;
            }else if(this.formType == 9 || this.formType == 5){
                // For types 9 and 5, only a read-only form without allowExtra keeps "add".
                if(!isReadOnly && !allowExtra){
                    saveSqlWhere = "update";
                }
            }else if(this.formType == 2 || this.formType == 20){
                // Types 2 and 20 always save with "update".
                if(!allowExtra){
                    saveSqlWhere = "update";
                }
            }
            //保存
            submitForm(primeKey, "", data, detailData, existDoccode, dealAfterDocSave, saveSqlWhere, isDetail, value, freeFldObj, rowIdx);
        } else if (operation == 2) {
            //提交确认
            confirmTransfer(primeKey, "", data, existDoccode, saveSqlWhere, false);
        } else if (operation == 3) {
            //取消
            String cancelBtnProc = getCancelProcName(functionSetting);
            // The cancel procedure name goes in the existDocno position of cancelForm. Operation
            // codes other than 1, 2, 3 and 5 do nothing after validation.
            cancelForm(primeKey, "", data, existDoccode, cancelBtnProc, saveSqlWhere);
        }else if (operation == 5) {
            //撤销
            String cancelBtnProc = getRevokeBtnProcName(functionSetting);
            revokeForm(primeKey, "", data, existDoccode, cancelBtnProc, saveSqlWhere);
        }
    }

    /**
     * String.valueOf turns null into the text "null", so a null code is quoted as 'null' rather
     * than throwing.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}

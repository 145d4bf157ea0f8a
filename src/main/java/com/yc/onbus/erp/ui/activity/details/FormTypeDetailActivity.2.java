package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import com.yc.onbus.erp.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormTypeDetailActivity extends BaseActivity {
    int docStatus;
    String docStatusName;
    String formId;
    boolean isReadOnly;
    int rowIndex;
    JsonArray dataArray, originalArray;
    ArrayList<Integer> auditIndexes;
    FormAdapter2 adapter;
    LinearLayout bodyLayout, confirmLayout;
    LinearLayout onlineMsgLayout;
    private TextView draftText;
    private boolean isCopy;
    String emptyText = "";
    boolean hasDocInfo;
    private JsonObject defaultRow;//jsonObjectMain 传入的默认值
    private JsonArray cachedDetailRows;
    private String assocRowId;
    private String subKeys;
    String currentFieldId;
    String primeKey;
    private TextView backText, editText;
    TextView confirmText;
    private ImageView addImage, confirmIcon, editIcon;
    private LinearLayout backLayout;
    LinearLayout contentLayout;
    private LinearLayout editLayout;
    int subMode;
    private Runnable pendingRunnable = new PendingRunnable(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared form code and name are cleared so the next screen does not inherit this
        // form's permission context.
        EventBus.getDefault().unregister(this);
        PermissionUtil.formCode = "";
        PermissionUtil.formName = "";
        if (adapter != null) {
            // Pictures held by the adapter are released with the screen.
            adapter.clearPictures();
        }
    }

    private void initFromIntent() {
        auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");
        subMode = getIntent().getIntExtra("formType15Local", 0);
        // subMode comes from "formType15Local" and defaults to 0. Every value except 1 takes this
        // branch, including 0.
        if (subMode != 1) {
            hasDocInfo = getIntent().getBooleanExtra("isAdd", false);
            sortFields(functionSetting, true);
            if (subMode == 2) {
                // A detail form linked to a master submits the master keys only when the add flag
                // is set.
                if (hasDocInfo) {
                    assocRowId = getIntent().getStringExtra("masterKeys");
                    submitForm(assocRowId);
                }
            } else if (subMode == 3) {
                cachedDetailRows = new JsonArray();
                currentFieldId = getIntent().getStringExtra("rowId");
                assocRowId = getIntent().getStringExtra("masterKeys");
                subKeys = getIntent().getStringExtra("detailKeys");
            }
            // jsonObjectMain supplies default values for the new row. Only non-empty doccode,
            // docstatus and status-name values override the current ones.
            String jsonObject = getIntent().getStringExtra("jsonObjectMain");
            if (!TextUtils.isEmpty(jsonObject)) {
                JsonElement jsonElement = JsonUtils.parse(jsonObject);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    defaultRow = (JsonObject) jsonElement;
                    JsonObject rowObj = jsonElement.getAsJsonObject();
                    if (rowObj != null) {
                        String docCode1 = getStringIgnoreCase("doccode", rowObj);
                        if (!TextUtils.isEmpty(docCode1)) {
                            docCode = docCode1;
                        }
                        String docStatusStr = getStringIgnoreCase("docstatus", rowObj);
                        if (!TextUtils.isEmpty(docStatusStr)) {
                            try {
                                // A docstatus that is not an integer falls back to 0 instead of
                                // aborting start-up.
                                docStatus = Integer.valueOf(docStatusStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                docStatus = 0;
                            }
                        }
                        String statusName = getStringIgnoreCase("DocStatusName", rowObj);
                        if (!TextUtils.isEmpty(statusName)) {
                            docStatusName = statusName;
                        }
                    }
                }
            }
        } else if (subMode == 1) {
            // Both branches sort the fields the same way. Only an opened document takes its
            // doccode from the intent.
            if (allowExtra) {
                docCode = getIntent().getStringExtra("docCode");
                sortFields(functionSetting, false);
            } else {
                sortFields(functionSetting, false);
            }
        }
    }

    boolean cameraDone;
    private boolean defaultStatusSet;
    String docCode;
    boolean allowExtra;

    private void resetState() {
        // -1 and an empty string reload the whole form with no row or field selected.
        reloadForm(-1, "");
    }

    private void loadDocumentState() {
        docStatus = 0;
        isCopy = getIntent().getBooleanExtra("isCopy", false);
        // Only an opened document or a copy reads doccode and docstatus from the selected row. A
        // new document keeps status 0 here.
        if (allowExtra || isCopy) {//从 datalist 中读取对应行的 doccode、docstatus
            if (dataArray != null && dataArray.size() > rowIndex) {
                JsonElement jsonElement = dataArray.get(rowIndex);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    // The row is copied before it is changed, and only written back in copy mode.
                    // In the edit path the list rows are left untouched.
                    JsonObject rowObj = jsonElement.deepCopy().getAsJsonObject();
                    if (rowObj != null) {
                        String docCode1 = getStringIgnoreCase("doccode", rowObj);
                        if (!TextUtils.isEmpty(docCode1)) {
                            if (!isCopy) {
                                docCode = docCode1;
                            } else {
                                // In copy mode the doccode is blanked so the copy is saved as a
                                // new document. The same row object goes into both arrays, so
                                // later edits to one show in the other.
                                rowObj.addProperty("doccode", "");
                                dataArray.set(rowIndex, rowObj);
                                if (originalArray != null && originalArray.size() > rowIndex) {
                                    originalArray.set(rowIndex, rowObj);
                                }
                            }
                        }
                        String docStatusStr = getStringIgnoreCase("docstatus", rowObj);
                        if (!TextUtils.isEmpty(docStatusStr)) {
                            try {
                                docStatus = Integer.valueOf(docStatusStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                docStatus = 0;
                            }
                        }
                        String statusName = getStringIgnoreCase("DocStatusName", rowObj);
                        if (!TextUtils.isEmpty(statusName)) {
                            docStatusName = statusName;
                        }
                    }
                }
            }
            if (allowExtra) {
                if (functionSetting.get_$9801().getIsshowonlinemsg() == 1) {
                    onlineMsgLayout.setVisibility(View.VISIBLE);
                    loadSubData(docCode, formId);
                } else {
                    onlineMsgLayout.setVisibility(View.GONE);
                }
                if (functionSetting.get_$9801().getIsshowprocesstracking() == 1) {
                    processForm(formId);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    bodyLayout.setVisibility(View.GONE);
                }
            }
        }
        // Permissions are looked up for the status read above. If no row or status was found, this
        // uses status 0.
        auditIndexes = loadAuthorityTypes(formId, "" + docStatus, 16);
    }

    private void loadDocInfo() {
        // This local formId hides the field of the same name.
        String formId = getIntent().getStringExtra("formId");
        Map<String, String> mapData = (Map<String, String>) getIntent().getSerializableExtra("docInfo");
        if (mapData != null) {
            JsonObject docObj = new JsonObject();
            // Empty or null values are stored as "" and entries with an empty key are dropped.
            // Only the exact lower-case key "doccode" sets docCode.
            for (Map.Entry<String, String> entry : mapData.entrySet()) {
                if (entry != null) {
                    String k = entry.getKey();
                    String v = entry.getValue();
                    if (TextUtils.isEmpty(v)) {
                        v = "";
                    }
                    if (!TextUtils.isEmpty(k)) {
                        docObj.addProperty(k, v);
                        if (k.equals("doccode")) {
                            docCode = v;
                        }
                    }
                }
            }
            // The same row object is added to both arrays and becomes the selected row.
            dataArray.add(docObj);
            originalArray.add(docObj);
            rowIndex = 0;
        }
        if (!TextUtils.isEmpty(formId)) {
            loadForm(formId);
        }
    }

    private void copyDocument() {
        int tempPre = 0;
        if (functionSetting != null && functionSetting.get_$9801() != null) {
            tempPre = functionSetting.get_$9801().getPredocstatus();
        }
        // The copy's permissions come from the initial status, not from the status of the document
        // being copied.
        ArrayList<Integer> copyList = loadAuthorityTypes(formId, "" + tempPre, 16);
        Intent intent = new Intent(FormTypeDetailActivity.this, FormTypeDetailActivity.class);
        intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
        intent.putExtra("mFunctionSettingBean", functionSetting);
        intent.putIntegerArrayListExtra("authorityList", copyList);
        intent.putExtra("jsonArray", dataArray.toString());
        intent.putExtra("dataPosition", rowIndex);
        intent.putExtra("docStatus", tempPre);
        intent.putExtra("showNavigationBar", true);
        intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", primeKey);
        intent.putExtra("FieldsName", emptyText);
        intent.putExtra("formId", formId);
        intent.putExtra("isChange", false);
        // isCopy makes the new screen clear the doccode of the row at dataPosition.
        intent.putExtra("isCopy", true);
        startActivityForResult(intent, 61);
        // The current screen closes, so only the copy stays on the stack.
        finish();
    }

    private boolean hasDocItemField() {
        if (functionSetting != null) {
            List<FunctionSettingBean._$9802Bean> list = functionSetting.get_$9802();
            for (FunctionSettingBean._$9802Bean bean : list) {
                if (bean != null) {
                    try {
                        String fieldId = bean.getFieldid();
                        // The match ignores case, so "DocItem" and "docitem" both count. A field
                        // that throws while being read is skipped.
                        if (!TextUtils.isEmpty(fieldId) && fieldId.toLowerCase().equals("docitem")) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 11003) {
                // Only the first grant result is checked, since each request asks for a single
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // cameraDone stops a late grant from opening the scanner a second time.
                    if (!cameraDone) {
                        openScanner();
                    }
                } else {
                    Toast.makeText(FormTypeDetailActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 11004) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The picker dialog is created once and reused on later grants.
                    if (loadingDialog == null) {
                        createSelectFileDialog();
                    }
                    loadingDialog.show();
                } else {
                    Toast.makeText(FormTypeDetailActivity.this, "请至权限中心打开本应用的文件访问权限", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LoadingDialog loadingDialog;

    final void createSelectFileDialog() {
        loadingDialog = new LoadingDialog(FormTypeDetailActivity.this, FormTypeDetailActivity.this);
        loadingDialog.setOnSelectFileDialogClickListener(new ImagePickerOptionListener(this));
    }

    final void refreshForm() {
        showMessageNoDismiss("执行中，请稍后...");
        // The request runs on the io scheduler and the callback runs on the main thread, so the
        // callback can update views.
        ApiClient.getInstance().getOtherInfo(formId)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new OtherInfoCallback(this));
    }

    final void executeOperation() {
        // Form types 9, 15 and 17 load their settings as types 5, 8 and 16. Every other type is
        // passed through unchanged.
        if (formType == 9) {
            loadSettingsOrFetch(formId, 5, isReadOnly, -1, "", true);
        } else if (formType == 15) {
            loadSettingsOrFetch(formId, 8, isReadOnly, -1, "", true);
        } else if (formType == 17) {
            loadSettingsOrFetch(formId, 16, isReadOnly, -1, "", true);
        } else {
            loadSettingsOrFetch(formId, formType, isReadOnly, -1, "", true);
        }
    }

    final void updateActionButtons() {
        // For types 16 and 17, confirm is offered only while the document is still at its initial
        // status. The default branch ignores the status.
        if (formType == 16) {
            try {
                backLayout.setOnClickListener(new AddNewClickListener(this));
                boolean tempFlag = true;
                if (functionSetting != null) {
                    FunctionSettingBean._$9801Bean _$9801Bean = functionSetting.get_$9801();
                    if (_$9801Bean != null) {
                        // The New button is shown by default when no settings exist. Otherwise it
                        // needs the flag set to 1, and in every case the new-document permission.
                        tempFlag = _$9801Bean.getIsshownewdocbutton() == 1;
                    }
                }
                if (tempFlag && auditIndexes != null && filterVisibleFields(auditIndexes, AppConfig.GRANT_NEW)) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                backText.setText("新单");
                addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_white));
                if (auditIndexes != null && filterVisibleFields(auditIndexes, AppConfig.GRANT_COMFIRM)
                        && functionSetting != null && functionSetting.get_$9801() != null
                        && functionSetting.get_$9801().getPredocstatus() == docStatus) {
                    confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                }
                confirmText.setText("确认");
                confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_confirm));
                editLayout.setVisibility(View.VISIBLE);
                editText.setText("更多");
                editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
                editLayout.setOnClickListener(this);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (formType == 17) {
            try {
                backLayout.setOnClickListener(new AddNewWithKeyClickListener(this));
                boolean tempFlag = true;
                if (functionSetting != null) {
                    FunctionSettingBean._$9801Bean _$9801Bean = functionSetting.get_$9801();
                    if (_$9801Bean != null) {
                        tempFlag = _$9801Bean.getIsshownewdocbutton() == 1;
                    }
                }
                if (tempFlag && auditIndexes != null && filterVisibleFields(auditIndexes, AppConfig.GRANT_NEW)) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                backText.setText("新单");
                addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_white));
                if (auditIndexes != null && filterVisibleFields(auditIndexes, AppConfig.GRANT_COMFIRM)
                        && functionSetting != null && functionSetting.get_$9801() != null
                        && functionSetting.get_$9801().getPredocstatus() == docStatus) {
                    confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                }
                confirmText.setText("确认");
                confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_confirm));
                editLayout.setVisibility(View.VISIBLE);
                editText.setText("更多");
                editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
                editLayout.setOnClickListener(this);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (formType == 22) {
            try {
                backLayout.setVisibility(View.VISIBLE);
                backText.setText("执行");
                backLayout.setOnClickListener(new ExecuteOperationClickListener(this));
                addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                confirmLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                editText.setText("更多");
                editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
                editLayout.setOnClickListener(this);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                boolean tempFlag = true;
                if (functionSetting != null) {
                    FunctionSettingBean._$9801Bean _$9801Bean = functionSetting.get_$9801();
                    if (_$9801Bean != null) {
                        tempFlag = _$9801Bean.getIsshownewdocbutton() == 1;
                    }
                }
                if (tempFlag && auditIndexes != null && filterVisibleFields(auditIndexes, AppConfig.GRANT_NEW)) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                backText.setText("新单");
                addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_white));
                if (auditIndexes != null && filterVisibleFields(auditIndexes, AppConfig.GRANT_COMFIRM)) {
                    confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                }
                confirmText.setText("确认");
                confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_confirm));
                editLayout.setVisibility(View.VISIBLE);
                editText.setText("更多");
                editIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
                editLayout.setOnClickListener(this);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 按字段配置，由默认值 defaultRow 生成提交用的行数据
    private JsonObject buildSubmitJson() {
        JsonObject rowObj;
        FunctionSettingBean setting = null;
        // For form types 8 and 15 the settings depend on subMode: 2 uses the main settings and 3
        // uses the secondary settings. Any other subMode leaves setting null, so an empty object
        // is returned.
        if (formType == 8 || formType == 15) {
            if (subMode == 2) {
                setting = functionSetting;
            } else if (subMode == 3) {
                setting = secondarySetting;
            }
        } else {
            setting = functionSetting;
        }
        //将默认值defaultRow，赋值给编辑后数据对象rowObj中
        rowObj = defaultRow.deepCopy();
        JsonObject newObj = new JsonObject();
        if (rowObj != null && setting != null) {
            Set<String> key = rowObj.keySet();
            for (String lowerKey : key) {//遍历默认值的每一个字段
                if (!TextUtils.isEmpty(lowerKey) && setting != null) {
                    List<FunctionSettingBean._$9802Bean> funcKeys = setting.get_$9802();
                    FunctionSettingBean._$9802Bean bean = null;
                    if (funcKeys != null) {
                        for (FunctionSettingBean._$9802Bean item : funcKeys) {
                            if (item == null) {
                                continue;
                            }
                            String itemFieldId = item.getFieldid();
                            if (!TextUtils.isEmpty(itemFieldId) && lowerKey.equalsIgnoreCase(itemFieldId)) {
                                bean = item;
                                break;
                            }
                        }
                    }
                    if (bean != null) {
                        if (rowObj.get(lowerKey) != null && !rowObj.get(lowerKey).isJsonNull()) {
                            //【1】字段的 _expr 值是否为 0
                            boolean updateForLinkControl = false;
                            String fieldId = bean.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                String linkControl = getStringIgnoreCase(fieldId + "_expr", rowObj);
                                if (!TextUtils.isEmpty(linkControl)) {
                                    try {
                                        int visibleCode = Integer.valueOf(linkControl);
                                        updateForLinkControl = visibleCode == 0;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            //【2】passwordchar 为 1 的字段
                            boolean updateForOldPwd = false;
                            Object oldPwd = null;
                            if (bean != null) {
                                oldPwd = bean.getPasswordchar();
                            }
                            String oldPwdStr = "";
                            if (oldPwd != null) {
                                oldPwdStr = String.valueOf(oldPwd);
                            }
                            if (!TextUtils.isEmpty(oldPwdStr) && oldPwdStr.equals("1")) {
                                updateForOldPwd = true;
                            }
                            //【3】上述字段值为 ****** 时不放入结果
                            boolean isEmpty = false;
                            JsonElement fieldObj = rowObj.get(lowerKey);
                            if (fieldObj != null && !fieldObj.isJsonNull()) {
                                try {
                                    String value = fieldObj.getAsString();
                                    if (!TextUtils.isEmpty(value)) {
                                        // A masked "******" is left out only when the field is
                                        // hidden by its _expr value or is a password field. A real
                                        // value, or "******" in any other field, is still sent.
                                        if (value.equals("******") && (updateForLinkControl == true || updateForOldPwd == true)) {
                                            isEmpty = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isEmpty = false;
                                }
                            }
                            if (isEmpty == false) {
                                newObj.add(lowerKey.toLowerCase(), fieldObj);
                            }
                        } else {
                            // A field that is configured but has a JSON null or missing value is
                            // sent as an empty string rather than left out.
                            newObj.addProperty(lowerKey.toLowerCase(), "");
                        }
                    }
                }
            }
        } else if (setting != null && setting.get_$9802() != null) {
            for (int i = 0; i < setting.get_$9802().size(); i++) {
                FunctionSettingBean._$9802Bean bean = setting.get_$9802().get(i);
                if (bean != null && !TextUtils.isEmpty(bean.getFieldid())) {
                    // Head fields (headflag 1) get no blank entry. Only body fields are sent
                    // empty.
                    if (bean.getHeadflag() != 1) {
                        newObj.addProperty(bean.getFieldid().toLowerCase(), "");
                    }
                }
            }
        }
        // The docstatus is replaced with the current numeric docStatus, so the value from the
        // defaults is never submitted for type 17.
        if (formType == 17 && newObj.has("docstatus")) {  //类型 17 时 docstatus 取当前 docStatus
            newObj.remove("docstatus");
            newObj.addProperty("docstatus", docStatus);
        }
        return newObj;
    }

    final void setupDraftState() {
        // A new document (not opened from the list) always starts at the configured initial
        // status.
        if (!allowExtra) {
            defaultStatusSet = true;
            if (functionSetting != null) {
                FunctionSettingBean._$9801Bean _$9801Bean = functionSetting.get_$9801();
                if (_$9801Bean != null) {
                    docStatus = _$9801Bean.getPredocstatus();
                }
            }
        }
        // The status must be settled before the adapter page and the permissions are loaded. Both
        // take docStatus as their key.
        adapter.setPageIndex(docStatus, true);
        auditIndexes = loadAuthorityTypes(formId, "" + docStatus, 16);
        if (functionSetting != null && functionSetting.get_$9815() != null) {
            refreshStatus();
        } else {
            // Without status settings, only a new document shows the draft label and the confirm
            // action.
            if (!allowExtra) {
                draftText.setText("起草");
                draftText.setVisibility(View.VISIBLE);
                updateButtons("confirm");
                updateViewState(true);
            }
        }
    }
}

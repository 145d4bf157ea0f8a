package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormTypeDetailActivity extends BaseActivity {

    private LinearLayout backLayout;
    LinearLayout confirmLayout;  // 确认/取消按钮
    LinearLayout revokeLayout;   // 撤销按钮
    private LinearLayout buttonBar;

    private TextView backText;
    TextView confirmText;

    TextView titleView;
    private ImageView backIcon;
    private ImageView editIcon;

    private RecyclerView recyclerView;
    private LinearLayout bottomBar;
    private LinearLayout bottomBar2;
    LinearLayout anchorLayout;
    TextView amountView;
    TabLayout tabLayout4;
    private TextView saveText;
    LinearLayout contentLayout;
    FormAdapter2 adapter;
    boolean cameraDone = false;
    boolean confirmed = false;
    String rowId;
    int subMode;
    LinearLayout onlineMsgLayout;
    boolean isReadOnly;
    JsonArray dataArray;
    JsonArray originalArray;
    private JsonArray detailArray;
    JsonArray detailRows;
    int rowIndex;
    private boolean isCopy;
    private boolean canEdit;
    public Map<String, String> fieldValues;
    boolean docCodeEnabled;
    String fieldId;
    private String detailRowId;
    private boolean defaultStatusSet;
    ArrayList<Integer> auditIndexes;
    FrameLayout contentFrame;
    int docStatus;
    private JsonObject defaultRow;
    private ImageView clearImage;
    boolean isNew;
    String docCode;
    private LinearLayout editLayout;
    boolean allowExtra;
    private TextView editText;
    LinearLayout bodyLayout;

    String formId;

    private TextView draftText;
    private ImageView confirmIcon;
    private Runnable refreshTask = new RefreshTask(this);
    int scrollOffset;

    public static int currentStep;
    String formName;

    // 对比修改前后的字段值，生成需要审核的变更记录
    private JsonArray buildAuditArray(String status) {
        // Any exception is caught and only logged, so callers get an empty or partial array, never
        // null.
        JsonArray dataArray = new JsonArray();

        try {

            JsonObject jobject = new JsonObject();
            List<FunctionSettingBean.FieldBean> ilis = null;
            if (this.functionSetting != null) {
                ilis = this.functionSetting.getFields();
            }
            Set<String> chongfu = fieldValues.keySet();
            Iterator<String> it = chongfu.iterator();
            JsonObject selectedRowData = null;
            // The stored row is used only when rowIndex is inside originalArray. Otherwise the
            // blank-field baseline below applies.
            if (originalArray != null && originalArray.size() > rowIndex) {
                selectedRowData = originalArray.get(rowIndex).getAsJsonObject();
            }
            // Without either flag the stored row is ignored and the baseline is built from blank
            // audited fields. This matches the "add" audit type chosen below for forms 5 and 9.
            if (!allowExtra && !docCodeEnabled) {
                selectedRowData = null;
            }
            // For types 8 and 15 the old-form flag comes from subMode (1 or 3), not from the
            // isMain extra.
            boolean isFromOldFormType = isReadOnly;
            if (formType == 8 || formType == 15) {
                isFromOldFormType = (subMode == 1 || subMode == 3);
            }

            if ((formType == 17 || formType == 16)) {
                if (jobject.has("docstatus")) {
                    jobject.remove("docstatus");
                    jobject.addProperty("docstatus", docStatus);
                }
            }
            if ((formType == 5 || formType == 9 || formType == 8 || formType == 15) && !TextUtils.isEmpty(docCode)) {
                if (formType == 8 || formType == 15) {
                    if (subMode == 1) {
                        if (docCodeEnabled) {
                            if (jobject.has("doccode")) {
                                jobject.addProperty("doccode", docCode);

                            }
                        }
                    } else if (subMode == 2) {
                        if (docCodeEnabled) {
                            if (jobject.has("rowid")) {
                                jobject.addProperty("rowid", docCode);
                            }
                        }

                    } else if (subMode == 3) {
                        if (docCodeEnabled) {
                            if (jobject.has("detailrowid")) {
                                jobject.addProperty("detailrowid", docCode);
                            }
                        }

                    }


                } else if (formType == 9 || formType == 5) {
                    if (docCodeEnabled) {
                        if (isFromOldFormType) {
                            if (jobject.has("doccode")) {
                                jobject.addProperty("doccode", docCode);
                            }
                        } else {
                            if (jobject.has("rowid")) {
                                jobject.addProperty("rowid", rowId);
                            }
                        }
                    }
                }
            }

            if (selectedRowData != null) {
                // Keys are copied lower-cased, so later lookups must ignore case. A JSON null is
                // stored as an empty string, so it compares as blank.
                for (String key : selectedRowData.keySet()) {
                    if (TextUtils.isEmpty(key) || functionSetting == null) {
                        continue;
                    } else {
                        // 只保留关联数据且需要审核的字段
                        boolean isAuditField = false;
                        if (ilis != null) {
                            // There is no break here. Any matching field with datalink and audit
                            // both non-zero marks the key, and the id match ignores case.
                            for (FunctionSettingBean.FieldBean bean : ilis) {
                                if (bean == null) {
                                    continue;
                                }
                                String filedid = bean.getFieldid();
                                if (bean.getDatalink() != 0 && !TextUtils.isEmpty(filedid)
                                        && key.equalsIgnoreCase(filedid) && bean.getAudit() != 0) {
                                    isAuditField = true;
                                }
                            }
                        }
                        if (isAuditField) {
                            if (selectedRowData.get(key) != null && !selectedRowData.get(key).isJsonNull()) {
                                jobject.add(key.toLowerCase(), selectedRowData.get(key));
                            } else {
                                jobject.addProperty(key.toLowerCase(), "");
                            }
                        }
                    }
                }

            } else {
                // With no baseline row, every audited field with datalink 1 gets an empty old
                // value, so any filled-in new value counts as a change.
                if (ilis != null) {

                    for (int j = 0; j < ilis.size(); j++) {
                        // The per-field try keeps one bad entry, for example one with a null field
                        // id, from stopping the rest.
                        try {
                            if (ilis.get(j) != null && ilis.get(j).getDatalink() == 1) {
                                if (ilis.get(j).getAudit() != 0) {
                                    jobject.addProperty(functionSetting.getFields().get(j).getFieldid().toLowerCase(), "");

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String auditIndex2 = "";
            // Only subMode 2 of types 8 and 15, and the non-old path of types 5 and 9, pass
            // defaultRow as the third argument. Every other case passes jobject twice.
            if (formType == 8 || formType == 15) {
                if (subMode == 3) {
                    auditIndex2 = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
                } else if (subMode == 2) {
                    auditIndex2 = collectFieldValues(gridSetting, isFromOldFormType, defaultRow, jobject, fieldValues);
                } else {
                    auditIndex2 = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
                }
            } else if (formType == 5 || formType == 9) {
                if (isFromOldFormType) {
                    auditIndex2 = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
                } else {
                    auditIndex2 = collectFieldValues(gridSetting, isFromOldFormType, defaultRow, jobject, fieldValues);
                }
            } else {
                auditIndex2 = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
            }
            // Each key runs in its own try, so one failing key is logged and skipped without
            // losing the others.
            while (it.hasNext()) {
                try {
                    String it1 = it.next();

                    if (TextUtils.isEmpty(it1)) {
                        continue;
                    }
                    String oldValue = getStringIgnoreCase(it1, jobject);
                    String value = fieldValues.get(it1);
                    // Both sides blank means nothing to record, whether each one is null or empty.
                    if (TextUtils.isEmpty(oldValue) && TextUtils.isEmpty(value)) {
                        continue;
                    }
                    JsonObject object = new JsonObject();
                    // _YCAUDIT_ is set for every non-old form. For old forms it is set only when
                    // type 8 or 15 is in subMode 3.
                    if (!isFromOldFormType) {
                        object.addProperty("_YCAUDIT_", 1);
                    } else {
                        if (formType == 8 || formType == 15) {
                            if (subMode == 3) {
                                object.addProperty("_YCAUDIT_", 1);
                            }
                        }


                    }
                    if (!(getStringIgnoreCase(it1, jobject).equals(fieldValues.get(it1)))) {
                        boolean addJson = false;
                        String fieldname = "";
                        String formId = "";
                        if (ilis != null) {

                            for (FunctionSettingBean.FieldBean bean : ilis) {
                                if (bean == null) {
                                    continue;
                                }
                                String filedid = bean.getFieldid();
                                if (TextUtils.isEmpty(filedid)) {
                                    continue;

                                }
                                if (it1.equalsIgnoreCase(filedid)) {
                                    // 以第一个匹配的字段配置为准
                                    addJson = bean.getAudit() != 0;
                                    fieldname = bean.getFieldname() != null ? StringUtils.clean(bean.getFieldname()) : "";
                                    formId = "" + bean.getFormid();
                                    break;
                                }
                            }
                        }
                        // Keys with no matching field setting, or whose first match has audit 0,
                        // are left out of the result.
                        if (!addJson) {
                            continue;
                        }
                        object.addProperty("oldvalue", getStringIgnoreCase(it1, jobject));
                        object.addProperty("newvalue", fieldValues.get(it1));
                        object.addProperty("fieldname", it1);
                        if (TextUtils.isEmpty(fieldname)) {
                            fieldname = "";
                        }
                        object.addProperty("Fielddescr", fieldname);

                        // A missing form id, or the "0" produced when the field's form id is 0,
                        // falls back to this activity's formId.
                        if (TextUtils.isEmpty(formId) || formId.equals("0")) {
                            formId = this.formId;
                        }
                        object.addProperty("formid", formId);
                        if (!TextUtils.isEmpty(this.docCode)) {
                            object.addProperty("doccode", this.docCode);
                        } else {
                            object.addProperty("doccode", "");
                        }
                        if (!TextUtils.isEmpty(auditIndex2)) {
                            object.addProperty("auditIndex", auditIndex2);
                        }
                        // Audit type rules: for 8 and 15, subMode 1 and any other subMode follow
                        // allowExtra, while subModes 2 and 3 follow isNew. For 5 and 9 it is "add"
                        // only when allowExtra and docCodeEnabled are both off. Otherwise an empty
                        // docCode gives "add", except for types 2 and 3, which keep the caller's
                        // status.
                        if (formType == 8 || formType == 15) {
                            if (subMode == 1) {
                                if (allowExtra) {
                                    object.addProperty("auditType", "update");
                                } else {
                                    object.addProperty("auditType", "add");
                                }
                            } else if (subMode == 2) {
                                if (isNew) {
                                    object.addProperty("auditType", "add");
                                } else {
                                    object.addProperty("auditType", "update");
                                }
                            } else if (subMode == 3) {
                                if (isNew) {
                                    object.addProperty("auditType", "add");
                                } else {
                                    object.addProperty("auditType", "update");
                                }
                            } else if (allowExtra) {
                                object.addProperty("auditType", "update");
                            } else {
                                object.addProperty("auditType", "add");
                            }
                        } else if (formType == 5 || formType == 9) {
                            if (!allowExtra && !docCodeEnabled) {
                                object.addProperty("auditType", "add");
                            } else {
                                object.addProperty("auditType", "update");
                            }
                        } else {
                            if (TextUtils.isEmpty(this.docCode) && formType != 2 && formType != 3) {
                                object.addProperty("auditType", "add");
                            } else {
                                object.addProperty("auditType", status);
                            }
                        }
                        object.addProperty("usercode", "");
                        object.addProperty("username", "");
                        dataArray.add(object);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArray;
    }

    private void loadForm(String formIda) {

        showMessageNoDismiss("加载中...");

        // retryWhen re-subscribes through AutoReconnector(3, 3000) on failure. The request runs on
        // the io scheduler and the callback on the main thread.
        ApiClient.api().fetchForm(formIda).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormSettingsLoadCallback(this, formIda));

    }

    final void processForm(final String action) {
        // Nothing is sent without both an action and a document code.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.isEmpty(docCode)) {
            return;
        }
        ApiClient.api()
                .postProcess("process", docCode, action)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this));
    }

    private void submitForm(String formid) {
        if (!TextUtils.isEmpty(formid)) {
            // The body is always an empty JSON object, and a blank form id sends nothing at all.
            ApiClient.api().submitJson(formid, new JsonObject().toString())
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubmitObserver(this));
        }
    }

    private void loadAuditLog(final String formId2) {
        final ArrayList<JsonObject> menus = new ArrayList<>();
        ApiClient.api().fetchAuditLog("oa", formId2).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new AuditLogObserver(this));
    }

    final void onExecuteResult(String result) {
        // Only the literal text "null" counts as success. Any other result, including empty, shows
        // nothing.
        if (!TextUtils.isEmpty(result) && result.equals("null")) {
            showResultDialog("执行成功", false, new ExecuteSuccessListener(this), false);
        }
    }

    final void showActionButton(String action) {
        // action must not be null, since equals is called on it directly. Only "confirm" sets
        // confirmed and the label. "cancel" reuses confirmLayout with just another icon, so the
        // label keeps whatever text it had.
        if (action.equals("confirm")) {
            confirmed = true;
            confirmText.setText("确认");
            confirmIcon.setImageDrawable(getResources().getDrawable(2131231012));
            confirmLayout.setVisibility(View.VISIBLE);
            confirmLayout.setOnClickListener(new ConfirmClickListener(this));
        } else if (action.equals("cancel")) {
            confirmIcon.setImageDrawable(getResources().getDrawable(2131231005));
            confirmLayout.setVisibility(View.VISIBLE);
            confirmLayout.setOnClickListener(new CancelClickListener(this));
        } else if (action.equals("revoke")) {
            revokeLayout.setVisibility(View.VISIBLE);
            revokeLayout.setOnClickListener(new RevokeClickListener(this));
        }
    }

    final void setupFormView(String action) {
        if (this.functionSetting.getFormInfo() != null) {
            String formname = this.functionSetting.getFormInfo().getFormname();
            titleView.setText(formname);
            formName = formname;
        }
        int settingFormType = this.functionSetting.getFormType();
        // Types 16 and 17 collect values and set up the draft only when there is no docCode yet.
        // Type 22 always collects, and other types do neither.
        if (settingFormType != 16 && this.functionSetting.getFormType() != 17) {
            if (this.functionSetting.getFormType() == 22) {
                collectFormValues();
            }
        } else if (TextUtils.isEmpty(docCode)) {
            collectFormValues();
            setupDraftState();
        }
        // This tests the activity's formType field, which can differ from the setting's form type
        // checked above.
        if (formType == 16 || formType == 17) {
            new ArrayList<>();
            List<FunctionSettingBean.FieldBean> list = filterFieldList(this.functionSetting.getFields(),
                    this.functionSetting.getFormType(), true, false);
            if (adapter != null) {
                adapter.setData(list);
            }
        }
        FunctionSettingBean setting = this.functionSetting;
        FunctionSettingBean.FormInfoBean formInfo;
        int predocstatus;
        // A missing setting or form info gives predocstatus 0, sent as "0".
        if (setting != null && (formInfo = setting.getFormInfo()) != null) {
            predocstatus = formInfo.getPredocstatus();
        } else {
            predocstatus = 0;
        }
        String preDocStatus = "" + predocstatus;
        auditIndexes = getAuditIndexes(action, preDocStatus,
                formType != 16 && formType != 17 ? this.functionSetting.getFormType() : 16);
        checkFormStatus(action, formType, docCode);
        requestPrintLink();
        JsonObject object = null;
        // Types 5 and 9 take their first row from detailArray, and others from dataArray. An empty
        // array or a non-object first element passes null.
        if (formType != 5 && formType != 9) {
            if (dataArray != null && dataArray.size() > 0) {
                JsonElement element = dataArray.get(0);
                if (element != null && element.isJsonObject()) {
                    object = element.getAsJsonObject();
                }
            }
        } else {
            if (detailArray != null && detailArray.size() > 0) {
                JsonElement element = detailArray.get(0);
                if (element != null && element.isJsonObject()) {
                    object = element.getAsJsonObject();
                }
            }
        }
        processDetailData(object);
        updateActionButtons();
        loadSelectData();
        filterGridFields(this.functionSetting.getFields());
    }


    @Override
    public void loadData() {
        // Missing extras fall back to these defaults. isChange feeds allowExtra, isMain feeds
        // isReadOnly, isForm feeds canEdit, and editFlag feeds defaultStatusSet.
        allowExtra = getIntent().getBooleanExtra("isChange", true);
        formType = getIntent().getIntExtra("formType", 0);
        formId = getIntent().getStringExtra("formId");
        isReadOnly = getIntent().getBooleanExtra("isMain", true);
        canEdit = getIntent().getBooleanExtra("isForm", true);
        isCopy = getIntent().getBooleanExtra("isCopy", false);
        defaultStatusSet = getIntent().getBooleanExtra("editFlag", true);
        // State is reset on every load, including the static currentStep, which all instances
        // share.
        isTemp = false;
        isChange = false;
        fieldId = "";
        scrollOffset = 9;
        cameraDone = false;
        currentStep = 1;
        confirmed = false;
        docCodeEnabled = false;
        rowId = "";
        detailRowId = "";
        detailRows = new JsonArray();
        createSelectFileDialog();
        anchorLayout = findViewById(R.id.anchor);
        ((ImageView) findViewById(R.id.add_image)).setOnClickListener(this);
        rootLayout = findViewById(R.id.root_layout);
        bottomBar2 = findViewById(R.id.bottom_bar2);
        backLayout = findViewById(R.id.back_layout);
        confirmLayout = findViewById(R.id.confirm_layout);
        editLayout = findViewById(R.id.edit_layout);
        backText = findViewById(R.id.back_text);
        confirmText = findViewById(R.id.confirm_text);
        editText = findViewById(R.id.edit_text);
        backIcon = findViewById(R.id.back_icon);
        confirmIcon = findViewById(R.id.confirm_icon);
        editIcon = findViewById(R.id.edit_icon);
        revokeLayout = findViewById(R.id.revoke_layout);
        buttonBar = findViewById(R.id.btn_back);
        buttonBar.setOnClickListener(new BackClickListener(this));
        draftText = findViewById(R.id.draft_text);
        tabLayout4 = findViewById(R.id.tab_layout);
        contentFrame = findViewById(R.id.content_frame);
        contentLayout = findViewById(R.id.content_layout);
        bodyLayout = findViewById(R.id.body_layout);
        // The second bottom bar keeps its layout state unless the extra asks to show it.
        if (getIntent().getBooleanExtra("showNavigationBar", false)) {
            bottomBar2.setVisibility(View.VISIBLE);
        }
        titleView = findViewById(R.id.tv_title);
        // The menu name is only a first title. setupFormView replaces it with the form name from
        // the settings when one is present.
        formName = getIntent().getStringExtra("menuName");
        if (!TextUtils.isEmpty(formName)) {
            titleView.setText(formName);
        }

        saveText = findViewById(R.id.tv_commit);
        // The save button is always shown, whatever the read-only or edit flags say.
        saveText.setVisibility(View.VISIBLE);
        saveText.setText("保存");
        saveText.setOnClickListener(new SaveClickListener(this));

        bottomBar = findViewById(R.id.bottom_bar);
        recyclerView = findViewById(R.id.recycler_view);
        onlineMsgLayout = findViewById(R.id.online_msg_layout);
        onlineMsgLayout.setOnClickListener(this);
        clearImage = findViewById(R.id.online_clear_img);
        infoView = findViewById(R.id.online_msg);
        amountView = findViewById(R.id.amount_view);
    }

}

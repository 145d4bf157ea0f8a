package com.yc.onbus.erp.ui.activity.details;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.filepicker.FilePickerManager;
import com.yc.onbus.erp.tools.filepicker.model.FileEntity;
import com.yc.onbus.erp.ui.activity.windows.FormType15DetailActivity;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;
import com.yc.onbus.erp.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one form. It takes picker and lookup results from EventBus and
 * onActivityResult, writes them into the current rows, and decides where back navigation goes.
 */
public class FormTypeDetailActivity extends BaseActivity {
    /**
     * Static, so every instance of this activity shares the same value.
     */
    public static int sharedPosition;
    private LinearLayout bottomBar;
    View dividerView;
    private RecyclerView recyclerView;
    private TextView amountView;
    FormAdapter2 adapter;
    JsonObject defaultValues;
    String formId;
    private boolean defaultStatusSet;
    public Map<String, String> fieldValues;
    boolean isConfirmed;
    int rowIndex;
    boolean isCopy;
    boolean allowExtra;
    int draftIndex;
    boolean isReadOnly;
    int popupHeight;
    private boolean isSummary;
    int detailRowIndex;
    boolean hasLoaded;
    private JsonObject extraInfo;
    boolean docCodeEnabled;
    boolean hasDocInfo;
    PopupWindow summaryPopup;
    private String menuCode;
    private PopupWindowSummaryAdapter summaryAdapter;
    private String menuId;
    String selectedFieldId;
    String objId;
    String lastSelectedId;
    private JsonArray cachedRows;
    String docNo;
    private boolean isNewOtdoc;
    String detailRowId;
    JsonObject defaultRow;
    private LinearLayout buttonBar;
    List<File> selectedFiles;
    LinearLayout backLayout;
    int fileIndex;
    private LinearLayout editLayout;
    String settingPath;
    LinearLayout confirmLayout;
    JsonArray detailRows2;
    private LinearLayout contentLayout;
    int subMode;
    private TextView editText;
    private Map<String, String> serviceErrorMap;
    TextView confirmText;
    private TextView saveText;
    String productName;
    private ImageView addImage;
    private ImageView confirmIcon;
    List<FunctionSettingBean._$9802Bean> fieldBeans;
    private ImageView editIcon;
    FunctionSettingBean detailSetting;
    private LinearLayout bottomBar2;
    String docCode;
    String menuName;
    private String areaPickerPath;
    int currentLoadingFormType;
    String scanFieldName;
    private TextView draftText;
    FrameLayout frameContainer;
    ArrayList<Integer> auditIndexes;
    LinearLayout revokeLayout;
    private ImageView clearImage;
    TextView backText;
    String scanTargetId;
    FunctionSettingBean._$9802Bean currentField;
    LinearLayout anchorLayout;
    boolean isDirty;
    private TextView tipText;
    LoadingDialog loadingDialog;
    TextView titleView;
    TabLayout tabLayout;
    String title;
    private boolean detailMode;
    LinearLayout onlineService;
    boolean certifyNoClicked;
    LinearLayout onlineMsgLayout;
    int selectedTabIndex;
    boolean draftFirstClicked;
    JsonArray dataArray;
    JsonArray originalArray;
    private int lastScrollY;
    private JsonArray headerRows;
    private int draftCount;
    JsonArray deletedRows;
    PopupWindow morePopup;
    Runnable hideTask = new ReadyCheckRunnable(this);
    String pendingValue = "";
    private Handler mainHandler = new Handler();
    private Runnable refreshTask = new RefreshRunnable(this);
    ItemClickListener itemListener = new FunLinkItemCallback(this);

    /**
     * EventBus subscriber. A formType of 46 fills one field from a list of names. Any other bundle
     * applies lookup results to the rows, and needs the adapter, an "id" and a non-empty field
     * list.
     */
    @Subscribe
    public void getEvent(Map<String, Object> bundle) {
        if (bundle == null) {
            return;
        }
        try {
            Object typeValue = bundle.get("formType");
            if (typeValue != null && typeValue instanceof Integer && ((Integer) typeValue).intValue() == 46) {
                // The field id must be present, or nothing is updated.
                String fieldId = bundle.get("fieldId") != null ? (String) bundle.get("fieldId") : "";
                if (TextUtils.isEmpty(fieldId)) {
                    return;
                }
                String fieldVale = "";
                Object object = bundle.get("data");
                // Non-empty names are joined with ";", so ["a", "", "b"] gives "a;b". An empty or
                // missing list still writes "" into the field.
                if (object != null && (object instanceof ArrayList)) {
                    ArrayList<String> list = (ArrayList<String>) object;
                    if (list != null) {
                        for (String name : list) {
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(fieldVale)) {
                                fieldVale += ";";
                            }
                            fieldVale += name;
                        }
                    }
                }
                updateFieldValue(fieldId, fieldVale, 46, true, false, "");
                return;
            }
            if (adapter == null) {
                return;
            }
            String fieldId = bundle.get("id") != null ? (String) bundle.get("id") : "";
            if (TextUtils.isEmpty(fieldId)) {
                return;
            }
            List<FunctionSettingBean._$9802Bean> fields = new ArrayList<>();
            if (functionSetting != null) {
                fields = functionSetting.get_$9802();
            }
            if (fields == null || fields.size() == 0) {
                return;
            }
            JsonArray data = new JsonArray();
            // In detail mode and for form types 5 and 9, the records come as a JSON string under
            // "resultArray". If that text is missing or cannot be parsed, an empty array is still
            // passed on.
            if (detailMode || formType == 5 || formType == 9) {
                if (bundle.get("resultArray") != null) {
                    try {
                        JsonElement resultElement = JsonUtils.parseJson(bundle.get("resultArray").toString());
                        if (resultElement != null && resultElement.isJsonArray()) {
                            data = resultElement.getAsJsonArray();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                applySelectedRecords(data);
            } else {
                JsonObject paramJson;
                if (bundle.get("info") != null) {
                    try {
                        // A value that is not a JsonObject fails the cast, becomes null, and ends
                        // handling below.
                        paramJson = (JsonObject) bundle.get("info");
                    } catch (Exception e) {
                        e.printStackTrace();
                        paramJson = null;
                    }
                } else {
                    paramJson = null;
                }
                if (paramJson == null) {
                    return;
                }
                String[] fieldsIds = null;
                String[] grouIds = null;
                // Only the first field whose id matches, ignoring case, is used. Its fk and
                // seekgroupid lists are split on ";" and paired by position. If either list is
                // empty, no mapping is set.
                for (FunctionSettingBean._$9802Bean field : fields) {
                    if (field == null) {
                        continue;
                    }
                    String id = field.getFieldid();
                    if (TextUtils.isEmpty(id) || !id.equalsIgnoreCase(fieldId)) {
                        continue;
                    }
                    String fk = field.getFk();
                    String seekGroupId = field.getSeekgroupid();
                    if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekGroupId)) {
                        fieldsIds = fk.split(";");
                        grouIds = seekGroupId.split(";");
                    }
                    break;
                }
                // This branch edits the existing row at rowIndex in place. Form type 15 with doc
                // info instead rebuilds the row in the else branch.
                if (allowExtra && ((formType != 15 || !hasDocInfo))) {
                    if (dataArray == null || dataArray.size() < rowIndex) {
                        return;
                    }
                    if (dataArray.size() <= 0) {
                        return;
                    }
                    JsonElement rowElement = dataArray.get(rowIndex);
                    if (rowElement == null || !rowElement.isJsonObject()) {
                        return;
                    }
                    JsonObject row = rowElement.getAsJsonObject();
                    if (row == null) {
                        return;
                    }
                    // The loop walks a deep copy because the row itself gets keys removed and
                    // re-added inside it. Changing a Gson object while iterating its own entry set
                    // throws ConcurrentModificationException.
                    for (Map.Entry<String, JsonElement> entry : row.deepCopy().entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // If the two lists differ in length, no key is updated. Only keys equal to
                        // a group id, ignoring case, are touched.
                        if (fieldsIds == null || grouIds == null || fieldsIds.length != grouIds.length) {
                            continue;
                        }
                        for (int i = 0; i < grouIds.length; i++) {
                            try {
                                String groupId = grouIds[i];
                                if (TextUtils.isEmpty(groupId)) {
                                    continue;
                                }
                                if (!key.equalsIgnoreCase(groupId)) {
                                    continue;
                                }
                                // The value is looked up in paramJson ignoring case. A missing
                                // value is written as "" so the old value is not kept.
                                String value = getStringIgnoreCase(key, paramJson);
                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }
                                row.remove(key);
                                row.addProperty(key, value);
                                fieldValues.put(key, value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    dataArray.set(rowIndex, row);
                    adapter.notifyDataSetChanged();
                    bindTipClick(fieldId);
                } else {
                    // The new row starts from every value already in fieldValues. Mapped fields
                    // below then overwrite their entries.
                    JsonObject newObject = new JsonObject();
                    if (fieldValues != null && fieldValues.size() > 0) {
                        for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                            String fieldId2 = entry.getKey();
                            String value = entry.getValue();
                            if (TextUtils.isEmpty(fieldId2)) {
                                continue;
                            }
                            if (TextUtils.isEmpty(value)) {
                                newObject.addProperty(fieldId2, "");
                            } else {
                                newObject.addProperty(fieldId2, value);
                            }
                        }
                    }
                    for (FunctionSettingBean._$9802Bean field : fields) {
                        if (field == null) {
                            continue;
                        }
                        String id = field.getFieldid();
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        }
                        String fieldId2 = id.toLowerCase();
                        String fieldValue = "";
                        // The fk entry at the matching position only marks the field as mapped.
                        // Fields that are not in seekgroupid are skipped and keep the value copied
                        // above.
                        if (fieldsIds != null && grouIds != null && fieldsIds.length == grouIds.length) {
                            for (int i = 0; i < grouIds.length; i++) {
                                String groupId = grouIds[i];
                                if (TextUtils.isEmpty(groupId)) {
                                    continue;
                                }
                                if (fieldId2.equalsIgnoreCase(groupId)) {
                                    fieldValue = fieldsIds[i];
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(fieldValue)) {
                            continue;
                        }
                        String value = getStringIgnoreCase(fieldId2, paramJson);
                        String locationValue = "";
                        // When paramJson has no value, the fallbacks are tried in order: an empty
                        // initial value gives "", then the tree item passed in the intent, then
                        // the rules for the initial value.
                        if (TextUtils.isEmpty(value)) {
                            if (TextUtils.isEmpty(field.getInitvalue().toString())) {
                                newObject.addProperty(fieldId2, "");
                                fieldValues.put(fieldId2, "");
                                continue;
                            }
                            String val = field.getInitvalue().toString();
                            // a value passed in with the tree item takes precedence over the initial value
                            String treeItemInfo = getIntent().getStringExtra("treeItemInfo");
                            JsonElement treeItem = !TextUtils.isEmpty(treeItemInfo) ? JsonUtils.parseJson(treeItemInfo) : null;
                            JsonObject userLocation = treeItem != null && treeItem.isJsonObject() ? treeItem.getAsJsonObject() : null;
                            JsonElement dataEle = userLocation != null ? userLocation.get(fieldId2) : null;
                            if (dataEle != null) {
                                newObject.add(fieldId2, dataEle);
                                // toString gives JSON text, so a string element keeps its quotes
                                // in fieldValues.
                                fieldValues.put(fieldId2, dataEle.toString());
                                continue;
                            }

                            // Initial values that are not numeric follow markers. A value with "!"
                            // is taken from defaultRow, or "" if defaultRow lacks it. A value with
                            // "@" has its variables replaced, and the raw text is used if the
                            // result is empty.
                            if (!StringUtils.isNumeric(val)) {
                                if (!TextUtils.isEmpty(val)) {
                                    if (val.contains("!")) {
                                        if (defaultRow != null) {
                                            JsonElement valueElement = defaultRow.get(fieldId2);
                                            if (valueElement != null) {
                                                // This is the JSON text of the element, so a string
                                                // value is stored with its quotes.
                                                locationValue = valueElement.toString();
                                                newObject.addProperty(fieldId2, locationValue);
                                                fieldValues.put(fieldId2, locationValue);
                                                continue;
                                            }
                                        }
                                        newObject.addProperty(fieldId2, "");
                                        fieldValues.put(fieldId2, "");
                                        continue;
                                    } else if (val.contains("@")) {
                                        String tempVal = replaceAtVars(val);
                                        if (!TextUtils.isEmpty(tempVal)) {
                                            newObject.addProperty(fieldId2, tempVal);
                                            fieldValues.put(fieldId2, tempVal);
                                            continue;
                                        }
                                    }
                                    newObject.addProperty(fieldId2, val);
                                    fieldValues.put(fieldId2, val);
                                } else {
                                    newObject.addProperty(fieldId2, val);
                                    fieldValues.put(fieldId2, String.valueOf(val));
                                }
                            } else {
                                try {
                                    // Numeric initial values are stored as JSON numbers. One
                                    // outside the int range throws here and is stored as text
                                    // instead. fieldValues always receives the text form.
                                    int intValue = Integer.valueOf(val);
                                    newObject.addProperty(fieldId2, intValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    newObject.addProperty(fieldId2, val);
                                }
                                fieldValues.put(fieldId2, String.valueOf(val));
                            }
                        } else {
                            newObject.addProperty(fieldId2, value);
                            fieldValues.put(fieldId2, value);
                        }
                    }
                    // Both arrays receive the same JsonObject instance, so a later change to one
                    // row shows in both arrays. Form type 15 with doc info replaces only the row
                    // at rowIndex. Every other form is reset to a single row.
                    if (formType == 15 && hasDocInfo) {
                        dataArray.set(rowIndex, newObject);
                        originalArray.set(rowIndex, newObject);
                        adapter.setDataArray(dataArray);
                        adapter.notifyDataSetChanged();
                    } else {
                        dataArray = new JsonArray();
                        dataArray.add(newObject);
                        originalArray = new JsonArray();
                        originalArray.add(newObject);
                        adapter.setDataArray(dataArray);
                        adapter.notifyDataSetChanged();
                    }
                    bindTipClick(fieldId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes each returned picker, lookup, scan and operation result by request code. Any
     * exception is printed and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Each photo is compressed on its own, with its 0-based index and the total count. The
            // previous selection and fileIndex are reset first.
            if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
                if (data != null) {
                    List<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        if (selectedFiles == null) {
                            selectedFiles = new ArrayList<>();
                        }
                        selectedFiles.clear();
                        fileIndex = 0;
                        for (int index = 0; index < selectedPhotos.size(); index++) {
                            compressImage(selectedPhotos.get(index), index, selectedPhotos.size());
                        }
                    }
                }
            } else if (resultCode == 1002 && requestCode == 1001) {
                if (data != null) {
                    String seekGroupId = data.getStringExtra("seekGroupId");
                    if (TextUtils.isEmpty(seekGroupId)) {
                        ToastUtils.show("接收自身字段（seekGroupId）为空");
                        return;
                    }
                    String[] grouIds = seekGroupId.split(";");
                    // split never returns null. Input made only of separators, such as ";;", gives
                    // an empty array and reaches this message.
                    if (grouIds == null || grouIds.length <= 0) {
                        ToastUtils.show("接收自身字段（seekGroupId）为空：" + seekGroupId);
                        return;
                    }
                    JsonArray returnArray = null;
                    String resultArray = data.getStringExtra("resultArray");//所选中的数据
                    if (!TextUtils.isEmpty(resultArray)) {
                        JsonElement resultElement = JsonUtils.parseJson(resultArray);
                        if (resultElement != null && resultElement.isJsonArray()) {
                            returnArray = resultElement.getAsJsonArray();
                        }
                    }
                    if (returnArray == null || returnArray.size() <= 0) {
                        ToastUtils.show("所选结果集数据为空！");
                        return;
                    }
                    applySelectedRecords(returnArray);
                }
            } else if ((requestCode == 61 && resultCode == 62) ) {
                setResult(62);
                finish();
            } else if (requestCode == 11002 && resultCode==RESULT_OK){
                     String scanResult = data.getExtras().getString("qr_scan_result");
                     if (TextUtils.isEmpty(scanTargetId) || TextUtils.isEmpty(scanResult))return;
                     if (isDirty) {
                         requestScanFilter(3,currentField,currentField.getFt(),scanTargetId,scanResult);
                     }else {
                         loadFormSetting(currentField.getFt(),currentField,scanTargetId,scanResult);
                     }
            }
            else if (requestCode == 3001) {
                if (resultCode == RESULT_OK) {
                    ArrayList<FileEntity> files = FilePickerManager.getInstance().files;
                    if (files != null && files.size() > 0) {
                        if (selectedFiles == null) {
                            selectedFiles = new ArrayList<>();
                        }
                        selectedFiles.clear();
                        for (FileEntity entity : files) {
                            if (entity == null) {
                                continue;
                            }
                            try {
                                String path = entity.getPath();
                                if (TextUtils.isEmpty(path)) {
                                    continue;
                                }
                                File file = new File(path);
                                if (file == null || !file.exists()) {
                                    continue;
                                }
                                selectedFiles.add(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (selectedFiles != null && selectedFiles.size() > 0) {
                            // 上传
                            uploadFiles(selectedFiles, true, "file");
                        }
                        // The shared list is cleared here so the next pick does not upload these
                        // files again.
                        FilePickerManager.getInstance().files.clear();
                    }
                }
            } else if (requestCode == 3002) {
                //选择图片
                List<LocalMedia> mSelected = PictureSelector.obtainMultipleResult(data);
                if (mSelected != null && mSelected.size() > 0) {
                    if (selectedFiles == null) {
                        selectedFiles = new ArrayList<>();
                    }
                    selectedFiles.clear();
                    boolean needUpload = false;
                    int count = 0;
                    for (LocalMedia media : mSelected) {
                        if (media == null) {
                            continue;
                        }
                        String type = media.h();
                        if (TextUtils.isEmpty(type)) {
                            type = "image";
                        }
                        String path = media.n();
                        if (TextUtils.isEmpty(path)) {
                            path = media.l();
                        }
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        // count is 1-based and counts only media with a path. It differs from the
                        // 0-based index used for request 233/666.
                        count++;
                        //图片
                        if (type.toLowerCase().contains("image")) {
                            fileIndex = 0;
                            compressImage(path, count, mSelected.size());
                        } else {
                            // other media is uploaded as a file
                            File file = new File(path);
                            if (file != null && file.exists()) {
                                selectedFiles.add(file);
                                needUpload = true;
                            }
                        }
                    }
                    if (needUpload) {
                        uploadFiles(selectedFiles, true, "file");
                    }
                }
            } else if (requestCode == 168 && resultCode == RESULT_OK) {
                executeOperation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the summary popup first. The form type is read from the launch intent, not from
     * the formType field.
     */
    @Override
    public void onBackPressed() {
        if (getSummaryPopup(false).isShowing()) {
            getSummaryPopup(false).dismiss();
        }
        // A read-only form of type 9 with a doc code reopens the form through FormNavigator
        // instead of simply returning.
        if (getIntent().getIntExtra("formType", 0) == 9 && isReadOnly && docCodeEnabled) {
            Map<String, Object> map = new HashMap<>();
            map.put("formId", formId);
            map.put("formType", 9);
            map.put("docCode", docCode);
            map.put("menuName", titleView.getText().toString());
            FormNavigator.openForm(this, map);
            finish();
        } else if (getIntent().getIntExtra("formType", 0) == 15 && docCodeEnabled) {
            Intent intent = new Intent(this, FormType15DetailActivity.class);
            intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
            intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
            intent.putExtra("formId", formId);
            intent.putExtra("docCode", docCode);
            intent.putExtra("changeFlag", 63);
            startActivity(intent);
            finish();
        } else if (!initTipPopup()) {
            if (isAddAction()) {
                EventMessageBean bean = new EventMessageBean();
                bean.setFlag(62);
                EventBus.getDefault().post(bean);
            }
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                // Hides the soft keyboard before leaving. Failures here are ignored so the
                // navigation below still runs.
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getIntent().getIntExtra("formType", 0) == 9 && isReadOnly && docCodeEnabled) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("formId", formId);
                    map.put("formType", 9);
                    map.put("docCode", docCode);
                    map.put("menuName", titleView.getText().toString());
                    FormNavigator.openForm(this, map);
                    finish();
                } else if (getIntent().getIntExtra("formType", 0) == 15 && docCodeEnabled) {
                    Intent intent = new Intent(this, FormType15DetailActivity.class);
                    intent.putExtra("menuName", getIntent().getStringExtra("menuName"));
                    intent.putExtra("formType", getIntent().getIntExtra("formType", 0));
                    intent.putExtra("formId", formId);
                    intent.putExtra("docCode", docCode);
                    intent.putExtra("changeFlag", 63);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    // Same branches as onBackPressed, except that fieldValues is cleared before
                    // the activity finishes.
                    if (!initTipPopup()) {
                        fieldValues.clear();
                        if (isAddAction()) {
                            EventMessageBean bean = new EventMessageBean();
                            bean.setFlag(62);
                            EventBus.getDefault().post(bean);
                        }
                        finish();
                    }
                }
                break;

            case R.id.online_service:
                // The chat popup is created only once and then reused. Its data and history are
                // reloaded on every open.
                if (chatPopupWindow == null) {
                    createChatPopup(docCode, formId, anchorLayout);
                }
                chatPopupWindow.showAtLocation(anchorLayout, Gravity.LEFT, 0, 0);
                loadData(docCode,formId);
                loadChatHistory(docCode,formId);
                break;
            case R.id.clear:
                try {
                    int contentLayoutH = rootLayout.getMeasuredHeight();
                    int buttonBarLayoutH = bottomBar2.getMeasuredHeight();
                    // The draft text adds to the height only while it is visible.
                    int draftTextH = 0;
                    if (draftText.getVisibility() == View.VISIBLE) {
                        draftTextH = draftText.getMeasuredHeight();
                    }
                    // Measured heights are 0 before layout, so nothing is stored until both views
                    // have been measured. Example: 1200 + 150 + 60 gives 1410.
                    if (contentLayoutH != 0 && buttonBarLayoutH != 0) {
                        int height = contentLayoutH + buttonBarLayoutH + draftTextH;
                        // without a dialog yet, keep the height for when it is created
                        if (funcDialog != null) {
                            funcDialog.setHeight(height);
                        } else {
                            levelIndex = height;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSerialDialog(auditIndexes, false, true, isConfirmed,true, itemListener, 1);
                break;
            default:
                break;
        }
    }

}

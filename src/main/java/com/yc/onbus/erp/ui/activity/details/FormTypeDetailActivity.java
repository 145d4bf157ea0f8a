package com.yc.onbus.erp.ui.activity.details;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.MasterSlaveBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.FormInfoBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.filepicker.FilePickerManager;
import com.yc.onbus.erp.tools.filepicker.model.FileEntity;
import com.yc.onbus.erp.ui.activity.windows.FormType15DetailActivity;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivity;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.LogisticsInfoActivity;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;
import com.yc.onbus.erp.ui.activity.pay.PayHomeActivity;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;
import com.yc.onbus.erp.ui.dialog.LoadingDialog;
import com.yc.onbus.erp.ui.dialog.SelectDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    TextView amountView;
    FormAdapter2 adapter;
    JsonObject defaultValues;
    String formId;// 当前表单id
    private boolean defaultStatusSet;//是否设置过默认单据状态
    /**
     * Keys are lowercased field ids, filled by collectFormValues.
     */
    public Map<String, String> fieldValues;
    boolean isConfirmed;
    /**
     * 行位置
     * rowIndex points into dataArray and detailRowIndex into detailRows. Only a detailRowIndex
     * above 0 is ever used for a detail update.
     */
    int rowIndex;
    boolean isCopy;
    boolean allowExtra;//子表模式是否允许修改主表
    int draftIndex;
    boolean isReadOnly; //是否只读数据：true不允许编辑，false允许编辑
    int popupHeight;
    private boolean isSummary;
    int detailRowIndex = 0;   // 详情行索引
    boolean hasLoaded;
    JsonObject extraInfo;
    boolean docCodeEnabled;
    ////////////////////////////////////////这些参数用于以手动导航来获取数据，如在列表页、关闭此页面，再次打开时，可快速以参数中的id，自行获取单据信息呈现
    boolean hasDocInfo;
    PopupWindow summaryPopup;
    String menuCode;
    private PopupWindowSummaryAdapter summaryAdapter;
    String menuId;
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
    LinearLayout confirmLayout;  // 确认/取消按钮
    JsonArray detailRows2;//从外层传入的编辑参数
    LinearLayout contentLayout;
    int subMode;//控制附加步骤下的编辑模式，1：当前表单，2：下一表单，3：上上表单
    private TextView editText;
    private Map<String, String> serviceErrorMap;
    TextView confirmText;
    private TextView saveText;
    String productName;
    private ImageView addImage;
    private ImageView confirmIcon;
    List<FunctionSettingBean.MasterSlaveBean> fieldBeans;
    private ImageView editIcon;
    FunctionSettingBean detailSetting;
    private LinearLayout bottomBar2;
    String docCode; //单据code
    String menuName;
    private String areaPickerPath;
    int currentLoadingFormType;
    String scanFieldName;
    private TextView draftText;
    FrameLayout frameContainer;
    /**
     * 权限代码
     */
    ArrayList<Integer> auditIndexes;
    LinearLayout revokeLayout;   // 撤销按钮
    private ImageView clearImage;
    TextView backText;
    String scanTargetId;
    /**
     * seek
     */
    FunctionSettingBean.MasterSlaveBean currentField;
    LinearLayout anchorLayout;
    boolean isDirty;
    // Reset when the screen loads; nothing in this class reads them afterwards.
    boolean isTemp;
    boolean isChange;
    // Requests finished so far, counted against pendingRequests by ReadyCheckRunnable.
    int pendingRequestCode;
    // Set once the OA button (amountView) has been shown.
    boolean amountViewShown;
    private TextView tipText;
    LoadingDialog loadingDialog;
    TextView titleView;
    TabLayout tabLayout;
    String title;
    /**
     * 从496进入单据详情
     */
    private boolean detailMode;
    LinearLayout onlineService;
    boolean certifyNoClicked;
    LinearLayout onlineMsgLayout;
    int selectedTabIndex;
    boolean draftFirstClicked;
    /**
     * 当前数据源
     */
    JsonArray dataArray;
    /**
     * 原始数据
     */
    JsonArray originalArray;
    private int lastScrollY;
    private JsonArray headerRows;
    private int draftCount;
    JsonArray deletedRows;
    PopupWindow morePopup;
    Runnable hideTask = new ReadyCheckRunnable(this);
    String pendingValue = "";
    private Handler mainHandler = new Handler();
    ItemClickListener itemListener = new FunLinkItemCallback(this);
    //以下为单据常用
    /**
     * 单据状态
     */
    int docStatus;
    String docStatusName;//单据状态名称
    LinearLayout bodyLayout;
    String emptyText = "";
    private JsonArray cachedDetailRows;
    String currentFieldId;
    String primeKey;
    private Runnable pendingRunnable = new PendingRunnable(this);

    boolean cameraDone;
    boolean confirmed;
    private JsonArray detailArray;

    FormAdapter2 fieldAdapter;

    String rowId;
    JsonArray detailRows;//子明细数据

    int pendingRequests; // 待处理的请求数

    boolean editMode;
    private ImageView backIcon;
    TabLayout tabLayout4;
    private boolean canEdit; //单据已保存-只读控制，点击笔可编辑
    String fieldId;
    FrameLayout contentFrame;
    boolean isNew;
    int scrollOffset;
    public static int currentStep;//当前步骤
    String formName;  // 记录原始表单名称，用于切换状态时恢复

    public static int idx2;
    private TextView emptyHintView;
    private Map<String, String> formulaMap;//可编辑字段的条件公式
    boolean dataLoaded;
    private int popupWidth;
    PopupWindow filterPopup;
    // 为 true 且单据类型为 8、15 时，按整单方式合并字段
    boolean fullFormMode;

    boolean isSummaryShown;
    private Runnable refreshRunnable = new RefreshRunnable(this);

    private String detailKeys;
    int formIndex;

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
            List<FunctionSettingBean.MasterSlaveBean> fields = new ArrayList<>();
            if (functionSetting != null) {
                fields = functionSetting.getMasterSlaveList();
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
                for (FunctionSettingBean.MasterSlaveBean field : fields) {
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
                            String valueKey = entry.getKey();
                            String value = entry.getValue();
                            if (TextUtils.isEmpty(valueKey)) {
                                continue;
                            }
                            if (TextUtils.isEmpty(value)) {
                                newObject.addProperty(valueKey, "");
                            } else {
                                newObject.addProperty(valueKey, value);
                            }
                        }
                    }
                    for (FunctionSettingBean.MasterSlaveBean field : fields) {
                        if (field == null) {
                            continue;
                        }
                        String id = field.getFieldid();
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        }
                        String fieldKey = id.toLowerCase();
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
                                if (fieldKey.equalsIgnoreCase(groupId)) {
                                    fieldValue = fieldsIds[i];
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(fieldValue)) {
                            continue;
                        }
                        String value = getStringIgnoreCase(fieldKey, paramJson);
                        String locationValue = "";
                        // When paramJson has no value, the fallbacks are tried in order: an empty
                        // initial value gives "", then the tree item passed in the intent, then
                        // the rules for the initial value.
                        if (TextUtils.isEmpty(value)) {
                            if (field.getInitvalue() == null || TextUtils.isEmpty(field.getInitvalue().toString())) {
                                newObject.addProperty(fieldKey, "");
                                fieldValues.put(fieldKey, "");
                                continue;
                            }
                            String val = field.getInitvalue().toString();
                            // a value passed in with the tree item takes precedence over the initial value
                            String treeItemInfo = getIntent().getStringExtra("treeItemInfo");
                            JsonElement treeItem = !TextUtils.isEmpty(treeItemInfo) ? JsonUtils.parseJson(treeItemInfo) : null;
                            JsonObject userLocation = treeItem != null && treeItem.isJsonObject() ? treeItem.getAsJsonObject() : null;
                            JsonElement dataEle = userLocation != null ? userLocation.get(fieldKey) : null;
                            if (dataEle != null) {
                                newObject.add(fieldKey, dataEle);
                                fieldValues.put(fieldKey, dataEle.isJsonPrimitive() ? dataEle.getAsString() : dataEle.toString());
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
                                            JsonElement valueElement = defaultRow.get(fieldKey);
                                            if (valueElement != null) {
                                                locationValue = valueElement.isJsonPrimitive() ? valueElement.getAsString() : valueElement.toString();
                                                newObject.addProperty(fieldKey, locationValue);
                                                fieldValues.put(fieldKey, locationValue);
                                                continue;
                                            }
                                        }
                                        newObject.addProperty(fieldKey, "");
                                        fieldValues.put(fieldKey, "");
                                        continue;
                                    } else if (val.contains("@")) {
                                        String tempVal = replaceAtVars(val);
                                        if (!TextUtils.isEmpty(tempVal)) {
                                            newObject.addProperty(fieldKey, tempVal);
                                            fieldValues.put(fieldKey, tempVal);
                                            continue;
                                        }
                                    }
                                    newObject.addProperty(fieldKey, val);
                                    fieldValues.put(fieldKey, val);
                                } else {
                                    newObject.addProperty(fieldKey, val);
                                    fieldValues.put(fieldKey, String.valueOf(val));
                                }
                            } else {
                                try {
                                    // Numeric initial values are stored as JSON numbers. One
                                    // outside the int range throws here and is stored as text
                                    // instead. fieldValues always receives the text form.
                                    int intValue = Integer.valueOf(val);
                                    newObject.addProperty(fieldKey, intValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    newObject.addProperty(fieldKey, val);
                                }
                                fieldValues.put(fieldKey, String.valueOf(val));
                            }
                        } else {
                            newObject.addProperty(fieldKey, value);
                            fieldValues.put(fieldKey, value);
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
                         applyFilter(3,currentField,currentField.getFt(),scanTargetId,scanResult);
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
                        String type = media.getMimeType();
                        if (TextUtils.isEmpty(type)) {
                            type = "image";
                        }
                        String path = media.getRealPath();
                        if (TextUtils.isEmpty(path)) {
                            path = media.getPath();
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

            case R.id.online_msg_layout:
                // The online-message bar (registered with this listener in loadData) opens the
                // chat popup. It is created only once and then reused; its data and history are
                // reloaded on every open.
                if (chatPopupWindow == null) {
                    showChatPopup(docCode, formId, anchorLayout);
                }
                chatPopupWindow.showAtLocation(anchorLayout, Gravity.LEFT, 0, 0);
                loadData(docCode,formId);
                loadChatHistory(docCode,formId);
                break;
            case R.id.edit_layout:
                // 更多: the edit_layout button that updateActionButtons registers with this listener.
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
                            funcDialog.setButtonHeight(height);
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
                    lastSelectedId = getIntent().getStringExtra("masterKeys");
                    submitForm(lastSelectedId);
                }
            } else if (subMode == 3) {
                cachedDetailRows = new JsonArray();
                currentFieldId = getIntent().getStringExtra("rowId");
                lastSelectedId = getIntent().getStringExtra("masterKeys");
                detailKeys = getIntent().getStringExtra("detailKeys");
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
                        String rowDocCode = getStringIgnoreCase("doccode", rowObj);
                        if (!TextUtils.isEmpty(rowDocCode)) {
                            docCode = rowDocCode;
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
                        String rowDocCode = getStringIgnoreCase("doccode", rowObj);
                        if (!TextUtils.isEmpty(rowDocCode)) {
                            if (!isCopy) {
                                docCode = rowDocCode;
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
                if (functionSetting.getFormInfo().getIsshowonlinemsg() == 1) {
                    onlineMsgLayout.setVisibility(View.VISIBLE);
                    loadSubData(docCode, formId);
                } else {
                    onlineMsgLayout.setVisibility(View.GONE);
                }
                if (functionSetting.getFormInfo().getIsshowprocesstracking() == 1) {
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
        if (functionSetting != null && functionSetting.getFormInfo() != null) {
            tempPre = functionSetting.getFormInfo().getPredocstatus();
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
            List<FunctionSettingBean.MasterSlaveBean> list = functionSetting.getMasterSlaveList();
            for (FunctionSettingBean.MasterSlaveBean bean : list) {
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
                        startScan();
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

    final void createSelectFileDialog() {
        loadingDialog = new LoadingDialog(FormTypeDetailActivity.this, FormTypeDetailActivity.this);
        loadingDialog.setOnSelectFileDialogClickListener(new ImagePickerOptionListener(this));
    }

    final void refreshForm() {
        showMessageNoDismiss("执行中，请稍后...");
        // The request runs on the io scheduler and the callback runs on the main thread, so the
        // callback can update views.
        ApiClient.getApi().getFormParamInfo(formId)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new OtherInfoCallback(this));
    }

    final void executeOperation() {
        // Form types 9, 15 and 17 load their settings as types 5, 8 and 16. Every other type is
        // passed through unchanged.
        if (formType == 9) {
            loadSettingsWithNetwork(formId, 5, isReadOnly, -1, "", true);
        } else if (formType == 15) {
            loadSettingsWithNetwork(formId, 8, isReadOnly, -1, "", true);
        } else if (formType == 17) {
            loadSettingsWithNetwork(formId, 16, isReadOnly, -1, "", true);
        } else {
            loadSettingsWithNetwork(formId, formType, isReadOnly, -1, "", true);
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
                    FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
                    if (formInfoBean != null) {
                        // The New button is shown by default when no settings exist. Otherwise it
                        // needs the flag set to 1, and in every case the new-document permission.
                        tempFlag = formInfoBean.getIsshownewdocbutton() == 1;
                    }
                }
                if (tempFlag && auditIndexes != null && containsOption(auditIndexes, AppConfig.FLAG_BIT_13)) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                backText.setText("新单");
                addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_white));
                if (auditIndexes != null && containsOption(auditIndexes, AppConfig.FLAG_BIT_12)
                        && functionSetting != null && functionSetting.getFormInfo() != null
                        && functionSetting.getFormInfo().getPredocstatus() == docStatus) {
                    confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                }
                confirmText.setText("确认");
                confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_confirm));
                confirmLayout.setOnClickListener(new ConfirmButtonClickListener(this));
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
                    FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
                    if (formInfoBean != null) {
                        tempFlag = formInfoBean.getIsshownewdocbutton() == 1;
                    }
                }
                if (tempFlag && auditIndexes != null && containsOption(auditIndexes, AppConfig.FLAG_BIT_13)) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                backText.setText("新单");
                addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_white));
                if (auditIndexes != null && containsOption(auditIndexes, AppConfig.FLAG_BIT_12)
                        && functionSetting != null && functionSetting.getFormInfo() != null
                        && functionSetting.getFormInfo().getPredocstatus() == docStatus) {
                    confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                }
                confirmText.setText("确认");
                confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_confirm));
                confirmLayout.setOnClickListener(new ConfirmButtonClickListener(this));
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
                    FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
                    if (formInfoBean != null) {
                        tempFlag = formInfoBean.getIsshownewdocbutton() == 1;
                    }
                }
                if (tempFlag && auditIndexes != null && containsOption(auditIndexes, AppConfig.FLAG_BIT_13)) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                backText.setText("新单");
                addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_white));
                if (auditIndexes != null && containsOption(auditIndexes, AppConfig.FLAG_BIT_12)) {
                    confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                }
                confirmText.setText("确认");
                confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_confirm));
                confirmLayout.setOnClickListener(new ConfirmButtonClickListener(this));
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
                    List<FunctionSettingBean.MasterSlaveBean> funcKeys = setting.getMasterSlaveList();
                    FunctionSettingBean.MasterSlaveBean bean = null;
                    if (funcKeys != null) {
                        for (FunctionSettingBean.MasterSlaveBean item : funcKeys) {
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
        } else if (setting != null && setting.getMasterSlaveList() != null) {
            for (int i = 0; i < setting.getMasterSlaveList().size(); i++) {
                FunctionSettingBean.MasterSlaveBean bean = setting.getMasterSlaveList().get(i);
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
                FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
                if (formInfoBean != null) {
                    docStatus = formInfoBean.getPredocstatus();
                }
            }
        }
        // The status must be settled before the adapter page and the permissions are loaded. Both
        // take docStatus as their key.
        adapter.setPageIndex(docStatus, true);
        auditIndexes = loadAuthorityTypes(formId, "" + docStatus, 16);
        if (functionSetting != null && functionSetting.getDictList() != null) {
            refreshStatus();
        } else {
            // Without status settings, only a new document shows the draft label and the confirm
            // action.
            if (!allowExtra) {
                draftText.setText("起草");
                draftText.setVisibility(View.VISIBLE);
                updateButtonState("confirm");
                updateViewState(true);
            }
        }
    }


    final void collectFormValues() {
        try {
            // Types 16 and 17 with allowExtra get no defaults at all.
            if ((this.formType == 16 || this.formType == 17) && allowExtra) {
                return;
            }

            if (functionSetting == null) {
                return;
            }

            JsonObject jsonObject = new JsonObject();

            for (FunctionSettingBean.MasterSlaveBean item : functionSetting.getMasterSlaveList()) {
                if (item == null) {
                    continue;
                }

                try {
                    //按界面类型与表头标识跳过不需要的字段
                    int headflag = item.getHeadflag();
                    // Types 8/15: subModes 1 and 3 drop headflag 1 fields, and subMode 2 drops
                    // headflag 0 fields. Types 9/5 drop headflag 1 when read-only and headflag 0
                    // otherwise. Type 10 drops headflag 0, and other types keep every field.
                    if (this.formType == 8 || this.formType == 15) {
                        if (subMode == 1) {
                            if (headflag == 1) {
                                continue;
                            }
                        } else if (subMode == 2) {
                            if (headflag == 0) {
                                continue;
                            }
                        } else if (subMode == 3) {
                            if (headflag == 1) {
                                continue;
                            }
                        }
                    } else if (this.formType == 9 || this.formType == 5) {
                        if (isReadOnly) {
                            if (headflag == 1) {
                                continue;
                            }
                        } else {
                            if (headflag == 0) {
                                continue;
                            }
                        }
                    } else if (this.formType == 10) {
                        if (headflag == 0) {
                            continue;
                        }
                    }

                    String name = item.getFieldid();

                    String value = "";
                    if (item.getInitvalue() != null) {
                        value = item.getInitvalue().toString();
                    }
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }

                    // Lowercased so the keys in fieldValues and the row JSON agree with the
                    // "docitem" key written below.
                    name = name.toLowerCase();

                    //从496跳转时，默认值取自带入的第一行数据
                    if (!TextUtils.isEmpty(value) && this.formType == 1) {
                        boolean from496 = getIntent().getBooleanExtra("from496", false);
                        if (from496) {
                            if (detailRows2 != null && detailRows2.size() > 0) {
                                JsonElement jsonElement = detailRows2.get(0);
                                if (jsonElement != null && jsonElement.isJsonObject()) {
                                    JsonObject firstDetailRow = jsonElement.getAsJsonObject();
                                    if (firstDetailRow != null) {
                                        if (hasJsonKeyIgnoreCase(firstDetailRow, name)) {
                                            value = getStringIgnoreCase(name, firstDetailRow);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //以!开头或{}包裹的默认值从默认行数据中取值
                    if (!TextUtils.isEmpty(value)) {
                        // Such values are looked up in defaultValues by this field's name, not by
                        // the text of the expression.
                        if (value.startsWith("!") ||
                                (value.startsWith("{") && value.endsWith("}"))) {
                            if (defaultValues != null) {
                                value = getStringIgnoreCase(name, defaultValues);
                                if (TextUtils.isEmpty(value)) {
                                    // Fields with control type 5 in either grid or form get no
                                    // empty entry.
                                    if (item.getGridcontroltype() != 5 &&
                                            item.getControltype() != 5) {
                                        fieldValues.put(name, "");
                                        jsonObject.addProperty(name, "");
                                    }
                                    value = "";
                                }
                            }
                        } else if (value.contains("@")) {
                            // If the @ variables cannot be replaced (the result is empty or
                            // unchanged), the field is cleared, so raw "@" text is never stored.
                            String newValue = replaceAtVars(value);
                            if (!TextUtils.isEmpty(newValue) && !value.equals(newValue)) {
                                value = newValue;
                            } else {
                                value = "";
                            }
                        } else {
                            if (this.formType == 10) {
                                // For type 10, an initvalue that names another field takes that
                                // field's value from defaultRow under its lowercased name. Only
                                // the first matching field is used.
                                for (FunctionSettingBean.MasterSlaveBean otherField : functionSetting.getMasterSlaveList()) {
                                    if (otherField != null) {
                                        String otherFieldId = otherField.getFieldid();
                                        if (!TextUtils.isEmpty(otherFieldId)) {
                                            if (otherFieldId.toLowerCase().equals(value.toLowerCase())) {
                                                if (defaultRow != null) {
                                                    JsonElement jsonElement = null;
                                                    if (defaultRow.has(value.toLowerCase())) {
                                                        jsonElement = defaultRow.get(value.toLowerCase());
                                                    }
                                                    if (jsonElement != null) {
                                                        value = jsonElement.getAsString();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else if (this.formType == 3 || this.formType == 30) {
                                //从树节点进入时，默认值取自树节点数据
                                String treeItemInfo = getIntent().getStringExtra("treeItemInfo");
                                if (!TextUtils.isEmpty(treeItemInfo)) {
                                    JsonElement ele = JsonUtils.parse(treeItemInfo);
                                    JsonObject treeNode = null;
                                    if (ele == null || !ele.isJsonObject()) {
                                        treeNode = null;
                                    } else {
                                        treeNode = ele.getAsJsonObject();
                                    }
                                    String treeValue = null;
                                    if (treeNode != null) {
                                        treeValue = getStringIgnoreCase(name, treeNode);
                                    }
                                    if (!TextUtils.isEmpty(treeValue)) {
                                        value = treeValue;
                                    }
                                }
                            }
                        }
                    }

                    if (TextUtils.isEmpty(value)) {
                        // docdate (unless allowExtra) and beginday default to today. In editable
                        // types 9/5 the field is skipped and nothing is stored.
                        if ((name.equals("docdate") && !allowExtra) || name.equals("beginday")) {
                            if ((this.formType == 9 || this.formType == 5) && !isReadOnly) {
                                continue;
                            }

                            String displayformat = item.getDisplayformat();
                            if (TextUtils.isEmpty(displayformat)) {
                                displayformat = "yyyy-MM-dd";
                            }

                            // An invalid displayformat throws from the SimpleDateFormat
                            // constructor, outside the inner try. The per-field catch then skips
                            // this field.
                            SimpleDateFormat dtf = new SimpleDateFormat(displayformat);
                            String strTime = "";
                            try {
                                strTime = dtf.format(new Date(System.currentTimeMillis()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(strTime)) {
                                value = strTime;
                            }
                        } else if (name.equals("endday")) {
                            String displayformat = item.getDisplayformat();
                            if (TextUtils.isEmpty(displayformat)) {
                                displayformat = "yyyy-MM-dd";
                            }

                            SimpleDateFormat dtf = new SimpleDateFormat(displayformat);
                            String strTime = "";
                            try {
                                //默认为7天前
                                strTime = dtf.format(new Date(System.currentTimeMillis() - (long) 24 * 60 * 60 * 1000 * 7));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(strTime)) {
                                value = strTime;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(value)) {
                        if (this.formType == 22) {
                            //docInfo中已带有的字段不再赋默认值
                            Map<String, String> docInfo = (Map<String, String>) getIntent().getSerializableExtra("docInfo");
                            if (docInfo != null) {
                                JsonObject jsonObject1 = new JsonObject();

                                boolean hasAdd = false;
                                // Key matching ignores case. A field already present in docInfo
                                // gets no default.
                                for (Map.Entry<String, String> entry : docInfo.entrySet()) {
                                    if (entry == null) {
                                        continue;
                                    }

                                    String key = entry.getKey();
                                    String value2 = entry.getValue();
                                    if (!TextUtils.isEmpty(key)) {
                                        if (key.toLowerCase().equals(name.toLowerCase())) {
                                            hasAdd = true;
                                            break;
                                        }
                                    }
                                }

                                if (!hasAdd) {
                                    fieldValues.put(name, value);
                                    jsonObject.addProperty(name, value);
                                }
                            } else {
                                fieldValues.put(name, value);
                                jsonObject.addProperty(name, value);
                            }
                        } else {
                            fieldValues.put(name, value);
                            jsonObject.addProperty(name, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Item number is only generated for types 8/15 in subMode 2 or 3, for editable
            // non-extra types 9/5, and for type 1.
            if (((this.formType == 8 || this.formType == 15) && (subMode == 2 || subMode == 3)) || ((this.formType == 9 || this.formType == 5) && !isReadOnly && !allowExtra) || this.formType == 1) {
                if (hasDocItemField()) {
                    //新增行的项次为现有数量+1
                    int docitemCount = getIntent().getIntExtra("docItemCount", 0);
                    if (docitemCount == 0) {
                        docitemCount = 1;
                    } else {
                        ++docitemCount;
                    }

                    // Item number is the existing count plus one with a "0" appended: a
                    // docItemCount of 0 gives "10", and 3 gives "40".
                    fieldValues.put("docitem", docitemCount + "0");
                    jsonObject.addProperty("docitem", docitemCount + "0");
                }
            }

            // Defaults are only merged when at least one field produced a value.
            if (jsonObject.size() > 0) {
                //默认值统一合并到第一行
                if (dataArray == null) {
                    dataArray = new JsonArray();
                }
                JsonObject mergedFirstRow = new JsonObject();
                boolean hasNew = false;
                if (dataArray.size() <= 0) {
                    dataArray.add(jsonObject);
                } else {
                    // Writes go into separate copies so the rowObject entry set being iterated
                    // below is never changed mid-loop. Adding a key to a Gson JsonObject while
                    // iterating it can throw ConcurrentModificationException.
                    JsonElement firstRowCopy = dataArray.get(0).deepCopy();

                    JsonObject rowObject = null;
                    if (firstRowCopy != null && firstRowCopy.isJsonObject()) {
                        rowObject = firstRowCopy.getAsJsonObject();
                    }
                    if (rowObject != null) {
                        mergedFirstRow = rowObject.deepCopy();
                        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                            if (entry == null) {
                                continue;
                            }

                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }

                            JsonElement defaultElement = entry.getValue();
                            String value = "";
                            if (defaultElement == null || defaultElement.isJsonNull()) {
                                continue;
                            } else {
                                value = defaultElement.getAsString();
                            }

                            if (TextUtils.isEmpty(value)) {
                                continue;
                            }

                            //第一行同名字段为空时才填入默认值
                            boolean getElement = false;
                            for (Map.Entry<String, JsonElement> rowEntry : rowObject.entrySet()) {
                                if (rowEntry == null) {
                                    continue;
                                }
                                try {
                                    String rowKey = rowEntry.getKey();
                                    if (TextUtils.isEmpty(rowKey)) {
                                        continue;
                                    }

                                    JsonElement rowEntryValue = rowEntry.getValue();
                                    String rowValue = "";
                                    if (rowEntryValue != null && !rowEntryValue.isJsonNull()) {
                                        rowValue = rowEntryValue.getAsString();
                                    }
                                    if (TextUtils.isEmpty(rowValue)) {
                                        rowValue = "";
                                    }

                                    // Keys are matched ignoring case. When the first row's value
                                    // is empty, the default is written under the row's own
                                    // spelling of the key, so no second key differing only in case
                                    // is created.
                                    if (key.equalsIgnoreCase(rowKey)) {
                                        if (TextUtils.isEmpty(rowValue)) {
                                            getElement = true;
                                            mergedFirstRow.addProperty(rowKey, value);
                                        }
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (getElement == false) {
                                mergedFirstRow.addProperty(key, value);
                            }
                        }

                        hasNew = true;
                    }

                    // hasNew stays false only when the first element is not a JSON object, and
                    // then that element is replaced by the defaults alone.
                    if (hasNew) {
                        dataArray.set(0, mergedFirstRow);
                    } else {
                        dataArray.set(0, jsonObject);
                    }
                }

                if (originalArray == null) {
                    originalArray = new JsonArray();
                }

                // originalArray's first row receives the same object instance that was put into
                // dataArray, so the two arrays share that row.
                if (originalArray.size() <= 0) {
                    originalArray.add(jsonObject);
                } else {
                    if (hasNew) {
                        originalArray.set(0, mergedFirstRow);
                    } else {
                        originalArray.set(0, jsonObject);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //对单据数据的相关赋值
    private void loadDocumentData() {
        // With allowExtra, only types 8/15 that carry docInfo continue. They reuse the existing
        // first row instead of collecting defaults.
        if (allowExtra) {
            if ((this.formType != 8 && this.formType != 15) || !hasDocInfo) {
                return;
            }
        }

        // Types 22 and 16 never reach processDetailData.
        if (this.formType != 22 && this.formType != 16) {
            JsonObject jsonObject = null;
            if (allowExtra) {
                if (dataArray != null && dataArray.size() > 0) {
                    JsonElement jsonElement = dataArray.get(0);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        jsonObject = jsonElement.getAsJsonObject();
                    }
                }
            } else {
                collectFormValues();

                // Only types 5/9 pass the first detail row. Other types pass null.
                if (this.formType == 5 || this.formType == 9) {
                    if (detailArray != null && detailArray.size() > 0) {
                        JsonElement jsonElement = detailArray.get(0);
                        if (jsonElement != null && jsonElement.isJsonObject()) {
                            jsonObject = jsonElement.getAsJsonObject();
                        }
                    }
                }
            }

            processDetailData(jsonObject);
        }
    }

    //单据确认状态与按钮的显示切换
    final void refreshStatus() {
        // Reset on every call. Only the from496 path or a non-draft status sets it again.
        isConfirmed = false;

        boolean hasDictVal = false;
        int confirmValue = -1;
        int draftValue = 0;

        if (this.functionSetting != null) {
            List<FunctionSettingBean.DictBean> dictBeans = this.functionSetting.getDictList();
            if (dictBeans != null && dictBeans.size() > 0) {
                for (int i = 0, size = dictBeans.size(); i < size; ++i) {
                    FunctionSettingBean.DictBean item = dictBeans.get(i);

                    if (item == null) {
                        continue;
                    }

                    String name = item.getDictvalue();
                    String value = item.getInterValue();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        // Matching is by string equality with docStatus, so docStatus 2 matches
                        // "2" but not "2.0". The first matching entry wins.
                        if (!value.equals(docStatus + "")) {
                            continue;
                        }

                        docStatusName = name;
                    } else {
                        if (TextUtils.isEmpty(value) || !value.equals(docStatus + "")) {
                            continue;
                        }

                        docStatusName = "";
                    }

                    hasDictVal = true;
                    break;
                }
            }

            FunctionSettingBean.FormInfoBean headBean = functionSetting.getFormInfo();
            if (headBean != null) {
                draftValue = headBean.getPredocstatus();
                Object postdocstatus = headBean.getPostdocstatus();
                if (postdocstatus != null) {
                    String pdsStrValue = postdocstatus.toString();
                    if (!TextUtils.isEmpty(pdsStrValue)) {
                        try {
                            if (pdsStrValue.contains(".")) {
                                // Digits after the decimal point are dropped before parsing, so a
                                // stored value such as "2.0" becomes 2. A value that still fails
                                // to parse leaves confirmValue at -1.
                                pdsStrValue = pdsStrValue.substring(0, pdsStrValue.indexOf("."));
                            }
                            confirmValue = Integer.valueOf(pdsStrValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            confirmValue = -1;
                        }
                    } else {
                        confirmValue = -1;
                    }
                } else {
                    confirmValue = -1;
                }
            }
        }

        if (this.formType == 16 || this.formType == 17) {
            draftText.setVisibility(View.VISIBLE);
        }

        // Without a matching dict entry, the label comes from position: equal to the draft value
        // gives 起草, at or above the confirm value gives 已确认, below it gives 未确认.
        if (hasDictVal == false) {
            if (confirmValue != -1) {
                if (docStatus == draftValue) {
                    docStatusName = "起草";
                } else if ((docStatus >= confirmValue)) {
                    docStatusName = "已确认";
                } else if (docStatus < confirmValue) {
                    docStatusName = "未确认";
                }
            } else {
                // From 496, the confirmed flag comes from the isConfirm extra instead of the
                // settings.
                if (this.formType == 1 && getIntent().getBooleanExtra("from496", false)) {
                    boolean isConfirmed2 = getIntent().getBooleanExtra("isConfirm", false);
                    isConfirmed = isConfirmed2;
                } else {
                    // With settings loaded but no confirm value, the method warns and returns
                    // before updateViewState. When functionSetting is null it carries on.
                    if (this.functionSetting != null) {
                        draftText.setText("");
                        showMessage("当前单据确认状态值没有设置，请联系工作人员", false, null, false);
                        return;
                    }
                }
            }
        }

        if (this.formType == 16 || this.formType == 17) {
            draftText.setText(docStatusName);
        }

        boolean isStartOrDraft = false;
        if (confirmValue != -1) {
            //当前单据确认状态值为起草
            if (docStatus == draftValue) {
                isStartOrDraft = true;

                defaultStatusSet = true;

                if (containsOption(auditIndexes, AppConfig.FLAG_BIT_12)) {
                    updateButtonState("confirm");
                } else {
                    confirmed = false;
                    confirmLayout.setVisibility(View.GONE);
                }
            } else {
                if (docStatus >= confirmValue) {
                    isConfirmed = true;
                    defaultStatusSet = false;
                    confirmed = false;
                    confirmLayout.setVisibility(View.GONE);
                } else {
                    isConfirmed = true;

                    defaultStatusSet = false;
                    confirmed = false;
                    confirmLayout.setVisibility(View.GONE);

                    if (auditIndexes != null && auditIndexes.contains(AppConfig.FLAG_BIT_3)) {
                        defaultStatusSet = true;
                    }
                }
            }

            // Types 16/17 only refresh cancel and revoke once the document has left draft.
            if ((this.formType == 16 || this.formType == 17) && !isStartOrDraft) {
                updateButtonState("cancel");
                updateButtonState("revoke");
            }
        } else {
            if (this.formType == 1 && getIntent().getBooleanExtra("from496", false)) {
                if (isConfirmed) {
                    defaultStatusSet = false;
                }
            } else {
                if (this.functionSetting != null) {
                    defaultStatusSet = false;

                    showMessage("当前单据确认状态值没有设置，请联系工作人员", false, null, false);
                    return;
                }
            }
        }

        updateViewState(true);
    }

    private void bindExecuteListener() {
        if (adapter == null) {
            return;
        }

        adapter.setOnExecuteListener(new QuadFieldClickListener(this));
    }

    private void bindProgressListener() {
        if (adapter == null) {
            return;
        }

        adapter.setOnProgressListener(new QuadFieldTapListener(this));
    }

    //下拉选项数据，取select2中键为"0"的对象
    private void loadSelectData() {
        try {
            if (functionSetting == null) {
                return;
            }

            Object select2 = functionSetting.getSelect2();
            if (select2 == null) {
                return;
            }

            // Serialising to JSON and parsing back yields a JsonElement whatever runtime type
            // select2 holds.
            String scanData = JsonUtils.gson.toJson(select2);

            Map<String, List<SelectDataBean>> selectDataMap = new HashMap<>();

            boolean clearData = false;

            JsonElement jsonElement = JsonUtils.parse(scanData);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject select2Object = jsonElement.getAsJsonObject();

                if (select2Object != null) {
                    JsonElement zeroEntry = select2Object.get("0");
                    if (zeroEntry != null && zeroEntry.isJsonObject()) {
                        JsonObject optionsByField = zeroEntry.getAsJsonObject();
                        if (optionsByField != null) {
                            // Set as soon as the "0" object exists, so the adapter may receive an
                            // empty map when no entry holds an array.
                            clearData = true;
                            for (Map.Entry<String, JsonElement> entry : optionsByField.entrySet()) {
                                if (entry == null) {
                                    continue;
                                }

                                String key = entry.getKey();

                                JsonElement value = entry.getValue();
                                List<SelectDataBean> dataBeans = null;
                                if (value != null && value.isJsonArray()) {
                                    // Entries whose value is not a JSON array are left out of the
                                    // map.
                                    dataBeans = new Gson().fromJson(value, new SelectDataTypeToken(this).getType());
                                }
                                if (dataBeans == null) {
                                    continue;
                                }

                                selectDataMap.put(key, dataBeans);
                            }
                        }
                    }
                }
            }

            if (clearData && adapter != null) {
                adapter.addSelectData(selectDataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void bindVerifyClickListener() {
        if (adapter != null) {
            adapter.setOnVerifyClickListener(new VerifyClickListener(this));
        }
    }

    //拼接按钮参数：字段以;pb#分隔，记录以;fen#结尾
    final void loadButtonConfig() {
        FunctionSettingBean setting = this.functionSetting;
        if (setting != null) {
            buttonBeans = setting.getButtonList();
            FunctionSettingBean.FormInfoBean headBean = this.functionSetting.getFormInfo();
            String paramStr = "";
            // hdtable is empty when the head bean is missing.
            String hdtable = headBean != null ? headBean.getHdtable() : "";
            List<FunctionSettingBean.ButtonBean> list = buttonBeans;
            if (list != null && list.size() > 0) {
                paramStr = "";
                for (FunctionSettingBean.ButtonBean item : buttonBeans) {
                    if (item != null) {
                        // Each button contributes
                        // buttonID;pb#expression;pb#userId;pb#editStatus;pb#hdtable;pb# followed
                        // by docCode and ;fen#.
                        String withButton = paramStr + item.getButtonID() + ";pb#";
                        String showItemExpression = item.getShowItemExpression();
                        // The literal string "null" is treated the same as an empty expression.
                        if (TextUtils.isEmpty(showItemExpression)
                                || !TextUtils.isEmpty(showItemExpression) && showItemExpression.equals("null")) {
                            showItemExpression = "";
                        }
                        if (showItemExpression.contains("@")) {
                            showItemExpression = replaceAtVars(showItemExpression);
                        }
                        String withExpression = withButton + showItemExpression + ";pb#";
                        String withUser = withExpression + UserUtils.getUserId(this) + ";pb#";
                        String editStatus = item.getEditStatus();
                        if (TextUtils.isEmpty(editStatus) || !TextUtils.isEmpty(editStatus) && editStatus.equals("null")) {
                            editStatus = "";
                        }
                        String withEditStatus = withUser + editStatus + ";pb#";
                        String withTable = withEditStatus + hdtable + ";pb#";
                        if (!TextUtils.isEmpty(docCode)) {
                            paramStr = withTable + docCode + ";fen#";
                            continue;
                        }
                        // Without a docCode the record ends in the literal "null" with no ;fen#
                        // terminator. For example "A;pb#;pb#u1;pb#;pb#t;pb#null".
                        paramStr = withTable + "null";
                    }
                }
            }
            // Only called when at least one non-null button produced a record.
            if (!TextUtils.isEmpty(paramStr)) {
                loadAuditLog(paramStr);
            }
        }
    }

    //扫码前检查相机权限
    final void startScan() {
        try {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // Android returns true here only after an earlier denial, so the hint shows on
                // repeat requests.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                cameraDone = false;
                // Request code 11003 must match the permission result handler. The scan itself
                // uses 11002.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 11003);
                return;
            }
            startActivityForResult(new Intent(this, CaptureActivity.class), 11002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean initTipPopup() {
        if(formType == 22) return false;
        // 检查字段值是否与原始值相同，如果有变化，则显示提示弹窗
        if (fieldValues != null && fieldValues.size() > 0) {
            boolean hasChanged = false;
            for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                if (entry == null) continue; // 忽略空值
                String fieldName = entry.getKey();
                String fieldValue = entry.getValue();
                if (fieldValue == null) {
                    fieldValue = "";
                }
                if (TextUtils.isEmpty(fieldName)) continue; // 忽略空值

                if (originalArray != null && originalArray.size() > rowIndex) {
                    if (originalArray.get(rowIndex) == null || !originalArray.get(rowIndex).isJsonObject()) continue;
                    JsonObject row = originalArray.get(rowIndex).getAsJsonObject();
                    if (row == null) continue; // 忽略空值
                    String val = getStringIgnoreCase(fieldName, row);
                    if (!fieldValue.equals(val)) {
                        hasChanged = true;
                        break;
                    }
                } else if (!(dataArray == null || dataArray.size() <= rowIndex || dataArray.get(rowIndex) == null || !dataArray.get(rowIndex).isJsonObject())) {
                    JsonObject row = dataArray.get(rowIndex).getAsJsonObject();
                    if (row == null) continue; // 忽略空值
                    String val = getStringIgnoreCase(fieldName, row);
                    if (!fieldValue.equals(val)) {
                        hasChanged = true;
                        break;
                    }
                }
            }
            if (fieldValues.size() > 1) {
                if (!allowExtra) {
                    hasChanged = true;
                }
            }
            boolean hasauditflag = containsOption(auditIndexes, AppConfig.FLAG_BIT_3);
            if (hasChanged && hasauditflag && editMode) {
                // 如果有变化，显示提示弹窗 是否保存
                showTitledMessage(
                        "\u63d0\u793a",
                        "\u5185\u5bb9\u5df2\u6539\u52a8\uff0c\u662f\u5426\u4fdd\u5b58",
                        false,
                        new SaveChangesListener(this),
                        "\u4fdd\u5b58",
                        true,
                        "\u653e\u5f03",
                        new DiscardChangesListener(this)
                );
                return true; // 已显示提示弹窗
            }
            return false;
        }
        return false;
    }

    /**
     * 新建-->确认
     */
    final void adjustDialogWidth() {
        String sql = getIntent().getStringExtra("formId");
        int formtypeFlag = formType;
        if (formType == 16) {
            formtypeFlag=17;
        }

        showMessageNoDismiss("\u786e\u8ba4\u4e2d...");
        ApiClient.getApi().getFormDocCode("newTran",sql,""+formtypeFlag)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmCallback(this));
    }

    /**
     * 重新加载当前行所在页（每页20条）的数据
     */
    final void initStatusBar() {
        try {
            String fid = getIntent().getStringExtra("formId");
            String SortCols = getIntent().getStringExtra("SortCols");
            String SortColsNums = getIntent().getStringExtra("sortTypes");
            String FieldsName = getIntent().getStringExtra("FieldsName");
            String formType = "" + getIntent().getIntExtra("formType", 18);
            String whereB = getIntent().getStringExtra("where");
            String tblCollection = getIntent().getStringExtra("tbCols");

            if (!(dataArray == null || rowIndex == 0 || dataArray.size() <= rowIndex)) {
                JsonObject row = dataArray.get(rowIndex).getAsJsonObject();
                if (row != null) {
                    getStringIgnoreCase("doccode", row);
                }
            }

            int page = rowIndex / 20;
            int index = rowIndex % 20;

            String tgData = PanelJsonBuilder.buildTgDataJson(this, SortCols, SortCols,  FieldsName, SortColsNums, "" + page, getTipsExpression(3), buildFieldStyles("", 3), buildShowValues("", 3), "", "");
            ApiClient.getApi().postGridData(
                            "func", fid, formType + "@p@" + 0, "", "20", "",
                            "3", "0", whereB, tblCollection, "0", tgData)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UpdateItemCallback(this, index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建头表JSON对象（自定义单据）
     */
    private JsonObject buildHeaderJson() {
        JsonObject header = new JsonObject();
        try {
            Iterator<String> iterator = fieldValues.keySet().iterator();
            if (formType == 8 || formType == 15 || formType == 9 || formType == 5||formType == 10) {
                for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
                    try {
                        if (functionSetting.getMasterSlaveList().get(i).getDatalink() == 0) continue;
                        // hidelabel包含1则跳过
                        if (isReadOnly) {
                            if (functionSetting.getMasterSlaveList().get(i).getHeadflag() == 0) {
                                Object hidelabel = functionSetting.getMasterSlaveList().get(i).getHidelabel();
                                if (hidelabel != null && String.valueOf(hidelabel).contains("1")) {
                                    continue;
                                }
                                header.addProperty(functionSetting.getMasterSlaveList().get(i).getFieldid().toLowerCase(), ""); // 空值
                            }
                        } else if (functionSetting.getMasterSlaveList().get(i).getHeadflag() == 1) {
                            header.addProperty(functionSetting.getMasterSlaveList().get(i).getFieldid().toLowerCase(), ""); // 空值
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else { // 其他类型：datalink!=0 的字段全部加入
                for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
                    if (functionSetting.getMasterSlaveList().get(i).getDatalink() == 0) continue;
                    header.addProperty(functionSetting.getMasterSlaveList().get(i).getFieldid().toLowerCase(), ""); // 空值
                }
            }
            header.addProperty("Added", "1");
            while (iterator.hasNext()) {
                String fieldName = iterator.next();
                header.addProperty(fieldName, fieldValues.get(fieldName));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("parentrowid"))) {
                header.addProperty("parentrowid", getIntent().getStringExtra("parentrowid"));
            }
            if (!TextUtils.isEmpty(docCode)) {
                header.addProperty("doccode", docCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * 构建保存用的JSON对象
     */
    final JsonObject buildSaveJson() {
        JsonObject saveData = new JsonObject();
        try {
            Iterator<String> iterator = fieldValues.keySet().iterator();

            // 1.如果源数据不为空 则取其中在配置里datalink!=0的字段
            JsonObject row_old = (originalArray != null && originalArray.size() > rowIndex)
                    ? originalArray.get(rowIndex).getAsJsonObject() : null;
            if (row_old != null) {
                for (String key : row_old.keySet()) {
                    if (!TextUtils.isEmpty(key) && functionSetting != null) {
                        // 遍历functionSetting
                        boolean isIn = false; // 标记是否在functionSetting中存在
                        FunctionSettingBean.MasterSlaveBean formSettingBean98R02 = null; // 当前匹配的配置项
                        List<FunctionSettingBean.MasterSlaveBean> f02List = functionSetting.getMasterSlaveList();
                        if (f02List != null) {
                            for (FunctionSettingBean.MasterSlaveBean f : f02List) {
                                if (f == null) continue;
                                String fieldId = f.getFieldid();
                                if (f.getDatalink() == 0 || TextUtils.isEmpty(fieldId)) continue;
                                if (key.equalsIgnoreCase(fieldId)) {
                                    isIn = true;
                                    formSettingBean98R02 = f; // 保存当前匹配的配置项
                                    break;
                                }
                            }
                        }

                        if (isIn) {
                            if (row_old.get(key) == null || row_old.get(key).isJsonNull()) {
                                saveData.addProperty(key.toLowerCase(), "");
                                continue;
                            }
                            // 过滤 exprhid
                            boolean exprhid = false;
                            boolean pwdhid = false;
                            // 获取当前匹配的配置项
                            FunctionSettingBean.MasterSlaveBean f = formSettingBean98R02;

                            if (!TextUtils.isEmpty(f.getFieldid())) {
                                // exprhid就是key_expr
                                String fieldId = f.getFieldid();
                                String exprhidText = getStringIgnoreCase(fieldId + "_expr", row_old);
                                if (!TextUtils.isEmpty(exprhidText)) {
                                    try {
                                        int exprhidInt = Integer.valueOf(exprhidText);
                                        exprhid = (exprhidInt == 0); // 判断exprhid是否为0
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            String passwordchar = f != null ? ((f.getPasswordchar() != null) ? String.valueOf(f.getPasswordchar()) : "") : "";
                            // 判断passwordchar是否不为空且为"1"
                            pwdhid = !TextUtils.isEmpty(passwordchar) && passwordchar.equals("1");
                            // 过滤带 * 的隐藏字段
                            JsonElement value = row_old.get(key);
                            boolean isPassword = false;
                            if (value != null && !value.isJsonNull()) {
                                try {
                                    String valueStr = StringUtils.asString(value);
                                    if (!TextUtils.isEmpty(valueStr) && valueStr.contains("*") && (exprhid || pwdhid)) {
                                        isPassword = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!isPassword) {
                                saveData.add(key.toLowerCase(), row_old.get(key));
                            }
                        }
                    }
                }
            } else {
                // 如果源数据为空，datalink为1的字段以小写字段名加入，值为空
                if (!(functionSetting == null)) {
                    for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
                        FunctionSettingBean.MasterSlaveBean f = functionSetting.getMasterSlaveList().get(i);
                        try {
                            if (f.getDatalink() != 1) continue;
                            saveData.addProperty(f.getFieldid().toLowerCase(), ""); // 空值
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // 类型16、17时 docstatus 使用当前单据状态
            if ((formType == 17 || formType == 16) && saveData.has("docstatus")
            ) {
                saveData.remove("docstatus");
                saveData.addProperty("docstatus", docStatus);
            }

            boolean ischanged = false; // 是否记录字段原始值（key+Orig）
            // 2.附加Added字段或Changed字段
            boolean isAdded = false;

            if (getIntent().getBooleanExtra("from496",false) ) {
                if (dataArray != null && dataArray.size() > rowIndex) {
                    JsonElement jsonElement = dataArray.get(rowIndex);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject != null && jsonObject.has("Added")) {
                            isAdded = true;
                        }
                    }
                }
            }else{
                isAdded = false;
            }

            if (isCopy) {
                saveData.addProperty("Added", "1");
            } else {
                if (isAdded) {
                    saveData.addProperty("Added", "1");
                } else {
                    saveData.addProperty("Changed", "1");
                }
            }
            // 3.按单据类型附加主键字段
            if (formType == 8 || formType == 15) {
                if (subMode == 1) {
                    if (docCodeEnabled) {
                        saveData.addProperty("doccode", docCode);
                    }
                } else {
                    if (subMode == 2) {
                        if (docCodeEnabled) {
                            saveData.addProperty("rowid", docCode);
                        }
                    } else if (subMode == 3) {
                        if (docCodeEnabled) {
                            saveData.addProperty("detailrowid", docCode);
                        }
                    }
                    ischanged = true;
                }
            } else if (formType == 9 || formType == 5) {
                ischanged = !isReadOnly || !allowExtra;
                if (docCodeEnabled) {
                    if (isReadOnly) {
                        saveData.addProperty("doccode", docCode);
                    } else {
                        saveData.addProperty("rowid", rowId);
                    }
                }
            } else if (formType != 17 && formType != 16) {
                if (!isAdded)
                    ischanged = true;
            }
            // 4.利用iterator遍历fieldValues，值不同时以fieldValues的值覆盖
            while (iterator.hasNext()) {
                String fieldName = iterator.next();

                // key不为空且值与fieldValues中的值不同
                if (!TextUtils.isEmpty(fieldName) && !getStringIgnoreCase(fieldName, saveData).equals(getMapValueIgnoreCase(fieldName, fieldValues))) {
                    if (ischanged) {
                        // 原始值以 key+Orig 的形式保留
                        saveData.addProperty(fieldName + "Orig", JsonUtils.getAsString(saveData.get(fieldName), ""));
                    }
                    // 修改为该表单的值 并覆盖原始值
                    saveData.remove(fieldName);
                    saveData.addProperty(fieldName, getMapValueIgnoreCase(fieldName, fieldValues));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveData;
    }

    /**
     * 对initvalue带!的字段逐个请求初始值，返回是否发出了请求
     */
    final boolean applyInitValues() {
        boolean hasMadeRequest = false;
        if (defaultValues == null) {
            defaultValues = new JsonObject();
        }
        if (functionSetting == null) {
            return false;
        }
        List<FunctionSettingBean.MasterSlaveBean> f02List = functionSetting.getMasterSlaveList();
        if (f02List == null) {
            return false;
        }
        for (FunctionSettingBean.MasterSlaveBean f : f02List) {
            if (f == null) continue;
            String TEMP_String = "";
            TEMP_String = (f.getInitvalue() != null) ? StringUtils.asString(f.getInitvalue()) : "";
            if (TextUtils.isEmpty(TEMP_String) || !TEMP_String.contains("!")) {
                continue;
            }
            if (TEMP_String.contains("@")) {
                TEMP_String = replaceAtVars(TEMP_String);
            }
            String jsonString = buildParamJson(formType + "", getIntent().getStringExtra("formId"), TEMP_String.replace("!", ""), "");
            if (TextUtils.isEmpty(jsonString)) {
                continue;
            }
            String fieldValue = StringUtils.encode(jsonString);
            FunctionSettingBean.MasterSlaveBean finalF = f;
            pendingRequests++; // 每发出一次请求加1
            ApiClient.getApi().postRefer("dy", fieldValue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InitDataCallback(this, finalF));
            hasMadeRequest = true;
        }
        return hasMadeRequest;
    }

    /**
     * 以当前行数据为底，用fieldValues中的值覆盖后生成json对象
     */
    private JsonObject getCurrentRowJson() {
        JsonObject json = new JsonObject();
        try {
            if (!(detailRows2 == null || detailRows2.size() < 1)) {
                // 1.获取对应行的数据
                JsonElement jsonElement = detailRows2.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject rowData = jsonElement.getAsJsonObject();
                    json = rowData.deepCopy();
                }
            } else if (detailMode && detailRows != null && detailRowIndex > 0 && detailRows.size() > detailRowIndex) {
                JsonElement jsonElement = detailRows.get(detailRowIndex);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject rowData = jsonElement.getAsJsonObject();
                    json = rowData.deepCopy();
                }
            } else if (dataArray != null && dataArray.size() > 0) {
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject rowData = jsonElement.getAsJsonObject();
                    json = rowData.deepCopy();
                }
            }

            // 2.遍历fieldValues,获取对应列的数据
            if (fieldValues != null) {
                Iterator<Map.Entry<String, JsonElement>> iterator = null;
                iterator = json.entrySet().iterator();
                if (iterator != null) {
                    // 2.1 移除json中与fieldValues同名（忽略大小写）的字段
                    while (iterator.hasNext()) {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        if (entry == null) continue;
                        String fieldName = entry.getKey();
                        if (TextUtils.isEmpty(fieldName)) continue;
                        // 判断是否在fieldValues中
                        for (Map.Entry<String, String> fieldEntry : fieldValues.entrySet()) {
                            if (fieldEntry == null) continue;
                            String fieldNameInValues = fieldEntry.getKey();
                            if (TextUtils.isEmpty(fieldNameInValues)) continue;
                            if (fieldName.equalsIgnoreCase(fieldNameInValues)) {
                                // 如果fieldValues中有该字段，则移除json中的字段
                                iterator.remove();
                                break; // 找到匹配项后跳出循环
                            }
                        }
                    }
                }

                // 2.2 遍历fieldValues添加/更新json中的数据
                for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    // 不管json中有没有，都重新添加
                    if (!TextUtils.isEmpty(key)) {
                        json.addProperty(key, value);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    final void requestPrintLink() {
        JsonObject linkJson = new JsonObject();
        if (TextUtils.isEmpty(docCode)) {
            return;
        }
        ApiClient.getApi().printReport("printlink", formId, formType == 17 ? "16" : "" + formType, docCode, "").retryWhen(new AutoReconnector(3, 3000)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ReportInfoCallback(this));
    }

    /**
     * 查询作废(cancel)/返修(revoke)按钮在当前单据上是否可用
     */
    private void updateButtonState(String parm) {
        if (functionSetting instanceof FunctionSettingBean) {
            FunctionSettingBean.FormInfoBean functionSetting = this.functionSetting.getFormInfo();
            if (functionSetting instanceof FunctionSettingBean.FormInfoBean) {
                String dorigin = ((parm.equals("cancel") ? functionSetting.getCancelbtnexpression() : parm.equals("revoke") ? functionSetting.getRevokebtnexpression() : null)) != null ? (String) ((parm.equals("cancel") ? functionSetting.getCancelbtnexpression() : parm.equals("revoke") ? functionSetting.getRevokebtnexpression() : null)) : "";
                String docstatus_sp = ((parm.equals("cancel") ? functionSetting.getCancelbtneditstatus() : parm.equals("revoke") ? functionSetting.getRevokebtneditstatus() : null)) != null ? (String) ((parm.equals("cancel") ? functionSetting.getCancelbtneditstatus() : parm.equals("revoke") ? functionSetting.getRevokebtneditstatus() : null)) : "";
                // 未配置时隐藏对应按钮
                if (parm.equals("cancel")) {
                    if (TextUtils.isEmpty(docstatus_sp)) {
                        confirmLayout.setVisibility(View.GONE);
                        return;
                    }
                } else if (parm.equals("revoke")) {
                    if (TextUtils.isEmpty(dorigin)) {
                        revokeLayout.setVisibility(View.GONE);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(dorigin)) {
                    if (dorigin.contains("formid")) {
                        dorigin = dorigin.replace("formid", formId);
                    }
                    if (dorigin.contains("doccode")) {
                        dorigin = dorigin.replace("doccode", "'" + escapeSqlLiteral(docCode) + "'");
                    }
                }
                boolean is496=false;
                if( !TextUtils.isEmpty(dorigin)){
                    is496 = true;
                }
                // 含&的变量需另行替换
                if (!TextUtils.isEmpty(dorigin) && dorigin.contains("@")) {
                    if (dorigin.contains("&")) {
                        String dorigin_new_c = replaceAmpersandVars(dorigin);
                        dorigin = replaceFieldPlaceholders(dorigin_new_c);
                    }
                    if (!TextUtils.isEmpty(dorigin) && dorigin.contains("@")) {
                        dorigin = replaceAtVars(dorigin);
                    }
                }

                if (!TextUtils.isEmpty(docstatus_sp) && docstatus_sp.contains(";")) {
                    docstatus_sp = docstatus_sp.replace(";", ",");
                }

                String sql ="";
                sql += "select case when ";
                if (!TextUtils.isEmpty(dorigin)) {
                    sql += "(" + dorigin + ")";
                }
                if (!TextUtils.isEmpty(docstatus_sp)) {
                    if(is496==true) sql += " and ";
                    sql += "docstatus in (" + docstatus_sp + ")";
                } else {
                    if (TextUtils.isEmpty(dorigin)) {
                        sql += "1=1";
                    }
                }
                sql += " then 1 else 0 end from " + functionSetting.getHdtable() + " where doccode='" + escapeSqlLiteral(docCode) + "'";
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", formType);
                jsonObject.addProperty("formID", formId);
                jsonObject.addProperty("parm", parm);
                jsonObject.addProperty("value", sql);
                ApiClient.getApi().postRefer("dy", jsonObject.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ButtonStateCallback(this, parm, functionSetting));
            }
        }
    }

    // 对比修改前后的字段值，生成需要审核的变更记录
    private JsonArray buildAuditArray(String status) {
        // Any exception is caught and only logged, so callers get an empty or partial array, never
        // null.
        JsonArray dataArray = new JsonArray();

        try {

            JsonObject jobject = new JsonObject();
            List<FunctionSettingBean.MasterSlaveBean> ilis = null;
            if (this.functionSetting != null) {
                ilis = this.functionSetting.getMasterSlaveList();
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
                            for (FunctionSettingBean.MasterSlaveBean bean : ilis) {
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
                                    jobject.addProperty(functionSetting.getMasterSlaveList().get(j).getFieldid().toLowerCase(), "");

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String auditIndex = "";
            // Only subMode 2 of types 8 and 15, and the non-old path of types 5 and 9, pass
            // defaultRow as the third argument. Every other case passes jobject twice.
            if (formType == 8 || formType == 15) {
                if (subMode == 3) {
                    auditIndex = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
                } else if (subMode == 2) {
                    auditIndex = collectFieldValues(gridSetting, isFromOldFormType, defaultRow, jobject, fieldValues);
                } else {
                    auditIndex = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
                }
            } else if (formType == 5 || formType == 9) {
                if (isFromOldFormType) {
                    auditIndex = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
                } else {
                    auditIndex = collectFieldValues(gridSetting, isFromOldFormType, defaultRow, jobject, fieldValues);
                }
            } else {
                auditIndex = collectFieldValues(gridSetting, isFromOldFormType, jobject, jobject, fieldValues);
            }
            // Each key runs in its own try, so one failing key is logged and skipped without
            // losing the others.
            while (it.hasNext()) {
                try {
                    String fieldKey = it.next();

                    if (TextUtils.isEmpty(fieldKey)) {
                        continue;
                    }
                    String oldValue = getStringIgnoreCase(fieldKey, jobject);
                    String value = fieldValues.get(fieldKey);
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
                    if (!(getStringIgnoreCase(fieldKey, jobject).equals(fieldValues.get(fieldKey)))) {
                        boolean addJson = false;
                        String fieldname = "";
                        String formId = "";
                        if (ilis != null) {

                            for (FunctionSettingBean.MasterSlaveBean bean : ilis) {
                                if (bean == null) {
                                    continue;
                                }
                                String filedid = bean.getFieldid();
                                if (TextUtils.isEmpty(filedid)) {
                                    continue;

                                }
                                if (fieldKey.equalsIgnoreCase(filedid)) {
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
                        object.addProperty("oldvalue", getStringIgnoreCase(fieldKey, jobject));
                        object.addProperty("newvalue", fieldValues.get(fieldKey));
                        object.addProperty("fieldname", fieldKey);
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
                        if (!TextUtils.isEmpty(auditIndex)) {
                            object.addProperty("auditIndex", auditIndex);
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

    private void loadForm(String settingsFormId) {

        showMessageNoDismiss("加载中...");

        // retryWhen re-subscribes through AutoReconnector(3, 3000) on failure. The request runs on
        // the io scheduler and the callback on the main thread.
        ApiClient.getApi().getFormSetting(settingsFormId).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FormSettingsLoadCallback(this, settingsFormId));

    }

    final void processForm(final String action) {
        // Nothing is sent without both an action and a document code.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.isEmpty(docCode)) {
            return;
        }
        ApiClient.getApi()
                .getProcessList("process", docCode, action)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this));
    }

    private void submitForm(String formid) {
        if (!TextUtils.isEmpty(formid)) {
            // The body is always an empty JSON object, and a blank form id sends nothing at all.
            ApiClient.getApi().execProc(formid, new JsonObject().toString())
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubmitObserver(this));
        }
    }

    private void loadAuditLog(final String auditFormId) {
        final ArrayList<JsonObject> menus = new ArrayList<>();
        ApiClient.getApi().postRefer("oa", auditFormId).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new AuditLogObserver(this));
    }

    final void onExecuteResult(String result) {
        // Only the literal text "null" counts as success. Any other result, including empty, shows
        // nothing.
        if (!TextUtils.isEmpty(result) && result.equals("null")) {
            showMessage("执行成功", false, new ExecuteSuccessListener(this), false);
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
            confirmLayout.setOnClickListener(new ConfirmButtonClickListener(this));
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
            List<FunctionSettingBean.MasterSlaveBean> list = filterDisplayFields(this.functionSetting.getMasterSlaveList(),
                    this.functionSetting.getFormType(), true, false);
            if (adapter != null) {
                adapter.setItems(list);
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
        auditIndexes = loadAuthorityTypes(action, preDocStatus,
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
        filterGridFields(this.functionSetting.getMasterSlaveList());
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
        addImage = findViewById(R.id.add_image);
        addImage.setOnClickListener(this);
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

    @Override
    public void initView() {
        // Any exception aborts the rest of setup after printing the trace. Listeners, the
        // RecyclerView binding and data loading below then never run.
        try {
            gridSetting = null;
            docNo = "";
            scanTargetId = "";
            currentField = null;
            isDirty = false;
            detailMode = false;
            EventBus.getDefault().register(this);
            if (dataArray == null) {
                dataArray = new JsonArray();
            }
            if (originalArray == null) {
                originalArray = new JsonArray();
            }
            if (detailArray == null) {
                detailArray = new JsonArray();
            }
            defaultRow = new JsonObject();
            fieldValues = new HashMap<>();
            funLinkList = new ArrayList<>();
            // docCode is only replaced when the extra is non-empty; otherwise the earlier value
            // stays. The raw, possibly empty, sCode is still passed to loadFormData at the end.
            String sCode = getIntent().getStringExtra("docCode");
            if (!TextUtils.isEmpty(sCode)) {
                docCode = sCode;
            }
            if (formType == 22) {
                //加载单据信息
                loadDocInfo();
            } else if (formType == 16 || formType == 17) {
                resetState();

            } else {
                functionSetting = (FunctionSettingBean) getIntent().getSerializableExtra("mFunctionSettingBean");
                if (functionSetting != null) {
                    try {
                        // A Gson round trip gives gridSetting its own copy of functionSetting. If
                        // the copy fails, gridSetting stays null from the reset above.
                        gridSetting = JsonUtils.gson.fromJson(
                                JsonUtils.gson.toJson(functionSetting), FunctionSettingBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    docNo = getTitleSuffix(functionSetting, isReadOnly);

                } else {
                    // subMode is read from the intent only for types 8 and 15; other types keep
                    // its current value. Mode 3 is tested before the type checks, so it wins over
                    // them.
                    if (formType == 8 || formType == 15) {
                        subMode = getIntent().getIntExtra("formType15Local", 0);
                    }
                    if (subMode == 3) {
                        loadSettings(formId, 8, true);

                        String otherFormId = getIntent().getStringExtra("otherFormId");
                        if (!TextUtils.isEmpty(otherFormId)) {
                            loadSettings(otherFormId, 1, false);
                        } else {
                            functionSetting = PermissionUtil.functionSetting;
                        }

                    } else if (formType == 5 || formType == 9) {
                        loadSettings(formId, 5, false);
                    } else if (formType == 1) {
                        loadSettings(formId, 1, false);
                    } else if (formType == 8 || formType == 15) {
                        loadSettings(formId, formType, false);
                    } else {
                        FunctionSettingBean localSetting = loadLocalSetting(formId, formType);
                        if (localSetting != null) {
                            functionSetting = localSetting;
                        } else {
                            if (PermissionUtil.functionSetting != null) {
                                functionSetting = PermissionUtil.functionSetting;
                            }
                        }
                    }
                }

                // The same extra is parsed twice so dataArray and originalArray are separate
                // trees; edits to dataArray leave originalArray as the untouched baseline. The
                // fallback below keeps this rule.
                dataArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArray")), new JsonArray());
                originalArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArray")), new JsonArray());

                // When the intent carries no rows, fall back to the shared PermissionUtil.formCode
                // JSON.
                if (dataArray == null || (dataArray != null && dataArray.size() == 0)) {
                    String formCode = PermissionUtil.formCode;
                    if (!TextUtils.isEmpty(formCode)) {
                        dataArray = JsonUtils.toArray(JsonUtils.parse(formCode), new JsonArray());
                        originalArray = JsonUtils.toArray(JsonUtils.parse(formCode), new JsonArray());
                    }
                }
                rowIndex = getIntent().getIntExtra("dataPosition", 0);
                String docHear = PermissionUtil.formName;
                if (!TextUtils.isEmpty(docHear)) {
                    detailRows2 = JsonUtils.toArray(JsonUtils.parse(docHear), new JsonArray());
                }
                //判断是否从496跳转过来
                detailMode = getIntent().getBooleanExtra("from496", false);

                // Opening from 496 loads the type-1 settings on top of any found above. docStatus
                // then comes from the intent, defaulting to 0.
                if (detailMode) {
                    docStatus = getIntent().getIntExtra("docStatus", 0);
                    loadSettings(formId, 1, false);
                }
                cacheFormulas(functionSetting);

                if (formType == 17) {

                    loadDocumentState();

                    sortFields(functionSetting, false);

                } else if (formType == 8 || formType == 15) {

                    initFromIntent();

                } else if (formType == 9 || formType == 5) {
                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");
                    if (allowExtra) {
                        docCode = getIntent().getStringExtra("docCode");
                        detailArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArrayResume")), new JsonArray());
                        // With allowExtra, detailRows2 is the same array as detailArray and
                        // defaultRow is the live first row, so a change through one is seen by the
                        // others.
                        detailRows2 = detailArray;
                        if (detailArray != null && detailArray.size() > 0) {
                            JsonElement element = detailArray.get(0);
                            if (element != null && element.isJsonObject()) {
                                defaultRow = element.getAsJsonObject();
                            }
                        }
                    } else if (!allowExtra && !isReadOnly) {
                        docCode = getIntent().getStringExtra("docCode");
                        detailArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArrayResume")), new JsonArray());
                        // Here detailRows2 and defaultRow are deep copies, so edits to the detail
                        // rows do not reach them.
                        detailRows2 = detailArray.deepCopy();
                        if (detailArray != null && detailArray.size() > 0) {
                            JsonElement element = detailArray.get(0);
                            if (element != null && element.isJsonObject()) {
                                defaultRow = element.getAsJsonObject().deepCopy();
                            }
                        }
                    }
                    if (isReadOnly) {
                        sortFields(functionSetting, false);
                    } else {
                        sortFields(functionSetting, true);
                    }
                } else if (formType == 1) {
                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");

                    sortFields(functionSetting, true);

                } else if (formType == 10) {

                    detailArray = JsonUtils.toArray(JsonUtils.parse(getIntent().getStringExtra("jsonArrayResume")), new JsonArray());

                    if (detailArray != null && detailArray.size() > 0) {
                        JsonElement element = detailArray.get(0);
                        if (element != null && element.isJsonObject()) {
                            defaultRow = element.getAsJsonObject().deepCopy();
                        }
                    }

                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");

                    sortFields(functionSetting, true);

                } else if (formType == 2 || formType == 20 || formType == 3 || formType == 30 || formType == 7 || formType == 10 || formType == 18) {
                    //在这里动态赋值权限
                    auditIndexes = getIntent().getIntegerArrayListExtra("authorityList");

                    sortFields(functionSetting, true);

                } else {
                    sortFields(functionSetting, false);
                }
                if (funLinkList != null) {
                    funLinkList.clear();
                }
            }
            // Types 1, 16 and 17 check the document status and request the print link whichever
            // branch ran above.
            if (formType == 1 || formType == 16 || formType == 17) {
                checkFormStatus(formId, formType, docCode);
                requestPrintLink();
            }
            List<FunctionSettingBean.MasterSlaveBean> fields = new ArrayList<>();
            if (functionSetting != null) {
                List<FunctionSettingBean.MasterSlaveBean> masterSlaveList = functionSetting.getMasterSlaveList();
                // canEdit is set only for types 9 and 5, as the inverse of isReadOnly. Other
                // types, including 8 and 15 below, use whatever value it already has.
                if (formType == 9 || formType == 5) {
                    if (isReadOnly) {
                        canEdit = false;
                    } else {
                        canEdit = true;
                    }
                }
                // Without a functionSetting the adapter is built with an empty field list.
                fields = filterDisplayFields(masterSlaveList, formType, isReadOnly, canEdit);

            }

            setupAdapter(fields);
            // The extra rows and the footer are applied only when there is at least one extra row.
            if (detailRows2 != null && detailRows2.size() > 0 && adapter != null) {
                adapter.setExtraData(detailRows2);
                if (formType == 1 && getIntent().getBooleanExtra("from496", false)) {
                    adapter.setShowFooter(true);
                } else if ((formType == 9 || formType == 5) && !isReadOnly) {
                    adapter.setShowFooter(true);
                }
            }
            // From here on adapter is used without a null check, so setupAdapter must have created
            // it. Otherwise the outer catch skips every later step.
            if (formType == 8 || formType == 15) {
                adapter.setForceVisible(isReadOnly);
                adapter.setGridMode(canEdit);
                docStatus = getIntent().getIntExtra("docStatus", 0);
                adapter.setPageIndex(docStatus, true);
                refreshStatus();
            } else if (formType == 9 || formType == 5) {
                adapter.setForceVisible(isReadOnly);
                docStatus = getIntent().getIntExtra("docStatus", 0);
                adapter.setPageIndex(docStatus, true);
                if (isReadOnly) {
                    adapter.setGridMode(false);
                } else {
                    adapter.setGridMode(true);
                }
                refreshStatus();
            } else if (formType != 17) {
                if (formType == 1) {
                    boolean from496 = getIntent().getBooleanExtra("from496", false);
                    if (from496) {
                        adapter.setPageIndex(docStatus, true);
                        refreshStatus();
                    } else {
                        //根据权限的不同，设置修改状态
                        if (containsOption(auditIndexes, AppConfig.FLAG_BIT_3)) {
                            defaultStatusSet = true;
                        } else {
                            defaultStatusSet = false;
                        }
                        updateViewState(false);
                    }
                } else if (formType == 2 || formType == 20 || formType == 3 || formType == 30 || formType == 7 || formType == 10 || formType == 18) {
                    //根据权限不同修改保存和新增
                    if (containsOption(auditIndexes, AppConfig.FLAG_BIT_3)) {
                        defaultStatusSet = true;
                    } else {
                        defaultStatusSet = false;
                    }
                    updateViewState(false);
                } else {
                    updateViewState(false);
                }
            }


            bindExecuteListener();
            bindProgressListener();
            setOnKeyboardHideListener(new ReloadOnResultListener(this));
            adapter.setDataChangedListener(new DataChangedListener(this));
            //条码监听
            adapter.setOnScanClickListener(new FunctionSelectCallback(this));
            // The list sits inside another scrolling view, so nested scrolling is off. The list is
            // also kept from taking focus itself.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setFocusable(false);
            // Data is loaded only after the adapter is attached to the RecyclerView.
            loadDocumentData();

            if (formType == 7 || formType == 10 || formType == 18) {
                Map<String, String> searchMap = (Map<String, String>) getIntent().getSerializableExtra("recordSearchMap");
            }

            loadFormData(sCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //动态赋值
    private void applySeekResult(JsonArray resultArray) {
        try {
            List<FunctionSettingBean.MasterSlaveBean> masterSlaveList = functionSetting.getMasterSlaveList();
            String[] fkSplits = null;
            String seekGroupId = "";
            String[] seekSplits = null;
            // Finds the field whose id matches currentField, ignoring case, and stops at the first
            // match. Its fk and seekgroupid are ';'-separated lists that pair up by index. For
            // example, fk "code;name" with seekgroupid "matcode;matname" copies the result's code
            // into matcode and its name into matname. The splits stay null unless both lists are
            // non-empty. currentField must be non-null, or the catch below ends the method.
            for (FunctionSettingBean.MasterSlaveBean field9802 : masterSlaveList) {
                if (field9802 == null) continue;
                String fieldId = field9802.getFieldid();
                if (!TextUtils.isEmpty(fieldId) && fieldId.equalsIgnoreCase(currentField.getFieldid())) {
                    String f_fksl = field9802.getFk();
                    seekGroupId = field9802.getSeekgroupid();
                    if (!TextUtils.isEmpty(f_fksl) && !TextUtils.isEmpty(seekGroupId)) {
                        fkSplits = f_fksl.split(";");
                        seekSplits = seekGroupId.split(";");
                    }
                    break;
                }
            }

            // With allowExtra the lookup result is written straight into the grid row at rowIndex.
            // Otherwise it is sent on through getEvent. rowIndex must be within dataArray, or get
            // throws and the catch ends the method.
            if (allowExtra) {
                JsonElement rowElement = dataArray.get(rowIndex);
                if (rowElement == null || !rowElement.isJsonObject()) return;
                JsonObject rowObj = rowElement.getAsJsonObject();
                if (rowObj == null) return;
                // Iterate over a copy because rowObj is changed by remove/add inside the loop;
                // doing that while iterating rowObj's own entrySet would throw
                // ConcurrentModificationException.
                JsonObject tempObj = rowObj.deepCopy();
                if (resultArray == null || resultArray.size() <= 0) {
                    return;
                }
                JsonElement element = resultArray.get(0);
                if (element == null || !element.isJsonObject()) return;
                JsonObject resultRow = element.getAsJsonObject();
                //循环整行的数据
                for (Map.Entry<String, JsonElement> entry : tempObj.entrySet()) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) continue;
                    // If either list is missing or their lengths differ, no key is mapped. The row
                    // is still written back and the adapter refreshed.
                    if (fkSplits == null || seekSplits == null) continue;
                    if (fkSplits.length != seekSplits.length) continue;
                    for (int i = 0; i < seekSplits.length; i++) {
                        String seek_item = seekSplits[i];
                        if (TextUtils.isEmpty(seek_item)) continue;
                        if (!key.equalsIgnoreCase(seek_item)) continue;
                        String fksl_item = fkSplits[i];
                        if (TextUtils.isEmpty(fksl_item)) continue;
                        String value = getStringIgnoreCase(fksl_item, resultRow);
                        // A source value that is missing or empty blanks the target key rather
                        // than keeping its old value.
                        if (TextUtils.isEmpty(value)) value = "";
                        rowObj.remove(key);
                        rowObj.addProperty(key, value);

                        // Only keys that fieldValues already tracks are updated; no new keys are
                        // added.
                        if (fieldValues != null && fieldValues.containsKey(key)) {
                            fieldValues.put(key, value);
                        }
                    }
                }
                //更新数据
                dataArray.set(rowIndex, rowObj);
                if (adapter != null) {
                    adapter.refresh();
                }
            } else {
                if (resultArray == null || resultArray.size() <= 0) {
                    return;
                }
                JsonElement element = resultArray.get(0);
                if (element == null || !element.isJsonObject()) return;
                JsonObject resultObj = element.getAsJsonObject();
                if (resultObj == null) return;
                //只查询想要的字段，别的字段清空
                JsonObject tempObj = new JsonObject();
                // Builds an object holding only the mapped keys, lowercased. An fk entry with no
                // seek key at the same index is dropped. Without fk, the first result is passed on
                // whole, keeping its original key case.
                if (fkSplits != null) {
                    for (int i = 0; i < fkSplits.length; i++) {
                        String fksl = fkSplits[i];
                        String newKey = "";
                        if (TextUtils.isEmpty(fksl)) fksl = "";
                        String value = getStringIgnoreCase(fksl, resultObj);
                        if (TextUtils.isEmpty(value)) value = "";
                        if (seekSplits != null && seekSplits.length > i) {
                            newKey = seekSplits[i];
                        }
                        if (TextUtils.isEmpty(newKey)) {
                            continue;
                        }
                        tempObj.addProperty(newKey.toLowerCase(), value);
                    }
                } else {
                    tempObj = resultObj.deepCopy();
                }
                // Only the first result row is ever used, so the event carries a one-element array
                // as a JSON string.
                resultArray = new JsonArray();
                resultArray.add(tempObj);

                Map<String, Object> map = new HashMap<>();
                map.put("id", currentField.getFieldid());
                map.put("info", tempObj);
                map.put("seekGroupId", seekGroupId);
                map.put("resultArray", resultArray.toString());

                getEvent(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void bindTipClick(String filedId) {
        try {
            if (TextUtils.isEmpty(filedId)) {
                return;
            }

            if (formulaMap == null) {
                return;
            }

            if (!formulaMap.containsKey(filedId) && !formulaMap.containsKey(filedId.toLowerCase())) {
                return;
            }

            String result = "";
            String formulaValue = "";
            if (formulaMap.containsKey(filedId)) {
                formulaValue = formulaMap.get(filedId);
            } else if (formulaMap.containsKey(filedId.toLowerCase())) {
                formulaValue = formulaMap.get(filedId.toLowerCase());
            }

            if (TextUtils.isEmpty(formulaValue)) {
                return;
            }

            final boolean switchDetail = detailMode
                    || (formType == 5 || formType == 9);

            // Values are taken from the current detail row instead of the head fields
            boolean isAtInDataList = false;
            // Detail-row values are used only when the list has more than one row and the index is
            // above 0. Row 0 and single-row lists fall back to head values. Example: size 3, index
            // 2 gives true; size 3, index 0 gives false.
            if (switchDetail && detailRows != null && detailRows.size() > 1 && detailRowIndex > 0
                    && detailRows.size() > detailRowIndex) {
                isAtInDataList = true;
            }

            final JsonElement parse = JsonUtils.parse(formulaValue);

            if (parse == null) {
                return;
            }

            JsonObject jsonObject = null;
            if (parse.isJsonObject()) {
                jsonObject = parse.getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }
            } else if (parse.isJsonPrimitive()) {
                // A formula text ("!name a b *") is cached JSON-quoted: its text is the formula.
                formulaValue = parse.getAsString();
            }

            final JsonElement jsonElement = jsonObject == null ? null : jsonObject.get("parameters");

            if (jsonElement != null && !jsonElement.isJsonNull()) {
                String enString = StringUtils.getString(jsonElement);

                boolean isPoint = false;
                // Semicolons become commas so one split handles both forms, and isPoint makes the
                // result rejoin with ";". Example: "a;b" resolves to "1;2", not "1,2".
                if (enString.contains(";")) {
                    enString = enString.replace(";", ",");
                    isPoint = true;
                }

                // String.split drops trailing empty pieces, so "a,b," gives two names. An empty
                // inner piece is skipped before its separator is added, so "a,,b" gives "va,vb".
                final String[] split = enString.split(",");

                if (split != null && split.length > 0) {
                    result = "";
                    for (int i = 0; i < split.length; i++) {
                        try {
                            final String s = split[i];
                            if (TextUtils.isEmpty(s)) {
                                continue;
                            }

                            String string;
                            if (!isAtInDataList && fieldValues != null && fieldValues.containsKey(s.toLowerCase())) {
                                string = fieldValues.get(s.toLowerCase());
                            } else if (isAtInDataList) {
                                JsonElement rowElement;
                                JsonObject row;
                                if (detailRows != null && detailRows.size() > detailRowIndex
                                        && (rowElement = detailRows.get(detailRowIndex)) != null
                                        && rowElement.isJsonObject()
                                        && (row = rowElement.getAsJsonObject()) != null
                                        && (row.has(s) || row.has(s.toLowerCase()))) {
                                    string = getStringIgnoreCase(s, row);
                                } else {
                                    string = "";
                                }

                                // Later sources override earlier ones. For types other than 8, 15,
                                // 5 and 9 in detail mode, the first row of detailRows2 wins. For
                                // those four types, the first row of detailArray wins.
                                if (formType != 8 && formType != 15 && formType != 5 && formType != 9) {
                                    if (detailMode && detailRows2 != null && detailRows2.size() > 0) {
                                        JsonElement firstRowElement = detailRows2.get(0);
                                        if (firstRowElement != null && firstRowElement.isJsonObject()) {
                                            JsonObject firstRow = firstRowElement.getAsJsonObject();
                                            if (firstRow != null && (firstRow.has(s) || firstRow.has(s.toLowerCase()))) {
                                                string = getStringIgnoreCase(s, firstRow);
                                            }
                                        }
                                    }
                                } else if (detailArray != null && detailArray.size() > 0) {
                                    JsonElement firstRowElement = detailArray.get(0);
                                    if (firstRowElement != null && firstRowElement.isJsonObject()) {
                                        JsonObject firstRow = firstRowElement.getAsJsonObject();
                                        if (firstRow != null && (firstRow.has(s) || firstRow.has(s.toLowerCase()))) {
                                            string = getStringIgnoreCase(s, firstRow);
                                        }
                                    }
                                }
                            } else {
                                // This is reached only when the name is not a head field. It reads
                                // row rowIndex of dataArray, or row 0 when rowIndex is out of
                                // range.
                                if (dataArray != null && dataArray.size() > rowIndex) {
                                    JsonElement rowElement = dataArray.get(rowIndex);
                                    JsonObject row;
                                    if (rowElement != null && rowElement.isJsonObject()
                                            && (row = rowElement.getAsJsonObject()) != null
                                            && (row.has(s) || row.has(s.toLowerCase()))) {
                                        string = getStringIgnoreCase(s, row);
                                    } else {
                                        string = "";
                                    }
                                } else {
                                    JsonElement rowElement;
                                    JsonObject row;
                                    if (dataArray != null && dataArray.size() > 0 && (rowElement = dataArray.get(0)) != null
                                            && rowElement.isJsonObject()
                                            && (row = rowElement.getAsJsonObject()) != null
                                            && (row.has(s) || row.has(s.toLowerCase()))) {
                                        string = getStringIgnoreCase(s, row);
                                    } else {
                                        string = "";
                                    }
                                }

                                if (formType != 8 && formType != 15 && formType != 5 && formType != 9) {
                                    if (detailMode && detailRows2 != null && detailRows2.size() > 0) {
                                        JsonElement firstRowElement = detailRows2.get(0);
                                        if (firstRowElement != null && firstRowElement.isJsonObject()) {
                                            JsonObject firstRow = firstRowElement.getAsJsonObject();
                                            if (firstRow != null && (firstRow.has(s) || firstRow.has(s.toLowerCase()))) {
                                                string = getStringIgnoreCase(s, firstRow);
                                            }
                                        }
                                    }
                                } else if (detailArray != null && detailArray.size() > 0) {
                                    JsonElement firstRowElement = detailArray.get(0);
                                    if (firstRowElement != null && firstRowElement.isJsonObject()) {
                                        JsonObject firstRow = firstRowElement.getAsJsonObject();
                                        if (firstRow != null && (firstRow.has(s) || firstRow.has(s.toLowerCase()))) {
                                            string = getStringIgnoreCase(s, firstRow);
                                        }
                                    }
                                }
                            }

                            String msg = "";
                            // A "formid" parameter always resolves to formId, whatever the lookups
                            // found.
                            if (s.toLowerCase().equals("formid")) {
                                result += (msg + formId);
                            } else if (!TextUtils.isEmpty(string)) {
                                // Numeric values of names without "code" are passed through
                                // unchanged. Otherwise a trailing ".00" is cut when the part
                                // before it is numeric. Example: doccode "12.00" becomes "12".
                                if (!s.toLowerCase().contains("code") && StringUtils.isNumeric(string)) {
                                    result += (msg + string);
                                } else {
                                    boolean isResult = false;
                                    String intPart;
                                    if (string.contains(".00")) {
                                        intPart = string.substring(0, string.indexOf(".00"));
                                        if (!TextUtils.isEmpty(intPart) && StringUtils.isNumeric(intPart)) {
                                            result += (msg + intPart);
                                            isResult = true;
                                        }
                                    }
                                    if (!isResult) {
                                        result += (msg + string);
                                    }
                                }
                            } else {
                                // An empty value becomes "0" only for int, money or decimal
                                // fields. Any other empty value adds nothing, so only its
                                // separator remains, e.g. ",vb".
                                boolean isNumber = false;
                                if (functionSetting != null && functionSetting.getMasterSlaveList() != null) {
                                    List<FunctionSettingBean.MasterSlaveBean> flsss = functionSetting.getMasterSlaveList();
                                    if (flsss.size() > 0) {
                                        for (FunctionSettingBean.MasterSlaveBean bean : flsss) {
                                            if (bean == null) {
                                                continue;
                                            }

                                            String ss = bean.getFieldid();
                                            if (TextUtils.isEmpty(ss)) {
                                                continue;
                                            }
                                            if (!ss.equalsIgnoreCase(s)) {
                                                continue;
                                            }

                                            Object datatype = bean.getDatatype();
                                            if (datatype != null) {
                                                String int_ = String.valueOf(datatype);
                                                if (!TextUtils.isEmpty(int_)) {
                                                    String type = int_.toLowerCase();
                                                    if (type.equals("int") || type.equals("money")
                                                            || type.equals("decimal")) {
                                                        isNumber = true;
                                                    }
                                                }
                                            }
                                            // Only the first field with a matching id is checked,
                                            // whatever its type.
                                            break;
                                        }
                                    }
                                }

                                if (isNumber) {
                                    result += (msg + "0");
                                }
                            }

                            try {
                                // A separator follows every piece except the one at the last
                                // index.
                                if (i != (split.length - 1)) {
                                    if (isPoint) {
                                        result += ";";
                                    } else {
                                        result += ",";
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }

                String parameters = result;
                boolean isContainAt = !TextUtils.isEmpty(parameters) && parameters.contains("@");
                // replaceAtVars runs only when the joined parameters contain "@".
                if (isContainAt) {
                    parameters = replaceAtVars(parameters);
                }

                // The resolved list replaces the "parameters" entry of the parsed formula before
                // it is submitted.
                jsonObject.addProperty("parameters", parameters);

                submitData(jsonObject);
            } else {
                // Without "parameters", the formula is treated as arithmetic and must contain one
                // of + - * /.
                if (formulaValue.contains("+")
                        || formulaValue.contains("-")
                        || formulaValue.contains("*")
                        || formulaValue.contains("/")) {

                    // Tokens are split on single spaces. At least four are needed, and the first
                    // must start with "!". That token is dropped, and the rest go to
                    // evaluateExpression. Example: "!x a + b" evaluates "a + b".
                    String[] vars = formulaValue.split(" ");

                    if (vars == null || vars.length < 4) {
                        return;
                    }

                    JsonObject detailRowCopy = null;
                    if (isAtInDataList && detailRows != null && detailRows.size() > detailRowIndex) {
                        JsonElement detailRowElement = detailRows.get(detailRowIndex);
                        if (detailRowElement != null && detailRowElement.isJsonObject()) {
                            // The row is deep-copied, so the computed value is written to the copy
                            // and put back whole at the end.
                            detailRowCopy = detailRowElement.getAsJsonObject().deepCopy();
                        }
                    }

                    String[] operandTokens = null;
                    if (!TextUtils.isEmpty(vars[0]) && vars[0].startsWith("!")) {
                        operandTokens = subArray(vars, 1, vars.length);
                    }

                    String[] resolvedTokens = null;

                    if (operandTokens != null) {
                        resolvedTokens = new String[operandTokens.length];
                        for (int i = 0; i < operandTokens.length; i++) {
                            String so = operandTokens[i];
                            // An empty token, such as one produced by a double space, leaves its
                            // slot null.
                            if (TextUtils.isEmpty(so)) {
                                continue;
                            }
                            if (so.equals("+") || so.equals("-") || so.equals("*") || so.equals("/")) {
                                resolvedTokens[i] = so;
                                continue;
                            }

                            boolean isContainNejs;
                            if (isAtInDataList) {
                                isContainNejs = hasJsonKeyIgnoreCase(detailRowCopy, so);
                            } else {
                                isContainNejs = hasMapKeyIgnoreCase(fieldValues, so);
                            }

                            // A field that exists but is empty counts as "0".
                            if (isContainNejs) {
                                if (isAtInDataList) {
                                    String val = getStringIgnoreCase(so, detailRowCopy);
                                    if (!TextUtils.isEmpty(val)) {
                                        resolvedTokens[i] = val;
                                    } else {
                                        resolvedTokens[i] = "0";
                                    }
                                } else {
                                    String val = getMapValueIgnoreCase(so, fieldValues);
                                    if (!TextUtils.isEmpty(val)) {
                                        resolvedTokens[i] = val;
                                    } else {
                                        resolvedTokens[i] = "0";
                                    }
                                }
                            } else {
                                // Fallback order: the live detail row, else row rowIndex of
                                // dataArray, else row 0 when rowIndex is out of range or not an
                                // object. A name found nowhere becomes "0".
                                boolean isAtin = false;
                                if (isAtInDataList) {
                                    if (detailRows.size() > detailRowIndex && detailRows.get(detailRowIndex) != null
                                            && detailRows.get(detailRowIndex).isJsonObject()) {
                                        JsonObject sourceRow = detailRows.get(detailRowIndex).getAsJsonObject();
                                        if (hasJsonKeyIgnoreCase(sourceRow, so)) {
                                            String val = getStringIgnoreCase(so, sourceRow);
                                            if (!TextUtils.isEmpty(val)) {
                                                resolvedTokens[i] = val;
                                                isAtin = true;
                                            }
                                        }
                                    }
                                } else if (dataArray == null) {
                                    isAtin = false;
                                } else if (dataArray.size() <= rowIndex || dataArray.get(rowIndex) == null
                                        || !dataArray.get(rowIndex).isJsonObject()) {
                                    if (dataArray.size() > 0 && dataArray.get(0) != null
                                            && dataArray.get(0).isJsonObject()) {
                                        JsonObject sourceRow = dataArray.get(0).getAsJsonObject();
                                        String val;
                                        if (hasJsonKeyIgnoreCase(sourceRow, so)
                                                && !TextUtils.isEmpty(val = getStringIgnoreCase(so, sourceRow))) {
                                            resolvedTokens[i] = val;
                                            isAtin = true;
                                        }
                                    }
                                } else {
                                    JsonObject sourceRow = dataArray.get(rowIndex).getAsJsonObject();
                                    if (hasJsonKeyIgnoreCase(sourceRow, so)) {
                                        String val = getStringIgnoreCase(so, sourceRow);
                                        if (!TextUtils.isEmpty(val)) {
                                            resolvedTokens[i] = val;
                                            isAtin = true;
                                        }
                                    }
                                }

                                if (!isAtin) {
                                    resolvedTokens[i] = "0";
                                }
                            }
                        }
                    }

                    if (resolvedTokens != null) {
                        // The result is stored only when evaluation yields a non-empty string.
                        String value = evaluateExpression(resolvedTokens);
                        if (!TextUtils.isEmpty(value)) {
                            if (isAtInDataList) {
                                // Removing first keeps a single lowercase key, which is the case
                                // lookups use.
                                detailRowCopy.remove(filedId.toLowerCase());
                                detailRowCopy.addProperty(filedId.toLowerCase(), value);
                                detailRows.set(detailRowIndex, detailRowCopy);
                            } else {
                                // Head results are keyed lowercase in fieldValues, and the list is
                                // refreshed.
                                if (fieldValues != null) {
                                    fieldValues.put(filedId.toLowerCase(), value);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the fields named in the emptyrefdata of filedId, given as ";"-separated ids. It
     * clears them in fieldValues and in a copied row shown by the adapter. dataArray itself keeps
     * the old row object.
     */
    final void fillEmptyRefData(String filedId) {
        try {
            if (functionSetting == null || functionSetting.getMasterSlaveList() == null) {
                return;
            }

            String fId = "";
            String emptyRefData = "";

            List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();
            for (FunctionSettingBean.MasterSlaveBean field : fieldList) {
                if (field == null) {
                    continue;
                }

                fId = field.getFieldid();
                if (TextUtils.isEmpty(fId)) {
                    continue;
                }

                // filedId must be non-null. Only the first field with a matching id is used.
                if (filedId.equalsIgnoreCase(fId)) {
                    emptyRefData = field.getEmptyrefdata();
                    break;
                }
            }

            if (TextUtils.isEmpty(emptyRefData)) {
                return;
            }

            JsonObject refJson = new JsonObject();
            JsonArray refJsonArray = new JsonArray();

            // A new array holding the same rows, so the set at the end replaces the row only in
            // this copy.
            refJsonArray.addAll(dataArray);

            String[] refList = emptyRefData.split(";");
            int refSize = refList.length;

            // An out-of-range rowIndex or a non-object row throws here. The outer catch swallows
            // it, and the adapter is left unchanged.
            JsonObject dataJson = dataArray.get(rowIndex).getAsJsonObject();

            String keyName, keyValue;
            for (String fieldKey : dataJson.keySet()) {
                if (TextUtils.isEmpty(fieldKey)) {
                    continue;
                }
                // Every value is copied as a string, with "" as the default.
                keyValue = JsonUtils.getString(dataJson.get(fieldKey), "");
                refJson.addProperty(fieldKey, keyValue);
            }

            for (int i = 0; i < refSize; i++) {
                if (TextUtils.isEmpty(refList[i])) {
                    continue;
                }

                // Without a field list every referenced field is cleared
                boolean hasFieldList = true;
                if (!TextUtils.isEmpty(refList[i])) {
                    keyName = refList[i];
                    keyName = keyName.toLowerCase();
                    List<FunctionSettingBean.MasterSlaveBean> flds = functionSetting.getMasterSlaveList();
                    if (flds != null && flds.size() > 0) {
                        for (FunctionSettingBean.MasterSlaveBean field : flds) {
                            if (field == null) {
                                continue;
                            }

                            fId = field.getFieldid();
                            if (TextUtils.isEmpty(fId))
                                continue;

                            fId = fId.toLowerCase();

                            if (!fId.equals(keyName)) {
                                continue;
                            }

                            // For types 5 and 9, read-only mode skips fields with headflag 1, and
                            // edit mode skips fields with headflag 0.
                            if (formType == 5 || formType == 9) {
                                boolean isHead;
                                if (isReadOnly) {
                                    isHead = field.getHeadflag() != 1;
                                } else {
                                    isHead = field.getHeadflag() != 0;
                                }
                                if (!isHead) {
                                    continue;
                                }
                            }

                            keyName = refList[i].toLowerCase();
                            keyValue = "";

                            fieldValues.put(keyName, keyValue);
                            refJson.addProperty(keyName, keyValue);

                            // Only the first matching field counts. An id missing from a non-empty
                            // field list is not cleared.
                            break;
                        }
                    } else {
                        hasFieldList = false;
                    }
                } else {
                    hasFieldList = false;
                }
                if (!hasFieldList) {
                    keyName = refList[i].toLowerCase();
                    keyValue = "";

                    fieldValues.put(keyName, keyValue);
                    refJson.addProperty(keyName, keyValue);
                }
            }

            refJsonArray.set(rowIndex, refJson);

            // Both calls are needed: the adapter gets the copied array, then redraws.
            adapter.setDataArray(refJsonArray);
            adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The request runs on the io scheduler, and results reach DataObserver on the main thread.
     */
    final void requestData(String key) {
        ApiClient.getApi().execProc(formId, key)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new DataObserver(this));
    }

    /**
     * Builds the load parameters from the doccode key and the intent search map. It then refreshes
     * the buttons and filters the visible fields.
     */
    final void loadFormData(String key) {
        try {
            if (functionSetting == null)
                return;

            // Set before any work, so it stays true even if a later step throws.
            dataLoaded = true;

            Map<String, String> searchMap = null;
            // The search map is read only for types 7, 10 and 18.
            if (formType == 7 || formType == 10 || formType == 18) {
                searchMap = (Map<String, String>) getIntent().getSerializableExtra("recordSearchMap");
            }

            // Dynamic fields are skipped for types 5, 9, 8, 15, 16 and 17, and when the "from496"
            // extra is true.
            if (formType != 5 && formType != 9 && formType != 8 && formType != 15
                    && formType != 16 && formType != 17
                    && !getIntent().getBooleanExtra("from496", false)) {
                requestDynamicFields(functionSetting, docCode, searchMap);
            }

            JsonObject loadPr = new JsonObject();
            if (!TextUtils.isEmpty(key)) {
                loadPr.addProperty("doccode", key);
            }


            if (searchMap != null) {
                for (String searchKey : searchMap.keySet()) {
                    String value = searchMap.get(searchKey);

                    // Null or empty search values are sent as "".
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }

                    if (!TextUtils.isEmpty(searchKey)) {
                        loadPr.addProperty(searchKey, value);
                    }
                }
            }

            fillParameters(functionSetting, loadPr);


            if (dataArray != null) {

                JsonObject dataObject = new JsonObject();
                // A single-row array always uses row 0, whatever rowIndex is. An out-of-range
                // rowIndex leaves an empty object. The deep copy keeps updateOaButton from
                // changing dataArray.
                if (dataArray.size() == 1) {
                    dataObject = dataArray.get(0).deepCopy().getAsJsonObject();
                } else if (dataArray.size() > rowIndex) {
                    dataObject = dataArray.get(rowIndex).deepCopy().getAsJsonObject();
                }

                updateOaButton(dataObject);
            }

            updateActionButtons();

            List<FunctionSettingBean.MasterSlaveBean> rows = new ArrayList<FunctionSettingBean.MasterSlaveBean>();

            if (functionSetting != null) {
                List<FunctionSettingBean.MasterSlaveBean> masterSlaveList = functionSetting.getMasterSlaveList();
                // canEdit is recomputed only for types 5 and 9. Other types keep its previous
                // value.
                if (formType == 9 || formType == 5) {
                    if (isReadOnly) canEdit = false;
                    else canEdit = true;
                }

                rows = filterDisplayFields(masterSlaveList, formType, isReadOnly, canEdit);
            }

            loadSelectData();
            filterGridFields(rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets msg on the popup text view, building the popup and its view only when either is still
     * null. It does not show the popup.
     */
    public void showResultDialog(String msg) {
        if (emptyHintView != null) {
            emptyHintView.setText(msg);
        }
        if (filterPopup == null || emptyHintView == null) {
            dividerView = LayoutInflater.from(FormTypeDetailActivity.this).inflate(R.layout.dropdown_empty_layout, null);
            filterPopup = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            filterPopup.setContentView(dividerView);
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            // A non-null background is set along with outside touchability. On older Android
            // versions, dismissing on an outside touch depends on having a background.
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.update();
            emptyHintView = (TextView) dividerView.findViewById(R.id.tv_empty_hint);
            emptyHintView.setText(msg);

            /* 统计view的宽高 */
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED specs give the content's natural size, kept in popupWidth and
            // popupHeight.
            dividerView.measure(w, h);
            popupHeight = dividerView.getMeasuredHeight();
            popupWidth = dividerView.getMeasuredWidth();
        }
    }

    /**
     * Writes the first selected record into the current page row or detail row. For detail-style
     * forms, further records become extra detail rows. Any exception is only printed, so a failure
     * part-way leaves earlier steps applied.
     */
    void applySelectedRecords(JsonArray resultSet) {
        try {
        if (resultSet == null || resultSet.size() <= 0) {
            ToastUtils.show("所选结果集数据为空！");
            return;
        }

        lowerCaseKeys(resultSet);

        // 1. 判断操作模式：明细弹框模式 or 单据编辑模式
        boolean isDetailPopupMode = (detailMode || formType == 5 || formType == 9)
                && detailRows != null && detailRowIndex > 0 && detailRows.size() > detailRowIndex;

        // 2. 验证当前行索引 + 初始化 dataArray
        if (!isDetailPopupMode) {
            if (dataArray == null) dataArray = new JsonArray();
            // An empty dataArray passes this check whatever rowIndex is.
            if (dataArray.size() > 0 && dataArray.size() <= rowIndex) {
                ToastUtils.show("获取页面数据出错，当前数据：" + rowIndex);
                return;
            }
        }

        // 3. 声明变量
        JsonObject oldRow = new JsonObject();
        // sourceArray holds the same row objects as the source but is a separate array. Replacing
        // an index here does not touch dataArray or detailRows, which is why each is set again
        // explicitly below.
        JsonArray sourceArray = new JsonArray();

        // 4. 拷贝【与当前模式一致】的原始数据源
        JsonElement rowElement;

        if (!isDetailPopupMode) {
            // 单据模式：操作 dataArray
            sourceArray.addAll(dataArray);
            rowElement = dataArray.get(rowIndex);
            if (rowElement == null || !rowElement.isJsonObject()) {
                ToastUtils.show("获取页面数据出错：" + rowElement);
                return;
            }
        } else {
            // 明细弹框模式：操作 detailRows
            sourceArray.addAll(detailRows);
            rowElement = detailRows.get(detailRowIndex);
            if (rowElement == null || !rowElement.isJsonObject()) {
                ToastUtils.show("获取页面数据出错：" + rowElement);
                return;
            }
        }

        JsonObject oldRowCandidate = (rowElement != null && rowElement.isJsonObject()) ? rowElement.getAsJsonObject() : null;
        oldRow = oldRowCandidate != null ? oldRowCandidate : new JsonObject();
        // Edits go to a copy, so the stored row stays unchanged until it is replaced as a whole in
        // step 7.
        JsonObject newRow = oldRow.deepCopy();

        // 5. 获取新数据（用户选择的数据）
        JsonObject newObj = null;
        JsonElement selectElement = resultSet.get(0);
        if (selectElement != null && selectElement.isJsonObject()) {
            newObj = selectElement.getAsJsonObject();
        }
        if (newObj == null) {
            ToastUtils.show("所选数据为空！");
            return;
        }

        // 6. 合并数据：字段名统一转小写
        for (Map.Entry<String, JsonElement> entry : newObj.entrySet()) {
            if (entry == null) continue;
            String fieldName = entry.getKey();
            if (TextUtils.isEmpty(fieldName)) continue;

            String keyLower = fieldName.toLowerCase();
            String value = "";
            JsonElement valueElement = entry.getValue();
            if (valueElement != null && !valueElement.isJsonNull()) {
                value = valueElement.getAsString();
            }

            // 判断字段是否需要处理
            boolean isHandled = false;
            if (functionSetting != null) {
                List<FunctionSettingBean.MasterSlaveBean> fields = functionSetting.getMasterSlaveList();
                if (fields != null && fields.size() > 0) {
                    for (FunctionSettingBean.MasterSlaveBean field : fields) {
                        if (field == null) continue;

                        String fid = field.getFieldid();
                        if (TextUtils.isEmpty(fid)) continue;
                        if (!fid.equalsIgnoreCase(keyLower)) continue;

                        // 过滤表头/表体字段
                        if (formType == 5 || formType == 9) {
                            if (isReadOnly) {
                                if (field.getHeadflag() == 1) continue;
                            } else {
                                if (field.getHeadflag() == 0) continue;
                            }
                        }

                        // 更新字段值（字段名转小写）
                        if (!isDetailPopupMode) fieldValues.put(keyLower.toLowerCase(), value);
                        newRow.addProperty(keyLower.toLowerCase(), value);
                        break;
                    }
                    // 有字段配置时，只写入配置中匹配到的字段
                    isHandled = true;
                }
            }

            // 没有字段配置时，直接写入原始值
            if (!isHandled) {
                // The raw element, including JsonNull, goes in as-is, unlike the configured path,
                // which writes strings.
                newRow.add(keyLower.toLowerCase(), entry.getValue());
            }
        }

        // 7. 替换当前行数据（按模式分开处理）
        if (!isDetailPopupMode) {
            // Outside detailMode and types 5 and 9, only the adapter's copy receives newRow.
            // dataArray keeps the old row object, while fieldValues already holds the merged
            // values.
            sourceArray.set(rowIndex, newRow);
            if (detailMode || formType == 5 || formType == 9) {
                dataArray.set(rowIndex, newRow);
            }
        } else {
            // 明细弹框模式：更新 sourceArray + 同步回 detailRows
            sourceArray.set(detailRowIndex, newRow);
            detailRows.set(detailRowIndex, newRow);
        }

        // 8. 刷新适配器（两种模式都需要）
        adapter.setDataArray(sourceArray);
        adapter.notifyDataSetChanged();

        // 9. 多选时，其余结果追加为明细行
        if (detailMode || formType == 5 || formType == 9) {
            if (resultSet.size() > 1) {
                tabLayout4.setVisibility(View.VISIBLE);
                // resultSet stays untouched. The first record is removed from the copy because it
                // was already merged into the current row.
                JsonArray newRows = resultSet.deepCopy();
                newRows.remove(0);

                if (newRows.size() > 0) {
                    int preList = getIntent().getIntExtra("docItemCount", 0);
                    // Without allowExtra, numbering continues from the item count passed in the
                    // intent. Otherwise it continues from the current page row count, or 0 when
                    // dataArray is null.
                    int startOffset = !allowExtra ? preList + 1 : (dataArray != null ? dataArray.size() : 0);

                    for (int i = 0; i < newRows.size(); i++) {
                        JsonElement rowItem = newRows.get(i);
                        if (rowItem == null || !rowItem.isJsonObject()) continue;
                        JsonObject row = rowItem.getAsJsonObject();
                        if (dataArray != null) {
                            if (detailRows != null && detailRows.size() > 1) {
                                // docitem is the row number with "0" appended as text, not
                                // multiplied. With docItemCount 2, allowExtra false and at most
                                // one detail row, startOffset is 3 and the first extra row gets (3
                                // + 1 + 0) + "0" = "40". With three detail rows it gets (3 + 3 +
                                // 0) + "0" = "60".
                                row.addProperty("docitem", (detailRows.size() + startOffset + i) + "0");
                            } else {
                                row.addProperty("docitem", (startOffset + 1 + i) + "0");
                            }
                        }
                    }
                }

                // The merged row takes slot detailRowIndex, or slot 0 when there are no detail
                // rows, and the extra records follow it.
                if (detailRows == null) detailRows = new JsonArray();
                if (detailRows.size() > 0) {
                    if (detailRows.size() <= detailRowIndex) {
                        ToastUtils.show("数据处理出错");
                        return;
                    }
                    detailRows.set(detailRowIndex, newRow);
                } else {
                    detailRows.add(newRow);
                }
                detailRows.addAll(newRows);

                if (tabLayout4 != null) tabLayout4.removeAllTabs();
                setupTabs(-1);
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Merges linked values from finalRow into the page data, a detail row, or a freshly assembled
     * single-row page, depending on allowExtra, form type and detail state.
     */
    void updateFormFields(JsonObject finalRow) {
        if (finalRow == null) return;

        JsonObject cloneRow = finalRow.deepCopy();

        // 价格字段取值含科学计数法（e-）时，置为 0
        if (cloneRow.entrySet() != null) {
            for (Map.Entry<String, JsonElement> entry : cloneRow.entrySet()) {
                if (entry == null) continue;

                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) continue;

                if (key.toLowerCase().contains("price")) {
                    JsonElement value = entry.getValue();
                    if (value != null && !value.isJsonNull()) {
                        String val = "";
                        try {
                            val = value.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(val) && val.toLowerCase().contains("e-")) {
                            setPropertyIgnoreCase(key, "0", finalRow);
                        }
                    }
                }
            }
        }

        if (adapter == null) return;
        List<FunctionSettingBean.MasterSlaveBean> fields = new ArrayList<>();
        if (functionSetting != null) {
            fields = functionSetting.getMasterSlaveList();
        }
        if (fields == null || fields.size() == 0) return;

        // 子明细界面中有超过 1 行数据时，按明细行处理；否则按单据界面的数据处理
        boolean isDetailMode = (detailMode || formType == 5 || formType == 9)
                && detailRows != null && detailRows.size() > 1
                && detailRowIndex > 0 && detailRows.size() > detailRowIndex;

        // 可增行的单据：把新值合并到当前行
        if (allowExtra && (formType != 8 && formType != 15 || !fullFormMode)) {
            JsonObject originalRow;
            JsonObject mergedRow;

            if (!isDetailMode) {
                if (dataArray == null || dataArray.size() <= rowIndex || dataArray.size() <= 0)
                    return;
                JsonElement element = dataArray.get(rowIndex);
                if (element == null || !element.isJsonObject()) return;
                originalRow = element.getAsJsonObject();
                if (originalRow == null) return;
                mergedRow = originalRow.deepCopy();
            } else {
                JsonElement element = detailRows.get(detailRowIndex);
                if (element == null || !element.isJsonObject()) return;
                originalRow = element.getAsJsonObject();
                if (originalRow == null) return;
                mergedRow = originalRow.deepCopy();
            }

            // mergedRow is a deep copy used only for its key list, so originalRow can be written
            // inside this loop without disturbing the iteration. In the non-detail case, only keys
            // the current row already has get updated.
            for (Map.Entry<String, JsonElement> oldEntry : mergedRow.entrySet()) {
                if (oldEntry == null) continue;

                String keyLower = oldEntry.getKey();
                if (TextUtils.isEmpty(keyLower)) continue;
                String keyLowerLower = keyLower.toLowerCase();

                for (Map.Entry<String, JsonElement> newEntry : finalRow.entrySet()) {
                    if (newEntry == null) continue;
                    String newFieldName = newEntry.getKey();
                    JsonElement newElement = newEntry.getValue();

                    if (TextUtils.isEmpty(newFieldName)) continue;
                    if (!newFieldName.toLowerCase().equals(keyLowerLower)) continue;

                    if (newElement == null || newElement.isJsonNull()) {
                        originalRow.addProperty(keyLowerLower, "");
                        if (!isDetailMode) {
                            fieldValues.put(keyLowerLower, "");
                        }
                    } else {
                        originalRow.add(keyLowerLower, newElement);
                        if (!isDetailMode) {
                            fieldValues.put(keyLowerLower, newElement.getAsString());
                        }
                    }

                    if (!isDetailMode) {
                        dataArray.set(rowIndex, originalRow);
                    } else {
                        detailRows.set(detailRowIndex, originalRow);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }

                // 明细模式下，把新结果中当前行没有的字段也补充进来
                if (isDetailMode) {
                    boolean needRefreshAdapter = false;
                    for (Map.Entry<String, JsonElement> newEntry : finalRow.entrySet()) {
                        if (newEntry == null) continue;
                        String newFieldName = newEntry.getKey();
                        if (TextUtils.isEmpty(newFieldName)) continue;
                        String newKey = newFieldName.toLowerCase();
                        JsonElement newElement = newEntry.getValue();

                        if (!hasJsonKeyIgnoreCase(originalRow, newKey)) {
                            originalRow.add(newKey, newElement);
                            //需要额外添加，需要刷新表格
                            needRefreshAdapter = true;
                        }
                    }
                    if (needRefreshAdapter) {
                        detailRows.set(detailRowIndex, originalRow);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            return;
        }

        // 其余情况：按字段配置整体组装当前行数据
        JsonObject mergedObj = new JsonObject();

        // 只有主界面，才会有字段值的保存
        if (!isDetailMode && fieldValues != null && fieldValues.size() > 0) {
            for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) continue;
                if (!TextUtils.isEmpty(value)) {
                    // Null and empty values are both stored as "", so every key saved in
                    // fieldValues is present.
                    mergedObj.addProperty(key, value);
                } else {
                    mergedObj.addProperty(key, "");
                }
            }
        }

        // 明细模式下以当前明细行为基础
        if (isDetailMode && detailRows != null && detailRows.size() > detailRowIndex &&
                detailRows.get(detailRowIndex) != null && detailRows.get(detailRowIndex).isJsonObject()) {
            // In detail mode this replaces the values gathered from fieldValues, since those
            // belong to the page and not the detail row.
            mergedObj = detailRows.get(detailRowIndex).getAsJsonObject().deepCopy();
        }

        // 遍历字段，填充值
        for (FunctionSettingBean.MasterSlaveBean field : fields) {
            if (field == null) continue;

            String fieldid = field.getFieldid();
            if (TextUtils.isEmpty(fieldid)) continue;
            String fieldIdLower = fieldid.toLowerCase();

            for (Map.Entry<String, JsonElement> entry : finalRow.entrySet()) {
                if (entry == null) continue;
                String fieldname = entry.getKey();
                JsonElement element = entry.getValue();

                if (TextUtils.isEmpty(fieldname)) continue;
                if (!fieldname.toLowerCase().equals(fieldIdLower)) continue;

                if (element == null || element.isJsonNull()) {
                    mergedObj.addProperty(fieldIdLower, "");
                    if (!isDetailMode) {
                        fieldValues.put(fieldIdLower, "");
                    }
                } else {
                    mergedObj.add(fieldIdLower, element);
                    if (!isDetailMode) {
                        fieldValues.put(fieldIdLower, element.getAsString());
                    }
                }

                //单据界面需要保存联动的数据
                if (!isDetailMode) {
                    // Each matched field rebuilds the page as a single row. dataArray and
                    // originalArray then hold the same mergedObj instance, so a change through one
                    // is seen through the other.
                    dataArray = new JsonArray();
                    dataArray.add(mergedObj);

                    originalArray = new JsonArray();
                    originalArray.add(mergedObj);
                    adapter.setDataArray(dataArray);
                    adapter.notifyDataSetChanged();
                } else {
                    detailRows.set(detailRowIndex, mergedObj);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    void applyRowChanges(JsonObject changedRow) {
        if (changedRow == null) {
            return;
        }
        if (dataArray != null && dataArray.size() > rowIndex) {
            JsonElement element = dataArray.get(rowIndex);
            if (element != null && element.isJsonObject()) {
                JsonObject currentRow = element.getAsJsonObject();
                JsonObject mergedRow = new JsonObject();
                if (currentRow == null) {
                    return;
                }
                if (allowExtra && (formType != 8 && formType != 15 || !fullFormMode)) {
                    // 只更新当前行已有的字段
                    for (Map.Entry<String, JsonElement> entry : currentRow.entrySet()) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            // Looks up the lower-cased key, so a current key "Price" takes
                            // changedRow's "price". Keys only present in changedRow are ignored on
                            // this path.
                            if (changedRow.has(key.toLowerCase())) {
                                mergedRow.add(key, changedRow.get(key.toLowerCase()));
                                continue;
                            }
                            mergedRow.add(key, entry.getValue());
                        }
                    }
                } else {
                    // 以新数据为准，沿用当前行中字段名的大小写
                    for (Map.Entry<String, JsonElement> entry : changedRow.entrySet()) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            boolean matched = false;
                            for (Map.Entry<String, JsonElement> currentEntry : currentRow.entrySet()) {
                                String currentKey = currentEntry.getKey();
                                if (!TextUtils.isEmpty(currentKey) && currentKey.toLowerCase().equals(key.toLowerCase())) {
                                    mergedRow.add(currentKey, changedRow.get(key));
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched && !key.endsWith("Orig") && !key.equals("Changed") && !key.equals("Added")) {
                                mergedRow.add(key, changedRow.get(key));
                            }
                        }
                    }
                }
                // An empty merge leaves both arrays untouched. Otherwise both arrays share the
                // same mergedRow object.
                if (mergedRow.size() > 0) {
                    dataArray.set(rowIndex, mergedRow);
                    if (originalArray != null && originalArray.size() > rowIndex) {
                        originalArray.set(rowIndex, mergedRow);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    //绑定页面数据
    void bindFormData(JsonArray resultSet) {
        if (functionSetting != null && functionSetting.getFormInfo() != null) {
            String formNameStr = functionSetting.getFormInfo().getFormname();
            titleView.setText(formNameStr);
            formName = formNameStr;
        }

        if (dataArray == null) {
            dataArray = new JsonArray();
        }
        if (originalArray == null) {
            originalArray = new JsonArray();
        }

        // 类型 16、17 的单据，用结果集中的数据替换当前行
        if (formType == 16 || formType == 17) {
            if (dataArray.size() > rowIndex) {
                JsonElement rowElement = resultSet.get(0);
                if (rowElement != null && rowElement.isJsonObject()) {
                    JsonObject rowObj = rowElement.getAsJsonObject();
                    if (rowObj != null) {
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            dataArray.set(rowIndex, rowObj);
                        }
                        if (originalArray != null) {
                            if (originalArray.size() > rowIndex) {
                                originalArray.set(rowIndex, rowObj);
                            } else if (originalArray.size() <= 0) {
                                originalArray.add(rowObj);
                            }
                        } else {
                            originalArray = new JsonArray();
                            originalArray.add(rowObj);
                        }
                    }
                }
            }
        }

        // 兼容单据状态等处理
        JsonElement firstRow = null;
        // Falls back to row 0 when rowIndex is past the end, so status is still read from some
        // row.
        if (dataArray.size() > rowIndex) {
            firstRow = dataArray.get(rowIndex);
        } else if (dataArray.size() > 0) {
            firstRow = dataArray.get(0);
        }
        if (firstRow != null && firstRow.isJsonObject()) {
            JsonObject rowObj = firstRow.getAsJsonObject();
            String docStatusSTR = getStringIgnoreCase("docstatus", rowObj);
            if (!TextUtils.isEmpty(docStatusSTR)) {
                try {
                    // docStatus keeps its previous value when the field is empty, and becomes 0
                    // when it is not a number.
                    docStatus = Integer.valueOf(docStatusSTR);
                } catch (Exception e) {
                    e.printStackTrace();
                    docStatus = 0;
                }
            }

            // 类型 16、17 的单据按类型 16 加载权限，其余按模板中的单据类型
            int FormTypes = formType != 16 && formType != 17 ? functionSetting.getFormType() : 16;

            auditIndexes = loadAuthorityTypes(formId, "" + docStatus, FormTypes);
            if (adapter != null) {
                adapter.setPageIndex(docStatus, false);
            }

            docStatusName = getStringIgnoreCase("DocStatusName", rowObj);
            refreshStatus();
            checkFormStatus(formId, formType, docCode);
            requestPrintLink();
            // Replaces the list contents only when this call returns something; otherwise the
            // result of the first call stays.
            List FormTypes2 = loadAuthorityTypes(formId, "" + docStatus,
                    formType != 16 && formType != 17 ? functionSetting.getFormType() : 16);
            if (FormTypes2 != null && FormTypes2.size() > 0) {
                if (auditIndexes != null) {
                    auditIndexes.clear();
                } else {
                    auditIndexes = new ArrayList<>();
                }
                auditIndexes.addAll(FormTypes2);
            }

            // Runs after auditIndexes is final, because it reads those flags.
            updateViewState(true);
            loadSelectData();
            filterGridFields(functionSetting.getMasterSlaveList());

            if (formType == 16 || formType == 17) {
                List<FunctionSettingBean.MasterSlaveBean> fields = new ArrayList<>();
                fields = filterDisplayFields(functionSetting.getMasterSlaveList(), functionSetting.getFormType(), true, false);

                if (adapter != null) {
                    adapter.setItems(fields);
                }
            }

            updateOaButton(rowObj);
            updateActionButtons();
            if (functionSetting.getFormInfo().getIsshowonlinemsg() == 1) { //判断是否显示 在线信息
                onlineMsgLayout.setVisibility(View.VISIBLE);
                loadSubData(docCode, formId);
            } else {
                onlineMsgLayout.setVisibility(View.GONE);
            }

            if (functionSetting.getFormInfo().getIsshowprocesstracking() == 1) { //是否启用工作流
                processForm(formId);
            } else {
                contentLayout.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
            }

        }

        // 将一些状态，给刷新回来
        adapter.notifyDataSetChanged();
    }


    /**
     * With isdraw false, the editable state from the last computation is reused.
     */
    private void updateViewState(boolean isdraw) {
        if (isdraw) {
            if (isConfirmed) {
                // Confirmed documents are read-only unless opened with from496, in which case
                // permissions decide.
                defaultStatusSet = false;

                // 带 from496 标记进入时，按权限控制主表的修改状态
                if (getIntent().getBooleanExtra("from496", false)) {
                    defaultStatusSet = containsOption(auditIndexes, AppConfig.FLAG_BIT_3);
                }
            } else {
                defaultStatusSet = containsOption(auditIndexes, AppConfig.FLAG_BIT_3);
            }
        }

        if (adapter != null) {
            adapter.setEnabled(defaultStatusSet);
        }

        if (defaultStatusSet) {
            // Type 22 never shows the save action, even when editable.
            if (formType == 22) {
                saveText.setVisibility(View.GONE);
            } else {
                saveText.setVisibility(View.VISIBLE);
            }

            docEditable = true;
        } else {
            // The title is reset to the stored form name whenever the page is not editable.
            titleView.setText(formName);
            saveText.setVisibility(View.GONE);
        }

        // A confirmed document never shows the button bar, whatever its permissions.
        boolean showButtonBar = isConfirmed ? false : containsOption(auditIndexes, AppConfig.FLAG_BIT_11);
        if (showButtonBar) {
            buttonBar.setVisibility(View.VISIBLE);
        } else {
            buttonBar.setVisibility(View.GONE);
        }
    }

    /**
     * Submits the built parameters when there are any. Otherwise it falls back to collecting the
     * form values.
     */
    private void processDetailData(JsonObject responseObject) {
        JsonArray params = buildParams(responseObject, 1);
        if (params != null && params.size() > 0) {
            submitRows(params, 1);
        } else {
            collectFormValues();
        }
    }

    void setupAdapter(List<FunctionSettingBean.MasterSlaveBean> fields) {
        try {
            // The adapter receives the current dataArray, rowIndex and fieldValues. If
            // construction throws, adapter keeps its earlier value, which may be null.
            adapter = new FormAdapter2(this, fields, formType, dataArray, rowIndex, fieldValues, allowExtra);
            if (detailMode) {
                adapter.setShowHeader(true);
            }

            adapter.setOnAddFileClickListener(new CameraStoragePermissionHandler(this));
            adapter.setListLongClick(new ItemPopupClickListener(this));
            adapter.setOnFocusChangeListener(new EditTextFocusListener(this));
            adapter.setOnDialogItemClickListener(new DialogSelectionListener(this));


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private JsonObject buildFormData(boolean isNull) {
        if (isNull) {
            allowExtra = true;
        } else {
            if (docCodeEnabled) {
                allowExtra = true;
            } else {
                allowExtra = getIntent().getBooleanExtra("isChange", true);
            }
        }
        JsonObject jsonObject = null;
        int currentType = formType;
        if (currentType == 8 || currentType == 15) {
            if (subMode == 1) {
                //当前
                if (allowExtra) {
                    //能修改主表的
                    jsonObject = buildSaveJson();
                } else {
                    //不能修改只提交子表
                    jsonObject = buildHeaderJson();
                }
            } else if (subMode == 2) {
                //下一个
                if (hasDocInfo) {
                    jsonObject = buildHeaderJson();
                } else {
                    jsonObject = buildSaveJson();
                }
            } else if (subMode == 3) {
                if (hasDocInfo) {
                    jsonObject = buildHeaderJson();
                } else {
                    jsonObject = buildSaveJson();
                }
            }
        } else {
            //isChange--：true，表示能修改主表，数据集合拼接，点击保存时修改了master 子表，点击提交时更新子表数据，等于activitydetail这里增加了一次编辑保存提交
            //仅修改子表  buildHeaderJson
            //修改主表   buildSaveJson
            if (allowExtra || isCopy) {
                jsonObject = buildSaveJson();
            } else {
                jsonObject = buildHeaderJson();
            }
        }
        return jsonObject;
    }

    private void lowerCaseKeys(JsonArray jsonArray) {
        try {
            JsonArray snapshot = jsonArray.deepCopy();
            for (int i = 0; i < snapshot.size(); i++) {
                JsonElement element = snapshot.get(i);
                if (element == null) continue;
                if (element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject != null) {
                        JsonObject targetRow = jsonArray.get(i).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                            if (entry == null) continue;
                            String key = entry.getKey();
                            JsonElement entryValue = entry.getValue();
                            if (!TextUtils.isEmpty(key)) {
                                targetRow.remove(key);
                                targetRow.add(key.toLowerCase(), entryValue);
                            }
                        }
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    void filterGridFields(List<MasterSlaveBean> beans) {
        if (beans == null || beans.size() <= 0) return;
        for (MasterSlaveBean bean : beans) {
            if (bean == null) continue;
            String fieldid = bean.getFieldid();
            String fieldname = bean.getFieldname() != null ? String.valueOf(bean.getFieldname()) : null;
            if (fieldname != null) {
                StringUtils.checkFieldName(fieldname);
            }
            int iftransfers = bean.getShowongrid();
            int type = bean.getControltype();
            int dytype = bean.getGridcontroltype();
            if (formType == 1 || formType == 3 || formType == 30 || formType == 18 || formType == 7 || formType == 10) {
                type = dytype;
            } else if (formType == 9 || formType == 5 || formType == 8 || formType == 15) {
                if (formType == 8 || formType == 15) {
                    if (isReadOnly) {
                        if (bean.getHeadflag() == 1) continue;
                        if (canEdit) {
                            if (bean.getShowongrid() == 0) continue;
                        } else {
                            if (bean.getVisible() == 0) continue;
                        }
                    } else {
                        if (bean.getHeadflag() == 0 || bean.getShowongrid() == 0) continue;
                    }
                    if (canEdit) {
                        type = dytype;
                    }
                } else {
                    if (isReadOnly) {
                        if (bean.getHeadflag() == 1 || bean.getVisible() == 0) continue;
                    } else {
                        if (bean.getHeadflag() == 0 || bean.getShowongrid() == 0) continue;
                        type = dytype;
                    }
                }
            }

            if (type == 2 || type == 31 || type == 32 || type == 35 || type == 30 || type == 43) {
                fetchFieldOptions(bean, type);
            }
        }
    }

    //正对添加时，单选框、下拉框、查询录入 以及其他获取数据
    private void fetchFieldOptions(MasterSlaveBean bean, int type) {
        if (bean == null) return;
        Object object = bean.getSqlscript();
        if (object == null) {
            //通过字典 ft ftname
            JsonObject dictScript = new JsonObject();
            dictScript.addProperty("value", "select interValue,dictvalue from _sysdict where dictid='" + bean.getFt() + "' order by sequence asc");
            object = dictScript;
        }
        String sql = JsonUtils.gson.toJson(object);
        if (TextUtils.isEmpty(sql)) return;
        if (sql.startsWith("{") && sql.endsWith("}")) {
            JsonElement element = JsonUtils.parseJson(sql);
            if (element == null || !element.isJsonObject()) return;

            JsonObject eleObject = element.getAsJsonObject();
            if (eleObject == null) return;
            JsonElement eleparameters = eleObject.get("parameters");
            String parameters = "";
            JsonObject json = getCurrentRowJson();
            if (eleparameters != null && !eleparameters.isJsonNull()) {
                String parastr = StringUtils.elementToString(eleparameters);
                if (!TextUtils.isEmpty(parastr)) {
                    boolean ismemo = false;
                    if (parastr.contains(";")) {
                        ismemo = true;
                        parastr = parastr.replace(";", ",");
                    }
                    if (!parastr.contains(",")) {
                        parameters = getStringIgnoreCase(parastr, json);
                    } else {
                        String[] paraarr = parastr.split(",");
                        if (paraarr != null && paraarr.length > 0) {
                            parameters = "";
                            for (String para : paraarr) {
                                if (!TextUtils.isEmpty(para)) {
                                    String value = "";
                                    if (json != null) {
                                        value = getStringIgnoreCase(para, json);
                                    }
                                    if (para.contains("@")) {
                                        value = replaceAtVars(para);
                                    }
                                    if (!TextUtils.isEmpty(parameters)) {
                                        if (ismemo) {
                                            parameters += ";";
                                        } else {
                                            parameters += ",";
                                        }
                                    }
                                    parameters += value;
                                }
                            }
                        }
                    }//if (!parastr.contains(",")) {
                }
                eleObject.addProperty("parameters", parameters);
            }//parameters

            JsonElement eleQlwhere = eleObject.get("sQlWhereParameters");
            String qlwhere = "";
            if (eleQlwhere != null && !eleQlwhere.isJsonNull()) {
                String parastr = StringUtils.elementToString(eleQlwhere);
                if (!TextUtils.isEmpty(parastr)) {
                    boolean ismemo = false;
                    if (parastr.contains(";")) {
                        ismemo = true;
                        parastr = parastr.replace(";", ",");
                    }
                    if (!parastr.contains(",")) {
                        qlwhere = getStringIgnoreCase(parastr, json);
                    } else {
                        String[] paraarr = parastr.split(",");
                        if (paraarr != null && paraarr.length > 0) {
                            qlwhere = "";
                            for (String para : paraarr) {
                                if (!TextUtils.isEmpty(para)) {
                                    String value = "";
                                    if (json != null) {
                                        value = getStringIgnoreCase(para, json);
                                    }
                                    if (para.contains("@")) {
                                        value = replaceAtVars(para);
                                    }
                                    if (!TextUtils.isEmpty(qlwhere)) {
                                        if (ismemo) {
                                            qlwhere += ";";
                                        } else {
                                            qlwhere += ",";
                                        }
                                    }
                                    qlwhere += value;
                                }
                            }
                        }
                    }//if (!parastr.contains(",")) {
                }
                eleObject.addProperty("sQlWhereParameters", qlwhere);
            }
            if (type == 31) {
                if (defaultStatusSet) {
                    eleObject.addProperty("readOnlyBy31", "0");
                } else {
                    eleObject.addProperty("readOnlyBy31", "1");
                }
            }
            ApiClient.getApi().runDysql31(eleObject)
                    .retryWhen(new AutoReconnector(2, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SelectDataCallback(this, bean));
        } else {
            queryDynamicData(bean, currentStep);
        }
    }

    private void updateOaButton(JsonObject object) {
        try {
            if (functionSetting == null) return;
            FormInfoBean currentHead = functionSetting.getFormInfo();
            if (currentHead == null) return;
            buttonBeans = functionSetting.getButtonList();
            int predocstatus = currentHead.getPredocstatus();
            int oldstatus = docStatus;
            if (oldstatus != predocstatus) {
                if (functionSetting.getOABtnInfo() == null || !functionSetting.getOABtnInfo().isJsonObject()) {
                    amountView.setVisibility(View.GONE);
                    return;
                }
                setOnGetOAListListener(new FlagVisibilityListener(this));
                setOnOAButtonClickListener(new ApprovalMemoListener(this));
                bindButtonStates(functionSetting.getOABtnInfo().getAsJsonObject(), object, docStatus, docCode);
            } else {
                amountView.setVisibility(View.GONE);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * The messages are loaded on opening the chat and after each send; the badge (loadSubData)
     * counts them again each time.
     */
    @Override
    protected void loadChatHistory(String commandKey, String groupName) {
        super.loadChatHistory(commandKey, groupName);
        loadSubData(commandKey, groupName);
    }

    //可编辑次从表
    void loadSubData(String docid, String formid) {
        ApiClient.getApi().getOnlineMessages(docid, formid)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new ChatOnlineCallback(this));
    }

    void setupTabs(int openindex) {

        if (detailRows == null) return;
        if (tabLayout4 == null) return;
        for (int i = 0; i < detailRows.size(); i++) {//添加tablayout标题
            try {
                TabLayout.Tab tab = tabLayout4.newTab();
                tab.setCustomView(R.layout.item_tab);
                tab.setTag(i);
                TextView text = tab.getCustomView().findViewById(R.id.text);
                text.setText("选项-" + (i + 1));
                tab.getCustomView().findViewById(R.id.soltext).setVisibility(View.GONE);
                ImageView delbtn = tab.getCustomView().findViewById(R.id.delbtn);
                delbtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_forever));
                delbtn.setColorFilter(getResources().getColor(R.color.grid_cw_red));
                if (i == 0) {
                    delbtn.setVisibility(View.GONE);
                } else {
                    delbtn.setTag(i);
                    delbtn.setVisibility(View.VISIBLE);
                    delbtn.setOnClickListener(new TabCloseClickListener(this, tab));
                }
                tabLayout4.addTab(tab);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }
        tabLayout4.addOnTabSelectedListener(new TabSelectedListener(this));
        // 更新数据到适配器
        if (openindex > 0) {
            detailRowIndex = openindex;
            tabLayout4.selectTab(tabLayout4.getTabAt(detailRowIndex));
            adapter.setDataArray(detailRows);
            adapter.setDataMode(detailRowIndex);
            adapter.setDefaultValues(new HashMap<String, String>());
            adapter.notifyDataSetChanged();
        } else if (openindex == 0) {
            detailRowIndex = openindex;
            tabLayout4.selectTab(tabLayout4.getTabAt(detailRowIndex));
            adapter.setDataArray(dataArray);
            adapter.setDataMode(rowIndex);
            adapter.setDefaultValues(fieldValues);
            adapter.notifyDataSetChanged();
        }
    }

    void cacheFormulas(FunctionSettingBean settingBean) {
        if (formulaMap == null) formulaMap = new HashMap<>();
        else formulaMap.clear();
        if (settingBean == null) return;
        List<MasterSlaveBean> beans = settingBean.getMasterSlaveList();
        if (beans == null || beans.size() <= 0) return;
        for (MasterSlaveBean bean : beans) {
            if (bean == null) continue;
            Object formula = bean.getFormula();
            if (formula == null) continue;
            try {
                String sqlstr = JsonUtils.gson.toJson(formula);
                if (TextUtils.isEmpty(sqlstr)) continue;
                if (!sqlstr.contains("!")) {
                    if (!(sqlstr.startsWith("{") && sqlstr.endsWith("}"))) {
                        continue;
                    }
                }
                if (bean.getActivefuns() == 1) {
                    String fieldid = bean.getFieldid();
                    if (TextUtils.isEmpty(fieldid)) continue;
                    formulaMap.put(fieldid.toLowerCase(), sqlstr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void queryDynamicData(MasterSlaveBean bean, int step) {
        String fieldid = bean.getFieldid().toLowerCase();
        String formid = bean.getFormid() + "";
        String type = formType + "";
        String sql = "";
        if (bean.getSqlscript() != null) {
            sql = bean.getSqlscript().toString();
        }
        Object sqlWhere = bean.getSqlwhere();
        String sqlwhere = "";
        if (sqlWhere != null) {
            sqlwhere = (String) sqlWhere;
        }
        String fieldvalue = "";
        if (TextUtils.isEmpty(sql)) {//使用字典表
            fieldvalue = buildParamJson(type, formid, "select interValue,dictvalue from _sysdict where dictid=" + bean.getFt() + " order by sequence asc", fieldid);
        } else {
            //替换系统@参数
            if (sql.contains("@")) {
                sql = replaceAtVars(sql);
            }
            if (!TextUtils.isEmpty(sql) && sql.contains("&docstatus&")) {
                JsonObject statusJson = new JsonObject();
                statusJson.addProperty("docstatus", docStatus + "");
                sql = resolveTemplate(sql, statusJson, false);
            }
            String tempsql = sql;

            if (StringUtils.countOccurrences(tempsql, "&") >= 2) {
                //字段值//说明同时也有本人的字段值信息///可以替换-含本人
                if (detailRows2 != null && detailRows2.size() >= 1) {// 选择我要使用主表
                    JsonElement element = detailRows2.get(0);
                    if (element != null && element.isJsonObject()) {
                        tempsql = resolveTemplate(tempsql, element.getAsJsonObject(), false);
                    }
                } else {
                    if (this.detailMode || formType == 5 || formType == 9) {
                        if (detailRows != null && detailRowIndex > 0 && detailRows.size() > detailRowIndex) {
                            JsonElement element = detailRows.get(detailRowIndex);
                            if (element != null && element.isJsonObject()) {
                                tempsql = resolveTemplate(tempsql, element.getAsJsonObject(), false);
                            }
                        }//if (detailRows!=null && detailRowIndex>0){
                    }//if (this.detailMode || formType == 5 || formType == 9) {
                }
                if (dataArray != null && dataArray.size() > rowIndex) {
                    JsonElement element = dataArray.get(rowIndex);
                    if (element != null && element.isJsonObject()) {
                        tempsql = resolveTemplate(tempsql, element.getAsJsonObject(), false);
                    }
                }//if (dataArray!=null && .size()> rowIndex){
                tempsql = resolveTemplate(tempsql, UserUtils.getUserJson(), true);
            }
            if (step == 2 || step == 31 || step == 43) {
                if (!TextUtils.isEmpty(sqlwhere) && sqlwhere.contains("@")) {
                    sqlwhere = replaceAtVars(sqlwhere);
                }
                if (!TextUtils.isEmpty(sqlwhere) && sqlwhere.contains("&docstatus&")) {
                    JsonObject statusJson = new JsonObject();
                    statusJson.addProperty("docstatus", docStatus + "");
                    sqlwhere = resolveTemplate(sqlwhere, statusJson, false);
                }

                String tempsqlwhere = sqlwhere;
                if (StringUtils.countOccurrences(tempsqlwhere, "&") >= 2) {
                    //字段值//说明同时也有本人的字段值信息///可以替换-含本人
                    if (detailRows2 != null && detailRows2.size() >= 1) {// 选择我要使用主表
                        JsonElement element = detailRows2.get(0);
                        if (element != null && element.isJsonObject()) {
                            tempsqlwhere = resolveTemplate(tempsqlwhere, element.getAsJsonObject(), false);
                        }
                    }
                    if (dataArray != null && dataArray.size() > rowIndex) {
                        JsonElement element = dataArray.get(rowIndex);
                        if (element != null && element.isJsonObject()) {
                            tempsqlwhere = resolveTemplate(tempsqlwhere, element.getAsJsonObject(), false);
                        }
                    }//if (dataArray!=null && .size()> rowIndex){
                    tempsqlwhere = resolveTemplate(tempsqlwhere, UserUtils.getUserJson(), true);
                }
                if (!TextUtils.isEmpty(tempsqlwhere) && !TextUtils.isEmpty(tempsql)) {
                    if (!tempsql.contains("where") && !tempsql.contains("order by") && !tempsql.contains("group by")) {
                        tempsql += " where " + tempsqlwhere;
                    } else if (tempsql.contains("where") &&
                            !tempsql.contains("order by") && !tempsql.contains("group by")) {
                        //在where后面添加参数
                        try {
                            tempsql = tempsql.substring(0, tempsql.indexOf("where") + 5)
                                    + " ("
                                    + tempsql.substring(tempsql.indexOf("where") + 5)
                                    + ") and (" + tempsqlwhere + ")";
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    } else if (!tempsql.contains("where") &&
                            (tempsql.contains("order by") || tempsql.contains("group by"))) {
                        //在order by  group by 前面添加where
                        try {
                            int orderbyIndex = tempsql.indexOf("order by");
                            int groupbyIndex = tempsql.indexOf("group by");
                            boolean isOrder = false;
                            if ((orderbyIndex != -1 && groupbyIndex != -1 && orderbyIndex < groupbyIndex)
                                    || (groupbyIndex == -1)) {
                                isOrder = true;
                            } else {
                                isOrder = false;
                            }
                            if (isOrder) {
                                //在order by之前增加where
                                tempsql = tempsql.substring(0, tempsql.indexOf("order by"))
                                        + " where " + tempsqlwhere
                                        + " " + tempsql.substring(tempsql.indexOf("order by"));
                            } else {
                                //在group by之前增加where
                                tempsql = tempsql.substring(0, tempsql.indexOf("group by"))
                                        + " where " + tempsqlwhere
                                        + " " + tempsql.substring(tempsql.indexOf("group by"));
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    } else if (tempsql.contains("where") &&
                            (tempsql.contains("order by") || tempsql.contains("group by"))) {
                        //在where后面添加参数
                        try {
                            int orderbyIndex = tempsql.indexOf("order by");
                            int groupbyIndex = tempsql.indexOf("group by");
                            boolean isOrder = false;
                            if ((orderbyIndex != -1 && groupbyIndex != -1 && orderbyIndex < groupbyIndex)
                                    || (groupbyIndex == -1)) {
                                isOrder = true;
                            } else {
                                isOrder = false;
                            }
                            if (isOrder) {
                                tempsql = tempsql.substring(0, tempsql.indexOf("where") + 5)
                                        + "(" + tempsql.substring(tempsql.indexOf("where") + 5, tempsql.indexOf("order by"))
                                        + ") and (" + tempsqlwhere + ") "
                                        + tempsql.substring(tempsql.indexOf("order by"));
                            } else {
                                tempsql = tempsql.substring(0, tempsql.indexOf("where") + 5)
                                        + "(" + tempsql.substring(tempsql.indexOf("where") + 5, tempsql.indexOf("group by"))
                                        + ") and (" + tempsqlwhere + ") "
                                        + tempsql.substring(tempsql.indexOf("group by"));
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                }//if (!TextUtils.isEmpty(tempsqlwhere) && !TextUtils.isEmpty(tempsql)) {
                fieldvalue = buildParamJson(type, formid, tempsql, fieldid);
            } else {
                fieldvalue = buildParamJson(type, formid, tempsql, fieldid);
            }
            fieldvalue = StringUtils.encodeSql(fieldvalue);//前台放加密处理
        }
        //自定义查询查询数据-用于单选框等控件
        ApiClient.getApi().postRefer("dy", fieldvalue)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelectSqlListCallback(this, fieldid));
    }

    /**
     * 读取本地化表单数据
     */
    private void loadSettings(String formId, int formType, boolean isSub) {
        // Without a fetch row or key name. A network sync happens only for types 16 and 17 or when
        // no cache exists.
        loadSettingsWithNetwork(formId, formType, isSub, -1, "", false);
    }

    /**
     * 加载本地设置并支持网络兜底
     */
    private void loadSettingsWithNetwork(String formId, int formType, boolean isSub,
                                      int fetchRow, String keyName, boolean sync) {
        boolean hasAnySetting = false;
        String sign = "";
        // Form types 16 and 17 always sync, so cached settings are still followed by a network
        // load.
        if (formType == 16 || formType == 17) {
            sync = true;
        }

        try {
            // 用户信息
            String userId = UserUtils.getUserId(this);
            String userName = UserUtils.getUserName(this);
            int cacheType = formType;
            // 本地缓存文件名：用户id_用户名称_页面id_formType; types 8 and 15 read the name the
            // document screen writes (DataLoadCallback): user id_account code_page id_8
            if (formType == 8 || formType == 15) {
                userName = UserUtils.getAccountCode(this);
                cacheType = 8;
            }
            String ruserid = "" + userId;
            if (!TextUtils.isEmpty(userName)) {
                ruserid += "_" + userName;
            }
            if (!TextUtils.isEmpty(formId)) {
                ruserid += "_" + formId;
            }
            String assloc = FileUtils.readFile(ruserid + "_" + cacheType + ".txt");
            if (!TextUtils.isEmpty(assloc)) {
                LogUtils.log("-----local json----", "----local json----:" + assloc);
                FunctionSettingBean tmpfSettingBean = JsonUtils.gson.fromJson(assloc, FunctionSettingBean.class);

                if (tmpfSettingBean != null) {
                    // A sub form fills secondarySetting and leaves functionSetting untouched.
                    if (isSub) {
                        secondarySetting = tmpfSettingBean;
                    } else {
                        functionSetting = tmpfSettingBean;
                    }

                    // 从本地缓存中读取版本号
                    FunctionSettingBean.FormInfoBean header = tmpfSettingBean.getFormInfo();
                    // Only a positive cached version is sent as the sign. Otherwise the sign stays
                    // empty.
                    if (header != null && header.getVersion() > 0) {
                        sign += header.getVersion();
                    }
                    hasAnySetting = true;
                    //强制更新
                    if (sync) {
                        loadFormDetail(formId, formType, sign, sync, fetchRow, keyName);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs when the cache file is empty, could not be parsed or gave a null bean,
            // including after an exception. Then sign is empty, or holds the cached version if
            // that was read before the failure.
            if (!hasAnySetting) {
                loadFormDetail(formId, formType, sign, sync, fetchRow, keyName);
            }
        }
    }

    /**
     * 按当前字段重新计算公式，关闭加载框并重置状态
     */
    void finishCalc(SelectDialog selectDialog) {
        try {
            // This only runs after updateFieldValue has marked a directly edited field (isLoading
            // with a non-empty currentText).
            if (isLoading && !TextUtils.isEmpty(currentText) && functionSetting != null
                    && functionSetting.getMasterSlaveList() != null) {
                List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();
                boolean recalcOthers = false;
                for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldList) {
                    if (fieldBean == null) {
                        continue;
                    }
                    String curKey = fieldBean.getFieldid();
                    if (TextUtils.isEmpty(curKey) || !curKey.equalsIgnoreCase(currentText)) {
                        continue;
                    }
                    Object formula = fieldBean.getFormula();
                    // The edited field's own formula is rebound only when it is active and its
                    // calcufield is nonzero. Only calcufield 1 triggers the recalculation of the
                    // others.
                    if (formula != null && !TextUtils.isEmpty(StringUtils.asString(formula))
                            && fieldBean.getActivefuns() == 1 && fieldBean.getCalcufield() != 0) {
                        bindTipClick(curKey);
                    }
                    recalcOthers = fieldBean.getCalcufield() == 1;
                    break;
                }
                // 当前字段参与计算时，重新计算其它计算字段
                if (recalcOthers) {
                    // Every other active field with a formula and calcufield 1 is rebound. The
                    // edited field itself is skipped.
                    for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldList) {
                        if (fieldBean == null || fieldBean.getActivefuns() == 0) {
                            continue;
                        }
                        String curKey = fieldBean.getFieldid();
                        if (TextUtils.isEmpty(curKey) || curKey.equalsIgnoreCase(currentText)) {
                            continue;
                        }
                        Object formula = fieldBean.getFormula();
                        if (formula == null || TextUtils.isEmpty(StringUtils.asString(formula))
                                || fieldBean.getCalcufield() != 1) {
                            continue;
                        }
                        bindTipClick(curKey);
                    }
                }
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The pending state is cleared even after an exception, so a failed recalculation does
            // not repeat on the next call.
            if (isLoading && !TextUtils.isEmpty(currentText)) {
                isLoading = false;
                currentText = "";
            }
        }
    }

    /**
     * The popup and its adapter are created once and reused. With isRefresh set, the summary list
     * is rebuilt from dataArray on every call.
     */
    private PopupWindow getSummaryPopup(boolean isRefresh) {
        if (summaryPopup == null) {
            View container = LayoutInflater.from(this).inflate(R.layout.summary_layout, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setContentView(container);
            // A non-null background lets the popup close on an outside touch or the back key.
            summaryPopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView recyclerView = container.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            summaryAdapter = new PopupWindowSummaryAdapter(this);
            recyclerView.setAdapter(summaryAdapter);
            container.findViewById(R.id.txtClose).setOnClickListener(new DismissClickListener(this));
        }
        if (isRefresh) {
            List<SummaryBean> summaryList = new ArrayList<>();
            fillSummary(summaryList, formId, docCode, dataArray);
            summaryAdapter.setData(summaryList);
        }
        return summaryPopup;
    }

    /**
     * 提交表单
     * @param rootObject 提交的表单对象
     */
    private void submitData(JsonObject rootObject) {
        if (rootObject == null) return;
        // The request runs on the io scheduler and the observer is called on the main thread. A
        // null root is never sent.
        ApiClient.getApi().runDysql31(rootObject)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new SubmitObserver(this));
    }

    /**
     * 更新单项表单
     */
    void updateFieldValue(String key, String value, int fieldType, boolean isSub, boolean isLink, String text) {
        try {
            isSummaryShown = true;
            // Values go into the main row unless a detail row is targeted. A detail row is
            // targeted in detail mode, or for field types 2, 5, 9 and 31, and only when
            // detailRowIndex is above 0 and inside detailRows. Index 0 therefore never updates a
            // detail row.
            if ((!detailMode && fieldType != 5 && fieldType != 9 && fieldType != 2 && fieldType != 31) || detailRows == null || detailRowIndex <= 0 || detailRows.size() <= detailRowIndex) {
                if (fieldValues != null && !TextUtils.isEmpty(key)) {
                    try {
                        fieldValues.put(key, value);
                        if (fieldType == 31 && functionSetting != null) {
                            for (FunctionSettingBean.MasterSlaveBean fieldBean : functionSetting.getMasterSlaveList()) {
                                if (fieldBean == null) {
                                    continue;
                                }
                                String curKey = fieldBean.getFieldid();
                                if (!TextUtils.isEmpty(curKey) && curKey.toLowerCase().equals(key.toLowerCase())) {
                                    fetchFieldOptions(fieldBean, fieldType);
                                    break;
                                }
                            }
                        }
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            JsonObject row = dataArray.get(rowIndex).getAsJsonObject();
                            if (row != null) {
                                // The row is edited as a deep copy and then set back into
                                // dataArray, so the array ends up holding a new object.
                                row = row.deepCopy();
                                if (row != null) {
                                    Set<Map.Entry<String, JsonElement>> entries = row.entrySet();
                                    if (entries != null) {
                                        Iterator<Map.Entry<String, JsonElement>> it = entries.iterator();
                                        if (it != null) {
                                            while (it.hasNext()) {
                                                Map.Entry<String, JsonElement> entry = it.next();
                                                if (entry != null) {
                                                    String rowKey = entry.getKey();
                                                    // Keys match ignoring case. The first entry that
                                                    // differs only in case is removed so that
                                                    // addProperty does not leave two entries, for
                                                    // example "QTY" and "qty".
                                                    if (!TextUtils.isEmpty(rowKey) && rowKey.toLowerCase().equals(key.toLowerCase())) {
                                                        it.remove();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    row.addProperty(key, value);
                                    dataArray.set(rowIndex, row);
                                    // When extra rows are not allowed, originalArray gets the same
                                    // object, so both arrays share this row instance.
                                    if (!allowExtra && originalArray != null && originalArray.size() > rowIndex) {
                                        originalArray.set(rowIndex, row);
                                    }
                                    if (isSub && adapter != null) {
                                        try {
                                            adapter.setDefaultValues(fieldValues);
                                            adapter.setDataArray(dataArray);
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A direct edit marks the key as pending, and finishCalc later recalculates
                    // from it. A linked edit with isSub instead binds the tip for the given text
                    // right away.
                    if (!isLink) {
                        isLoading = true;
                        currentText = key;
                    } else if (isSub) {
                        bindTipClick(text);
                    }
                }
            } else {
                // An empty key changes nothing here. In the main-row branch it is ignored as well,
                // and no pending state is set.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                try {
                    // For type 31, the matching field's options are fetched before the row is
                    // written.
                    if (fieldType == 31 && functionSetting != null) {
                        for (FunctionSettingBean.MasterSlaveBean fieldBean : functionSetting.getMasterSlaveList()) {
                            if (fieldBean == null) {
                                continue;
                            }
                            String curKey = fieldBean.getFieldid();
                            if (!TextUtils.isEmpty(curKey) && curKey.toLowerCase().equals(key.toLowerCase())) {
                                fetchFieldOptions(fieldBean, fieldType);
                                break;
                            }
                        }
                    }
                    JsonObject detailRow = detailRows.get(detailRowIndex).getAsJsonObject();
                    if (detailRow != null) {
                        detailRow = detailRow.deepCopy();
                        if (detailRow != null) {
                            Set<Map.Entry<String, JsonElement>> entries = detailRow.entrySet();
                            if (entries != null) {
                                Iterator<Map.Entry<String, JsonElement>> it = entries.iterator();
                                if (it != null) {
                                    while (it.hasNext()) {
                                        Map.Entry<String, JsonElement> entry = it.next();
                                        if (entry != null) {
                                            String rowKey = entry.getKey();
                                            if (!TextUtils.isEmpty(rowKey) && rowKey.toLowerCase().equals(key.toLowerCase())) {
                                                it.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            detailRow.addProperty(key, value);
                            detailRows.set(detailRowIndex, detailRow);
                            if (isSub && adapter != null) {
                                try {
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isLink) {
                    isLoading = true;
                    currentText = key;
                } else if (isSub) {
                    bindTipClick(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤回请求
     */
    private void saveForm(String updateid, String verify, JsonObject bodys, String tabid, String type, String buscode) {
        // The form id is read from the intent here, not from the formId field.
        String formId_intent = getIntent().getStringExtra("formId");
        String anylistJson = PanelJsonBuilder.buildGtJson(FormTypeDetailActivity.this, formId_intent, formType,
                updateid, verify, bodys, buscode, "", null,  "",
                false, buildAuditArray("update"));

        showMessageNoDismiss("撤回中...");
        // Type 16 is sent as 17. The value carries the "@p@1" suffix, so type 5 becomes "5@p@1"
        // and type 16 becomes "17@p@1".
        String newFormType = formType + "";
        if (formType == 16) {
            newFormType = "17";
        }
        ApiClient.getApi().postGridRevoke("save", formId_intent, newFormType + "@p@1",
                        tabid, type, "1", anylistJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RevokeRequestCallback(this));
    }

    void handleProcResult(JsonElement element) {
        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            int state = 0;
            if (object.has("state")) {
                JsonElement stateElement = object.get("state");
                if (stateElement != null && !stateElement.isJsonNull()) {
                    state = stateElement.getAsInt();
                }
            }
            if (object.has("msg")) {
                JsonElement msg = object.get("msg");
                if (msg != null && !msg.isJsonNull()) {
                    String msgText = msg.getAsString();
                    if (!TextUtils.isEmpty(msgText)) {
                        // State -1 shows the message and returns before any data is handled. A
                        // missing or null state counts as 0.
                        if (state == -1) {
                            showConfirmDialog(msgText, true, null);
                            return;
                        } else if (state == 0) {
                            if (msgText.equals("登录超时，请重新登录")) {
                                onExecuteResult("null");
                            } else {
                                ToastUtils.show(msgText);
                            }

                            // State 0 tells the verify list to refresh. Handling then goes on to
                            // the data part.
                            try {
                                EventMessageBean messageBean = new EventMessageBean();
                                messageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(messageBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (state == 0) {
                            onExecuteResult("null");
                            try {
                                EventMessageBean messageBean = new EventMessageBean();
                                messageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(messageBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
            if (object.has("data")) {
                JsonElement data = object.get("data");
                if (data != null && !data.isJsonNull()) {
                    String dataText = data.getAsString();
                    if (!TextUtils.isEmpty(dataText)) {
                        // Only the part after the last "|" is used. It is read as
                        // formId;formType;docCode, and docCode is reduced to its part after the
                        // last ",". Example: "x|100;5;A1,A2" opens form 100, type 5, with docCode
                        // A2.
                        if (dataText.contains("|")) {
                            String[] ptvalues = dataText.split("\\|");
                            if (ptvalues != null && ptvalues.length > 0) {
                                dataText = ptvalues[ptvalues.length - 1];
                            }
                        }
                        if (dataText.contains(";")) {
                            String[] values = dataText.split(";");
                            // Java's split drops trailing empty parts, so "100;5;" gives only two
                            // parts and nothing is opened.
                            if (values != null && values.length >= 3) {
                                String formId = values[0];
                                String formType = values[1];
                                String docCode = values[2];
                                if (!TextUtils.isEmpty(docCode) && docCode.contains(",")) {
                                    String[] keys = docCode.split(",");
                                    if (keys != null && keys.length > 0) {
                                        docCode = keys[keys.length - 1];
                                    }
                                }
                                if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(formType)) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("formId", formId);
                                    params.put("formType", formType);
                                    // docCode is only passed for types 5, 8, 9, 15, 16, 17, 496
                                    // and 497. Other types open without it.
                                    if (!TextUtils.isEmpty(docCode)) {
                                        int type = Integer.valueOf(formType);
                                        if (type == 5) {
                                            params.put("docCode", docCode);
                                        } else if (type == 9) {
                                            params.put("docCode", docCode);
                                        } else if (type == 8) {
                                            params.put("docCode", docCode);
                                        } else if (type == 15) {
                                            params.put("docCode", docCode);
                                        } else if (type == 16) {
                                            params.put("docCode", docCode);
                                        } else if (type == 17) {
                                            params.put("docCode", docCode);
                                        } else if (type == 496) {
                                            params.put("docCode", docCode);
                                        } else if (type == 497) {
                                            params.put("docCode", docCode);
                                        }
                                    }
                                    FormNavigator.openForm(FormTypeDetailActivity.this, params);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ToastUtils.show("执行失败");
        }
    }

    void reloadForm(int type, String key) {
        // A reload always restarts at row 0, rereads docCode from the intent, and loads as form
        // type 16 with a forced sync. It does nothing when the intent has no formId.
        rowIndex = 0;
        String formId = getIntent().getStringExtra("formId");
        docCode = getIntent().getStringExtra("docCode");
        if (!TextUtils.isEmpty(formId)) {
            loadSettingsWithNetwork(formId, 16, false, type, key, true);
        }
    }

    private JsonArray buildParams(JsonObject bodys, int key) {
        JsonArray jArray = new JsonArray();
        try {
            if (functionSetting == null) {
                return jArray;
            }
            List<FunctionSettingBean.MasterSlaveBean> fieldList = functionSetting.getMasterSlaveList();
            if (fieldList == null || fieldList.size() == 0) {
                return jArray;
            }

            for (FunctionSettingBean.MasterSlaveBean fieldBean : fieldList) {
                if (fieldBean == null) {
                    continue;
                }
                Object initObj = null;
                // key 1 reads each field's initvalue and key 2 its fieldname. Any other key yields
                // an empty array.
                if (key == 1) {
                    try {
                        initObj = fieldBean.getInitvalue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (key == 2) {
                    try {
                        initObj = fieldBean.getFieldname();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (initObj == null) {
                    continue;
                }
                try {
                    String initKey = StringUtils.asString(initObj);
                    // Only values whose text starts with "{" and ends with "}" are parsed as JSON
                    // objects. All other fields are skipped.
                    if (!initKey.startsWith("{") || !initKey.endsWith("}")) {
                        continue;
                    }
                    JsonElement initElement = JsonUtils.parse(JsonUtils.gson.toJson(initObj));
                    if (initElement == null || !initElement.isJsonObject()) {
                        continue;
                    }
                    JsonObject initJson = initElement.getAsJsonObject();
                    if (initJson == null) {
                        continue;
                    }
                    JsonElement pe = initJson.get("parameters");
                    if (pe != null && !pe.isJsonNull()) {
                        String pjson = StringUtils.asString(pe);
                        String newItemId = "";
                        if (!TextUtils.isEmpty(pjson)) {
                            // Comma is checked before semicolon, so a list that holds both is
                            // split on commas only. Each variable is looked up in bodys ignoring
                            // case. A variable holding "@" is replaced through replaceAtVars
                            // instead. Values are joined back with the same separator, and empty
                            // variables are skipped.
                            if (pjson.contains(",")) {
                                String[] pjsons = pjson.split(",");
                                if (pjsons != null && pjsons.length > 0) {
                                    for (String curVar : pjsons) {
                                        if (TextUtils.isEmpty(curVar)) {
                                            continue;
                                        }
                                        String value = bodys != null ? getStringIgnoreCase(curVar, bodys) : "";
                                        if (curVar.contains("@")) {
                                            value = replaceAtVars(curVar);
                                        }
                                        if (!TextUtils.isEmpty(newItemId)) {
                                            newItemId += ",";
                                        }
                                        newItemId += value;
                                    }
                                }
                            } else if (pjson.contains(";")) {
                                String[] pjsons = pjson.split(";");
                                if (pjsons != null && pjsons.length > 0) {
                                    for (String curVar : pjsons) {
                                        if (TextUtils.isEmpty(curVar)) {
                                            continue;
                                        }
                                        String value = bodys != null ? getStringIgnoreCase(curVar, bodys) : "";
                                        if (curVar.contains("@")) {
                                            value = replaceAtVars(curVar);
                                        }
                                        if (!TextUtils.isEmpty(newItemId)) {
                                            newItemId += ";";
                                        }
                                        newItemId += value;
                                    }
                                }
                            } else {
                                newItemId = getStringIgnoreCase(pjson, bodys);
                            }
                        }
                        initJson.addProperty("parameters", newItemId);
                    }
                    // An object without "parameters" is still added unchanged.
                    jArray.add(initJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArray;
    }

    /**
     * 填充数据到表单中
     * @param data 主表实体
     */
    @Override
    protected void fillFormData(JsonObject data) {
        // Does nothing until the adapter exists.
        if (adapter != null) {
            adapter.setFormValues(data);
        }
    }

    /**
     * 请求提示内容数据
     * @param bean 当前请求的字段
     * @param value 参考文本
     * @param title 查询条件
     */
    private void requestSuggestions(FunctionSettingBean.MasterSlaveBean bean, String tipFormId, String value, String title) {
        String fk = bean.getFk();
        Object tipValue = bean.getSuggestfileds();
        String suggestFields = "";
        if (tipValue != null) {
            suggestFields = String.valueOf(tipValue);
        }
        String parm = "";
        // Suggest fields take precedence over fk. Semicolons become commas and the text is
        // lowercased, so "Code;Name" becomes "code,name".
        if (!TextUtils.isEmpty(suggestFields)) {
            suggestFields = suggestFields.replace(";", ",");
            suggestFields = suggestFields.toLowerCase();
            parm = suggestFields;
        } else if (!TextUtils.isEmpty(fk)) {
            fk = fk.replace(";", ",");
            fk = fk.toLowerCase();
            parm = fk;
        }
        String exp = "";

        int fftype = bean.getFtformtype();
        // A form type of 0 is sent as 3.
        if (fftype == 0) {
            fftype = 3;
        }

        JsonObject reqBodys = new JsonObject();
        reqBodys.addProperty("formID", tipFormId);
        reqBodys.addProperty("where", title);
        reqBodys.addProperty("parm", parm);
        reqBodys.addProperty("exp", exp);
        reqBodys.addProperty("type", "" + fftype);
        reqBodys.addProperty("qrCode", 1);
        reqBodys.addProperty("value", value);
        ApiClient.getApi().postRefer("suggest", reqBodys.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanResultCallback(this));
    }

    /**
     * 提交明细数据
     * @param array 当前列表数据集
     */
    private void submitRows(JsonArray array, int page) {
        ApiClient.getApi().getFormInitValues(array)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArrayObserver(this, page));
    }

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
                gtJson = PanelJsonBuilder.buildSaveGtJson(this, formId, this.formType, mode, proc,
                        data, "update", dcEditType, freeFldObj, docCode, 1, docNo, detailData, null);
            }else{
                gtJson = PanelJsonBuilder.buildSaveGtJson(this, formId, this.formType, mode, proc,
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
            gtJson = PanelJsonBuilder.buildPanelGtJson(this, formId, this.formType, mode, proc, data, detailData,
                    saveSqlWhere, dCode, isReadOnly, allowExtra, 1, freeFldObj, docNo, buildAuditArray("update"), detailArray);
        }else if(this.formType == 10){
            JsonObject masterObject = new JsonObject();
            if(functionSetting != null){
                String masterCode = "";
                for(FunctionSettingBean.MasterSlaveBean bean : functionSetting.getMasterSlaveList()){
                    if(bean != null){
                        // Only non-head fields (headflag != 1) whose initvalue is "mastercode", in
                        // any case, take a value from a head field (headflag != 0).
                        if(bean.getHeadflag() != 1){
                            String fieldId = bean.getFieldid();
                            String initValue = bean.getInitvalue() != null ? bean.getInitvalue().toString() : "";
                            if(!TextUtils.isEmpty(initValue) && initValue.toLowerCase().equals("mastercode")){
                                //初始值=mastercode,则从上级取因子
                                for(FunctionSettingBean.MasterSlaveBean masterField : functionSetting.getMasterSlaveList()){
                                    if(masterField != null){
                                        if(masterField.getHeadflag() != 0){
                                            String masterFieldId = masterField.getFieldid();
                                            if(!TextUtils.isEmpty(masterFieldId)){
                                                String masterInitValue = masterField.getInitvalue() != null ? masterField.getInitvalue().toString() : "";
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
    void saveForm(String typeId, String docno, String existDoccode, String gtJson, boolean isDetail, JsonObject data, JsonObject freeFldObj, int rowIdx) {
        showMessageNoDismiss("保存中...");
        // The docno argument here carries dealAfterDocSave from submitForm. The request runs on
        // the io scheduler and is resubscribed on error through AutoReconnector(3, 3000).
        // SaveResultCallback runs on the main thread.
        ApiClient.getApi().postGridDealSave("save", formId, typeId, "", "0", docno, "", existDoccode, gtJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveResultCallback(this, rowIdx, isDetail, freeFldObj, data, typeId, docno, existDoccode, gtJson));
    }

    /**
     * 提交确认
     */
    void confirmTransfer(String mode, String proc, JsonObject data, String existDoccode, String existDocno, boolean isDetail) {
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
        String confirmTransfer = PanelJsonBuilder.buildTranJson(gtJson, formType, docCode);
        String formCode;
        FunctionSettingBean.FormInfoBean transferSetting = functionSetting != null && functionSetting.getFormInfo() != null
                ? functionSetting.getFormInfo() : null;
        if(transferSetting != null){
            String check = transferSetting.getTransgroupcode();
            // An empty transgroupcode falls back to formId.
            formCode = !TextUtils.isEmpty(check) ? check : formId;
        }else{
            formCode = formId;
        }
        String typeId = formType + "@p@0";
        showMessageNoDismiss("确认中...");
        ApiClient.getApi().postGridHasGrid("tran", formId, typeId, "", existDoccode, formCode, confirmTransfer)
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
        ApiClient.getApi().postGridSave("save", formId, typeId + "@p@0", existDoccode, existDocno, "1", gtJson)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelRequestCallback(this));
    }

    void checkFormStatus(String docId,int formType,String docCode) {
        JsonObject param = new JsonObject();
        param.addProperty("formid",docId);
        // This is the reverse of the 16 to 17 mapping used when saving. A null docCode is sent as
        // "".
        if(formType == 17){
            formType = 16;
        }
        param.addProperty("formtype",formType);
        param.addProperty("doccode",TextUtils.isEmpty(docCode) ? "" : docCode);
        ApiClient.getApi().getFunLinks(param)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormDetailNavCallback(this));
    }

    void deleteForm(String prime, String formId, String formKey) {
        showMessageNoDismiss("删除中...");
        ApiClient.getApi().panDelete(prime, formId, formKey)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteCallback(this));
    }

    void submitOperation(int operation, boolean isDetail, JsonObject freeFldObj, boolean isRowDeleted, boolean needConfirm){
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
            saveForm(primeKey, "", data, existDoccode, cancelBtnProc, saveSqlWhere);
        }
    }

    /**
     * String.valueOf turns null into the text "null", so a null code is quoted as 'null' rather
     * than throwing.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 必填字段检查
     * @param isAdd 是否新增数据，如果为true被修改过的数据，需要判断这次修改的数据是否符合编辑条件，否则只需要判断原始数据的必填项是否填写即可
     * @param cacheData 当前变更的数据集
     * @return true 检查通过
     */
    boolean checkRequiredFields(boolean isAdd,JsonObject cacheData){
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
            List<FunctionSettingBean.MasterSlaveBean> fieldBeans = functionSetting.getMasterSlaveList();
            FunctionSettingBean.FormInfoBean headBean = functionSetting.getFormInfo();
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

                FunctionSettingBean.MasterSlaveBean fieldBean = fieldBeans.get(i);
                if(fieldBean == null) continue;

                String fieldId = fieldBean.getFieldid();
                if(!TextUtils.isEmpty(fieldId)){
                    fieldId = fieldId.toLowerCase();
                }
                String fieldName = fieldBean.getFieldname() != null ? String.valueOf(fieldBean.getFieldname()) : null;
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
                    for(String editStatus:mEditStatusList){
                        if(!TextUtils.isEmpty(editStatus) && editStatus.equals(docStatus+"")){
                            ToastUtils.show("【"+fieldName+"】尚未填写");
                            return false;
                        }
                    }
                }else if(mEditStatusStr.contains(";")){
                    String[] mEditStatusList = mEditStatusStr.split(";");
                    for(String editStatus:mEditStatusList){
                        if(!TextUtils.isEmpty(editStatus) && editStatus.equals(docStatus+"")){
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
        ApiClient.getApi().getFormData(json)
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
    boolean openPaymentIfVisible(int formType,JsonObject cacheData) {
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
    void requestFormInfo(String forminfo, List<String> keyFieldList, String fieldNewValueList, int formType, boolean isopen){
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

    /**
     * Loads the list for the form id passed in the "formId" intent extra. Column, order and where
     * parameters are built for formIndex and folded into one rule expression.
     */
    void loadForm(String companyId, String userId, String langCode, String nodeCode,
                          String filterText, boolean showIcon) {
        final String source = getIntent().getStringExtra("formId");
        String ruleExpre = PanelJsonBuilder.buildTgDataJson(this, companyId, userId, langCode, nodeCode, "0",
                getTipsExpression(3), buildFieldStyles("" + formIndex, 3), buildShowValues("" + formIndex, 3), "", "");
        // The result is delivered to ListRefreshCallback on the main thread.
        ApiClient.getApi()
                .postGridData("load", source, "17@p@0", "", "0", "", "3", "1", filterText, "", "0", ruleExpre)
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
    void uploadFiles(List<File> files, boolean needPickNext, String appendCode) {
        try{
            // The copy means later changes to the caller's list do not reach the list the callback
            // gets.
            List<File> tmpList = new ArrayList<>();
            tmpList.addAll(files);
            if(tmpList.size()<=0) return;
            File firstFile = tmpList.get(0);
            if(firstFile.exists()){
                showMessageNoDismiss("上传中...");
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, firstFile);
                MultipartBody.Part body = MultipartBody.Part.createFormData(appendCode, firstFile.getName(), requestFile);
                String formId = "";
                String uploadFieldId = "";
                String imgId = "";
                boolean isOfflineFile = false;
                // Uses the first 9802 setting whose field id matches fieldId, ignoring case. Its
                // formid and the lowercased field id go into the request.
                List<FunctionSettingBean.MasterSlaveBean> bean9802List = functionSetting.getMasterSlaveList();
                if(bean9802List!=null){
                    for(FunctionSettingBean.MasterSlaveBean bean9802:bean9802List){
                        if(bean9802!=null) {
                            String fieldidJ = bean9802.getFieldid();
                            String fieldidC = fieldId;
                            if (!TextUtils.isEmpty(fieldidJ) && !TextUtils.isEmpty(fieldidC)
                                    && fieldidJ.toLowerCase().equals(fieldidC.toLowerCase())) {
                                try {
                                    formId = bean9802.getFormid()+"";
                                    uploadFieldId = fieldidJ.toLowerCase();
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
                                                String val = getStringIgnoreCase(uploadFieldId,recordObj);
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
                ApiClient.getApi()
                        .uploadAttachment(formId, pagid, uploadFieldId, dtlid, imgId, "" + currentStep, body, companyId, account, password,isoffline,isdetail,isSubDetail,imgNo)
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FileUploadCallback(this,tmpList,needPickNext,isOfflineFile,uploadFieldId,formId,appendCode));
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

    /**********************************
     * 上传文件
     */
    void uploadFile(File file, String formID, String fieldId, String exp, String uuid, String datakey) {
        try {
            //-----------------------
            if (file.exists()) {   // 檔案是否存在
                //-------------------------
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body = MultipartBody.Part.createFormData(datakey, file.getName(), requestFile);
                //--------------------------
                String suuid = UserUtils.getUserCode(this);
                String uuuid = UserUtils.getUserName(this);
                String companyID = SpUtils.getString("app_setting", "key_company_select_id", "");
                String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB";
                // 用公钥加密后 Base64 编码
                String encryptedUserCode = "";
                if (!TextUtils.isEmpty(suuid)) {
                    byte[] t = CryptoUtils.encryptByPublicKey(suuid.getBytes(), publicKey);
                    if (t != null) {
                        encryptedUserCode = Base64.encodeToString(t, Base64.NO_WRAP);
                    }
                }
                //-------------------------
                String encryptedUserName = "";
                if (!TextUtils.isEmpty(uuuid)) {
                    byte[] t = CryptoUtils.encryptByPublicKey(uuuid.getBytes(), publicKey);
                    if (t != null) {
                        encryptedUserName = Base64.encodeToString(t, Base64.NO_WRAP);
                    }
                }
                //-------------------------
                String encryptedCompanyId = "";   // 选择的公司
                if (!TextUtils.isEmpty(companyID))  {
                    byte[] t = CryptoUtils.encryptByPublicKey(companyID.getBytes(), publicKey);
                    if (t != null) {
                        encryptedCompanyId = Base64.encodeToString(t, Base64.NO_WRAP);
                    }
                }
                //-------------------------
                String rowID = "";
                String sl = "";
                String subID = "";
                String iOrd = "";
                String openFlag = "";
                if ((formType == 5 || formType == 9) && (allowExtra || docCodeEnabled)) {
                    if (!isReadOnly) {
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            JsonElement rowElement = dataArray.get(rowIndex);
                            if (rowElement != null && rowElement.isJsonObject()) {
                                JsonObject row = rowElement.getAsJsonObject();
                                if (row != null && hasJsonKeyIgnoreCase(row, "rowid")) {
                                    rowID = getStringIgnoreCase("rowid", row);
                                }
                            }
                        }
                        sl = "0";
                    } else {
                        sl = "1";
                        openFlag = "1";
                    }
                } else if ((formType == 8 || formType == 15) && (allowExtra || docCodeEnabled)) {
                    if (subMode == 1) {
                        sl = "1";
                        openFlag = "1";
                    } else if (subMode == 2) {
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            JsonElement rowElement = dataArray.get(rowIndex);
                            if (rowElement != null && rowElement.isJsonObject()) {
                                JsonObject row = rowElement.getAsJsonObject();
                                if (row != null && hasJsonKeyIgnoreCase(row, "rowid")) {
                                    rowID = getStringIgnoreCase("rowid", row);
                                }
                            }
                        }
                        sl = "0";
                    } else if (subMode == 3) {
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            JsonElement rowElement = dataArray.get(rowIndex);
                            if (rowElement != null && rowElement.isJsonObject()) {
                                JsonObject row = rowElement.getAsJsonObject();
                                if (row != null && hasJsonKeyIgnoreCase(row, "detailrowid")) {
                                    rowID = getStringIgnoreCase("detailrowid", row);
                                }
                            }
                        }
                        sl = "1";
                        iOrd = "1";
                    }
                } else if (allowExtra && getIntent().getBooleanExtra("from496", false)) {
                    if (dataArray != null && dataArray.size() > rowIndex) {
                        JsonElement rowElement = dataArray.get(rowIndex);
                        if (rowElement != null && rowElement.isJsonObject()) {
                            JsonObject row = rowElement.getAsJsonObject();
                            if (row != null && hasJsonKeyIgnoreCase(row, "rowid")) {
                                rowID = getStringIgnoreCase("rowid", row);
                            }
                        }
                    }
                    sl = "1";
                    subID = "1";
                } else if (allowExtra) {
                    //-------------------------------------------------
                    if (dataArray != null && dataArray.size() > rowIndex) {
                        JsonElement rowElement = dataArray.get(rowIndex);
                        if (rowElement != null && rowElement.isJsonObject()) {
                            JsonObject row = rowElement.getAsJsonObject();
                            if (row != null && hasJsonKeyIgnoreCase(row, "rowid")) {
                                rowID = getStringIgnoreCase("rowid", row);
                            }
                        }
                    }
                    sl = "1";
                }
                if (TextUtils.isEmpty(rowID)) {
                    rowID = "";
                }
                String code = !TextUtils.isEmpty(docCode) ? docCode : "";
                ApiClient.getApi().uploadAttachment(
                        formID, code,
                        fieldId, rowID, exp, "" + currentStep,
                        body, encryptedCompanyId, encryptedUserCode, encryptedUserName, sl, subID, iOrd, openFlag)
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io()) // 在子线程中进行数据的请求
                        .observeOn(AndroidSchedulers.mainThread()) // 在主线程中对结果进行处理
                        .subscribe(new SingleUploadCallback(this, uuid, fieldId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /************************************************
     * 提取陣列部分字串
     **************************************************/
    private String[] subArray(String[] oSquare, int x, int y) {
        String[] nSquare = new String[y - x];
        for (int i = x, j = 0; i < y; i++, j++) {
            nSquare[j] = oSquare[i];
        }
        return nSquare;
    }

    /**************************************************
     * 计算 + - * / 计算 formula 公式
     ***************************************************/
    private String evaluateExpression(String[] expression) {
        String value = "";
        if (expression != null && expression.length > 0) {
            double[] stack = new double[100];
            int toppt = 0;
            for (int i = 0; i < expression.length; i++) {
                String e = expression[i];
                if (!TextUtils.isEmpty(e)) {
                    if (e.equals("+") || e.equals("-") || e.equals("*") || e.equals("/")) {
                        if (toppt >= 2) {
                            double operand1 = stack[toppt - 2];
                            double operand2 = stack[toppt - 1];
                            switch (e) {
                                case "+": {
                                    stack[toppt - 2] = (operand1 + operand2);
                                    stack[toppt - 1] = 0.0;
                                    break;
                                }
                                case "-": {
                                    stack[toppt - 2] = (operand1 - operand2);
                                    stack[toppt - 1] = 0.0;
                                    break;
                                }
                                case "*": {
                                    stack[toppt - 2] = (operand1 * operand2);
                                    stack[toppt - 1] = 0.0;
                                    break;
                                }
                                case "/": {
                                    //---------
                                    if (operand2 != 0.0) {
                                        stack[toppt - 2] = (operand1 / operand2);
                                    } else {
                                        stack[toppt - 2] = 0.0;
                                        ToastUtils.show("计算公式时除法运算出错");
                                    }
                                    stack[toppt - 1] = 0.0;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            toppt = toppt - 1;
                        }
                    } else {
                        double num = Double.valueOf(e);
                        toppt++;
                        if ((toppt > 0) && (toppt <= stack.length)) {
                            stack[toppt - 1] = num;
                        }
                    }
                }
            }
            if (toppt == 1) {
                value = stack[0] + "";
            }
        }
        return value;
    }


    /**
     * 加载配置
     */
    private void loadFormSetting(String formID, FunctionSettingBean.MasterSlaveBean currentDetailBean, String exp, String selectValue) {
        ApiClient.getApi().getFormSetting(formID)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()) // 在子线程中进行数据的请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中对结果进行处理
                .subscribe(new FormSettingCallback(this, currentDetailBean, formID, selectValue, exp));
    }

    /********************************************
     * 加载开窗配置的栏位配置
     *********************************************/
    void loadWindowConfig(FunctionSettingBean.MasterSlaveBean bean, String formID, int wintype,
                                  List<String> method, String exp, String keyValue) {
        JsonObject e = new JsonObject();
        e.addProperty("formid", formID);
        e.addProperty("wintype", wintype + "@p@0");
        ApiClient.getApi().getFormInfo(e)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()) // 在子线程中进行数据的请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中对结果进行处理
                .subscribe(new WindowConfigCallback(this, method, bean, formID, keyValue, exp));
    }

    /*****************************
     * 组装过滤条件后加载数据
     *****************************/
    void applyFilter(int lResult, FunctionSettingBean.MasterSlaveBean bean, String formID, String method, String keyValue) {
        //------------
        if (TextUtils.isEmpty(method)) {
            return;
        }
        //------------
        // 取出当前行的数据
        JsonObject row = null;
        //-------------------------------------------------
        if (dataArray != null && dataArray.size() > rowIndex) {
            JsonElement rowElement = dataArray.get(rowIndex);
            if (rowElement != null && rowElement.isJsonObject()) {
                row = rowElement.getAsJsonObject();
            }
        }

        //-------------------------------------------------
        // 过滤条件
        //-------------------------------------------------
        String whereClause = "";
        if (lResult == 42) {
            //--------------------------------------
            // 限制前端显示范围，栏位名包含，而不是直接比较等于
            //--------------------------------------
            Object spremissfield = bean.getSpremissfield();
            String myPermissField;
            if (spremissfield != null) {
                myPermissField = (String) spremissfield;
            } else {
                myPermissField = "";
            }
            //--------------------------------------
            String filter = bean.getDpremissfield();
            if (row != null && !TextUtils.isEmpty(filter) && !TextUtils.isEmpty(myPermissField)) {
                if (filter.contains(";")) {
                    // 分号隔开 需要分开
                    String[] filterVal = filter.split(";");
                    String[] myPermissFieldVal = myPermissField.split(";");
                    if (filterVal != null && myPermissFieldVal != null && filterVal.length == myPermissFieldVal.length) {
                        for (int i = 0; i < myPermissFieldVal.length; i++) {
                            String sFieldName = myPermissFieldVal[i];
                            String dFieldName = filterVal[i];
                            String fvalue = "";
                            if (hasJsonKeyIgnoreCase(row, sFieldName)) {
                                fvalue = getStringIgnoreCase(sFieldName, row);
                            } else if (hasJsonKeyIgnoreCase(UserUtils.getUserInfo(), sFieldName)) {
                                fvalue = getStringIgnoreCase(sFieldName, UserUtils.getUserInfo());
                            }
                            if (!TextUtils.isEmpty(fvalue) && !TextUtils.isEmpty(dFieldName)) {
                                if (!TextUtils.isEmpty(whereClause)) {
                                    whereClause = whereClause + " and ";
                                }
                                whereClause = whereClause + "(" + dFieldName + " like '%" + escapeSqlLiteral(fvalue) + "%')";
                            }
                        }
                    }

                } else {
                    String fvalue = "";
                    if (hasJsonKeyIgnoreCase(row, myPermissField)) {
                        fvalue = getStringIgnoreCase(myPermissField, row);
                    } else if (hasJsonKeyIgnoreCase(UserUtils.getUserInfo(), myPermissField)) {
                        fvalue = getStringIgnoreCase(myPermissField, UserUtils.getUserInfo());
                    }
                    if (!TextUtils.isEmpty(fvalue)) {
                        whereClause = "(" + filter + " like '%" + escapeSqlLiteral(fvalue) + "%')";
                    }
                }
            }
            //--------------------------------------
            // 合并 filter + permissfield
            String permissField = bean.getRelationfield();
            if (TextUtils.isEmpty(permissField)) {
                permissField = bean.getFieldid();
            }
            if (!TextUtils.isEmpty(permissField)) {
                //----------
                String qflock = "";
                if (permissField.contains(";")) {
                    // 分号隔开 需要分开, 条件 or
                    String[] permissFieldVals = permissField.split(";");
                    if (permissFieldVals.length <= 0) {
                        permissFieldVals[0] = permissField;
                    }
                    //--------------
                    for (int i = 0; i < permissFieldVals.length; i++) {
                        if (!TextUtils.isEmpty(permissFieldVals[i])) {
                            if (qflock.length() > 0) {
                                qflock += " or ";
                            }
                            qflock = qflock + "(" + permissFieldVals[i] + " = '" + escapeSqlLiteral(keyValue) + "')";
                        }
                    }
                    //------------------
                    if (!TextUtils.isEmpty(qflock)) {
                        if (TextUtils.isEmpty(whereClause)) {
                            whereClause = qflock;
                        } else {
                            whereClause = "(" + whereClause + ") and (" + qflock + ")";
                        }
                    }
                } else {
                    qflock = "(" + permissField + " = '" + escapeSqlLiteral(keyValue) + "')";
                    if (!TextUtils.isEmpty(qflock)) {
                        if (TextUtils.isEmpty(whereClause)) {
                            whereClause = qflock;
                        } else {
                            whereClause = "(" + whereClause + ") and (" + qflock + ")";
                        }
                    }
                }
            }
            //---------------------
        } else {
            //------------------------------------
            Object spremissfield = bean.getSpremissfield();
            if (spremissfield != null) {
                String myPermissField = (String) spremissfield;
                if (!TextUtils.isEmpty(myPermissField)) {
                    String[] myPermissFieldVal;
                    if (myPermissField.contains(";")) {
                        // 分号隔开 需要分开
                        myPermissFieldVal = myPermissField.split(";");
                    } else {
                        myPermissFieldVal = new String[1];
                        myPermissFieldVal[0] = myPermissField;
                    }
                    if (myPermissFieldVal != null && myPermissFieldVal.length > 0) {
                        for (int i = 0; i < myPermissFieldVal.length; i++) {
                            if (!TextUtils.isEmpty(myPermissFieldVal[i])) {
                                if (!TextUtils.isEmpty(whereClause)) {
                                    whereClause = whereClause + " or ";
                                }
                                whereClause = whereClause + "(" + myPermissFieldVal[i] + " = '" + escapeSqlLiteral(keyValue) + "')";
                            }
                        }
                    }
                }
            }
            //-------------
        }
        //------------
        // 没有其他条件时，按栏位直接比较
        if (TextUtils.isEmpty(whereClause)) {
            whereClause = method + " = '" + escapeSqlLiteral(keyValue) + "'";
        }
        if (!TextUtils.isEmpty(whereClause)) {
            whereClause = "@G@  ( " + whereClause + " )";
        }
        //------------
        if (lResult == 42) {
            requestSuggestions(bean, formID, keyValue, whereClause);
        } else {
            loadSuggestions(bean, formID, keyValue, whereClause);
        }
        //------------
    }

    /**
     * 按条件加载建议数据
     */
    private void loadSuggestions(FunctionSettingBean.MasterSlaveBean bean, String formID, String value, String where) {
        //------------------
        if (bean == null) {
            return;
        }
        //------------------
        int type = bean.getFtformtype();//控件类型
        //------------
        String fk;
        if (bean.getFk() != null) {
            fk = String.valueOf(bean.getFk());
        } else {
            fk = "";
        }
        String parm = !TextUtils.isEmpty(fk) ? fk.replace(";", ",").toLowerCase() : fk;//替换分号为逗号
        //-------------------
        JsonObject request = new JsonObject();
        request.addProperty("formID", formID);
        request.addProperty("where", where);
        request.addProperty("parm", parm);
        request.addProperty("exp", "");
        request.addProperty("qrCode", 1);
        request.addProperty("type", "" + type);
        request.addProperty("value", value);
        //------------------
        ApiClient.getApi().postRefer("suggest", request.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()) // 在子线程中进行数据的请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中对结果进行处理
                .subscribe(new ScanResultFallbackCallback(this));
        //------------------
    }

    /**
     * Dispatches a function link by its description. Early returns inside the try still reach the
     * finally block, so a dialog button is dismissed unless keepDialog was set.
     */
    void handleLinkClick(FunLinksBean funLink, boolean isDialogBtn) {
        // 链接
        if (funLink == null) {
            if (isDialogBtn && funcDialog != null) {
                funcDialog.dismiss();
            }
            return;
        }
        // 不显示按钮时不关闭对话框
        boolean keepDialog = false;
        try {
            String name = funLink.getLinkdescribe();
            int linkFormType = funLink.getLinkformtype();
            if (TextUtils.isEmpty(name)) return;

            switch (name) {
                case "序列号扫码入库":{
                    Intent intent = new Intent();
                    intent.setClass(this, ScanExWarehousingHomeActivity.class);
                    intent.putExtra("formId", formId);
                    intent.putExtra("docCode", docCode);
                    intent.putExtra("formType", formType);
                    if (dataArray != null) {
                        String formCode = dataArray.toString();
                        if (!TextUtils.isEmpty(formCode)) {
                            // This is a static field shared across screens. It is overwritten with
                            // the full serialized dataArray and keeps its previous value when
                            // dataArray is null.
                            PermissionUtil.formCode = formCode;
                        }
                    }
                    boolean buttonEnable = false;
                    if (functionSetting != null) {
                        FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
                        if (formInfoBean != null) {
                            String inBtnState = formInfoBean.getInserialbtneditstatus();
                            if (!TextUtils.isEmpty(inBtnState)) {
                                // Editing is enabled when docStatus equals one of the
                                // semicolon-separated entries, ignoring case and skipping empty
                                // entries. For example, "1;3" enables statuses 1 and 3. An empty
                                // setting enables editing for every status. A missing settings
                                // bean leaves canEdit false and sends no formName.
                                String[] in = inBtnState.split(";");
                                if (in != null) {
                                    for (String state : in) {
                                        if (!TextUtils.isEmpty(state)) {
                                            if (state.equalsIgnoreCase(String.valueOf(docStatus))) {
                                                buttonEnable = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                buttonEnable = true;
                            }
                            intent.putExtra("formName", formInfoBean.getFormname());
                        }
                    }
                    intent.putExtra("canEdit", buttonEnable);
                    startActivityForResult(intent, 238);
                    break;
                }
                case "序列号扫码出库":{
                    Intent intent = new Intent();
                    intent.setClass(this, ScanExWarehousingHomeActivity.class);
                    intent.putExtra("formId", formId);
                    intent.putExtra("docCode", docCode);
                    intent.putExtra("formType", formType);
                    intent.putExtra("type", 5238);
                    if (dataArray != null) {
                        String formCode = dataArray.toString();
                        if (!TextUtils.isEmpty(formCode)) {
                            PermissionUtil.formCode = formCode;
                        }
                    }
                    boolean buttonEnable = false;
                    if (functionSetting != null) {
                        FunctionSettingBean.FormInfoBean formInfoBean = functionSetting.getFormInfo();
                        if (formInfoBean != null) {
                            String outBtnState = formInfoBean.getOutserialbtneditstatus();
                            if (!TextUtils.isEmpty(outBtnState)) {
                                // Same status rule as the inbound case, but it reads the outbound
                                // setting.
                                String[] out = outBtnState.split(";");
                                if (out != null) {
                                    for (String state : out) {
                                        if (!TextUtils.isEmpty(state)) {
                                            if (state.equalsIgnoreCase(String.valueOf(docStatus))) {
                                                buttonEnable = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                buttonEnable = true;
                            }
                            intent.putExtra("formName", formInfoBean.getFormname());
                        }
                    }
                    intent.putExtra("canEdit", buttonEnable);
                    startActivityForResult(intent, 5238);
                    break;
                }
                case "概况": {
                    PopupWindow pw = getSummaryPopup(true);
                    pw.showAsDropDown(titleView);
                    break;
                }
                case "二维码": {
                    // An already loaded code is shown directly. Otherwise the qrcode field is read
                    // from the first detail row, falling back to the first data row.
                    if (!TextUtils.isEmpty(currentCode)) {
                        showImageDialog().show();
                    } else {
                        JsonElement jsonElement = null;
                        if (detailRows2 != null && detailRows2.size() > 0) {
                            jsonElement = detailRows2.get(0);
                        } else if (dataArray != null && dataArray.size() > 0) {
                            jsonElement = dataArray.get(0);
                        }
                        // No usable row object means no toast, and the link silently does nothing.
                        if (jsonElement == null || !jsonElement.isJsonObject()) return;

                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject == null) return;
                        JsonElement value = jsonObject.get("qrcode");
                        if (value != null && !value.isJsonNull()) {
                            String code = value.getAsString();
                            if (TextUtils.isEmpty(code)) {
                                ToastUtils.show("暂无二维码信息！");
                                return;
                            }
                            loadPageData(code);
                        } else {
                            ToastUtils.show("暂无二维码信息！");
                        }
                    }
                    break;
                }
                case "物流信息": {
                    Intent intent = new Intent();
                    intent.setClass(this, LogisticsInfoActivity.class);
                    JsonElement jsonElement = null;
                    if (detailRows2 != null && detailRows2.size() > 0) {
                        jsonElement = detailRows2.get(0);
                    } else if (dataArray != null && dataArray.size() > 0) {
                        jsonElement = dataArray.get(0);
                    }
                    if (jsonElement == null || !jsonElement.isJsonObject()) return;
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject == null) return;

                    // Shipper code, shipper name and logistics code are required, and a missing
                    // one returns without opening the logistics screen. Only the phone is optional
                    // and defaults to an empty string.
                    String shipperCode = null, shipperName = null, logisticsCode = null, phone = "";
                    JsonElement itemEle = jsonObject.get("shippercode");
                    if (itemEle != null && !itemEle.isJsonNull()) {
                        shipperCode = itemEle.getAsString();
                        if (TextUtils.isEmpty(shipperCode)) return;
                        itemEle = jsonObject.get("shippername");
                        if (itemEle != null && !itemEle.isJsonNull()) {
                            shipperName = itemEle.getAsString();
                        } else {
                            return;
                        }
                        itemEle = jsonObject.get("logisticscode");
                        if (itemEle != null && !itemEle.isJsonNull()) {
                            logisticsCode = itemEle.getAsString();
                            if (TextUtils.isEmpty(logisticsCode)) return;
                            itemEle = jsonObject.get("receiptertelephone");
                            if (itemEle != null && !itemEle.isJsonNull()) {
                                phone = itemEle.getAsString();
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    intent.putExtra("shipper_code", shipperCode);
                    intent.putExtra("shipper_name", shipperName);
                    intent.putExtra("logistics_code", logisticsCode);
                    intent.putExtra("form_id", formId);
                    intent.putExtra("doc_code", docCode);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    break;
                }
                case "单据列表":
                    openForm(formId, linkFormType, "", null, true, false);
                    break;
                case "复单": {
                    // Copying applies only to form types 16 and 17; other types ignore the link.
                    if (formType == 16 || formType == 17) {
                        copyDocument();
                    }
                    break;
                }
                case "计算器": {
                    if (calcDialog != null) {
                        // An already visible calculator is not shown a second time.
                        if (calcDialog.isVisible()) {
                            return;
                        }
                        calcDialog.show(getSupportFragmentManager(), "");
                        return;
                    }
                    break;
                }

                default: { // 其余链接
                    // Report links are checked before any name comparison, so a report link is
                    // always opened as a report whatever its description.
                    if (funLink.isReport())// 报表
                    {
                        if (!TextUtils.isEmpty(funLink.getWarnmessage())) {
                            showMessage(funLink.getWarnmessage(), false, new FunLinkDialogConfirm(this, funLink), true);
                        } else {
                            openReport(funLink);
                        }
                        return;
                    }
                    if (name.equals("删单")) {
                        showConfirmDialogWithLink("是否确认删除此单据？",
                                false, new DialogConfirmCallback(this), "确认", true, "取消");
                        return;
                    }
                    if (name.equals("首单")
                            || name.equals("上一单")
                            || name.equals("下一单")
                            || name.equals("末单")
                    ) {
                        String warnMessage = funLink.getWarnmessage();
                        // With showbutton at 0 the navigation link does nothing and the function
                        // dialog stays open, because keepDialog suppresses the dismiss in the
                        // finally block.
                        if (funLink.getShowbutton() == 0) {
                            keepDialog = true;
                            return;
                        }
                        // Record navigation reopens the same formId and formType and passes the
                        // warn message as the third argument. An empty warn message makes the link
                        // do nothing.
                        if (!TextUtils.isEmpty(warnMessage)) {
                            openForm(formId, formType, warnMessage, null, false, true);
                        }
                        return;
                    }// 其他链接
                    JsonArray jsonArray = new JsonArray();
                    // A valid rowIndex sends only the selected row. Otherwise the whole dataArray
                    // is nested as a single element, so the template step below finds an array
                    // rather than an object and leaves the message unresolved.
                    if (dataArray != null && rowIndex > -1 && dataArray.size() > rowIndex) {
                        jsonArray.add(dataArray.get(rowIndex));
                    } else if (dataArray != null) {
                        jsonArray.add(dataArray);
                    }
                    String linkFormId = funLink.getLinkformid();
                    // Without a target form id the link does nothing, even when a warning is
                    // configured.
                    if (TextUtils.isEmpty(linkFormId)) return;
                    String warnMsg = funLink.getWarnmessage();
                    if (!TextUtils.isEmpty(warnMsg)) {
                        JsonObject jsonObject = null;
                        if (jsonArray.size() > 0) {
                            JsonElement firstElement = jsonArray.get(0);
                            if (firstElement != null && firstElement.isJsonObject()) {
                                jsonObject = firstElement.getAsJsonObject();
                            }
                        }
                        if (jsonObject != null) {
                            // The warning text is resolved only against a single row object.
                            warnMsg = resolveTemplate(warnMsg, jsonObject, false);
                        }
                        // The confirm callback carries the same target and rows, so the link
                        // proceeds only after the user confirms.
                        showMessage(warnMsg, false, new ActionConfirmCallback(this, funLink, linkFormId, linkFormType, jsonArray), true);
                        return;
                    } else {
                        handleFormLink(funLink, linkFormId, linkFormType, jsonArray);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!keepDialog && isDialogBtn && funcDialog != null) {
                funcDialog.dismiss();
            }
        }
    }

    /**
     * Opens a linked form with fields taken from the given rows. For link form type 22 with link
     * mode 1, it sets values on linkFormId instead of opening a form.
     */
    void handleFormLink(FunLinksBean funcLink, String linkFormId, int linkFormType, JsonArray jsonArray) {
        try {
            if (funcLink.getLinkformtype() == 22 && funcLink.getLinkmode() == 1) {
                runAction(linkFormId, null, buildLinkValues(jsonArray, funcLink));
            } else {
                Map<String, String> eNdtoParams = buildLinkFieldMap(jsonArray, funcLink);
                if (!TextUtils.isEmpty(linkFormId)) {
                    openForm(linkFormId, linkFormType, "", eNdtoParams, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the report viewer for a report link. It sends the first detail row when present,
     * otherwise the data row at rowIndex, as a JSON string.
     */
    void openReport(FunLinksBean funLink) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);

            intent.putExtra("can_share", true);
            if (detailRows2 != null && detailRows2.size() > 0) {
                JsonElement jsonElement = detailRows2.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    intent.putExtra("jsonObject", jsonElement.toString());
                }
            } else if (dataArray != null && dataArray.size() > rowIndex) {
                JsonElement jsonElement = dataArray.get(rowIndex);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    intent.putExtra("jsonObject", jsonElement.toString());
                }
            }
            intent.putExtra("docCode", docCode);
            intent.putExtra("report_name", funLink.getLinkdescribe());
            // Concatenating with an empty string sends these as string extras.
            intent.putExtra("report_formId", "" + funLink.getOrigformid());
            intent.putExtra("report_formType", "" + funLink.getOrigformtype());
            intent.putExtra("report_type", funLink.getLinklabel());
            intent.putExtra("report_id", funLink.getLinkformid());
            intent.putExtra("report_params", funLink.getLinkfields());
            // The refresh flag is only added when the value is 1. Otherwise the extra is absent
            // rather than false.
            if (funLink.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This screen does nothing with select data.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> kv, boolean showCopy) {
    }

    @Override
    public int getLayoutId() {
        return 2131492984;
    }
}

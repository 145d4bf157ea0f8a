/*
 * Shows and edits a single bill record whose field layout comes from a FunctionSettingBean. The
 * setting is read from a per-user cache file or requested from the server, and the fields are
 * rendered through FormAdapter. The record lives in two places: fieldValues, which maps lowercase
 * field id to text, and row 0 of dataArray. getEvent, applyRowValues, updateFieldValue,
 * applyRelation and the list-result branch of onActivityResult each write to both before
 * refreshing the adapter. For the main fragment, notifyActivity then hands dataArray to the
 * hosting activity. Values arrive from EventBus lookups, camera and picker results, scans and
 * server callbacks, and requests go out through ApiClient with responses routed to named callback
 * classes. For saving, buildSubmitObject and buildAuditChanges turn this state into an update
 * payload, and onLinkClick dispatches the configured function links.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.maltaisn.calcdialog.CalcDialog;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.MasterSlaveBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.FormInfoBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.filepicker.FilePickerManager;
import com.yc.onbus.erp.tools.filepicker.model.FileEntity;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivity;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.LogisticsInfoActivity;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;
import com.yc.onbus.erp.ui.adapter.FormAdapter;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.adapter.PopupWindowSummaryAdapter;
import com.yc.onbus.erp.ui.custom.MaxRecyclerView;
import com.yc.onbus.erp.ui.dialog.LoadingDialog;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

/**
 * One instance backs one form panel; isMain separates the fragment holding the real bill from
 * secondary ones. billMode is static, so every instance shares it.
 */
public class BillFormFragment extends BaseFragment {
    /**
     * Static, so it is shared by all instances, and initViews resets it to 1 whenever any instance
     * builds its view. uploadFiles and uploadFile send it as text, and in uploadFiles the value 3
     * sends a field's whole current value instead of only its first ';' segment.
     */
    public static int billMode;
    LinearLayout rootLayout;//总布局
    private MaxRecyclerView itemRecycler;
    FormAdapter formAdapter;//表单适配器
    LinearLayout processTrackView;//流程进度
    LinearLayout processTrackExtraView;
    /**
     * Filled from getPermissions in loadLocalSetting and passed to every showFunLinksDialog call,
     * both in filterLinks and in setPageIndex.
     */
    ArrayList<Integer> selectedIds;
    String mainFormId;//主表单id
    private String formId;//表单id
    int formType;//表单类型
    private String queryKey;//查询关键词
    private String queryText;//查询关键词
    String docCode;//单据号
    int docStatus;//单据状态
    /**
     * Keys are normally lowercase field ids. updateFieldValue stores whatever id it is given, so
     * lookups elsewhere go through the ignore-case helpers. The same map instance is handed to
     * FormAdapter in setupAdapter.
     */
    public Map<String, String> fieldValues;//单据表单所有字段值map
    /**
     * When true, incoming values update the existing row 0 in place. When false, getEvent and
     * applyRowValues build a fresh row from fieldValues and replace dataArray with it.
     */
    private boolean isChange;//是否是表单change
    boolean isConfirm;//是否启用单据扫描确认
    private boolean editFlag;//允许编辑标记
    boolean isMain;//是否是实际单据
    private Map<String, Object> params;//启动该fragment时携带的相关参数
    /**
     * Only index 0 is read or written as the bill row. initDefaults can append a second row in
     * edit mode, but nothing shown here reads past index 0.
     */
    JsonArray dataArray;//单据数组数据源
    /**
     * Baseline for buildAuditChanges in edit mode. updateFieldValue replaces row 0 of dataArray
     * with a deep copy, so the object stored here by applyRowValues or initDefaults keeps the
     * earlier values.
     */
    private JsonArray changedData;//单据数据的初始值，提交时用于对比差异
    /**
     * Replaced through setSelectedData. When it is non-empty, copyCurrentRow and
     * clearEmptyRefFields prefer its first element over dataArray. Several links (QR code,
     * logistics, report) read their data only from here.
     */
    JsonArray selectedData;//选中的数据集
    String scanTarget;//扫描规则
    /**
     * The field whose scan or lookup is in progress. The scan branch of onActivityResult and
     * applyRelation dereference it without a null check, and the resulting exception is only
     * logged.
     */
    MasterSlaveBean currentField;
    /**
     * In the scan result branch, true searches immediately with searchByScan type 3; false first
     * fetches the referenced form's scan rule through queryScanRule.
     */
    boolean scanFlag;//编码扫描标志
    private String whereClause;//自由拼接sql where条件
    protected CalcDialog calcDialog;//计算器
    LoadingDialog fileDialog;//选择文件Dialog
    /**
     * Compared case-insensitively with each field id in uploadFiles to decide which field and form
     * an upload belongs to. If it is empty, the upload goes out with empty form and field ids.
     */
    String uploadFieldName;
    int displayMode;
    /**
     * Set by updateFieldValue and cleared in the finally block of clearPendingField, so each edit
     * triggers at most one round of formula recalculation.
     */
    boolean pendingFieldFlag;//定焦字段标记
    String pendingFieldId;//定焦字段id
    /**
     * Rebuilt by buildFormulaCache with lowercase field ids as keys and the formula serialized as
     * JSON text as values. Only active formulas that serialize to a JSON object are kept.
     */
    private Map<String, String> formulaMap;//计算公式缓存
    /**
     * Created lazily by getSummaryPopup and then reused, so the inflate and adapter setup happen
     * once per fragment.
     */
    PopupWindow summaryPopup;
    private PopupWindowSummaryAdapter summaryAdapter;
    /**
     * Cached so onCreateView inflates and runs initViews only once per instance. Running initViews
     * again would register with EventBus a second time and reset all state.
     */
    private View mView;//布局
    /**
     * Source for init values written as "!…" in getEvent and as "{…}" in initDefaults, looked up
     * by lowercase field id. When it is null, those fields get empty text.
     */
    JsonObject extraInfo;//额外其他信息
    /**
     * Reused buffer for picker results. Each picker branch clears it before filling, so only the
     * latest selection is uploaded.
     */
    List<File> attachedFiles;
    // Pictures and attachments chosen for the current field; emptied when the view is built.
    List<String> selectedPictures;
    List<File> selectedAttachments;
    /**
     * Reset to 0 before each batch of compressImage calls in the photo and PictureSelector
     * branches.
     */
    int fileIndex;
    private final String TAG = BillFormFragment.class.getSimpleName();
    /**
     * Passed to showFunLinksDialog so that taps in the link dialog come back through
     * LinkItemCallback.
     */
    ItemClickListener itemListener = new LinkItemCallback(this);

    //通知
    @Subscribe
    public void getEvent(Map<String, Object> map) {
        // Handles lookup results posted on EventBus, and is also called directly by applyRelation.
        // The map must carry "id", the field that started the lookup, and "info", the chosen
        // record keyed by target field names. Without an adapter, id or info the event is dropped.
        if (formAdapter == null) {
            return;
        }
        if (map == null) {
            return;
        }
        String id = "";
        if (map.get("id") != null) {
            id = (String) map.get("id");
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        JsonObject event = null;
        if (map.get("info") != null) {
            try {
                // info is first serialized with Gson and parsed back, so a Map, a bean or a
                // JsonObject all end up as a JsonObject. A parse failure is logged and leaves
                // event null, which ends processing.
                JsonElement jsonElement = JsonUtils.parser.parse(JsonUtils.gson.toJson(map.get("info")));
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    event = jsonElement.getAsJsonObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (event == null) {
            return;
        }
        // The triggering field's fk and seekgroupid are split on ';' into parallel lists;
        // seekgroupid names the fields of this form that receive values. For example, fk
        // "code;name" with seekgroupid "custcode;custname" makes custcode and custname the
        // targets.
        List<MasterSlaveBean> fields = new ArrayList<>();
        String[] fieldIds = null;
        String[] seekGroupIds = null;
        if (setting != null) {
            fields = setting.getMasterSlaveList();
        }
        if (fields != null && fields.size() != 0) {
            for (MasterSlaveBean field : fields) {
                if (field == null) {
                    continue;
                }
                String fieldId = field.getFieldid();
                if (TextUtils.isEmpty(fieldId)) {
                    continue;
                }
                if (!fieldId.equalsIgnoreCase(id)) {
                    continue;
                }
                //找到搜索字段
                String fk = field.getFk();
                String seekGroupId = field.getSeekgroupid();
                if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekGroupId)) {
                    fieldIds = fk.split(";");
                    seekGroupIds = seekGroupId.split(";");
                }
                break;
            }
            // New bill: row 0 is rebuilt from scratch. Every fieldValues entry is copied in, with
            // null or empty values stored as "". Then each target field is filled from the event
            // or, failing that, from its init value.
            if (!isChange) {//赋值给第1行数据
                JsonObject json = new JsonObject();
                Map<String, String> values = fieldValues;
                if (values != null && values.size() > 0) {
                    for (Map.Entry<String, String> next : fieldValues.entrySet()) {
                        String key = next.getKey();
                        String value = next.getValue();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(value)) {
                            json.addProperty(key, value);
                        } else {
                            json.addProperty(key, "");
                        }
                    }
                }
                for (MasterSlaveBean field : fields) {
                    if (field == null) {
                        continue;
                    }
                    String fieldId = field.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }
                    String lowerFieldId = fieldId.toLowerCase();/*小写id*/
                    String emptyRefData = "";/*对应源字段*/
                    // The two lists must have equal length, or no field is treated as a target and
                    // the rebuilt row holds only the fieldValues copy. emptyRefData here only
                    // records the matching fk entry, as a marker that the field is a target.
                    if (fieldIds != null && seekGroupIds != null && fieldIds.length == seekGroupIds.length) {
                        for (int i = 0; i < seekGroupIds.length; i++) {
                            String s = seekGroupIds[i];
                            if (TextUtils.isEmpty(s)) {
                                continue;
                            }
                            if (lowerFieldId.equalsIgnoreCase(s)) {
                                emptyRefData = fieldIds[i];
                            }
                        }
                    }
                    if (TextUtils.isEmpty(emptyRefData)) {
                        continue;
                    }

                    // A non-empty value from the event wins and is written to both the row and
                    // fieldValues. The init-value fallbacks below run only when the event has no
                    // value for this target.
                    String value = getStringIgnoreCase(lowerFieldId, event);
                    if (!TextUtils.isEmpty(value)) {
                        json.addProperty(lowerFieldId, value);
                        fieldValues.put(lowerFieldId, value);
                    } else {
                        String initValue = "";
                        if (field.getInitvalue() != null) {
                            initValue = field.getInitvalue().toString();
                        }
                        // Fallback order for a target with an init value: the "treeItemInfo" JSON
                        // extra of the hosting activity's intent, then the rules keyed on "!", "@"
                        // or plain text. A target without an init value is blanked.
                        if (!TextUtils.isEmpty(initValue)) {
                            //树型界面传递的节点信息
                            Intent intent = getActivity().getIntent();
                            String info = intent.getStringExtra("treeItemInfo");
                            JsonElement jsonElement = null;
                            if (!TextUtils.isEmpty(info)) {
                                jsonElement = JsonUtils.parse(info);
                            }
                            JsonObject jsonObject = null;
                            if (jsonElement != null && jsonElement.isJsonObject()) {
                                jsonObject = jsonElement.getAsJsonObject();
                            }
                            JsonElement treeInfo = null;
                            if (jsonObject != null) {
                                treeInfo = jsonObject.get(lowerFieldId);
                            }
                            // A tree node value is stored as is in the row. fieldValues gets the
                            // primitive text, or the JSON text for objects and arrays.
                            if (treeInfo != null) {
                                json.add(lowerFieldId, treeInfo);
                                fieldValues.put(lowerFieldId, treeInfo.isJsonPrimitive() ? treeInfo.getAsString() : treeInfo.toString());
                            } else {
                                if (!StringUtils.isEmptyValue(initValue)) {
                                    if (!TextUtils.isEmpty(initValue)) {
                                        // An init value containing "!" is resolved from extraInfo
                                        // by field id. A missing entry or a null extraInfo gives
                                        // "", never the raw init text.
                                        if (initValue.contains("!")) {
                                            if (extraInfo != null) {
                                                JsonElement statusElement = extraInfo.get(lowerFieldId);
                                                if (statusElement != null) {
                                                    String statusText = statusElement.isJsonPrimitive() ? statusElement.getAsString() : statusElement.toString();
                                                    json.addProperty(lowerFieldId, statusText);
                                                    fieldValues.put(lowerFieldId, statusText);
                                                } else {
                                                    json.addProperty(lowerFieldId, "");
                                                    fieldValues.put(lowerFieldId, "");
                                                }
                                            } else {
                                                json.addProperty(lowerFieldId, "");
                                                fieldValues.put(lowerFieldId, "");
                                            }
                                        } else if (initValue.contains("@")) {
                                            String realText = replaceUserVars(initValue);
                                            if (!TextUtils.isEmpty(realText)) {
                                                json.addProperty(lowerFieldId, realText);
                                                fieldValues.put(lowerFieldId, realText);
                                            } else {
                                                json.addProperty(lowerFieldId, initValue);
                                                fieldValues.put(lowerFieldId, initValue);
                                            }
                                        } else {
                                            json.addProperty(lowerFieldId, initValue);
                                            fieldValues.put(lowerFieldId, initValue);
                                        }
                                    } else {
                                        json.addProperty(lowerFieldId, initValue);
                                        fieldValues.put(lowerFieldId, String.valueOf(initValue));
                                    }
                                } else {//数字类型
                                    try {
                                        json.addProperty(lowerFieldId, Integer.valueOf(Integer.valueOf(initValue)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        json.addProperty(lowerFieldId, initValue);
                                    }
                                    fieldValues.put(lowerFieldId, String.valueOf(initValue));
                                }
                            }
                        } else {
                            json.addProperty(lowerFieldId, "");
                            fieldValues.put(lowerFieldId, "");
                        }
                    }
                }
                // dataArray is replaced by a new single-row array. Anything that was only in the
                // old row 0 and not in fieldValues is lost, which is why fieldValues is copied in
                // first.
                dataArray = new JsonArray();
                dataArray.add(json);
                formAdapter.setJsonData(dataArray, true);
                formAdapter.notifyDataSetChanged();

                // Runs the formula registered for the triggering field, if any, so derived fields
                // follow the new lookup values before the activity is notified.
                applyFormulaField(id);
                notifyActivity();
            } else {//赋值给当前的数据
                // Edit mode: only keys already present in row 0 that match a target are
                // overwritten. Targets missing from the row are not added, unlike the new-bill
                // branch.
                if (dataArray == null || dataArray.size() <= 0) {
                    return;
                }
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement == null || !jsonElement.isJsonObject()) {
                    return;
                }
                JsonObject object = jsonElement.getAsJsonObject();
                if (object == null) {
                    return;
                }
                // Iterates a deep copy because the loop removes and re-adds keys on the live
                // object, and changing a Gson JsonObject while iterating its own entry set would
                // fail.
                for (Map.Entry<String, JsonElement> entry : object.deepCopy().entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (fieldIds == null) {
                        continue;
                    }
                    if (seekGroupIds == null) {
                        continue;
                    }
                    if (fieldIds.length != seekGroupIds.length) {
                        continue;
                    }
                    for (int i = 0; i < seekGroupIds.length; i++) {
                        try {
                            String s = seekGroupIds[i];
                            if (TextUtils.isEmpty(s)) {
                                continue;
                            }
                            if (key.equalsIgnoreCase(s)) {
                                // A target missing from the event is set to "" rather than left
                                // unchanged, and fieldValues is updated under the row's own key
                                // spelling.
                                String s2 = getStringIgnoreCase(key, event);
                                if (TextUtils.isEmpty(s2)) {
                                    s2 = "";
                                }
                                object.remove(key);
                                object.addProperty(key, s2);
                                fieldValues.put(key, s2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                dataArray.set(0, object);
                formAdapter.notifyDataSetChanged();
                applyFormulaField(id);
                notifyActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Everything below runs inside one try block: any failure in a branch is logged and the
        // result is dropped without a message.
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 168 && resultCode == Activity.RESULT_OK) {//选择影像
                if (formAdapter != null) {
                    formAdapter.refresh();
                }
                return;
            }

            // Codes 233 and 666 carry camera or gallery photos under "SELECTED_PHOTOS". They are
            // applied only when the adapter has a pending field from getLastInput. Each path is
            // compressed asynchronously, and ImageCompressCallback receives its zero-based index
            // and the total count. An empty list clears the pending input.
            if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {//选择拍照
                if (data == null) {
                    return;
                }
                if (formAdapter == null) {
                    return;
                }
                if (TextUtils.isEmpty(formAdapter.getLastInput())) {
                    return;
                }
                List<String> strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (strings != null && strings.size() > 0) {
                    if (attachedFiles == null) {
                        attachedFiles = new ArrayList<>();
                    }
                    attachedFiles.clear();
                    fileIndex = 0;
                    for (int i = 0; i < strings.size(); i++) {
                        String photo = strings.get(i);
                        compressImage(photo, i, strings.size());
                    }
                } else {
                    formAdapter.clearLastInput();
                }
            } else if (resultCode == 1002 && requestCode == 1001) {//列表页回传
                if (data == null) {
                    return;
                }
                String seekGroupId = data.getStringExtra("seekGroupId");
                if (TextUtils.isEmpty(seekGroupId)) {
                    ToastUtils.show("接收自身字段（seekGroupId）为空");
                    return;
                }
                // The seekGroupId text is only checked for emptiness here and not used further. An
                // input such as ";" splits into a zero-length array and produces the second toast.
                String[] ids = seekGroupId.split(";");
                if (ids == null || ids.length <= 0) {
                    ToastUtils.show("接收自身字段（seekGroupId）为空：" + seekGroupId);
                    return;
                }
                if (dataArray == null) {
                    dataArray = new JsonArray();
                }
                // The rows are shallow-copied into a new array, and row 0 is deep-copied as the
                // merge target, so dataArray itself is untouched until the reassignment below.
                JsonArray finalJsonArray = new JsonArray();
                finalJsonArray.addAll(dataArray);
                JsonElement sampleElement = dataArray.size() > 0 ? dataArray.get(0) : null;
                JsonObject sampleJsonObject = null != sampleElement && sampleElement.isJsonObject() ? sampleElement.getAsJsonObject() : null;
                if (sampleJsonObject == null) {
                    sampleJsonObject = new JsonObject();
                }
                JsonObject selectedJson = sampleJsonObject.deepCopy();

                String result = data.getStringExtra("resultArray");
                JsonElement jsonElement;

                JsonArray jsonArray = null;
                if (!TextUtils.isEmpty(result)) {
                    jsonElement = JsonUtils.parse(result);
                    if (null != jsonElement && jsonElement.isJsonArray()) {
                        jsonArray = jsonElement.getAsJsonArray();
                    }
                }
                if (jsonArray == null || jsonArray.size() <= 0) {
                    ToastUtils.show("所选结果集数据为空！");
                    return;
                }
                JsonObject json = null;
                JsonElement firstElement = jsonArray.get(0);
                if (null != firstElement && firstElement.isJsonObject()) {
                    json = firstElement.getAsJsonObject();
                }
                if (json == null) {
                    ToastUtils.show("所选数据为空！");
                    return;
                }

                // Each selected key is lowercased. When the setting has a field list, only keys
                // matching a configured field id are written, to both the row and fieldValues;
                // unmatched keys are dropped. For example, {"CustCode":"C1","Extra":"x"} with
                // field custcode gives custcode = "C1" and ignores Extra.
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = "";
                    JsonElement element = entry.getValue();
                    boolean l = false;
                    if (element != null && !element.isJsonNull()) {
                        // getAsString throws for nested objects or arrays, and the outer catch
                        // then abandons the whole result.
                        value = element.getAsString();
                    }
                    List<MasterSlaveBean> fields;
                    if (setting != null && (fields = setting.getMasterSlaveList()) != null && fields.size() > 0) {
                        for (MasterSlaveBean f : fields) {
                            if (f == null) {
                                continue;
                            }
                            String fieldId = f.getFieldid();
                            if (!TextUtils.isEmpty(fieldId) && fieldId.equalsIgnoreCase(key)) {
                                fieldValues.put(key.toLowerCase(), value);
                                selectedJson.addProperty(key.toLowerCase(), value);
                                break;
                            }
                        }
                        l = true;
                    }
                    //没有字段配置时直接写入
                    if (!l) {
                        selectedJson.add(key.toLowerCase(), entry.getValue());
                    }
                }
                // Replaces row 0 when a row exists, otherwise adds the merged record as the first
                // row.
                if (finalJsonArray.size() > 0) {
                    finalJsonArray.set(0, selectedJson);
                } else {
                    finalJsonArray.add(selectedJson);
                }
                dataArray = finalJsonArray;
                formAdapter.setJsonData(finalJsonArray, true);
                formAdapter.notifyDataSetChanged();
                notifyActivity();
            } else if (requestCode == 11002 && resultCode == Activity.RESULT_OK) {//处理扫描结果
                Bundle bundle = data.getExtras();
                String result = bundle.getString("qr_scan_result");
                if (TextUtils.isEmpty(scanTarget) || TextUtils.isEmpty(result)) {
                    return;
                }
                if (scanFlag) {
                    searchByScan(3, currentField, currentField.getFt(), scanTarget, result);
                } else {
                    queryScanRule(currentField.getFt(), currentField, scanTarget, result);
                }
            } else if (requestCode == 3001) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<FileEntity> selectedFiles = FilePickerManager.getInstance().files;
                    if (selectedFiles != null && selectedFiles.size() > 0) {
                        if (attachedFiles == null) {
                            attachedFiles = new ArrayList<>();
                        }
                        attachedFiles.clear();
                        for (FileEntity f : selectedFiles) {
                            if (f == null) {
                                continue;
                            }
                            try {
                                String path = f.getPath();
                                if (TextUtils.isEmpty(path)) {
                                    continue;
                                }
                                File file = new File(path);
                                if (!file.exists()) {
                                    continue;
                                }
                                attachedFiles.add(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (attachedFiles.size() > 0) {
                            uploadFiles(attachedFiles, true, "file");
                        }
                        // Clears the singleton's list so the next pick does not resend these
                        // files. This runs even when none of them existed.
                        FilePickerManager.getInstance().files.clear();
                    }
                }
            } else if (requestCode == 3002) {
                // PictureSelector result; this branch does not check resultCode. Items with no
                // MIME type count as images and are compressed, with 1-based indices. Other
                // existing files are collected and uploaded together once the loop ends.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    if (attachedFiles == null) {
                        attachedFiles = new ArrayList<>();
                    }
                    attachedFiles.clear();
                    boolean b = true;
                    int index = 0;
                    for (LocalMedia l : selectList) {
                        if (l == null) {
                            continue;
                        }
                        String mineType = l.getMimeType();
                        if (TextUtils.isEmpty(mineType)) {
                            mineType = "image";
                        }
                        String path = l.getRealPath();
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        index++;
                        if (mineType.toLowerCase().contains("image")) {//则先压缩图片
                            fileIndex = 0;
                            compressImage(path, index, selectList.size());
                        } else {
                            File file = new File(path);
                            if (file.exists()) {
                                attachedFiles.add(file);
                                b = false;
                            }
                        }
                    }
                    // b turns false only when a non-image file was collected, so a selection of
                    // images only is handed to the compression callbacks and not uploaded here.
                    if (!b) {
                        if (attachedFiles.size() > 0) {
                            uploadFiles(attachedFiles, true, "file");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Copies the "params" map from the arguments into this instance's own map, which
        // readArguments reads later. Missing arguments throw inside the try and leave params
        // empty, so the form keeps its defaults.
        super.onCreate(savedInstanceState);
        try {
            params = new HashMap<>();
            Bundle bundle = getArguments();
            Object mapOk = bundle.get("params");
            if (mapOk != null && mapOk instanceof Map) {
                Map<String, Object> m = (Map<String, Object>) mapOk;
                this.params.clear();
                this.params.putAll(m);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and initializes once; a later call returns the cached view, so state and the
        // EventBus registration made in initViews survive view recreation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.form_fragment_em, container, false);
            initViews(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initViews. The adapter also releases the picture bitmaps
        // it holds.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (formAdapter != null) {
            formAdapter.clearPictureBitmaps();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // 11003 is the code startScan uses for the camera permission. When it is granted,
            // startScan is called again and now opens the scanner directly.
            if (requestCode == 11003) {//申请权限的应答
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    Toast.makeText(getContext(), "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a cached setting from a file named userId[_userName][_formId]_16.txt; user id 7, user
     * name N and form 1001 give "7_N_1001_16.txt". A cached setting is applied together with its
     * version and permission ids. The finally block falls back to a full request whenever the
     * cache did not load.
     */
    private void loadLocalSetting(String formId) {
        boolean loaded = false;
        try {
            String userId = UserUtils.getUserId(getContext());
            String userName = UserUtils.getUserName(getContext());
            String name = "" + userId;
            if (!TextUtils.isEmpty(userName)) {
                name = name + "_" + userName;
            }
            if (!TextUtils.isEmpty(formId)) {
                name = name + "_" + formId;
            }
            String fileName = name + "_16.txt";
            String json = FileUtils.readCache(fileName);
            if (!TextUtils.isEmpty(json)) {
                FunctionSettingBean f = JsonUtils.gson.fromJson(json, FunctionSettingBean.class);
                if (f != null) {
                    this.setting = f;
                    FormInfoBean formInfo = f.getFormInfo();
                    // A version of 0 or below becomes "", which makes queryFormInfo skip the cache
                    // shortcut and ask the server.
                    String c = formInfo != null && formInfo.getVersion() > 0 ? "" + formInfo.getVersion() : "";

                    // docStatus is the value taken from the arguments; the permission ids it
                    // selects are appended to selectedIds, not replacing earlier entries.
                    ArrayList<Integer> ids = getPermissions(formId, "" + docStatus, setting.getFormType(), this.setting);
                    if (ids != null && ids.size() > 0) {
                        selectedIds.addAll(ids);
                    }
                    // loaded is set before queryFormInfo runs, so an exception inside it does not
                    // trigger a second request from the finally block.
                    loaded = true;
                    queryFormInfo(formId, c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!loaded) {
                queryFormInfo(formId, "");
            }
        }
    }

    private void loadProcessTrack(String formId) {
        // The process list is only meaningful for a saved bill, so nothing is requested without
        // both a form id and a document code.
        if (TextUtils.isEmpty(formId) || TextUtils.isEmpty(docCode)) {
            return;
        }
        ApiClient.getApi()
                .getProcessList("process", docCode, formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillFormProcessListCallback(this));
    }

    /**
     * Applies a loaded setting. The order matters: fields are sorted and the formula cache is
     * built before initFields, because initFields and the later defaults and scripts read them.
     * Function links are then requested, and for an existing document the print link as well.
     */
    final void applyFormSetting(String formId) {
        try {
            if (setting == null) {
                return;
            }
            // Only the main fragment shows process tracking. When the setting disables it, both
            // tracking views are hidden.
            if (isMain) {
                if (setting != null && setting.getFormInfo() != null) {
                    if (setting.getFormInfo().getIsshowprocesstracking() == 1) {
                        loadProcessTrack(formId);
                    } else {
                        processTrackView.setVisibility(View.GONE);
                        processTrackExtraView.setVisibility(View.GONE);
                    }
                }
            }
            // formType from the arguments is kept unless none was given (0) or the setting reports
            // 497, in which case the setting's type wins.
            if (formType == 0 || setting.getFormType() == 497) {
                formType = setting.getFormType();
            }

            sortFields(setting, false);
            buildFormulaCache(this.setting);//构建所有启用的计算公式

            // For a new bill, initFields already requests init scripts with the current row 0.
            // initDefaults and loadInitData(null) then run as well, so init-value scripts are
            // requested a second time with no row data.
            if (!isChange) {
                initFields(formType);
                initDefaults(setting);//添加一行初始化数据（如果有）
                loadInitData(null);
            } else {
                initFields(formType);
            }

            if (TextUtils.isEmpty(docCode)) {
                requestFormType(mainFormId, 496, "");
            } else {
                requestFormType(mainFormId, 496, docCode);
                requestPrintLink();//获取打印链接
            }

            // The 300 ms delay lets the requests and adapter updates started above settle before
            // dataArray is handed to the activity.
            if (isMain) {
                itemRecycler.postDelayed(new NotifyActivityRunnable(this), 300L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void clearDataArray() {
        // Empties the existing array through its iterator instead of assigning a new one, so any
        // holder of this same JsonArray reference sees it emptied. A null field simply gets a
        // fresh array.
        if (dataArray == null) {
            dataArray = new JsonArray();
            return;
        }
        Iterator<JsonElement> iterator = dataArray.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    final void clearSelectedData() {
        // Same in-place clearing as clearDataArray, applied to the selection.
        if (selectedData == null) {
            selectedData = new JsonArray();
            return;
        }
        Iterator<JsonElement> iterator = selectedData.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    private JsonObject copyCurrentRow() {
        // Builds the row used to fill dictionary parameters: a deep copy of selectedData[0], or of
        // dataArray[0] when nothing is selected. Any key also present in fieldValues, compared
        // ignoring case, is then replaced by the fieldValues entry. For example, {"CustCode":"A"}
        // with fieldValues custcode = "B" gives {"custcode":"B"}.
        JsonObject obj = new JsonObject();
        try {
            if (selectedData != null && selectedData.size() >= 1) {
                JsonElement jsonElement = selectedData.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    obj = jsonElement.getAsJsonObject().deepCopy();
                }
            } else if (dataArray != null && dataArray.size() > 0) {
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    obj = jsonElement.getAsJsonObject().deepCopy();
                }
            }
            if (fieldValues != null) {
                // Matching keys are removed first so that a differently cased original key does
                // not survive next to the lowercase one added below.
                Iterator<Map.Entry<String, JsonElement>> iterator = obj.entrySet().iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Map.Entry<String, JsonElement> next = iterator.next();
                        if (next == null) {
                            continue;
                        }
                        String key = next.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        for (Map.Entry<String, String> valueEntry : fieldValues.entrySet()) {
                            if (valueEntry == null) {
                                continue;
                            }
                            String valueKey = valueEntry.getKey();
                            if (TextUtils.isEmpty(valueKey)) {
                                continue;
                            }
                            if (key.equalsIgnoreCase(valueKey)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                // Every fieldValues entry is added, not only those that replaced a key, so the
                // copy also gains fields the source row never had. Null or empty values become "".
                for (Map.Entry<String, String> next : fieldValues.entrySet()) {
                    if (next == null) {
                        continue;
                    }
                    String key = next.getKey();
                    String value = next.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    obj.addProperty(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void requestPrintLink() {
        JsonObject json = new JsonObject();
        String fType = "" + formType;
        if (formType == 17) {
        }
        // The print link is always requested against the main form with type "496" and the current
        // docCode, and the response is handled by ArrayResultCallback.
        ApiClient.getApi().printReport("printlink", mainFormId, "496", docCode, "")
                .retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ArrayResultCallback(this));
    }

    final void initFileDialog() {
        // The dialog's file-choice actions come back through PictureChooserCallback.
        fileDialog = new LoadingDialog(getContext(), getActivity());
        fileDialog.setOnSelectFileDialogClickListener(new PictureChooserCallback(this));
    }

    /**
     * 把当前数据源传给主单据界面
     */
    final void notifyActivity() {
        // Only a main fragment hosted by FormType497DetailActivityNew pushes data; in any other
        // host this does nothing. The activity receives the dataArray reference itself.
        if (isMain && getActivity() != null) {
            if (getActivity() instanceof FormType497DetailActivityNew) {
                FormType497DetailActivityNew activity = (FormType497DetailActivityNew) getActivity();
                if (activity == null) {
                    return;
                }
                activity.setupMoreAdapter(dataArray);
            }
        }
    }

    /**
     * Keeps the common links whose origin form id and type match this form, then shows the link
     * dialog. A form id that is empty or not numeric becomes 0, and the method returns with
     * allLinks cleared and no dialog.
     */
    final void filterLinks() {
        if (commonLinks == null) {
            commonLinks = new ArrayList<>();
        }
        if (allLinks == null) {
            allLinks = new ArrayList<>();
        }
        allLinks.clear();
        int formIdInt = 0;
        int formTypeInt = formType;
        if (!TextUtils.isEmpty(formId)) {
            try {
                formIdInt = Integer.valueOf(formId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For the main fragment, types 16 and 497 are matched as 496, so links registered under
        // 496 also appear on those bills.
        if (isMain) {
            if (formTypeInt == 16 || formTypeInt == 497) {
                formTypeInt = 496;
            }
        }
        if (formIdInt == 0) {
            return;
        }
        for (FunLinksBean l : commonLinks) {
            if (l == null) {
                continue;
            }
            int origFormId = l.getOrigformid();
            int origFormType = l.getOrigformtype();
            if (origFormId == formIdInt && origFormType == formTypeInt) {
                allLinks.add(l);
            }
        }

        // The two calls differ only in the fifth argument, which passes isMain.
        if (isMain) {
            showFunLinksDialog(selectedIds, true, false, isConfirm, true, true, itemListener);
        } else {
            showFunLinksDialog(selectedIds, true, false, isConfirm, false, true, itemListener);
        }
    }

    /**
     * Copies every field of row 0 into fieldValues under lowercase keys, overwriting existing
     * entries but never removing any. A row 0 that is not an object throws, and the exception is
     * logged.
     */
    private void fillFieldValues() {
        try {
            if (fieldValues == null) {
                fieldValues = new HashMap<>();
            }
            if (dataArray != null && dataArray.size() > 0) {
                JsonElement jsonElement = dataArray.get(0);
                JsonObject ok = jsonElement.getAsJsonObject();
                if (ok != null) {
                    for (Map.Entry<String, JsonElement> next : ok.entrySet()) {
                        if (next == null) {
                            continue;
                        }
                        String key = next.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String value = StringUtils.asString(next.getValue());
                        fieldValues.put(key.toLowerCase(), value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the defaults set in initViews, so it must run after them. A key that is absent,
     * null, of the wrong type or an empty string leaves the default in place. docStatus is parsed
     * from its string form, so it must hold an integer value.
     */
    private void readArguments() {
        if (params == null) {
            return;
        }
        if (params.containsKey("docCode")) {
            Object doc = params.get("docCode");
            if (doc != null) {
                if (doc instanceof String) {
                    String docCode = String.valueOf(doc);
                    if (!TextUtils.isEmpty(docCode)) {
                        this.docCode = docCode;
                    }
                }
            }
        }
        if (params.containsKey("queryKey")) {
            Object q = params.get("queryKey");
            if (q != null) {
                String a = StringUtils.asString(q);
                if (!TextUtils.isEmpty(a)) {
                    this.queryKey = a;
                }
            }
        }
        if (params.containsKey("queryText")) {
            Object q = params.get("queryText");
            if (q != null) {
                String a = StringUtils.asString(q);
                if (!TextUtils.isEmpty(a)) {
                    this.queryText = a;
                }
            }
        }
        if (params.containsKey("mainFormId")) {
            Object mainId = params.get("mainFormId");
            if (mainId != null) {
                if (mainId instanceof String) {
                    String mainFormId = String.valueOf(mainId);
                    if (!TextUtils.isEmpty(mainFormId)) {
                        this.mainFormId = mainFormId;
                    }
                }
            }
        }
        if (params.containsKey("formId")) {
            Object id = params.get("formId");
            if (id != null) {
                if (id instanceof String) {
                    String formId = String.valueOf(id);
                    if (!TextUtils.isEmpty(formId)) {
                        this.formId = formId;
                    }
                }
            }
        }
        // formType is accepted only as an Integer object; a numeric string is ignored.
        if (params.containsKey("formType")) {
            Object type = params.get("formType");
            if (type != null) {
                if (type instanceof Integer) {
                    this.formType = Integer.valueOf(String.valueOf(type));
                }
            }
        }
        if (params.containsKey("docStatus")) {
            Object status = params.get("docStatus");
            if (status != null) {
                this.docStatus = Integer.valueOf(String.valueOf(status));
            }
        }
        if (params.containsKey("isChange")) {
            Object change = params.get("isChange");
            if (change != null) {
                if (change instanceof Boolean) {
                    this.isChange = (boolean) change;
                }
            }
        }
        if (params.containsKey("isConfirm")) {
            Object confirm = params.get("isConfirm");
            if (confirm != null) {
                if (confirm instanceof Boolean) {
                    this.isConfirm = (boolean) confirm;
                }
            }
        }
        if (params.containsKey("editFlag")) {
            Object edit = params.get("editFlag");
            if (edit != null) {
                if (edit instanceof Boolean) {
                    this.editFlag = (boolean) edit;
                }
            }
        }
        if (params.containsKey("isMain")) {
            Object main_ = params.get("isMain");
            if (main_ != null) {
                if (main_ instanceof Boolean) {
                    this.isMain = (boolean) main_;
                }
            }
        }
        if (params.containsKey("where")) {
            Object where = params.get("where");
            if (where != null) {
                if (where instanceof String) {
                    String where_ = String.valueOf(where);
                    if (!TextUtils.isEmpty(where_)) {
                        this.whereClause = where_;
                    }
                }
            }
        }
    }

    /**
     * Reads setting.select2 and takes its "0" object, where each entry whose value is an array
     * becomes a list of SelectDataBean options for that key. For example,
     * {"0":{"status":[…],"x":"y"}} gives options for status only. The map is handed to the adapter
     * whenever the "0" object exists, even if it is empty.
     */
    private void loadSelectData() {
        boolean k = false;
        Map<String, List<SelectDataBean>> selectData = new HashMap<>();
        try {
            if (setting == null) {
                return;
            }
            Object select2 = setting.getSelect2();
            if (select2 == null) {
                return;
            }

            JsonElement jsonElement = JsonUtils.parse(JsonUtils.gson.toJson(select2));
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject select = jsonElement.getAsJsonObject();
                if (select != null) {
                    JsonElement element = select.get("0");
                    if (element != null && element.isJsonObject()) {
                        JsonObject json = element.getAsJsonObject();
                        if (json != null) {
                            k = true;
                            for (Map.Entry<String, JsonElement> next : json.entrySet()) {
                                if (next == null) {
                                    continue;
                                }

                                String key = next.getKey();
                                JsonElement value = next.getValue();

                                List<SelectDataBean> beans = null;
                                if (value != null && value.isJsonArray()) {//数据集
                                    // The type token supplies the generic list type that Gson
                                    // cannot infer from a class literal.
                                    beans = new Gson().fromJson(value,
                                            new BillFormSelectDataTypeToken(this).getType());
                                }

                                if (beans == null) {
                                    continue;
                                }
                                selectData.put(key, beans);
                            }
                        }
                    }
                }
            }
            if (k && formAdapter != null) {
                formAdapter.putSelectData(selectData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void startScan() {
        try {
            // Without the camera permission it asks for it with code 11003, and
            // onRequestPermissionsResult calls back here once it is granted. With the permission
            // it opens CaptureActivity for a result under code 11002.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //没授权的
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    Toast.makeText(getContext(), "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                //申请权限  参数三是请求码
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 11003);
            } else {//有了相机权限
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivityForResult(intent, 11002);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成审核记录（修改或新增的字段）
     */
    public JsonArray buildAuditChanges() {
        JsonArray array = new JsonArray();
        // Both modes emit only fields with datalink ≠ 0 and audit ≠ 0. Each record carries the
        // field's own formid, falling back to this form's id when that is 0, the docCode or "",
        // and the auditIndex from buildAuditFields when it is non-empty.
        if (fieldValues != null && dataArray != null) {
            List<MasterSlaveBean> fields;
            if (setting != null) {
                fields = setting.getMasterSlaveList();
            } else {
                fields = null;
            }
            // Edit mode compares changedData[0], the original row, with fieldValues. A record is
            // emitted when at least one side is non-empty and the values differ. For example, "5"
            // to "6" and "5" to "" produce an update record, while "" to "" does not.
            if (isChange) {
                JsonObject oldJson;
                if (changedData.size() > 0) {
                    oldJson = changedData.get(0).getAsJsonObject();
                } else {
                    oldJson = null;
                }
                if (oldJson != null) {
                    String auditIndex = buildAuditFields(setting, true, oldJson, oldJson, fieldValues);
                    if (fields == null) {
                        return array;
                    }
                    for (int i = 0; i < fields.size(); i++) {
                        MasterSlaveBean field = fields.get(i);
                        if (field != null && field.getDatalink() != 0 && field.getAudit() != 0) {
                            String fieldId = field.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                String key = fieldId.toLowerCase();
                                // Fields missing from either the original row or fieldValues are
                                // skipped, so a field never loaded into the row produces no update
                                // record.
                                if (hasKeyIgnoreCase(oldJson, key) && hasMapKeyIgnoreCase(fieldValues, key)) {
                                    String oldValue = getStringIgnoreCase(key, oldJson);
                                    String newValue = getMapValueIgnoreCase(key, fieldValues);
                                    if ((!TextUtils.isEmpty(oldValue) || !TextUtils.isEmpty(newValue))
                                            && (TextUtils.isEmpty(oldValue) || TextUtils.isEmpty(newValue) || !oldValue.equals(newValue))) {
                                        JsonObject change = new JsonObject();
                                        change.addProperty("oldvalue", oldValue);
                                        change.addProperty("newvalue", newValue);
                                        change.addProperty("fieldname", key);
                                        String fieldDescr;
                                        if (field.getFieldname() != null) {
                                            fieldDescr = StringUtils.asString(field.getFieldname());
                                        } else {
                                            fieldDescr = "";
                                        }
                                        String fieldFormId = "" + field.getFormid();
                                        if (TextUtils.isEmpty(fieldDescr)) {
                                            fieldDescr = "";
                                        }
                                        change.addProperty("Fielddescr", fieldDescr);
                                        if (TextUtils.isEmpty(fieldFormId) || fieldFormId.equals("0")) {
                                            fieldFormId = formId;
                                        }
                                        change.addProperty("formid", fieldFormId);
                                        if (!TextUtils.isEmpty(docCode)) {
                                            change.addProperty("doccode", docCode);
                                        } else {
                                            change.addProperty("doccode", "");
                                        }
                                        if (!TextUtils.isEmpty(auditIndex)) {
                                            change.addProperty("auditIndex", auditIndex);
                                        }
                                        change.addProperty("auditType", "update");
                                        array.add(change);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // New-bill mode: every audited field with a non-empty value produces an "add"
                // record with an empty old value.
                if (fields == null) {
                    return array;
                }
                JsonObject emptyJson = null;
                for (int i = 0; i < fields.size(); i++) {
                    try {
                        if (fields.get(i) != null) {
                            String fieldId = fields.get(i).getFieldid();
                            if (!TextUtils.isEmpty(fieldId) && fields.get(i).getDatalink() == 1
                                    && fields.get(i).getAudit() != 0) {
                                emptyJson.addProperty(fieldId.toLowerCase(), "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String auditIndex = buildAuditFields(setting, true, null, null, fieldValues);
                for (int i = 0; i < fields.size(); i++) {
                    MasterSlaveBean field = fields.get(i);
                    if (field != null && field.getDatalink() != 0 && field.getAudit() != 0) {
                        String fieldId = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            String key = fieldId.toLowerCase();
                            // Beyond the ignore-case key check, the value is read with the exact
                            // lowercase key. An entry stored under another spelling reads as null
                            // and is skipped.
                            if (hasMapKeyIgnoreCase(fieldValues, key) && !TextUtils.isEmpty(fieldValues.get(key))) {
                                JsonObject change = new JsonObject();
                                change.addProperty("oldvalue", "");
                                change.addProperty("newvalue", fieldValues.get(key));
                                change.addProperty("fieldname", key);
                                String fieldDescr;
                                if (field.getFieldname() != null) {
                                    fieldDescr = StringUtils.asString(field.getFieldname());
                                } else {
                                    fieldDescr = "";
                                }
                                String fieldFormId = "" + field.getFormid();
                                if (TextUtils.isEmpty(fieldDescr)) {
                                    fieldDescr = "";
                                }
                                change.addProperty("Fielddescr", fieldDescr);
                                if (TextUtils.isEmpty(fieldFormId) || fieldFormId.equals("0")) {
                                    fieldFormId = formId;
                                }
                                change.addProperty("formid", fieldFormId);
                                if (!TextUtils.isEmpty(docCode)) {
                                    change.addProperty("doccode", docCode);
                                } else {
                                    change.addProperty("doccode", "");
                                }
                                if (!TextUtils.isEmpty(auditIndex)) {
                                    change.addProperty("auditIndex", auditIndex);
                                }
                                change.addProperty("auditType", "add");
                                array.add(change);
                            }
                        }
                    }
                }
            }
            return array;
        }
        return array;
    }

    public boolean isMainForm() {
        return isMain;
    }

    private void applyFormulaField(String fieldId) {
        // Looks up the field's formula by exact id and then by lowercase id. It fills the
        // formula's "parameters" with current values and posts it to runDysql31, where
        // FormTypeSaveCallback applies the result. Fields without a cached formula are ignored.
        if (TextUtils.isEmpty(fieldId)) {
            return;
        }
        Map<String, String> map = formulaMap;
        if (map == null) {
            return;
        }

        if (!map.containsKey(fieldId) && !map.containsKey(fieldId.toLowerCase())) {
            return;
        }

        String formula = "";
        if (map.containsKey(fieldId)) {
            formula = map.get(fieldId);
        } else if (map.containsKey(fieldId.toLowerCase())) {
            formula = map.get(fieldId.toLowerCase());
        }
        if (TextUtils.isEmpty(formula)) {
            return;
        }
        JsonElement jsonElement = JsonUtils.parse(formula);
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject json = jsonElement.getAsJsonObject();
            if (json == null) {
                return;
            }
            JsonArray array = new JsonArray();
            String param = "";
            JsonElement parametersElement = json.get("parameters");
            if (parametersElement != null && !parametersElement.isJsonNull()) {
                String parameters = StringUtils.asString(parametersElement);
                // Parameter names are separated by ';' or ','. Each name becomes its value from
                // fieldValues, falling back to row 0, and the values are joined with ';' if the
                // original text had any ';', otherwise with ','. For example, "qty;price" with qty
                // 2 and price 3.5 gives "2;3.5".
                if (!TextUtils.isEmpty(parameters)) {
                    String divider = "";
                    if (parameters.contains(";")) {
                        divider = ";";
                        parameters = parameters.replace(";", ",");
                    }
                    if (parameters.contains(",")) {
                        String[] params = parameters.split(",");
                        if (params != null && params.length > 0) {
                            for (String s : params) {
                                if (TextUtils.isEmpty(s)) {
                                    continue;
                                }
                                String modifyValue = "";

                                if (fieldValues != null && !TextUtils.isEmpty(getMapValueIgnoreCase(s, fieldValues))) {
                                    modifyValue = getMapValueIgnoreCase(s, fieldValues);
                                } else {
                                    if (dataArray != null && dataArray.size() > 0) {
                                        JsonElement element = dataArray.get(0);
                                        if (element != null && element.isJsonObject()) {
                                            JsonObject object = element.getAsJsonObject();
                                            if (object != null) {
                                                modifyValue = getStringIgnoreCase(s, object);
                                            }
                                        }
                                    }
                                }

                                // A name containing "@" is replaced by replaceUserVars of the name
                                // itself, discarding any looked-up value.
                                if (s.contains("@")) {//@符号转默认日期数据
                                    modifyValue = replaceUserVars(s);
                                }

                                // Empty values still take their slot, so positions stay aligned:
                                // "qty,price" with no price gives "2,".
                                if (!TextUtils.isEmpty(param)) {
                                    if (!TextUtils.isEmpty(divider)) {
                                        param += divider;
                                    } else {
                                        param += ",";
                                    }
                                }
                                param += modifyValue;
                            }
                        }
                    } else {
                        // A single name without separators is looked up the same way. An "@" in it
                        // again takes precedence through replaceUserVars.
                        String modifyValue = "";

                        if (fieldValues != null && !TextUtils.isEmpty(getMapValueIgnoreCase(parameters, fieldValues))) {
                            modifyValue = getMapValueIgnoreCase(parameters, fieldValues);
                        } else {
                            if (dataArray != null && dataArray.size() > 0) {
                                JsonElement element = dataArray.get(0);
                                if (element != null && element.isJsonObject()) {
                                    JsonObject object = element.getAsJsonObject();
                                    if (object != null) {
                                        modifyValue = getStringIgnoreCase(parameters, object);
                                    }
                                }
                            }
                        }
                        param = modifyValue;
                        if (parameters.contains("@")) {//@符号转默认日期数据
                            param = replaceUserVars(parameters);
                        }
                    }
                }
                json.addProperty("parameters", param);
            }
            array.add(json);
            requestCalc(json);
        }
    }

    void loadInitData(JsonObject rowData) {
        // Type 1 builds one request per field whose init value is a JSON script. If no field has
        // one, the plain init values are applied at once through initDefaults.
        JsonArray array = buildScriptRequests(rowData, 1);
        if (array != null && array.size() > 0) {
            requestBatch(array, 1);
        } else {
            initDefaults(setting);
        }
    }

    void updateAdapterRow(JsonObject rowData) {
        FormAdapter adapter = formAdapter;
        if (adapter != null && rowData != null) {
            // The row is passed as the adapter's extra JSON; a null row or a missing adapter
            // leaves it unchanged.
            adapter.setExtraJson(rowData);
        }
    }

    /**
     * Applies a server-supplied row. First, any "price" field whose text contains "e-", i.e.
     * scientific notation, is set to "0" in rowValues, so "1.2E-7" becomes "0". Then, for a new
     * bill, row 0 is rebuilt from fieldValues plus the matching row values; in edit mode only keys
     * already in row 0 are updated.
     */
    void applyRowValues(JsonObject rowValues) {
        if (rowValues == null) {
            return;
        }
        JsonObject newObj = rowValues.deepCopy();

        // Iterates a copy because setPropertyIgnoreCase writes into rowValues itself.
        if (newObj.entrySet() != null) {
            for (Map.Entry<String, JsonElement> entry : newObj.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String lowerKey = key.toLowerCase();
                if (!lowerKey.contains("price")) {//单价
                    continue;
                }
                JsonElement element = entry.getValue();
                if (element == null || element.isJsonNull()) {
                    continue;
                }
                String value;
                try {
                    value = element.getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }

                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                //科学计数法的极小值按0处理
                if (value.toLowerCase().contains("e-")) {
                    setPropertyIgnoreCase(key, "0", rowValues);
                }
            }
        }
        if (formAdapter == null) {
            return;
        }
        List<MasterSlaveBean> fields = new ArrayList<>();
        if (setting != null) {
            fields = setting.getMasterSlaveList();
        }
        if (fields != null && fields.size() != 0) {
            if (!isChange) {//赋值给第1行数据
                JsonObject json = new JsonObject();
                Map<String, String> values = fieldValues;
                if (values != null && values.size() > 0) {
                    for (Map.Entry<String, String> next : fieldValues.entrySet()) {
                        String key = next.getKey();
                        String value = next.getValue();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(value)) {
                            json.addProperty(key, value);
                        } else {
                            json.addProperty(key, "");
                        }
                    }
                }
                // Fields are matched to rowValues keys ignoring case. A JSON null becomes "", and
                // other values go into fieldValues through getAsString.
                for (MasterSlaveBean field : fields) {
                    if (field == null) {
                        continue;
                    }
                    String fieldId = field.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }
                    String lowerFieldId = fieldId.toLowerCase();/*小写id*/
                    for (Map.Entry<String, JsonElement> entry : rowValues.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        JsonElement value = entry.getValue();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (key.toLowerCase().equals(lowerFieldId)) {
                            if (value == null || value.isJsonNull()) {
                                json.addProperty(lowerFieldId, "");
                                fieldValues.put(lowerFieldId, "");
                            } else {
                                json.add(lowerFieldId, value);
                                fieldValues.put(lowerFieldId, value.getAsString());
                            }
                            // Each matched field replaces both dataArray and changedData with new
                            // arrays holding this same json object. The last match leaves
                            // changedData[0] and dataArray[0] identical, and the later deep copy
                            // in updateFieldValue is what separates them.
                            dataArray = new JsonArray();
                            dataArray.add(json);
                            changedData = new JsonArray();
                            changedData.add(json);
                            formAdapter.setJsonData(dataArray, true);
                            formAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {//赋值给当前的数据
                if (dataArray == null) {
                    return;
                }
                if (dataArray.size() <= 0) {
                    return;
                }
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement == null) {
                    return;
                }
                JsonObject object = jsonElement.getAsJsonObject();
                // Iterates a copy of row 0 because keys on the live object are rewritten inside
                // the loop, and every match pushes the row to the adapter again.
                for (Map.Entry<String, JsonElement> entry : object.deepCopy().entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String lowerKey = key.toLowerCase();
                    for (Map.Entry<String, JsonElement> rowEntry : rowValues.entrySet()) {
                        if (rowEntry == null) {
                            continue;
                        }
                        String rowKey = rowEntry.getKey();
                        JsonElement element = rowEntry.getValue();
                        if (TextUtils.isEmpty(rowKey)) {
                            continue;
                        }
                        if (rowKey.toLowerCase().equals(lowerKey)) {
                            if (element == null || element.isJsonNull()) {
                                object.addProperty(lowerKey, "");
                                fieldValues.put(lowerKey, "");
                            } else {
                                object.add(lowerKey, element);
                                fieldValues.put(lowerKey, element.getAsString());
                            }
                            dataArray.set(0, object);
                            formAdapter.setJsonData(dataArray, true);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void loadSubData(JsonObject rowData) {
        // Type 2 builds the requests from the fields' fieldname scripts; nothing is sent when no
        // field has one.
        JsonArray array = buildScriptRequests(rowData, 2);
        if (array.size() > 0) {
            requestBatch(array, 2);
        }
    }

    public String getFormId() {
        return formId;
    }

    private void requestCalc(JsonObject paramsJson) {
        if (paramsJson == null) {
            return;
        }
        ApiClient.getApi()
                .runDysql31(paramsJson)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new FormTypeSaveCallback(this));
    }

    /**
     * Applies a lookup result for currentField, whose fk and seekgroupid lists map source columns
     * to this form's fields. setting and currentField must be non-null; any failure is logged and
     * the result is dropped.
     */
    void applyRelation(JsonArray array) {
        try {
            List<MasterSlaveBean> fields = setting.getMasterSlaveList();
            String[] fkArr = null;
            String seekgroupid = "";
            String[] seekgroupIdArr = null;
            for (MasterSlaveBean field : fields) {
                if (field == null) {
                    continue;
                }
                String fieldid = field.getFieldid();
                if (TextUtils.isEmpty(fieldid)) {
                    continue;
                }
                if (fieldid.equalsIgnoreCase(currentField.getFieldid())) {
                    String fk = field.getFk();
                    seekgroupid = field.getSeekgroupid();
                    if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seekgroupid)) {
                        fkArr = fk.split(";");
                        seekgroupIdArr = seekgroupid.split(";");
                    }
                    break;
                }
            }
            // New bill: the first record is renamed from fk names to lowercase seekgroupid names
            // and passed to getEvent synchronously. For example, fk "code;name", seekgroupid
            // "custcode;custname" and a result {"code":"C1","name":"N1"} give
            // {"custcode":"C1","custname":"N1"}. Without fk the whole record is passed unchanged.
            if (!isChange) {//赋值给第1行数据
                if (array == null) {
                    return;
                }
                if (array.size() <= 0) {
                    return;
                }
                JsonElement jsonElement = array.get(0);
                if (jsonElement == null) {
                    return;
                }
                if (!jsonElement.isJsonObject()) {
                    return;
                }

                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }
                JsonArray jsonArray = new JsonArray();
                JsonObject newObj = new JsonObject();
                if (fkArr != null) {
                    for (int i = 0; i < fkArr.length; i++) {
                        String fieldId = fkArr[i];
                        if (TextUtils.isEmpty(fieldId)) {
                            fieldId = "";
                        }
                        String value = getStringIgnoreCase(fieldId, jsonObject);
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        String s = "";
                        if (seekgroupIdArr != null) {
                            if (seekgroupIdArr.length > i) {
                                s = seekgroupIdArr[i];
                            }
                        }
                        // An fk entry with no seekgroupid at the same position is skipped, so an
                        // extra fk entry is ignored.
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        newObj.addProperty(s.toLowerCase(), value);
                    }
                } else {
                    newObj = jsonObject.deepCopy();
                }
                jsonArray.add(newObj);
                Map<String, Object> map = new HashMap<>();
                map.put("id", currentField.getFieldid());
                map.put("info", newObj);
                map.put("seekGroupId", seekgroupid);
                map.put("resultArray", jsonArray.toString());
                getEvent(map);
            } else {//赋值给当前的数据
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement == null) {
                    return;
                }
                if (!jsonElement.isJsonObject()) {
                    return;
                }
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }
                JsonObject rowCopy = jsonObject.deepCopy();
                if (array != null && array.size() > 0) {
                    JsonElement resultJsonElement = array.get(0);
                    if (resultJsonElement != null && resultJsonElement.isJsonObject()) {
                        JsonObject newObj = resultJsonElement.getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : rowCopy.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            if (fkArr == null) {
                                continue;
                            }
                            if (seekgroupIdArr == null) {
                                continue;
                            }
                            // Unequal list lengths update nothing, since positions could not be
                            // paired.
                            if (fkArr.length != seekgroupIdArr.length) {
                                continue;
                            }
                            for (int i = 0; i < seekgroupIdArr.length; i++) {
                                String s = seekgroupIdArr[i];
                                if (TextUtils.isEmpty(s)) {
                                    continue;
                                }
                                if (key.equalsIgnoreCase(s)) {
                                    String s1 = fkArr[i];
                                    if (TextUtils.isEmpty(s1)) {
                                        continue;
                                    }
                                    String s2 = getStringIgnoreCase(s1, newObj);
                                    if (TextUtils.isEmpty(s2)) {
                                        s2 = "";
                                    }
                                    jsonObject.remove(key);
                                    jsonObject.addProperty(key, s2);
                                    if (fieldValues != null) {
                                        if (fieldValues.containsKey(key)) {
                                            fieldValues.put(key, s2);
                                        }
                                    }
                                }
                            }
                        }
                        dataArray.set(0, jsonObject);
                        if (formAdapter != null) {
                            formAdapter.refresh();
                        }
                        notifyActivity();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PopupWindow getSummaryPopup(boolean refresh) {
        // Inflates the popup, its list and its close handler on first use only. With refresh, the
        // summary rows are rebuilt from the current selection through buildSummary for the main
        // form and docCode.
        if (summaryPopup == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_summary_em, null);
            summaryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setContentView(view);
            summaryPopup.setBackgroundDrawable(new ColorDrawable());
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_summary_popup_em);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            summaryAdapter = new PopupWindowSummaryAdapter(getContext());
            recyclerView.setAdapter(summaryAdapter);
            view.findViewById(R.id.close_view_summary_popup_em).setOnClickListener(new DialogDismissListener(this));
        }
        if (refresh) {
            ArrayList<SummaryBean> summaryBeans = new ArrayList<>();
            buildSummary(summaryBeans, mainFormId, 497, docCode, selectedData);
            summaryAdapter.setData(summaryBeans);
        }
        return summaryPopup;
    }

    public FunctionSettingBean getFunctionSetting() {
        return setting;
    }

    public Map<String, String> getFieldValues() {
        // Returns the live map, so callers that change it change the form state directly.
        return fieldValues;
    }

    /**
     * Wraps params in a Bundle as a Serializable. A map type that does not implement Serializable
     * fails the cast, the exception is logged, and the fragment starts without arguments, leaving
     * params empty in onCreate.
     */
    public static final BillFormFragment newInstance(Map<String, Object> params) {
        BillFormFragment f = new BillFormFragment();
        if (params != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", (Serializable) params);
                f.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * Returns a deep copy in which JSON nulls inside object rows become "". Non-object items pass
     * through unchanged: [{"a":null,"b":1}, 5] gives [{"a":"","b":1}, 5]. old must not be null.
     */
    JsonArray copyArrayObjects(JsonArray old) {
        JsonArray array = new JsonArray();
        JsonArray copyJsonArray = old.deepCopy();
        if (copyJsonArray != null) {
            for (JsonElement item : copyJsonArray) {
                boolean b = false;
                if (item != null) {
                    if (item.isJsonObject()) {
                        JsonObject object = new JsonObject();
                        JsonObject jsonObject = item.getAsJsonObject();
                        if (jsonObject != null) {
                            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                                String key = entry.getKey();
                                JsonElement value = entry.getValue();
                                if (value == null || value.isJsonNull()) {
                                    object.addProperty(key, "");
                                } else {
                                    object.add(key, value);
                                }
                            }
                            array.add(object);
                            b = true;
                        }
                    }
                }
                if (!b) {
                    array.add(item);
                }
            }
        }
        return array;
    }

    /**
     * Resets every piece of form state, then applies the arguments, then creates the adapter. The
     * adapter must come after readArguments because it receives formType, fieldValues, isChange,
     * editFlag and docStatus. Loading starts only when a form id was supplied.
     */
    private void initViews(View view) {
        calcDialog = new CalcDialog();

        // Registered here and unregistered in onDestroy. Because onCreateView caches mView, this
        // runs once per instance.
        EventBus.getDefault().register(this);
        mainFormId = "";
        formId = "";
        formType = 0;
        isChange = false;
        isConfirm = false;
        editFlag = true;
        isMain = false;
        docCode = "";
        queryKey = "";
        queryText = "";
        docStatus = 0;//单据状态
        fieldValues = new HashMap<>();
        scanTarget = "";//扫描规则
        currentField = null;
        scanFlag = false;
        whereClause = "";//自由拼接sql条件
        dataArray = new JsonArray();
        changedData = new JsonArray();
        selectedData = new JsonArray();
        commonLinks = new ArrayList<>();
        allLinks = new ArrayList<>();
        selectedIds = new ArrayList<>();
        // Static field: building this view resets the mode for every other instance as well.
        billMode = 1;

        showCheckbox = false;
        showBottom = false;
        uploadFieldName = "";
        displayMode = 9;

        initFileDialog();
        selectedPictures = new ArrayList<>();
        selectedAttachments = new ArrayList<>();

        /*赋值*/
        readArguments();

        if (view == null) {
            return;
        }
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout_avi_form_em);
        itemRecycler = (MaxRecyclerView) view.findViewById(R.id.item_recycler_avi_form_em);
        // Starts with no fields; initFields supplies them once the setting is loaded.
        setupAdapter(formType, new ArrayList<>());//初始化内部的adapter
        itemRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        itemRecycler.setAdapter(formAdapter);
        itemRecycler.setNestedScrollingEnabled(false);

        processTrackView = (LinearLayout) view.findViewById(R.id.process_track_view_em);
        processTrackExtraView = (LinearLayout) view.findViewById(R.id.process_track_extra_view_em);

        if (!TextUtils.isEmpty(formId)) {
            //读取本地缓存的表单配置
            loadLocalSetting(formId);
        }
    }

    /**
     * Fills the form from the loaded setting. In order: fieldValues from row 0, select options,
     * option requests for list-type controls, the visible field list, the row data, init scripts
     * with row 0, and fieldname scripts. A null setting throws, and the exception is logged.
     */
    private void initFields(int formType) {
        try {
            fillFieldValues();
            loadSelectData();
            initEditors(setting.getMasterSlaveList());
            List<MasterSlaveBean> fields = filterVisibleFields(setting.getMasterSlaveList(), formType);
            formAdapter.setItems(fields);

            formAdapter.setJsonData(dataArray, true);

            JsonObject initJson = null;
            if (dataArray != null && dataArray.size() > 0) {
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    initJson = jsonElement.getAsJsonObject();
                }
            }
            loadInitData(initJson);

            if (dataArray != null && dataArray.size() > 0) {
                JsonElement jsonElement = dataArray.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    loadSubData(jsonElement.getAsJsonObject());
                } else {
                    loadSubData(null);
                }
            } else {
                loadSubData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each field's plain init value and writes non-empty results into fieldValues and a
     * new row object. In edit mode, fields that already have a value in row 0 are skipped, so
     * saved data is never overwritten.
     */
    private void initDefaults(FunctionSettingBean setting) {
        if (setting == null) {
            return;
        }
        JsonObject jsonItem = new JsonObject();
        JsonObject jsonObject = null;
        if (dataArray != null && dataArray.size() > 0) {
            if (dataArray.get(0) != null) {
                if (dataArray.get(0).isJsonObject()) {
                    jsonObject = dataArray.get(0).getAsJsonObject();
                }
            }
        }
        for (MasterSlaveBean filed : setting.getMasterSlaveList()) {
            if (filed == null) {
                continue;
            }
            String filedId = filed.getFieldid();
            String initData = "";
            if (filed.getInitvalue() != null) {
                initData = filed.getInitvalue().toString();
            }
            if (!TextUtils.isEmpty(filedId)) {
                String lowerFieldId = filedId.toLowerCase();/*字段小写id*/
                String realText;
                if (!TextUtils.isEmpty(initData)) {
                    if (isChange) {
                        JsonObject firstRow = null;
                        if (dataArray != null && dataArray.size() > 0) {
                            try {
                                firstRow = dataArray.get(0).getAsJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (firstRow != null && !TextUtils.isEmpty(getStringIgnoreCase(lowerFieldId, firstRow))) {
                            continue;
                        }
                    }

                    // "{…}" takes the value from extraInfo by field id and keeps the raw text when
                    // extraInfo lacks it; a null extraInfo gives "".
                    if (initData.startsWith("{") && initData.endsWith("}")) {//取extraInfo中的值
                        if (extraInfo == null) {
                            realText = "";
                        } else {
                            String realValue = getStringIgnoreCase(lowerFieldId, extraInfo);
                            if (!TextUtils.isEmpty(realValue)) {
                                realText = realValue;
                            } else {
                                realText = initData;
                            }
                        }
                    } else if (initData.contains("@")) {
                        String realValue = replaceUserVars(initData);
                        if (!TextUtils.isEmpty(realValue) && !initData.equals(realValue)) {
                            realText = realValue;
                        } else {
                            realText = "";
                        }
                    } else if (initData.equalsIgnoreCase("formid") && !TextUtils.isEmpty(formId)) {
                        realText = formId;
                    } else {
                        realText = initData;
                    }
                } else {
                    realText = initData;
                }
                String fieldValue1 = "";
                if (jsonObject != null) {
                    fieldValue1 = getStringIgnoreCase(lowerFieldId, jsonObject);
                }
                // Date defaults apply only when neither the init value nor row 0 gives a value.
                // docdate and beginday get the current date; endday gets the date 604800000 ms
                // earlier, i.e. 7 × 24 × 3600 × 1000, seven days before now. The field's
                // displayformat is used as the pattern, defaulting to yyyy-MM-dd.
                if (TextUtils.isEmpty(realText) && TextUtils.isEmpty(fieldValue1)) {//源记录无此字段
                    if (lowerFieldId.equals("docdate") || lowerFieldId.equals("beginday")) {
                        String pattern = filed.getDisplayformat();
                        if (TextUtils.isEmpty(pattern)) {
                            pattern = "yyyy-MM-dd";
                        }
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                        String date = "";
                        try {
                            date = sdf.format(new Date(System.currentTimeMillis()));
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(date)) {
                            realText = date;
                        }
                    } else if (lowerFieldId.equals("endday")) {
                        String pattern = filed.getDisplayformat();
                        if (TextUtils.isEmpty(pattern)) {
                            pattern = "yyyy-MM-dd";
                        }
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                        String date = "";
                        try {
                            date = sdf.format(new Date(System.currentTimeMillis() - 604800000L));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(date)) {
                            realText = date;
                        }
                    } else if (lowerFieldId.equals(realText) && !isMain) {
                        if (selectedData != null && selectedData.size() > 0) {
                            JsonObject json = selectedData.get(0).getAsJsonObject();
                            if (json.has(lowerFieldId)) {
                                JsonElement next = json.get(lowerFieldId);
                                if (next != null && !next.isJsonNull()) {
                                    realText = next.getAsString();
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(realText)) {
                    fieldValues.put(lowerFieldId, realText);
                    jsonItem.addProperty(lowerFieldId, realText);
                }
            }
        }
        // For a new bill with an existing row 0, the values are merged into that row in place.
        // Otherwise, in edit mode or with no row yet, the object is appended to both dataArray and
        // changedData.
        if (jsonItem.size() > 0) {
            if (!isChange && jsonObject != null) {
                for (Map.Entry<String, JsonElement> entry : jsonItem.entrySet()) {
                    jsonObject.add(entry.getKey(), entry.getValue());
                }
            } else {
                dataArray.add(jsonItem);
                changedData.add(jsonItem);
            }
            formAdapter.setJsonData(dataArray, true);
            formAdapter.notifyDataSetChanged();
        }
    }

    private void queryFormInfo(String formId, String version) {
        // Uses the cached setting directly only for a new bill without a document code and with a
        // cached version. Every other case asks the server through getFormData, and
        // FormDataCallback handles the response.
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        if (TextUtils.isEmpty(docCode) && !isChange && !TextUtils.isEmpty(version)) {//使用本地缓存的表单配置
            applyFormSetting(formId);
            return;
        }
        // An explicit where clause takes precedence and is lowercased. Otherwise a filter on the
        // document code is built; with neither, the clause is empty.
        String where_ = "";
        if (!TextUtils.isEmpty(whereClause)) {
            where_ = StringUtils.asString(whereClause.toLowerCase());
        } else if (!TextUtils.isEmpty(docCode)) {
            where_ = buildDocCodeFilter(docCode);
        }
        JsonObject json = new JsonObject();
        json.addProperty("formId", formId);
        json.addProperty("formType", "16");
        json.addProperty("is496", "1");
        json.addProperty("version", version);
        // The document code sent falls back to queryText and then to "".
        if (!TextUtils.isEmpty(docCode)) {
            json.addProperty("docCode", docCode);
        } else if (!TextUtils.isEmpty(queryText)) {
            json.addProperty("docCode", queryText);
        } else {
            json.addProperty("docCode", "");
        }
        json.addProperty("where", where_);
        if (!TextUtils.isEmpty(mainFormId)) {
            json.addProperty("mainFormId", mainFormId);
        }
        if (isMain) {
            showProgress("正在加载，请稍后...");
        }
        ApiClient.getApi()
                .getFormData(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FormDataCallback(this, formId));
    }

    /**
     * Blanks the fields listed in the changed field's emptyrefdata, a ';'-separated list. The base
     * row is selectedData[0], else dataArray[0]; its values are copied as text, and the listed
     * fields are set to "" in that copy and in fieldValues. The copy goes to the adapter only, and
     * the row stored in dataArray keeps its values.
     */
    final void clearEmptyRefFields(String fieldId) {
        try {
            if (setting != null && setting.getMasterSlaveList() != null) {
                String emptyRefData = "";
                for (MasterSlaveBean field : setting.getMasterSlaveList()) {
                    if (field == null) {
                        continue;
                    }
                    String id = field.getFieldid();
                    if (!TextUtils.isEmpty(id) && fieldId.equalsIgnoreCase(id)) {
                        emptyRefData = field.getEmptyrefdata();
                        break;
                    }
                }
                if (TextUtils.isEmpty(emptyRefData)) {
                    return;
                }
                JsonObject json = new JsonObject();
                JsonArray array = new JsonArray();
                JsonArray array1 = new JsonArray();
                if (selectedData != null && selectedData.size() > 0) {
                    array.addAll(selectedData);
                    array1.addAll(selectedData);
                } else if (dataArray != null && dataArray.size() > 0) {
                    array.addAll(dataArray);
                    array1.addAll(dataArray);
                }
                String[] refFields = emptyRefData.split(";");
                JsonObject current;
                if (array1.size() > 0) {
                    current = array1.get(0).getAsJsonObject();
                } else {
                    current = new JsonObject();
                }
                for (String key : current.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    json.addProperty(key, JsonUtils.getString(current.get(key), ""));
                }
                for (String refField : refFields) {
                    if (TextUtils.isEmpty(refField)) {
                        continue;
                    }
                    boolean handled = false;
                    String lower = refField.toLowerCase();
                    List<MasterSlaveBean> fields = setting.getMasterSlaveList();
                    // handled is true whenever the setting has fields, so names not matching a
                    // configured field are left untouched. For example, "custname;addr" where addr
                    // is no field clears custname only.
                    if (fields != null && fields.size() > 0) {
                        handled = true;
                        for (MasterSlaveBean field : fields) {
                            if (field == null) {
                                continue;
                            }
                            String id = field.getFieldid();
                            if (!TextUtils.isEmpty(id) && id.toLowerCase().equals(lower)) {
                                fieldValues.put(refField.toLowerCase(), "");
                                json.addProperty(refField.toLowerCase(), "");
                                break;
                            }
                        }
                    }
                    if (!handled) {
                        fieldValues.put(refField.toLowerCase(), "");
                        json.addProperty(refField.toLowerCase(), "");
                    }
                }
                // With neither a selection nor rows, the empty array has no index 0; set throws,
                // and the exception is logged without any change to the adapter.
                array.set(0, json);
                formAdapter.setJsonData(array, true);
                formAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter(int formType, List<MasterSlaveBean> fields) {
        // fieldValues is handed to the adapter at construction, so setupAdapter must run after the
        // map is created in initViews.
        formAdapter = new FormAdapter(getContext(), fields, formType, 0, fieldValues, isChange);
        formAdapter.setEnabled(editFlag);
        formAdapter.setPageIndex(docStatus);
        formAdapter.setDataChangedListener(new ControlDataListener(this));
        formAdapter.setOnScanClickListener(new FormFunctionSelectListener(this));
        formAdapter.setOnFocusChangeListener(new FormFocusChangeListener(this));
        formAdapter.setOnDialogItemClickListener(new DialogItemClickCallback(this));
        formAdapter.setOnAddFileClickListener(new DialogShowCallback(this));
    }

    /**
     * 生成提交用的数据行
     *
     * @param isMain true时不以fieldValues覆盖change后的数据
     */
    public JsonObject buildSubmitObject(boolean isMain) {
        // Edit mode works on the live row 0 object, so the overwrites and key removals below also
        // change dataArray. New-bill mode builds a fresh object.
        Map<String, String> map = fieldValues;
        JsonObject updateJson = null;
        if (map != null && dataArray != null) {
            Iterator<String> iterator = map.keySet().iterator();

            if (isChange) {
                if (dataArray.size() > 0) {
                    updateJson = dataArray.get(0).getAsJsonObject();//修改后的数据的第一行数据
                }
                // Except for the main form, each fieldValues entry whose text differs from the
                // row, compared ignoring case, is written into the row, with empty values stored
                // as "".
                if (!isMain && updateJson != null) {
                    while (iterator.hasNext()) {
                        String fieldId = iterator.next();
                        if (!StringUtils.asString(updateJson.get(fieldId)).equalsIgnoreCase(fieldValues.get(fieldId))) {
                            updateJson.remove(fieldId);
                            if (!TextUtils.isEmpty(fieldValues.get(fieldId))) {
                                updateJson.addProperty(fieldId, fieldValues.get(fieldId));
                            } else {
                                updateJson.addProperty(fieldId, "");
                            }
                        }
                    }
                }
                // In edit mode with no rows there is nothing to submit, and null is returned.
                if (updateJson == null) {
                    return null;
                }
                //移除值含"*"且对应_expr为0的字段
                JsonObject updateCopy = updateJson.deepCopy();
                for (Map.Entry<String, JsonElement> entry : updateCopy.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    boolean isExp = false;
                    if (!TextUtils.isEmpty(key)) {
                        String isExpStr = getStringIgnoreCase(key + "_expr", updateJson);
                        if (!TextUtils.isEmpty(isExpStr)) {
                            try {
                                if (Integer.valueOf(isExpStr) == 0) {
                                    isExp = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    JsonElement element = updateJson.get(key);
                    boolean isDate = false;
                    if (element != null && !element.isJsonNull()) {
                        try {
                            String time = StringUtils.asString(element);
                            if (!TextUtils.isEmpty(time)) {
                                if (time.contains("*") && isExp == true) {
                                    isDate = true;
                                }
                            }
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                    if (isDate) {
                        updateJson.remove(key);
                    }
                }
                // Strips the row-number, tips, css and expression companion keys; they are matched
                // after lowercasing, so any spelling is removed.
                if (updateJson != null) {
                    Iterator<Map.Entry<String, JsonElement>> iterator1 = updateJson.entrySet().iterator();
                    while (iterator1.hasNext()) {
                        Map.Entry<String, JsonElement> next = iterator1.next();
                        if (next == null) {
                            continue;
                        }
                        String key = next.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        key = key.toLowerCase();
                        if (key.contains("_RowNo")) {
                            iterator1.remove();
                            continue;
                        }
                        if (key.endsWith("_rowno")) {
                            iterator1.remove();
                            continue;
                        }
                        if (key.endsWith("_tipsexpr")) {
                            iterator1.remove();
                            continue;
                        }
                        if (key.endsWith("_cssexpr")) {
                            iterator1.remove();
                            continue;
                        }
                        if (key.endsWith("_expr")) {
                            iterator1.remove();
                        }
                    }
                }
            } else {//添加
                // Starts with "" for every field with datalink ≠ 0, then adds every fieldValues
                // entry, including ones without such a field.
                updateJson = new JsonObject();
                for (int i = 0; i < setting.getMasterSlaveList().size(); i++) {
                    MasterSlaveBean filed = setting.getMasterSlaveList().get(i);
                    if (filed != null && filed.getDatalink() != 0) {//提交的字段
                        updateJson.addProperty(setting.getMasterSlaveList().get(i).getFieldid().toLowerCase(), "");
                    }
                }
                while (iterator.hasNext()) {
                    String fieldId = iterator.next();
                    if (!TextUtils.isEmpty(getMapValueIgnoreCase(fieldId, fieldValues))) {
                        updateJson.addProperty(fieldId, getMapValueIgnoreCase(fieldId, fieldValues));
                    } else {
                        updateJson.addProperty(fieldId, "");
                    }
                }
            }
        }
        return updateJson;
    }

    /**
     * 为需要下拉数据等的控件请求数据
     *
     * @param fields
     */
    void initEditors(List<MasterSlaveBean> fields) {
        // Requests option data for fields with list-type control types. For form types 1, 3, 7, 10
        // and 18 the grid control type decides. For types 5, 8, 9 and 15, header fields and
        // invisible fields are skipped.
        int formType = this.formType;
        if (fields == null || fields.size() <= 0) {
            return;
        }
        for (MasterSlaveBean field : fields) {
            if (field == null) {
                continue;
            }
            String fieldId = field.getFieldid();
            String fieldName = "";
            if (field.getFieldname() != null) {
                fieldName = StringUtils.asString(field.getFieldname());
            }
            int sortId = field.getShowongrid();
            int controltype = field.getControltype();
            int gridcontroltype = field.getGridcontroltype();
            if (formType == 1 || formType == 3 || formType == 18 || formType == 7 || formType == 10) {
                controltype = gridcontroltype;
            } else if (formType == 5 || formType == 9 || formType == 8 || formType == 15) {
                if (field.getHeadflag() == 1 || field.getVisible() == 0) {
                    continue;
                }
            }

            if (controltype == 2 || controltype == 31 || controltype == 32 || controltype == 35 || controltype == 30 || controltype == 43) {
                loadDictOptions(field, controltype);
            }
        }
    }

    /**
     * Suggest search for type 42. parm is the field's suggest-field list, or its fk, with ';'
     * turned into ',' and lowercased: "Code;Name" gives "code,name". The type is 3 when ftformtype
     * is 0. value is "fieldid;keyword".
     */
    private void requestRelationSuggest(MasterSlaveBean field, String ft, String keyword, String where) {
        String fk = field.getFk();
        Object suggestfileds = field.getSuggestfileds();
        String suggest;
        if (suggestfileds != null) {
            suggest = String.valueOf(suggestfileds);
        } else {
            suggest = "";
        }
        String parm = !TextUtils.isEmpty(suggest) ? suggest.replace(";", ",").toLowerCase()
                : !TextUtils.isEmpty(fk) ? fk.replace(";", ",").toLowerCase() : "";
        int ftformtype = field.getFtformtype();
        int type = ftformtype == 0 ? 3 : ftformtype;
        JsonObject json = new JsonObject();
        json.addProperty("formID", ft);
        json.addProperty("where", where);
        json.addProperty("parm", parm);
        json.addProperty("exp", "");
        json.addProperty("type", "" + type);
        json.addProperty("value", field.getFieldid().toLowerCase() + ";" + keyword);
        ApiClient.getApi()
                .postRefer("suggest", json.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonResultHandler(this));
    }

    /**
     * Wraps the current row and its audit records into an "update" request built by
     * PanelJsonBuilder. The audit list is built after buildSubmitObject has written fieldValues
     * into row 0. When there is no row, or the builder output is not an object, an empty
     * JsonObject is returned.
     */
    public JsonObject submitUpdate(boolean isMain, String usercode, String usercompanyid, String searchParms) {
        JsonObject json = new JsonObject();

        JsonObject object = buildSubmitObject(isMain);
        JsonArray auditChanges = buildAuditChanges();
        if (object != null) {
            List<JsonObject> list = new ArrayList<>();
            list.add(object);
            String updateJson = PanelJsonBuilder.buildPanelListJson(getContext(), usercode, formId, formType, usercompanyid, list, "update", docCode, false, false, false, null, null, searchParms, null, null, "", auditChanges);
            if (!TextUtils.isEmpty(updateJson)) {
                JsonElement jsonElement = JsonUtils.parse(updateJson);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    json = jsonElement.getAsJsonObject();
                }
            }
        }
        return json;
    }

    /**
     * Recalculates after an edit marked by updateFieldValue. If the edited field has an active
     * formula and calcufield ≠ 0, that formula runs and the dialog is dismissed. If calcufield is
     * 1, every other active formula with calcufield 1 runs too. The finally block clears the mark,
     * so one edit triggers one pass.
     */
    public void clearPendingField(SelectDialog dialog) {
        try {
            if (!pendingFieldFlag) {
                return;
            }
            if (TextUtils.isEmpty(pendingFieldId)) {
                return;
            }
            if (setting == null) {
                return;
            }

            List<MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields == null) {
                return;
            }
            boolean b = false;
            boolean c = false;
            for (MasterSlaveBean field : fields) {
                if (field == null) {
                    continue;
                }
                String fieldId = field.getFieldid();
                if (TextUtils.isEmpty(fieldId)) {
                    continue;
                }
                if (!fieldId.equalsIgnoreCase(pendingFieldId)) {
                    continue;
                }
                Object formulaObj = field.getFormula();
                if (formulaObj != null && !TextUtils.isEmpty(StringUtils.asString(formulaObj))
                        && field.getActivefuns() == 1 && field.getCalcufield() != 0) {
                    applyFormulaField(fieldId);
                    b = true;
                }
                if (field.getCalcufield() == 1) {
                    c = true;
                }
                break;
            }

            if (c) {
                for (MasterSlaveBean field : fields) {
                    if (field == null) {
                        continue;
                    }
                    if (field.getActivefuns() == 0) {
                        continue;
                    }
                    String fieldId = field.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }
                    if (fieldId.equalsIgnoreCase(pendingFieldId)) {
                        continue;
                    }
                    Object formulaObj = field.getFormula();
                    if (formulaObj == null) {
                        continue;
                    }

                    if (TextUtils.isEmpty(StringUtils.asString(formulaObj)) || field.getCalcufield() != 1) {
                        continue;
                    }
                    applyFormulaField(fieldId);
                }
            }

            // The dialog is dismissed only when the edited field's own formula ran, not when only
            // dependent formulas did.
            if (b) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pendingFieldFlag && !TextUtils.isEmpty(pendingFieldId)) {
                pendingFieldFlag = false;
                pendingFieldId = "";
            }
        }
    }

    private void buildFormulaCache(FunctionSettingBean setting) {
        // Rebuilt from scratch on every call, so formulas removed from the setting disappear. A
        // formula is kept only when Gson serializes it to text that starts with '{' and ends with
        // '}'; plain strings serialize with quotes and are skipped.
        formulaMap = new HashMap<>();
        if (setting == null) {
            return;
        }

        List<MasterSlaveBean> fields = setting.getMasterSlaveList();
        if (fields != null && fields.size() > 0) {
            for (MasterSlaveBean field : fields) {
                if (field == null) {
                    continue;
                }
                Object formula = field.getFormula();
                if (formula != null) {
                    try {
                        String json = JsonUtils.gson.toJson(formula);
                        if (TextUtils.isEmpty(json)) {
                            continue;
                        }
                        if (!json.startsWith("{") || !json.endsWith("}")) {
                            continue;
                        }
                        if (field.getActivefuns() != 1) {
                            continue;
                        }
                        String fieldId = field.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            formulaMap.put(fieldId.toLowerCase(), json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Stores the value under the given id as is, in fieldValues and in row 0. Any differently
     * cased copy of the key is removed from the row first: {"Qty":"1"} updated with ("qty","3")
     * becomes {"qty":"3"}. The field is then marked for clearPendingField.
     */
    void updateFieldValue(String fieldId, String value, int position, boolean resetData, boolean changed, String displayValue) {
        try {
            if (fieldValues == null) {
                fieldValues = new HashMap<>();
            }
            if (dataArray == null) {
                dataArray = new JsonArray();
            }
            if (TextUtils.isEmpty(fieldId)) {
                return;
            }
            try {
                fieldValues.put(fieldId, value);
                if (dataArray.size() > 0) {
                    // Row 0 is replaced by a modified deep copy rather than edited in place, so
                    // changedData, which may hold the old object, keeps the original values for
                    // auditing.
                    JsonObject object = dataArray.get(0).getAsJsonObject().deepCopy();
                    if (object != null) {
                        Iterator<Map.Entry<String, JsonElement>> iterator = object.entrySet().iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                Map.Entry<String, JsonElement> entry = iterator.next();
                                if (entry != null) {
                                    String key = entry.getKey();
                                    if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(fieldId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        object.addProperty(fieldId, value);
                        dataArray.set(0, object);
                        if (formAdapter != null) {
                            formAdapter.setJsonData(dataArray, resetData);
                        }
                    }
                } else {
                    // With no rows yet, a new row holding only this field is created.
                    JsonObject object = new JsonObject();
                    object.addProperty(fieldId, value);
                    dataArray.add(object);
                    if (formAdapter != null) {
                        formAdapter.setJsonData(dataArray, true);
                    }
                }
                notifyActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingFieldFlag = true;
            this.pendingFieldId = fieldId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestFormType(String formId, int formType, String docCode) {
        // Asks for the function links of the main form id (passed in) with type 496. Non-main
        // fragments add isMutType. BillFormLinksCallback handles the response.
        JsonObject json = new JsonObject();
        json.addProperty("formid", formId);
        json.addProperty("formtype", Integer.valueOf(formType));
        json.addProperty("doccode", docCode);
        if (!isMain) {
            json.addProperty("isMutType", "1");
        }
        ApiClient.getApi()
                .getFunLinks(json)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillFormLinksCallback(this));
    }

    public void setPageIndex(LinearLayout layout, int linkId) {
        // A non-zero linkId goes to the open dialog's button height, or is stored as menuType when
        // no dialog exists yet. The dialog is then shown either way.
        if (linkId != 0) {
            if (this.funLinksDialog != null) {
                this.funLinksDialog.setButtonHeight(linkId);
            } else {
                this.menuType = linkId;
            }
        }
        showFunLinksDialog(selectedIds, false, true, isConfirm, true, true, itemListener);
    }

    void deleteRecord(String formId, String docCode, String usercode) {
        // The progress indicator is shown before the request; BillFormDocDeleteCallback handles
        // the result.
        showProgress("删除中...");
        ApiClient.getApi()
                .panDelete(formId, docCode, usercode)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillFormDocDeleteCallback(this));
    }

    /**
     * A null or empty argument leaves the current selection untouched. Otherwise the selection is
     * emptied in place and refilled with a deep copy, so later changes to the caller's array do
     * not leak in.
     */
    public void setSelectedData(JsonArray selectedArray) {
        try {
            if (selectedArray == null) {
                return;
            }
            if (selectedArray.size() <= 0) {
                return;
            }
            if (selectedData == null) {
                selectedData = new JsonArray();
            }
            Iterator<JsonElement> iterator = selectedData.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
            }
            JsonArray jsonArray = selectedArray.deepCopy();
            if (jsonArray != null && jsonArray.size() > 0) {
                selectedData.addAll(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads list options for one field. Without its own SQL script, the field gets a dictionary
     * query on its ft with single quotes escaped. The script's "parameters" and
     * "sQlWhereParameters" are filled from copyCurrentRow and posted to runDysql31;
     * FieldDataCallback receives the options for this field.
     */
    private void loadDictOptions(MasterSlaveBean t, int controlType) {
        if (t == null) {
            return;
        }
        Object sql = t.getSqlscript();
        if (sql == null) {//没有动态下拉，按字典查询
            JsonObject dictScript = new JsonObject();
            dictScript.addProperty("value", "select interValue,dictvalue from _sysdict where dictid='" + escapeSqlValue(t.getFt()) + "' order by sequence asc");
            sql = dictScript;
        }
        String sqlJson = JsonUtils.gson.toJson(sql);
        if (TextUtils.isEmpty(sqlJson)) {
            return;
        }
        if (sqlJson.startsWith("{")) {
            if (sqlJson.endsWith("}")) {
                JsonElement e = JsonUtils.parse(sqlJson);
                if (e == null) {
                    return;
                }
                if (e.isJsonObject()) {
                    JsonObject json = e.getAsJsonObject();
                    if (json == null) {
                        return;
                    }

                    JsonObject fieldObject = copyCurrentRow();

                    JsonElement element = json.get("parameters");
                    if (element != null && !element.isJsonNull()) {
                        // Same separator rule as applyFormulaField: ';' wins if present, and
                        // values are joined in order with empty slots kept. Here the values come
                        // only from the merged row copy. A single name is looked up without the
                        // "@" replacement.
                        String p = StringUtils.asString(element);
                        String value = "";
                        if (!TextUtils.isEmpty(p)) {
                            String divider = "";
                            if (p.contains(";")) {
                                divider = ";";
                                p = p.replace(";", ",");
                            }
                            if (p.contains(",")) {
                                String[] itemIdArr = p.split(",");
                                if (itemIdArr != null && itemIdArr.length > 0) {
                                    for (String s : itemIdArr) {
                                        if (TextUtils.isEmpty(s)) {
                                            continue;
                                        }
                                        String ph = "";

                                        if (fieldObject != null) {
                                            ph = getStringIgnoreCase(s, fieldObject);
                                        }
                                        if (s.contains("@")) {//@符号转默认日期数据
                                            ph = replaceUserVars(s);
                                        }
                                        if (!TextUtils.isEmpty(value)) {
                                            if (!TextUtils.isEmpty(divider)) {
                                                value += divider;
                                            } else {
                                                value += ",";
                                            }
                                        }
                                        value += ph;
                                    }
                                }
                            } else {
                                value = getStringIgnoreCase(p, fieldObject);
                            }
                        }
                        json.addProperty("parameters", value);
                    }

                    JsonElement element1 = json.get("sQlWhereParameters");
                    if (element1 != null && !element1.isJsonNull()) {
                        String p1 = StringUtils.asString(element1);
                        String value1 = "";
                        if (!TextUtils.isEmpty(p1)) {
                            String divider1 = "";
                            if (p1.contains(";")) {
                                divider1 = ";";
                                p1 = p1.replace(";", ",");
                            }
                            if (p1.contains(",")) {
                                String[] itemIdArray1 = p1.split(",");
                                if (itemIdArray1 != null && itemIdArray1.length > 0) {
                                    for (String itemId : itemIdArray1) {
                                        if (TextUtils.isEmpty(itemId)) {
                                            continue;
                                        }
                                        String value2 = "";

                                        if (fieldObject != null) {
                                            value2 = getStringIgnoreCase(itemId, fieldObject);
                                        }
                                        if (itemId.contains("@")) {//@符号转默认日期数据
                                            value2 = replaceUserVars(itemId);
                                        }
                                        if (!TextUtils.isEmpty(value1)) {
                                            if (!TextUtils.isEmpty(divider1)) {
                                                value1 += divider1;
                                            } else {
                                                value1 += ",";
                                            }
                                        }
                                        value1 += value2;
                                    }
                                }
                            } else {
                                value1 = getStringIgnoreCase(p1, fieldObject);
                            }
                        }
                        json.addProperty("sQlWhereParameters", value1);
                    }
                    // Control type 31 also tells the server whether the form is read-only, derived
                    // from editFlag.
                    if (controlType == 31) {
                        if (editFlag) {
                            json.addProperty("readOnlyBy31", "0");
                        } else {
                            json.addProperty("readOnlyBy31", "1");
                        }
                    }

                    ApiClient.getApi()
                            .runDysql31(json)
                            .retryWhen(new AutoReconnector(2, 3000))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new FieldDataCallback(this, t));
                }
            }
        }
    }

    /**
     * @param type 1解析initvalue，2解析fieldname
     */
    private JsonArray buildScriptRequests(JsonObject rowData, int type) {
        // Builds one request per field whose script (init value for type 1, fieldname for type 2)
        // serializes to a JSON object. Plain string values serialize with quotes and are skipped.
        // Each request's "parameters" is filled from rowData.
        JsonArray array = new JsonArray();
        try {
            if (setting == null) {
                return array;
            }
            List<MasterSlaveBean> fields = setting.getMasterSlaveList();
            if (fields == null || fields.size() == 0) {
                return array;
            }
            for (MasterSlaveBean filed : fields) {
                if (filed == null) {
                    continue;
                }
                try {
                    Object sql = null;
                    if (type == 1) {//解析initvalue
                        sql = filed.getInitvalue();
                    } else if (type == 2) {//解析fieldname
                        sql = filed.getFieldname();
                    }

                    if (sql == null) {
                        continue;
                    }
                    String sqlJson = JsonUtils.gson.toJson(sql);
                    if (sqlJson.startsWith("{")) {
                        if (sqlJson.endsWith("}")) {
                            JsonElement e = JsonUtils.parse(sqlJson);
                            if (e == null) {
                                continue;
                            }
                            if (e.isJsonObject()) {
                                JsonObject json = e.getAsJsonObject();
                                if (json == null) {
                                    continue;
                                }
                                JsonElement element = json.get("parameters");
                                if (element != null && !element.isJsonNull()) {
                                    String p = StringUtils.asString(element);
                                    String value = "";
                                    if (!TextUtils.isEmpty(p)) {
                                        // ',' is checked before ';', so text containing both
                                        // splits on ',' only. Values are joined with the separator
                                        // that was split on, and "@" names are replaced through
                                        // replaceUserVars.
                                        if (p.contains(",")) {
                                            String[] itemIdArr = p.split(",");
                                            if (itemIdArr != null && itemIdArr.length > 0) {
                                                for (String itemId : itemIdArr) {
                                                    if (TextUtils.isEmpty(itemId)) {
                                                        continue;
                                                    }
                                                    String value1 = "";

                                                    if (rowData != null) {
                                                        value1 = getStringIgnoreCase(itemId, rowData);
                                                    }

                                                    if (itemId.contains("@")) {//@符号转默认日期数据
                                                        value1 = replaceUserVars(itemId);
                                                    }
                                                    if (!TextUtils.isEmpty(value)) {
                                                        value += ",";
                                                    }
                                                    value += value1;
                                                }
                                            }
                                        } else if (p.contains(";")) {
                                            String[] itemIdArr = p.split(";");
                                            if (itemIdArr != null && itemIdArr.length > 0) {
                                                for (String itemId : itemIdArr) {
                                                    if (TextUtils.isEmpty(itemId)) {
                                                        continue;
                                                    }
                                                    String value1 = "";

                                                    if (rowData != null) {
                                                        value1 = getStringIgnoreCase(itemId, rowData);
                                                    }

                                                    if (itemId.contains("@")) {//@符号转默认日期数据
                                                        value1 = replaceUserVars(itemId);
                                                    }

                                                    if (!TextUtils.isEmpty(value)) {
                                                        value += ";";
                                                    }
                                                    value += value1;
                                                }
                                            }
                                        } else {
                                            value = getStringIgnoreCase(p, rowData);
                                        }
                                    }
                                    json.addProperty("parameters", value);
                                }
                                array.add(json);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    private void requestBatch(JsonArray array, int type) {
        // SelectInfoCallback receives the type, so it can tell init-value results (1) from
        // fieldname results (2).
        ApiClient.getApi()
                .getFormInitValues(array)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelectInfoCallback(this, type));
    }

    private void compressImage(String path, int compressIndex, int selectSize) {
        // Luban writes the compressed image into the app's files directory. ImageCompressCallback
        // receives the index and total so it can tell when a batch is complete.
        Luban.with(getContext())
                .load(path)
                .setTargetDir(getActivity().getFilesDir().getPath()) //图片压缩之后保存的路径
                .setCompressListener(new ImageCompressCallback(this, compressIndex, selectSize))
                .launch();
    }

    /**
     * Sends only the first file of the list and passes the whole list to UploadCallback. The
     * target field is the one named by uploadFieldName, and its current value goes with the
     * request. A first file that no longer exists shows a toast, hides loading and clears the
     * adapter's pending input.
     */
    void uploadFiles(List<File> files, boolean isFile, String fileType) {
        try {
            List<File> fileList = new ArrayList<>();
            fileList.addAll(files);
            if (fileList.size() <= 0) {
                return;
            }
            boolean isFk = false;
            File file = fileList.get(0);
            if (file.exists()) {
                showProgress("上传中...");
                RequestBody reqFile = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part formData = MultipartBody.Part.createFormData(fileType, file.getName(), reqFile);

                String fieldFormId = "";//本字段所在表单id
                String fieldId = "";//本字段id
                String fieldValue = "";//本字段当前值
                List<MasterSlaveBean> fields = setting.getMasterSlaveList();
                if (fields != null) {
                    for (MasterSlaveBean f : fields) {
                        if (f == null) {
                            continue;
                        }
                        String fieldId_ = f.getFieldid();
                        String uploadFieldName_ = uploadFieldName;
                        if (TextUtils.isEmpty(fieldId_) || TextUtils.isEmpty(uploadFieldName_)) {
                            continue;
                        }
                        // isFk becomes true only when the target field already has a value.
                        // Outside billMode 3 only the text before the first ';' is sent: "12;13"
                        // sends "12".
                        if (fieldId_.toLowerCase().equals(uploadFieldName_.toLowerCase())) {//找到当前上传文件字段
                            fieldFormId = "" + f.getFormid();
                            fieldId = fieldId_.toLowerCase();
                            if (dataArray != null && dataArray.size() > 0) {
                                JsonElement element = dataArray.get(0);
                                if (element != null && element.isJsonObject()) {
                                    JsonObject json = element.getAsJsonObject();
                                    if (json != null) {
                                        String currentValue = getStringIgnoreCase(fieldId, json);
                                        if (!TextUtils.isEmpty(currentValue)) {
                                            if (billMode == 3) {
                                                fieldValue = currentValue;
                                            } else {//仅取第一个id
                                                fieldValue = currentValue.split(";")[0];
                                            }
                                            isFk = true;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // User name, user code and selected company id are each encrypted with CryptoUtils
                // using the constant second argument and then Base64-encoded without line breaks.
                // An empty input or a null encryption result sends "".
                byte[] userNameBytes, userCodeBytes, companyIdBytes;
                String userName = UserUtils.getUserName(getContext());
                String userCode_ = UserUtils.getUserCode(getContext());
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                String username1 = "";
                if (!TextUtils.isEmpty(userName)) {
                    if ((userNameBytes = CryptoUtils.encrypt(userName.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB")) != null) {
                        username1 = Base64.encodeToString(userNameBytes, Base64.NO_WRAP);
                    }
                }
                String usercode = "";
                if (!TextUtils.isEmpty(userCode_)) {
                    if ((userCodeBytes = CryptoUtils.encrypt(userCode_.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB")) != null) {
                        usercode = Base64.encodeToString(userCodeBytes, Base64.NO_WRAP);
                    }
                }
                String usercompanyid = "";
                if (!TextUtils.isEmpty(companyId)) {
                    if ((companyIdBytes = CryptoUtils.encrypt(companyId.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB")) != null) {
                        usercompanyid = Base64.encodeToString(companyIdBytes, Base64.NO_WRAP);
                    }
                }
                String docCodeValue = !TextUtils.isEmpty(docCode) ? docCode : "";
                ApiClient.getApi()
                        .uploadAttachment(fieldFormId, docCodeValue, fieldId, "", fieldValue, "" + billMode, formData, usercompanyid, username1, usercode, "1", "", "", "1")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UploadCallback(this, fileList, isFile, isFk, fieldId, fieldFormId, fileType));
            } else {
                ToastUtils.show("图片不存在，请重新选择");
                hideLoading();
                if (formAdapter != null) {
                    formAdapter.clearLastInput();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file to an explicit form and field with the same credential encoding as
     * uploadFiles. A missing file is ignored without any message; BillFormAttachmentUploadCallback
     * handles the response.
     */
    void uploadFile(File file, String targetFormId, String fieldId, String fieldValue, String fileType) {
        try {
            if (file.exists()) {
                RequestBody reqFile = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part formData = MultipartBody.Part.createFormData(fileType, file.getName(), reqFile);
                byte[] userNameBytes, userCodeBytes, companyIdBytes;
                String userName = UserUtils.getUserName(getContext());
                String userCode_ = UserUtils.getUserCode(getContext());
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                String username1 = "";
                if (!TextUtils.isEmpty(userName)) {
                    if ((userNameBytes = CryptoUtils.encrypt(userName.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB")) != null) {
                        username1 = Base64.encodeToString(userNameBytes, Base64.NO_WRAP);
                    }
                }
                String usercode = "";
                if (!TextUtils.isEmpty(userCode_)) {
                    if ((userCodeBytes = CryptoUtils.encrypt(userCode_.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB")) != null) {
                        usercode = Base64.encodeToString(userCodeBytes, Base64.NO_WRAP);
                    }
                }
                String usercompanyid = "";
                if (!TextUtils.isEmpty(companyId)) {
                    if ((companyIdBytes = CryptoUtils.encrypt(companyId.getBytes(),
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB")) != null) {
                        usercompanyid = Base64.encodeToString(companyIdBytes, Base64.NO_WRAP);
                    }
                }
                String docCodeValue = !TextUtils.isEmpty(docCode) ? docCode : "";
                ApiClient.getApi()
                        .uploadAttachment(targetFormId, docCodeValue, fieldId, "", fieldValue, "" + billMode, formData, usercompanyid, username1, usercode, "1", "", "", "1")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BillFormAttachmentUploadCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryScanRule(String ft, MasterSlaveBean field, String scanTarget, String result) {
        // Fetches the settings of the form referenced by ft; ScanRuleCallback then receives the
        // field, the scan target and the scanned text.
        ApiClient.getApi()
                .getFormSetting(ft)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanRuleCallback(this, field, ft, result, scanTarget));
    }

    void queryWindowType(MasterSlaveBean field, String formId, int winType, List<String> values, String text, String extra) {
        // wintype is the window type followed by "@p@0", so 5 is sent as "5@p@0". SortDataCallback
        // receives the values, field, text and extra.
        JsonObject json = new JsonObject();
        json.addProperty("formid", formId);
        json.addProperty("wintype", winType + "@p@0");
        ApiClient.getApi()
                .getFormInfo(json)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SortDataCallback(this, values, field, formId, extra, text));
    }

    //转义sql字符串中的单引号
    private static String escapeSqlValue(String value) {
        // Doubling each quote keeps values inside SQL string literals: "O'Neil" becomes "O''Neil".
        // null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds a where clause for the scanned or typed keyword and sends a suggest request. Type 42
     * uses the relation search; every other type uses requestSuggest. Nothing happens without a
     * scan target.
     */
    void searchByScan(int type, MasterSlaveBean field, String ft, String scanTarget, String keyword) {
        if (TextUtils.isEmpty(scanTarget)) {
            return;
        }
        String likeKeyword = escapeSqlValue(keyword);
        JsonObject rowJson = null;
        if (dataArray != null && dataArray.size() > 0) {
            JsonElement element = dataArray.get(0);
            if (element != null && element.isJsonObject()) {
                rowJson = element.getAsJsonObject();
            }
        }
        String where = "";
        // Type 42: a premise is built from the field's dpremissfield (target columns) and
        // spremissfield (source names), paired by position. Each source value comes from row 0, or
        // from the user info, and non-empty values give "(target like '%v%')" joined by " and ".
        // Lists of unequal length give no premise.
        if (type == 42) {
            Object spremissfield = field.getSpremissfield();
            String sourceFields;
            if (spremissfield != null) {
                sourceFields = (String) spremissfield;
            } else {
                sourceFields = "";
            }
            String dpremissfield = field.getDpremissfield();
            String premiss;
            if (rowJson != null && !TextUtils.isEmpty(dpremissfield) && !TextUtils.isEmpty(sourceFields)) {
                if (dpremissfield.contains(";")) {
                    String[] targetArr = dpremissfield.split(";");
                    String[] sourceArr = sourceFields.split(";");
                    if (targetArr != null && sourceArr != null && targetArr.length == sourceArr.length) {
                        premiss = "";
                        for (int i = 0; i < sourceArr.length; i++) {
                            String source = sourceArr[i];
                            String target = targetArr[i];
                            String value;
                            if (hasKeyIgnoreCase(rowJson, source)) {
                                value = getStringIgnoreCase(source, rowJson);
                            } else if (hasKeyIgnoreCase(UserUtils.getUserInfo(), source)) {
                                value = getStringIgnoreCase(source, UserUtils.getUserInfo());
                            } else {
                                value = "";
                            }
                            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(target)) {
                                if (!TextUtils.isEmpty(premiss)) {
                                    premiss = premiss + " and ";
                                }
                                premiss = premiss + "(" + target + " like '%" + escapeSqlValue(value) + "%')";
                            }
                        }
                    } else {
                        premiss = "";
                    }
                } else {
                    String value;
                    if (hasKeyIgnoreCase(rowJson, sourceFields)) {
                        value = getStringIgnoreCase(sourceFields, rowJson);
                    } else if (hasKeyIgnoreCase(UserUtils.getUserInfo(), sourceFields)) {
                        value = getStringIgnoreCase(sourceFields, UserUtils.getUserInfo());
                    } else {
                        value = "";
                    }
                    if (!TextUtils.isEmpty(value)) {
                        premiss = "(" + dpremissfield + " like '%" + escapeSqlValue(value) + "%')";
                    } else {
                        premiss = "";
                    }
                }
            } else {
                premiss = "";
            }
            // The keyword is matched against each relation field, or against the field id when
            // none is set, joined by " or ". A premise, when present, is combined as "(premiss)
            // and (keyword clause)".
            String relationfield = field.getRelationfield();
            if (TextUtils.isEmpty(relationfield)) {
                relationfield = field.getFieldid();
            }
            if (!TextUtils.isEmpty(relationfield)) {
                String[] relationArr = relationfield.split(";");
                if (relationArr.length <= 0) {
                    relationArr[0] = relationfield;
                }
                for (String relation : relationArr) {
                    if (!TextUtils.isEmpty(relation)) {
                        if (where.length() > 0) {
                            where = where + " or ";
                        }
                        where = where + "(" + relation + " like '%" + likeKeyword + "%')";
                    }
                }
                if (!TextUtils.isEmpty(where)) {
                    if (!TextUtils.isEmpty(premiss)) {
                        premiss = "(" + premiss + ") and (" + where + ")";
                        where = premiss;
                    }
                } else {
                    where = premiss;
                }
            } else {
                where = premiss;
            }
        } else {
            // Other types match the keyword against each source field: spremissfield
            // "code;barcode" with keyword "A1" gives "(code like '%A1%') or (barcode like
            // '%A1%')".
            Object spremissfield = field.getSpremissfield();
            if (spremissfield != null) {
                String sourceFields = (String) spremissfield;
                if (!TextUtils.isEmpty(sourceFields)) {
                    String[] sourceArr;
                    if (sourceFields.contains(";")) {
                        sourceArr = sourceFields.split(";");
                    } else {
                        sourceArr = new String[1];
                        sourceArr[0] = sourceFields;
                    }
                    if (sourceArr != null && sourceArr.length > 0) {
                        for (String source : sourceArr) {
                            if (!TextUtils.isEmpty(source)) {
                                if (!TextUtils.isEmpty(where)) {
                                    where = where + " or ";
                                }
                                where = where + "(" + source + " like '%" + likeKeyword + "%')";
                            }
                        }
                    }
                }
            }
        }
        // With no clause from the field configuration, the keyword is matched against scanTarget
        // alone. The result is always wrapped as "@G@  ( … )".
        if (TextUtils.isEmpty(where)) {
            where = scanTarget + " like '%" + likeKeyword + "%'";
        }
        if (!TextUtils.isEmpty(where)) {
            where = "@G@  ( " + where + " )";
        }
        if (type == 42) {
            requestRelationSuggest(field, ft, keyword, where);
        } else {
            requestSuggest(field, ft, keyword, where);
        }
    }

    private void requestSuggest(MasterSlaveBean field, String ft, String keyword, String where) {
        // parm is the field's fk as is and type is its ftformtype; BillFormScanCallback handles
        // the response.
        if (field == null) {
            return;
        }
        int ftformtype = field.getFtformtype();
        String parm = field.getFk() != null ? String.valueOf(field.getFk()) : "";
        JsonObject json = new JsonObject();
        json.addProperty("formID", ft);
        json.addProperty("where", where);
        json.addProperty("parm", parm);
        json.addProperty("exp", "");
        json.addProperty("type", "" + ftformtype);
        ApiClient.getApi()
                .postRefer("suggest", json.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillFormScanCallback(this));
    }

    /**
     * Dispatches a function link by its description text. A null bean only closes the dialog. The
     * finally block closes the dialog after every handled link, including an empty description,
     * except for a navigation link whose showbutton is 0.
     */
    void onLinkClick(FunLinksBean bean, boolean dismissDialog) {
        if (bean == null) {
            if (dismissDialog && funLinksDialog != null) {
                funLinksDialog.dismiss();
            }
            return;
        }
        boolean keepDialog = false;
        try {
            String linkdescribe = bean.getLinkdescribe();
            int linkformtype = bean.getLinkformtype();
            if (TextUtils.isEmpty(linkdescribe)) {
                return;
            }
            // Both serial-number scan links put row data into the static PermissionUtil.formCode
            // and open the scan screen for a result. canEdit is true when the configured status
            // list is empty or contains docStatus: "0;1" with docStatus 1 allows editing. Without
            // formInfo, canEdit stays false.
            if (linkdescribe.equals("序列号扫码入库")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                if (dataArray != null) {
                    String json = dataArray.toString();
                    if (!TextUtils.isEmpty(json)) {
                        PermissionUtil.formCode = json;
                    }
                }
                boolean canEdit = false;
                if (setting != null) {
                    FormInfoBean formInfo = setting.getFormInfo();
                    if (formInfo != null) {
                        String editStatus = formInfo.getInserialbtneditstatus();
                        if (!TextUtils.isEmpty(editStatus)) {
                            String[] statusArr = editStatus.split(";");
                            canEdit = false;
                            if (statusArr != null) {
                                for (String status : statusArr) {
                                    if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(String.valueOf(docStatus))) {
                                        canEdit = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            canEdit = true;
                        }
                        intent.putExtra("formName", formInfo.getFormname());
                    }
                }
                intent.putExtra("canEdit", canEdit);
                startActivityForResult(intent, 238);
            } else if (linkdescribe.equals("序列号扫码出库")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ScanExWarehousingHomeActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("docCode", docCode);
                intent.putExtra("formType", formType);
                if (dataArray != null) {
                    String json = dataArray.toString();
                    if (!TextUtils.isEmpty(json)) {
                        PermissionUtil.formCode = json;
                    }
                }
                boolean canEdit = false;
                if (setting != null) {
                    FormInfoBean formInfo = setting.getFormInfo();
                    if (formInfo != null) {
                        String editStatus = formInfo.getOutserialbtneditstatus();
                        if (!TextUtils.isEmpty(editStatus)) {
                            String[] statusArr = editStatus.split(";");
                            canEdit = false;
                            if (statusArr != null) {
                                for (String status : statusArr) {
                                    if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(String.valueOf(docStatus))) {
                                        canEdit = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            canEdit = true;
                        }
                        intent.putExtra("formName", formInfo.getFormname());
                    }
                }
                intent.putExtra("canEdit", canEdit);
                startActivityForResult(intent, 5238);
            } else if (linkdescribe.equals("概况")) {
                getSummaryPopup(true).showAtLocation(rootLayout, Gravity.LEFT, 0, 0);
            } else if (linkdescribe.equals("单据列表")) {
                openForm(mainFormId, linkformtype, "", null, true, false);
            } else if (linkdescribe.equals("复单")) {
                //不处理
            } else if (linkdescribe.equals("计算器")) {
                // Shown as a child fragment, and only when it is not already visible, to avoid a
                // second instance.
                if (calcDialog != null && !calcDialog.isVisible()) {
                    calcDialog.show(getChildFragmentManager(), "");
                }
            } else if (!linkdescribe.equals("首单")
                    && !linkdescribe.equals("上一单")
                    && !linkdescribe.equals("下一单")
                    && !linkdescribe.equals("末单")) {
                // Delete asks for confirmation first; BillFormDeleteConfirmListener performs the
                // deletion.
                if (linkdescribe.equals("删单")) {
                    showConfirmDialog("是否确认删除此单据？", false, new BillFormDeleteConfirmListener(this), true);
                } else if (linkdescribe.equals("二维码")) {
                    // Without an image URL, the selected row's "qrcode" is handed to the hosting
                    // BaseActivity. An empty or missing code shows a toast; with no selection
                    // nothing happens.
                    if (TextUtils.isEmpty(imageUrl)) {
                        if (selectedData != null && selectedData.size() > 0) {
                            JsonElement element = selectedData.get(0);
                            if (element != null && element.isJsonObject()) {
                                JsonObject asJsonObject = element.getAsJsonObject();
                                if (asJsonObject != null) {
                                    JsonElement element1 = asJsonObject.get("qrcode");
                                    if (element1 != null && !element1.isJsonNull()) {
                                        String qrcode = element1.getAsString();
                                        if (TextUtils.isEmpty(qrcode)) {
                                            ToastUtils.show("暂无二维码信息！");
                                        } else {
                                            if (getActivity() instanceof BaseActivity) {
                                                ((BaseActivity) getActivity()).loadPageData(qrcode);
                                            }
                                        }
                                    } else {
                                        ToastUtils.show("暂无二维码信息！");
                                    }
                                }
                            }
                        }
                    } else {
                        getImageDialog().show();
                    }
                } else if (linkdescribe.equals("物流信息")) {
                    // Opens logistics details only when the selected row has non-empty shippercode
                    // and logisticscode and a non-null shippername. The phone number is optional
                    // and defaults to "".
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LogisticsInfoActivity.class);
                    if (selectedData != null && selectedData.size() > 0) {
                        JsonElement element = selectedData.get(0);
                        if (element != null && element.isJsonObject()) {
                            JsonObject asJsonObject = element.getAsJsonObject();
                            if (asJsonObject != null) {
                                JsonElement element1 = asJsonObject.get("shippercode");
                                if (element1 != null && !element1.isJsonNull()) {
                                    String shipperCode = element1.getAsString();
                                    if (!TextUtils.isEmpty(shipperCode)) {
                                        JsonElement element2 = asJsonObject.get("shippername");
                                        if (element2 != null && !element2.isJsonNull()) {
                                            String shipperName = element2.getAsString();
                                            JsonElement element3 = asJsonObject.get("logisticscode");
                                            if (element3 != null && !element3.isJsonNull()) {
                                                String logisticsCode = element3.getAsString();
                                                if (!TextUtils.isEmpty(logisticsCode)) {
                                                    JsonElement element4 = asJsonObject.get("receiptertelephone");
                                                    String phone = element4 != null && !element4.isJsonNull()
                                                            ? element4.getAsString() : "";
                                                    intent.putExtra("shipper_code", shipperCode);
                                                    intent.putExtra("shipper_name", shipperName);
                                                    intent.putExtra("logistics_code", logisticsCode);
                                                    intent.putExtra("form_id", mainFormId);
                                                    intent.putExtra("doc_code", docCode);
                                                    intent.putExtra("phone", phone);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (bean.isReport()) {
                    if (!TextUtils.isEmpty(bean.getWarnmessage())) {
                        showConfirmDialog(bean.getWarnmessage(), false, new BillFormReportWarningConfirmListener(this, bean), true);
                    } else {
                        openReport(bean);
                    }
                } else {
                    String linkformid = bean.getLinkformid();
                    if (!TextUtils.isEmpty(linkformid)) {
                        // Placeholders in the warning are filled from row 0 through
                        // replaceAmpersandVars when a row exists. After confirmation,
                        // BillFormConfirmCallback continues with openLink.
                        String warnmessage = bean.getWarnmessage();
                        if (!TextUtils.isEmpty(warnmessage)) {
                            JsonObject object = null;
                            if (dataArray != null && dataArray.size() > 0) {
                                JsonElement element = dataArray.get(0);
                                if (element != null && element.isJsonObject()) {
                                    object = element.getAsJsonObject();
                                }
                            }
                            showConfirmDialog(object != null ? replaceAmpersandVars(warnmessage, object, false) : warnmessage,
                                    false, new BillFormConfirmCallback(this, bean, linkformid, linkformtype), true);
                        } else {
                            openLink(bean, linkformid, linkformtype);
                        }
                    }
                }
            } else {//首单、上一单、下一单、末单
                // Navigation links (first, previous, next, last) reopen the main form with the
                // warning text as the third argument. A link with showbutton 0 does nothing and
                // keeps the dialog open.
                String warnmessage = bean.getWarnmessage();
                if (bean.getShowbutton() == 0) {
                    keepDialog = true;
                    return;
                }
                if (!TextUtils.isEmpty(warnmessage)) {
                    openForm(mainFormId, 496, warnmessage, null, false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dismissDialog && !keepDialog && funLinksDialog != null) {
                funLinksDialog.dismiss();
            }
        }
    }

    void openLink(FunLinksBean bean, String linkFormId, int linkFormType) {
        try {
            // Link type 22 in mode 1 runs an action with values taken from the rows. Every other
            // link opens the linked form with a field map built from dataArray, provided the link
            // names a form id.
            if (bean.getLinkformtype() == 22) {
                if (bean.getLinkmode() == 1) {
                    executeAction(linkFormId, null, buildLinkValues(dataArray, bean), this.setting);
                } else {
                    Map<String, String> map = buildLinkMap(dataArray, bean);
                    if (!TextUtils.isEmpty(linkFormId)) {
                        openForm(linkFormId, linkFormType, "", map, false, false);
                    }
                }
            } else {
                Map<String, String> map = buildLinkMap(dataArray, bean);
                if (!TextUtils.isEmpty(linkFormId)) {
                    openForm(linkFormId, linkFormType, "", map, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openReport(FunLinksBean bean) {
        try {
            // Opens the report viewer with the selected row as JSON text, when there is one, plus
            // the link's report id, type, parameters and origin form. The password-refresh flag is
            // added only when isshowpwdedit is 1.
            Intent intent = new Intent();
            intent.setClass(getContext(), DocActivity.class);
            intent.putExtra("can_share", true);
            if (selectedData != null && selectedData.size() > 0) {
                JsonElement element = selectedData.get(0);
                if (element != null && element.isJsonObject()) {
                    intent.putExtra("jsonObject", element.toString());
                }
            }
            intent.putExtra("docCode", docCode);
            intent.putExtra("report_name", bean.getLinkdescribe());
            intent.putExtra("report_formId", "" + bean.getOrigformid());
            intent.putExtra("report_formType", "" + bean.getOrigformtype());
            intent.putExtra("report_type", bean.getLinklabel());
            intent.putExtra("report_id", bean.getLinkformid());
            intent.putExtra("report_params", bean.getLinkfields());
            if (bean.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

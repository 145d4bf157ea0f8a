package com.yc.onbus.erp.ui.activity.details;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单类型详情Activity
 */
public class FormTypeDetailActivity extends BaseActivity {

    public static int idx2;

    View dividerView;
    private TextView emptyHintView;
    FormAdapter2 adapter;
    String formId;
    public Map<String, String> fieldValues;
    int rowIndex;
    boolean isReadOnly;
    private boolean canEdit;
    JsonArray detailRows;
    int detailRowIndex;
    private Map<String, String> formulaMap;
    String docCode;
    private boolean detailMode;
    boolean dataLoaded;
    JsonArray dataArray;
    private int popupHeight;
    private JsonArray detailArray;
    private int popupWidth;
    JsonArray detailRows2;
    PopupWindow filterPopup;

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
            }

            final JsonElement jsonElement = jsonObject.get("parameters");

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
                                JsonElement je;
                                JsonObject je2;
                                if (detailRows != null && detailRows.size() > detailRowIndex
                                        && (je = detailRows.get(detailRowIndex)) != null
                                        && je.isJsonObject()
                                        && (je2 = je.getAsJsonObject()) != null
                                        && (je2.has(s) || je2.has(s.toLowerCase()))) {
                                    string = getStringIgnoreCase(s, je2);
                                } else {
                                    string = "";
                                }

                                // Later sources override earlier ones. For types other than 8, 15,
                                // 5 and 9 in detail mode, the first row of detailRows2 wins. For
                                // those four types, the first row of detailArray wins.
                                if (formType != 8 && formType != 15 && formType != 5 && formType != 9) {
                                    if (detailMode && detailRows2 != null && detailRows2.size() > 0) {
                                        JsonElement je3 = detailRows2.get(0);
                                        if (je3 != null && je3.isJsonObject()) {
                                            JsonObject je4 = je3.getAsJsonObject();
                                            if (je4 != null && (je4.has(s) || je4.has(s.toLowerCase()))) {
                                                string = getStringIgnoreCase(s, je4);
                                            }
                                        }
                                    }
                                } else if (detailArray != null && detailArray.size() > 0) {
                                    JsonElement je3 = detailArray.get(0);
                                    if (je3 != null && je3.isJsonObject()) {
                                        JsonObject je4 = je3.getAsJsonObject();
                                        if (je4 != null && (je4.has(s) || je4.has(s.toLowerCase()))) {
                                            string = getStringIgnoreCase(s, je4);
                                        }
                                    }
                                }
                            } else {
                                // This is reached only when the name is not a head field. It reads
                                // row rowIndex of dataArray, or row 0 when rowIndex is out of
                                // range.
                                if (dataArray != null && dataArray.size() > rowIndex) {
                                    JsonElement je = dataArray.get(rowIndex);
                                    JsonObject je2;
                                    if (je != null && je.isJsonObject()
                                            && (je2 = je.getAsJsonObject()) != null
                                            && (je2.has(s) || je2.has(s.toLowerCase()))) {
                                        string = getStringIgnoreCase(s, je2);
                                    } else {
                                        string = "";
                                    }
                                } else {
                                    JsonElement je;
                                    JsonObject je2;
                                    if (dataArray != null && dataArray.size() > 0 && (je = dataArray.get(0)) != null
                                            && je.isJsonObject()
                                            && (je2 = je.getAsJsonObject()) != null
                                            && (je2.has(s) || je2.has(s.toLowerCase()))) {
                                        string = getStringIgnoreCase(s, je2);
                                    } else {
                                        string = "";
                                    }
                                }

                                if (formType != 8 && formType != 15 && formType != 5 && formType != 9) {
                                    if (detailMode && detailRows2 != null && detailRows2.size() > 0) {
                                        JsonElement je3 = detailRows2.get(0);
                                        if (je3 != null && je3.isJsonObject()) {
                                            JsonObject je4 = je3.getAsJsonObject();
                                            if (je4 != null && (je4.has(s) || je4.has(s.toLowerCase()))) {
                                                string = getStringIgnoreCase(s, je4);
                                            }
                                        }
                                    }
                                } else if (detailArray != null && detailArray.size() > 0) {
                                    JsonElement je3 = detailArray.get(0);
                                    if (je3 != null && je3.isJsonObject()) {
                                        JsonObject je4 = je3.getAsJsonObject();
                                        if (je4 != null && (je4.has(s) || je4.has(s.toLowerCase()))) {
                                            string = getStringIgnoreCase(s, je4);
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
                                if (functionSetting != null && functionSetting.getFields() != null) {
                                    List<FunctionSettingBean.FieldBean> flsss = functionSetting.getFields();
                                    if (flsss.size() > 0) {
                                        for (FunctionSettingBean.FieldBean bean : flsss) {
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

                    JsonObject je2 = null;
                    if (isAtInDataList && detailRows != null && detailRows.size() > detailRowIndex) {
                        JsonElement je3 = detailRows.get(detailRowIndex);
                        if (je3 != null && je3.isJsonObject()) {
                            // The row is deep-copied, so the computed value is written to the copy
                            // and put back whole at the end.
                            je2 = je3.getAsJsonObject().deepCopy();
                        }
                    }

                    String[] vars2 = null;
                    if (!TextUtils.isEmpty(vars[0]) && vars[0].startsWith("!")) {
                        vars2 = subArray(vars, 1, vars.length);
                    }

                    String[] vars3 = null;

                    if (vars2 != null) {
                        vars3 = new String[vars2.length];
                        for (int i = 0; i < vars2.length; i++) {
                            String so = vars2[i];
                            // An empty token, such as one produced by a double space, leaves its
                            // slot null.
                            if (TextUtils.isEmpty(so)) {
                                continue;
                            }
                            if (so.equals("+") || so.equals("-") || so.equals("*") || so.equals("/")) {
                                vars3[i] = so;
                                continue;
                            }

                            boolean isContainNejs;
                            if (isAtInDataList) {
                                isContainNejs = hasJsonKeyIgnoreCase(je2, so);
                            } else {
                                isContainNejs = hasMapKeyIgnoreCase(fieldValues, so);
                            }

                            // A field that exists but is empty counts as "0".
                            if (isContainNejs) {
                                if (isAtInDataList) {
                                    String val = getStringIgnoreCase(so, je2);
                                    if (!TextUtils.isEmpty(val)) {
                                        vars3[i] = val;
                                    } else {
                                        vars3[i] = "0";
                                    }
                                } else {
                                    String val = getMapValueIgnoreCase(so, fieldValues);
                                    if (!TextUtils.isEmpty(val)) {
                                        vars3[i] = val;
                                    } else {
                                        vars3[i] = "0";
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
                                        JsonObject obj = detailRows.get(detailRowIndex).getAsJsonObject();
                                        if (hasJsonKeyIgnoreCase(obj, so)) {
                                            String val = getStringIgnoreCase(so, obj);
                                            if (!TextUtils.isEmpty(val)) {
                                                vars3[i] = val;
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
                                        JsonObject obj = dataArray.get(0).getAsJsonObject();
                                        String val;
                                        if (hasJsonKeyIgnoreCase(obj, so)
                                                && !TextUtils.isEmpty(val = getStringIgnoreCase(so, obj))) {
                                            vars3[i] = val;
                                            isAtin = true;
                                        }
                                    }
                                } else {
                                    JsonObject obj = dataArray.get(rowIndex).getAsJsonObject();
                                    if (hasJsonKeyIgnoreCase(obj, so)) {
                                        String val = getStringIgnoreCase(so, obj);
                                        if (!TextUtils.isEmpty(val)) {
                                            vars3[i] = val;
                                            isAtin = true;
                                        }
                                    }
                                }

                                if (!isAtin) {
                                    vars3[i] = "0";
                                }
                            }
                        }
                    }

                    if (vars3 != null) {
                        // The result is stored only when evaluation yields a non-empty string.
                        String value = evaluateExpression(vars3);
                        if (!TextUtils.isEmpty(value)) {
                            if (isAtInDataList) {
                                // Removing first keeps a single lowercase key, which is the case
                                // lookups use.
                                je2.remove(filedId.toLowerCase());
                                je2.addProperty(filedId.toLowerCase(), value);
                                detailRows.set(detailRowIndex, je2);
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
            if (functionSetting == null || functionSetting.getFields() == null) {
                return;
            }

            String fId = "";
            String emptyRefData = "";

            List<FunctionSettingBean.FieldBean> fieldList = functionSetting.getFields();
            for (FunctionSettingBean.FieldBean field : fieldList) {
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
            for (String keyName2 : dataJson.keySet()) {
                if (TextUtils.isEmpty(keyName2)) {
                    continue;
                }
                // Every value is copied as a string, with "" as the default.
                keyValue = JsonUtils.getString(dataJson.get(keyName2), "");
                refJson.addProperty(keyName2, keyValue);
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
                    List<FunctionSettingBean.FieldBean> flds = functionSetting.getFields();
                    if (flds != null && flds.size() > 0) {
                        for (FunctionSettingBean.FieldBean field : flds) {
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
        ApiClient.getApi().getFormDetail(formId, key)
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
                for (String key2 : searchMap.keySet()) {
                    String value = searchMap.get(key2);

                    // Null or empty search values are sent as "".
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }

                    if (!TextUtils.isEmpty(key2)) {
                        loadPr.addProperty(key2, value);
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

            List<FunctionSettingBean.FieldBean> rows = new ArrayList<FunctionSettingBean.FieldBean>();

            if (functionSetting != null) {
                List<FunctionSettingBean.FieldBean> fieldList2 = functionSetting.getFields();
                // canEdit is recomputed only for types 5 and 9. Other types keep its previous
                // value.
                if (formType == 9 || formType == 5) {
                    if (isReadOnly) canEdit = false;
                    else canEdit = true;
                }

                rows = filterDisplayFields(fieldList2, formType, isReadOnly, canEdit);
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
}

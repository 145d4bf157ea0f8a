package com.yc.onbus.erp.base;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.SearchDetailAdapter;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {

    private ProgressDialog progressDialog;

    public List<String> htmlSegments;

    /**
     * This is the runtime subclass's simple name, not "BaseActivity".
     */
    public final String className = getClass().getSimpleName();

    protected List<FunctionSettingBean._$9802Bean> fieldList = new ArrayList<FunctionSettingBean._$9802Bean>();
    public Map<String, String> paramMap;
    private boolean flagV;

    public FunctionSettingBean functionSetting;

    protected String buildDealAfterDocSave(FunctionSettingBean bean) {
        String dealAfterDocSave = "";
        if (bean != null) {
            FunctionSettingBean._$9801Bean base9001 = bean.get_$9801();
            if (base9001 != null && base9001.getDealafterdocsave() != null) {
                Object obj = base9001.getDealafterdocsave();
                dealAfterDocSave = StringUtils.toStr(obj);
            }
        }
        // '@' variables are replaced even when no setting supplied a value.
        dealAfterDocSave = StringUtils.toStr(replaceAtVars(dealAfterDocSave));
        return dealAfterDocSave;
    }

    public interface BooleanCallback {
        void onResult(boolean value);
    }


    public void sortFields(FunctionSettingBean settingBean, boolean byCellOrder){
        if(settingBean == null){
            return;
        }
        List<FunctionSettingBean._$9802Bean> beanList =settingBean.get_$9802();
        if(beanList == null){
            return;
        }
        // Both sorts use Collections.sort, which is stable, so the second sort by master field
        // location keeps cell order among fields that tie.
        Collections.sort(beanList, new CellOrderComparator(this, byCellOrder));
        if(!byCellOrder){  //默认方式
            //再按主控字段的位置排序
            Collections.sort(beanList, new MasterFieldLocationComparator(this));
        }
    }

    /**
     * Only the first row is inspected. A missing, null or empty qrcode means no QR code.
     */
    protected boolean hasQrcode(JsonArray dataArray){
        if(dataArray == null || dataArray.size()==0){
            return false;
        }

        JsonObject dataObj = null;
        JsonElement elem1 = dataArray.get(0);
        if(elem1 == null){
            return false;
        }
        if(elem1.isJsonObject()){
            dataObj = elem1.getAsJsonObject();
        }
        if(dataObj == null){
            return false;
        }
        boolean hasQrcode = false;
        JsonElement element = dataObj.get("qrcode"); //没有的时候，要过滤掉
        if(element!=null && !element.isJsonNull()) {
            String qrcode = element.getAsString();
            if(!TextUtils.isEmpty(qrcode)){
                hasQrcode = true;
            }
        }
        return hasQrcode;
    }

    /**
     * Builds one ';'-separated slot per link field, and each slot joins that field's value from
     * every row with ','. For example, linkfields "docid;id", origfields "doccode;rowid" and rows
     * {doccode:A,rowid:1},{doccode:B,rowid:2} give "A,B;1,2".
     */
    public String buildLinkValues(JsonArray array, FunLinksBean linkBean) {
        //多个字段用;分开
        String linkValues = "";
        String linkFields = linkBean.getLinkfields();
        String origFields = linkBean.getOrigfields();
        if(TextUtils.isEmpty(linkFields) || TextUtils.isEmpty(origFields)||
                (array == null || array.size()==0)){
            return linkValues;
        }

        String[] values = null;
        if(linkFields.contains(";")){
            String[] linkFieldArr = linkFields.split(";");
            values = new String[linkFieldArr.length];
            for(int i=0; i<values.length; i++){
                values[i] = "";
            }
        }else{
            values = new String[1];
        }

        for(int i=0; i<array.size(); i++){
            JsonElement ele = array.get(i);
            if(ele == null || !ele.isJsonObject()){
                continue;
            }
            JsonObject originObj = ele.getAsJsonObject();
            if(originObj == null || originObj.isJsonNull()){
                continue;
            }
            //解析Json字符串
            if(linkFields.contains(";")){ //有多个，如：docid;entryid;id
                String[] linkFieldArr = linkFields.split(";");
                String[] origFieldArr = origFields.split(";");
                // Link and origin lists must have the same count. Because the count is the same
                // for every row, a mismatch skips all rows and leaves only empty slots joined by
                // ';'.
                if(linkFieldArr.length != origFieldArr.length){
                    continue;
                }
                //两个数值一一对应
                for(int k=0; k<origFieldArr.length; k++){
                    String originKey = origFieldArr[k];
                    String linkKey = linkFieldArr[k];
                    if(TextUtils.isEmpty(linkKey)){
                        continue;
                    }

                    String originValue = ""; //服务器传来的
                    if(!TextUtils.isEmpty(originKey)) {
                        // An '@' key is read from the current user's info, not from the row, and
                        // surrounding quotes are stripped, so "@'usercode'" looks up "usercode".
                        if (originKey.contains("@")) {
                            JsonObject obj = UserUtils.getUserInfo();
                            //表示当前人的信息
                            originKey = originKey.replace("@", ""); //去除@符合
                            if (!TextUtils.isEmpty(originKey)) {
                                if (originKey.startsWith("'") && originKey.endsWith("'")) {
                                    originKey = originKey.substring(1, originKey.lastIndexOf("'"));
                                }
                            }
                            //取值：
                            originValue = getStringIgnoreCase(originKey, obj);
                        } else {
                            originValue = getStringIgnoreCase(originKey, originObj);
                            // A key the row lacks, checked both as written and in lower case, is
                            // used as a literal value. A key that is present but empty stays "".
                            if(TextUtils.isEmpty(originValue)){
                                if (originObj.has(originKey) || originObj.has(originKey.toLowerCase())) {
                                    originValue = "";
                                }else{
                                    originValue = originKey;
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(originValue)) {
                        // The literal text "null" counts as empty, but only in the multi-field
                        // branch.
                        if (originValue.equals("null")) {
                            originValue = "";
                        }
                    }
                    values[k] = values[k] +originValue;
                    if(i != array.size()-1){
                        //不是最后一个元素,需要加上逗号
                        values[k] = values[k] +",";
                    }
                }
            } else {
                String originValue = "";
                //只有1个origField
                String originKey = origFields;
                originValue = getStringIgnoreCase(originKey, originObj);
                if(TextUtils.isEmpty(originValue)){
                    if (originObj.has(originKey) || originObj.has(originKey.toLowerCase())) {
                        originValue = "";
                    }else{
                        originValue = originKey;
                    }
                }
                if(TextUtils.isEmpty(values[0])){
                    values[0] = originValue;
                }else{
                    values[0] = values[0] + originValue;
                }
                if(i != array.size()-1){
                    //不是最后一个元素,需要加上逗号
                    values[0] = values[0] + ",";
                }
            }
        }

        // Slots are emitted in link-field order with ';' between them, and a null slot becomes "",
        // so the slot count always matches the link-field count.
        for(int i=0; i<values.length; i++){
            String value = values[i];
            if(TextUtils.isEmpty(value)){
                value = "";
            }
            linkValues += value;

            if(i!=values.length-1){
                //加上;号
                linkValues +=";";
            }
        }


        return linkValues;

    }

    /**
     * Fills paramMap with the search defaults, then overrides them with the adapter's values, and
     * rebuilds fieldList from the fields that pass the filters below.
     */
    protected void initSearchParams(int linkObjectType, SearchDetailAdapter adapter) {

        if (flagV) {
            if (paramMap != null && (paramMap == null || paramMap.containsKey("keyValue"))) {
                return;
            }
        }

        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // Defaults are written before the functionSetting check, so the map holds keyValue "all",
        // accurate "0" and an empty keyword even when there is no setting.
        paramMap.put("keyValue", "all");
        paramMap.put("accurate", "0");
        paramMap.put("keyword", "");
        if (functionSetting == null) {
            // Returning here leaves flagV false, so the next call runs the whole setup again.
            return;
        }

        List<FunctionSettingBean._$9802Bean> beanList = new ArrayList<>();
        //要考虑到表头标志

        for (int i = 0; i < functionSetting.get_$9802().size(); i++) {
            FunctionSettingBean._$9802Bean bean = functionSetting.get_$9802().get(i);
            int headFlag = bean.getHeadflag();
            // For link object type 9, header fields (headflag 1) are left out.
            if (linkObjectType == 9 && headFlag == 1) {
                continue;
            }
            int controlType = bean.getControltype();
            int gridControlType = bean.getGridcontroltype();
            if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36) {
                continue;
            }
            if (gridControlType == 34 || gridControlType == 38 || gridControlType == 41 || gridControlType == 45 || gridControlType == 36) {
                continue;
            }
            int dataLink = bean.getDatalink();
            if (dataLink == 0) {
                continue;
            }

            // Only fields with statisflag exactly 1 are kept. Other positive values are dropped as
            // well.
            int statisFlag = bean.getStatisflag();
            if (statisFlag > 0) {
                if (statisFlag == 1) {
                    beanList.add(bean);
                }
            }

        }
        if (adapter != null) {
            String beginDate = adapter.getBeginDate();
            String endDate = adapter.getEndDate();
            // Dates are applied only as a pair. A single date leaves both out.
            if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                paramMap.put("begindate", beginDate);
                paramMap.put("enddate", endDate);
            }
            String keyword = adapter.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                paramMap.put("keyword", keyword);
            }
            String accurate = adapter.getAccurate();
            if (!TextUtils.isEmpty(accurate)) {
                paramMap.put("accurate", accurate);
            }
            String keyValue = adapter.getKeyValue();
            if (!TextUtils.isEmpty(keyValue)) {
                paramMap.put("keyValue", keyValue);
            }
        }

        if (fieldList == null) {
            fieldList = new ArrayList<>();
        }
        // fieldList is replaced rather than extended, so repeated calls do not duplicate fields.
        fieldList.clear();
        fieldList.addAll(beanList);
        // Set only after a full pass, so a later call with keyValue already in paramMap returns
        // early.
        flagV = true;
    }

    /**
     * Returns "fieldid|expression" pairs joined by ';', for example "amount|x;qty|y". Mode 0 keeps
     * fields with headflag 0, mode 1 keeps headflag 1, and any other mode keeps all fields.
     */
    protected String buildShowValues(String docStatus, int mode) {
        String result = "";
        JsonObject dataObj = new JsonObject();
        String status = TextUtils.isEmpty(docStatus) ? "" : docStatus;
        // DocStatus is the only value templates can read from dataObj.
        dataObj.addProperty("DocStatus", status);

        //取出值得时候，要根据模式
        if (functionSetting != null) {
            List<FunctionSettingBean._$9802Bean> beanList = functionSetting.get_$9802();
            if (beanList != null && beanList.size() > 0) {
                for (FunctionSettingBean._$9802Bean bean : beanList) {
                    if (bean == null) {
                        continue;
                    }

                    if (mode == 0 && bean.getHeadflag() != 0) {
                        continue;
                    } else if (mode == 1 && bean.getHeadflag() != 1) {
                        continue;
                    }

                    String fieldName = "";
                    String expression = "";
                    Object obj1 = bean.getShowfieldvalueexpression();
                    if (obj1 == null) {
                        continue;
                    }

                    expression = String.valueOf(obj1);
                    if (TextUtils.isEmpty(expression)) {
                        continue;
                    }  if (expression.contains("@")) {
                        //替换表达式里的@变量
                        expression = replaceAtVars(expression);
                    }
                    int flag2 = StringUtils.countOf(expression, "&");
                    // Only expressions with at least two '&' are treated as templates.
                    if (flag2 >= 2) {
                        expression = resolveTemplate(expression, dataObj, true);
                    }

                    FunctionSettingBean._$9802Bean bean1 = bean;
                    fieldName = bean1.getFieldid();

                    if (TextUtils.isEmpty(fieldName)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(result)) {
                        result = (fieldName + "|" + expression);
                    } else {
                        result += (";" + fieldName + "|" + expression);
                    }

                }
            }
        }

        return result;
    }


    /**
     * requestUrl is parsed as a JSON object. Each name in its "parameters" is replaced by the
     * matching value from doccode plus parameterMap, keeping the separator. For example,
     * "doccode,userid" with doccode "D1" and userid "u" becomes "D1,u".
     */
    private void postJsonParams(String requestUrl, String docCode, Map<String, String> parameterMap) {
        // The raw request text is the tag handed to the callback, so it identifies which request a
        // response belongs to.
        String tag = "" + requestUrl;
        JsonObject object = new JsonObject();
        //先把doccode加进去
        String certainCode = "";
        if (!TextUtils.isEmpty(docCode)) {
            object.addProperty("doccode", docCode);
        }
        if (parameterMap != null) {
            for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    // Null or empty map values are sent as "", so every named key is present in
                    // the lookup object.
                    value = "";
                }
                if (!TextUtils.isEmpty(key)) {
                    object.addProperty(key, value);
                }
            }
        }

        if (!TextUtils.isEmpty(requestUrl)) {

            JsonArray jsonArray = new JsonArray();
            JsonObject originObj = null;
            JsonElement ele = JsonUtils.parse(requestUrl);
            if (ele == null || !ele.isJsonObject()) {
                return;
            }
            originObj = ele.getAsJsonObject();
            if (originObj == null) {
                return;
            }
            JsonElement temp = originObj.get("parameters");
            if (temp != null && !temp.isJsonNull()) {
                String parameters = StringUtils.toStr(temp);
                if (!TextUtils.isEmpty(parameters)) {
                    // ',' is checked before ';', so a list that mixes both is split on commas
                    // only.
                    if (parameters.contains(",")) {
                        String[] arr = parameters.split(",");
                        if (arr != null && arr.length > 0) {
                            for (String comma : arr) {
                                if (TextUtils.isEmpty(comma)) {
                                    continue;
                                }
                                String result = getStringIgnoreCase(comma, object);
                                if (!TextUtils.isEmpty(certainCode)) {
                                    certainCode += ",";
                                }
                                certainCode += result;
                            }
                        }
                    } else if (parameters.contains(";")) {
                        String[] arr = parameters.split(";");
                        if (arr != null && arr.length > 0) {
                            for (String comma : arr) {
                                if (TextUtils.isEmpty(comma)) {
                                    continue;
                                }
                                String result = getStringIgnoreCase(comma, object);
                                if (!TextUtils.isEmpty(certainCode)) {
                                    certainCode += ";";
                                }
                                certainCode += result;
                            }
                        }
                    } else {
                        //只有1个字段
                        certainCode = getStringIgnoreCase(parameters, object);
                    }
                }
                // The resolved values overwrite the original names. A request without "parameters"
                // is sent unchanged.
                originObj.addProperty("parameters", certainCode);
            }
            // The service takes an array, so the single request is wrapped in one.
            jsonArray.add(originObj);
            ApiClient.getService().sendRequest(jsonArray).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BackClickListener(this, tag));
        }

    }

    /*
    带有返回结果的
     */
    protected FunctionSettingBean loadLocalSetting(String moduleCode, int linkObjectType) {

        // Returns null when the file is missing or empty, or when reading or parsing fails.
        // Exceptions never propagate.
        FunctionSettingBean result = null;
        try {
            String userCode = UserUtils.getUserCode(this);
            String corpId = UserUtils.getCorpId(this);
            String tag = "" + userCode;
            if (!TextUtils.isEmpty(corpId)) {
                tag += "_" + corpId;
            }
            if (!TextUtils.isEmpty(moduleCode)) {
                tag += "_" + moduleCode;
            }
            // The cached setting file is named user_corp_module_type.txt, for example
            // "u1_c2_m3_9.txt". An empty corpId or moduleCode leaves out its part and its
            // underscore.
            String fileName = tag + "_" + linkObjectType + ".txt";
            String localJson = FileUtils.readFile(fileName);
            if (!TextUtils.isEmpty(localJson)) {

                LogUtils.log("-----local json----", "----local json----:" + localJson);

                FunctionSettingBean bean = JsonUtils.gson.fromJson(localJson,
                        FunctionSettingBean.class);
                if (bean != null) {
                    result = bean;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;

    }

    public boolean containsField(FunctionSettingBean settingBean, String fieldName) {

        // With no setting at all, every field counts as present.
        if (settingBean == null) {
            return true;
        }
        List<FunctionSettingBean._$9802Bean> beanList = settingBean.get_$9802();
        if (beanList == null || beanList.size() <= 0) {
            return false;
        }


        // fieldName must be non-null here. A single name is matched case-insensitively against
        // each fieldid.
        if (!fieldName.contains(",")) {
            for (FunctionSettingBean._$9802Bean bean : beanList) {
                if(bean == null){
                    continue;
                }

                String tempName = bean.getFieldid();
                if (TextUtils.isEmpty(tempName)) {
                    continue;
                }
                if (tempName.equalsIgnoreCase(fieldName)) {
                    return true;
                }
            }
        }else{
            String[] fieldNames = fieldName.split(",");
            if(fieldNames == null || fieldNames.length<=0){
                return false;
            }
            for(String name : fieldNames){
                if(TextUtils.isEmpty(name)){
                    continue;
                }
                boolean containFlag = false;
                for (FunctionSettingBean._$9802Bean bean : beanList) {
                    if(bean == null){
                        continue;
                    }

                    String tempName = bean.getFieldid();
                    if (TextUtils.isEmpty(tempName)) {
                        continue;
                    }
                    if (tempName.equalsIgnoreCase(name)) {
                        containFlag = true;
                        break;
                    }
                }
                if(!containFlag){
                    return false;
                }

            }
            return false;
        }
        return false;
    }


    /**
     * Returns a comma-separated, lower-cased list of fields to load (isload 1). headFlag 1 keeps
     * only fields with headflag not 0, headFlag 2 drops fields with headflag 1, and any other
     * value keeps all.
     */
    public String buildFieldList(FunctionSettingBean settingBean, int headFlag) {
        String fieldList = "";
        if (settingBean != null) {
            for (int i = 0; i < settingBean.get_$9802().size(); i++) {
                FunctionSettingBean._$9802Bean bean0 = settingBean.get_$9802().get(i);
                if (bean0 == null || TextUtils.isEmpty(bean0.getFieldid())) {
                    continue;
                }
                int controlType = bean0.getControltype();
                int gridControlType = bean0.getGridcontroltype();
                if (controlType == 34 || controlType == 38 || controlType == 41 || controlType == 45 || controlType == 36) {
                    continue;
                }
                if (gridControlType == 34 || gridControlType == 38 || gridControlType == 41 ||
                        gridControlType == 45 || gridControlType == 36) {
                    continue;
                }

                if (headFlag == 1 && bean0.getHeadflag() == 0) {
                    continue;
                } else if (headFlag == 2 && bean0.getHeadflag() == 1) {
                    continue;
                }


                if (bean0.getIsload() == 1) {
                    //判断一下，之前是否已经添加过
                    //如果当前字段已经包含了，就不用再添加了。
                    String fieldName = bean0.getFieldid().toLowerCase();
                    boolean containsFlag = (!TextUtils.isEmpty(fieldList)
                            && ("," + fieldList.toLowerCase()).contains("," + fieldName.toLowerCase() + ","));
                    if (!containsFlag) {
                        //把跟当前字段有关的都加上，先把自己加上
                        if (TextUtils.isEmpty(fieldList)) {
                            fieldList = fieldName;
                        } else {
                            fieldList += "," + fieldName;
                        }

                        Object obj = bean0.getHyperlinkft();
                        String linkField = "";
                        if (obj != null) {
                            linkField = String.valueOf(obj);
                        }
                        if (!TextUtils.isEmpty(linkField)) {
                            // A hyperlink field is added only when it is itself one of the
                            // configured fields.
                            if (StringUtils.isFieldName(linkField)) {
                                linkField = linkField.toLowerCase();
                                boolean containFlag = TextUtils.isEmpty(fieldList) ? false : ("," + fieldList).contains("," + linkField + ",");
                                if (!containFlag) {
                                    //在所有字段里查找这个关联字段
                                    boolean there = false;
                                    for (FunctionSettingBean._$9802Bean iterBean : settingBean.get_$9802()) {
                                        if(iterBean == null){
                                            continue;
                                        }
                                        String tempName = iterBean.getFieldid();
                                        if(TextUtils.isEmpty(tempName)){
                                            continue;
                                        }
                                        if(tempName.equalsIgnoreCase(linkField) ){
                                            //找到了
                                            there = true;
                                            break;
                                        }
                                    }

                                    if(there){
                                        //找到了，才把他拼接再字符串里面
                                        if (!TextUtils.isEmpty(fieldList)) {
                                            fieldList += ",";
                                        }
                                        fieldList += linkField;
                                    }
                                }
                            }

                        }
                    }

                }
            }

        }


        // Drops a single trailing comma left by the appends above.
        if (!TextUtils.isEmpty(fieldList)) {
            if (fieldList.endsWith(",")) {
                fieldList = fieldList.substring(0, fieldList.lastIndexOf(","));
            }
        }
        return fieldList;
    }


    protected void loadData(String queryFields, String code) {
        ApiClient.getService().queryData(code, queryFields).retryWhen(new AutoReconnector(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new TargetUserCallback(this));
    }

    /**
     * True only when the first row has a non-empty shippercode and a non-empty logisticscode. Any
     * parse error, such as a non-string value, yields false.
     */
    protected boolean hasShipperInfo(JsonArray dataArray) {
        if (dataArray == null || dataArray.size() == 0) {
            return false;
        }

        boolean hasQrcode = false;
        try {
            JsonObject dataObj = null;
            JsonElement elem1 = dataArray.get(0);
            if (elem1 == null) {
                return false;
            }
            if (elem1.isJsonObject()) {
                dataObj = elem1.getAsJsonObject();
            }
            if (dataObj == null) {
                return false;
            }
            String shipperCode = "";
            JsonElement element1 = dataObj.get("shippercode"); //没有的时候，要过滤掉
            if (element1 != null && !element1.isJsonNull()) {
                shipperCode = element1.getAsString();
                if (TextUtils.isEmpty(shipperCode)) {
                    return false;
                }
            } else {
                return false;
            }

            String shipperName = "";
            JsonElement element2 = dataObj.get("shippername");
            if (element2 != null && !element2.isJsonNull()) {
                shipperName = element2.getAsString();

            }

            String logisticsCode = "";
            JsonElement element3 = dataObj.get("logisticscode");
            if (element3 != null && !element3.isJsonNull()) {
                logisticsCode = element3.getAsString();
                if (!TextUtils.isEmpty(logisticsCode)) {
                    hasQrcode = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            hasQrcode = false;
        }
        return hasQrcode;
    }

    /*
    将链接超文本按</A>拆分，逐段转换成Spanned：
    带onclick的加下划线，带color的按取出的颜色显示。
     */
    public List<Spanned> parseLinkHtml(String originLinkHtml) {
        List<Spanned> spanneds = new ArrayList<>();
        // Reset on every call. After the call it holds the raw segment for each entry in the
        // returned list, at the same index.
        htmlSegments = new ArrayList<>();
        //先判断，是否是超文本
        if(!TextUtils.isEmpty(originLinkHtml) && (originLinkHtml.startsWith("<") && originLinkHtml.endsWith(">") || (originLinkHtml.contains("<a") && originLinkHtml.contains("</A>")))){
            if (originLinkHtml.contains("<hr/>") || originLinkHtml.contains("<HR/>")) {
                //需要先去除这个
                originLinkHtml = originLinkHtml.replace("<hr/>", "");
                originLinkHtml = originLinkHtml.replace("<HR/>", "");
            }

            // Text before the first tag is dropped.
            if(!originLinkHtml.startsWith("<")){
                originLinkHtml = originLinkHtml.substring(originLinkHtml.indexOf("<"));
            }

            // Splitting removes the "</A>" closing tags. Only the upper-case form is matched.
            String[] str1 = originLinkHtml.split("</A>");
            if (str1 != null && str1.length > 1) {
                //先作为超文本处理，处理完之后，再手动设置字体的颜色
                for (String str2 : str1) {
                    if (TextUtils.isEmpty(str2)) {
                        continue;
                    }
                    htmlSegments.add(str2);
                    Spanned str3 =  null;
                    // Segments with an onclick handler are underlined to mark them as clickable.
                    if(str2.contains("onclick")){
                        if(str2.contains("color") && str2.contains("#")){
                            // Takes exactly the 7 characters after color=", so color="#1A2B3C"
                            // yields "#1A2B3C". The text is then re-wrapped with that color, since
                            // the colors in the original markup are not kept.
                            String color = str2.substring(str2.indexOf("color")+"color".length()+"=\"".length(), str2.indexOf("color")+14);
                            if(!TextUtils.isEmpty(color)){
                                String tempStr =  Html.fromHtml(str2).toString();
                                // Each link segment gets two trailing tabs as spacing between
                                // links. The single-segment path adds none.
                                str3 = Html.fromHtml("<u><font color=\""+color+"\">"+tempStr+"\t\t</font></u>");

                            }else{
                                str3 = Html.fromHtml("<u>" + str2 + "</u>");
                            }
                        }else{
                            str3 = Html.fromHtml("<u>" + str2 + "</u>");
                        }
                    }else{
                        if(str2.contains("color") && str2.contains("#")){
                            //包含了颜色代码
                            String color = str2.substring(str2.indexOf("color")+"color".length()+"=\"".length(), str2.indexOf("color")+14);
                            if(!TextUtils.isEmpty(color)){
                                String tempStr =  Html.fromHtml(str2).toString();
                                str3 = Html.fromHtml("<font color=\""+color+"\">"+tempStr+"\t\t</font>");

                            }else{
                                str3 = Html.fromHtml(str2);
                            }

                        }else{
                            str3 = Html.fromHtml(str2);
                        }
                    }

                    spanneds.add(str3);
                }
            } else {
                htmlSegments.add(originLinkHtml);
                Spanned str3 =  null;
                if(originLinkHtml.contains("onclick")){
                    if(originLinkHtml.contains("color") && originLinkHtml.contains("#")){
                        String color = originLinkHtml.substring(originLinkHtml.indexOf("color")+"color".length()+"=\"".length(), originLinkHtml.indexOf("color")+14);
                        if(!TextUtils.isEmpty(color)){
                            String tempStr =  Html.fromHtml(originLinkHtml).toString();
                            str3 = Html.fromHtml("<u><font color=\""+color+"\" >"+tempStr+"</font></u>");

                        }else{
                            str3 = Html.fromHtml("<u>" + originLinkHtml + "</u>");
                        }
                    }else{
                        str3 = Html.fromHtml("<u>" + originLinkHtml + "</u>");
                    }
                }else{
                    if(originLinkHtml.contains("color") && originLinkHtml.contains("#")){
                        //包含了颜色代码
                        String color = originLinkHtml.substring(originLinkHtml.indexOf("color")+"color".length()+"=\"".length(), originLinkHtml.indexOf("color")+14);
                        if(!TextUtils.isEmpty(color)){
                            String tempStr =  Html.fromHtml(originLinkHtml).toString();
                            str3 = Html.fromHtml("<font color=\""+color+"\" >"+tempStr+"</font>");

                        }else{
                            str3 = Html.fromHtml(originLinkHtml);
                        }

                    }else{
                        str3 = Html.fromHtml(originLinkHtml);
                    }
                }

               spanneds.add(str3);
            }
        }
        return spanneds;
    }
}

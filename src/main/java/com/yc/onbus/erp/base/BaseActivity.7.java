package com.yc.onbus.erp.base;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base screen for forms. It filters fields by form type, checks required fields, loads select
 * options and evaluates "!" expression fields through the API, and handles the result of an
 * execute call.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {

    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    public final String className = this.getClass().getSimpleName();
    /** 当前表单类型 */
    public int formType;
    /** 功能配置Bean */
    public FunctionSettingBean functionSetting;
    /** 为true时select数据请求的readOnlyBy31为"0"，否则为"1" */
    public boolean flagP;
    /** select类型字段的选择数据Map，子类可直接使用 */
    protected Map<String, List<SelectDataBean>> selectDataMap;

    // ─── 内部计数器与Listener接口 ──────────────────────

    int posA;
    /**
     * Reset to 0 together with posA at the start of loadSelectData.
     */
    int posB;
    JsonObject formJson;
    /**
     * countA counts the expression requests sent by requestDynamicFields. countA, countB and
     * formJson are reset at the start of each call.
     */
    int countA;
    int countB;
    BooleanCallback executeListener;

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    /**
     * Keys are lowercased and empty keys are dropped. Null or empty values become "". Two keys
     * that differ only in case end up as one property, and the one iterated later wins.
     */
    private JsonObject toJsonObject(Map<String,String> map){
        JsonObject obj = new JsonObject();
        if(map!=null){
            Set<Map.Entry<String,String>> entrys = map.entrySet();
            for(Map.Entry<String,String> entry :entrys){
                if(entry==null) continue;
                String k = entry.getKey();
                String v = entry.getValue();
                if(TextUtils.isEmpty(k)) continue;
                k = k.toLowerCase();
                if(TextUtils.isEmpty(v)) v="";
                obj.addProperty(k,v);
            }
        }
        return obj;
    }



    // ─── 响应处理 ─────────────────────────────────────

    /**
     * 通用响应结果处理
     */
    private void handleResponse(JsonElement submitJsonArrayObj) {
        // Anything other than a JSON object, including null, only shows a failure toast.
        if (submitJsonArrayObj == null || !submitJsonArrayObj.isJsonObject()) {
            ToastUtils.show("执行失败");
            return;
        }

        JsonObject respObj = submitJsonArrayObj.getAsJsonObject();
        // 解析state和msg
        int state = 0;
        if (respObj.has("state")) {
            JsonElement stateObj = respObj.get("state");
            if(stateObj!=null && !stateObj.isJsonNull()){
                // state stays 0 when the key is missing or null.
                state = stateObj.getAsInt();
            }
        }
        String msg = "执行成功";
        if (respObj.has("msg")) {
            JsonElement msgObj = respObj.get("msg");
            if(msgObj!=null && !msgObj.isJsonNull()){
                msg = msgObj.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    // With state -1 and a message, only a plain alert is shown. data is then
                    // ignored.
                    if(state==-1){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage(msg);
                        builder.setPositiveButton("确定", null);
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                    else if(state==0){
                        // This exact timeout message stops all further handling after the result
                        // dialog.
                        if(msg.equals("登录超时，请重新登录")){
                            String stateObj = "null";
                            showResultDialog(stateObj);
                            return;
                        }
                        // 检查是否有data
                        boolean hasData = false;
                        if(respObj.has("data")){
                            JsonElement dataObj = respObj.get("data");
                            if(dataObj!=null && !dataObj.isJsonNull()) {
                                String stateObj = dataObj.getAsString();
                                if(!TextUtils.isEmpty(stateObj)) hasData = true;
                            }
                        }

                        // The success callback fires only for state 0 with a non-empty message and
                        // no data. With an empty message and no data, the result dialog is shown
                        // instead and the callback does not fire.
                        if(!hasData){
                            if(executeListener!=null){
                                executeListener.onResult(true);
                            }
                        }
                    }
                }
                else if(state==0){
                    // 检查是否有data
                    boolean hasData = false;
                    if(respObj.has("data")){
                        JsonElement dataObj = respObj.get("data");
                        if(dataObj!=null && !dataObj.isJsonNull()) {
                            String stateObj = dataObj.getAsString();
                            if(!TextUtils.isEmpty(stateObj)) hasData = true;
                        }
                    }
                    if(!hasData){
                        String stateObj = "null";
                        showResultDialog(stateObj);
                    }
                }
            }
        }
        // 获取data
        String doccode = "";
        // data is read for every state that was not returned from above. msg keeps its default
        // text when the response has no msg key.
        if(respObj.has("data")){
            JsonElement dataObj = respObj.get("data");
            if(dataObj!=null && !dataObj.isJsonNull()) {
                doccode = dataObj.getAsString();
            }
        }
        if (TextUtils.isEmpty(doccode)) {
            return;
        }
        // 提取formId和formType
        if(doccode.contains("|")){
            String[] splitStr = doccode.split("\\|");
            if(splitStr!=null && splitStr.length>0) {
                doccode = splitStr[splitStr.length-1];
            }
        }
        if (doccode.contains(";")) {
            String[] splitStr = doccode.split(";");
            // Expected layout is formId;formType;reNo. String.split drops trailing empty parts, so
            // "12;5;" yields 2 parts and handling stops here.
            if(splitStr==null || splitStr.length<3) return;
            String formId = splitStr[0];
            String formType = splitStr[1];
            String reNo = splitStr[2];
            List<String> paramsList = new ArrayList<>();
            // A comma list of numbers is collected, skipping empties, and reNo becomes the last
            // one. E.g. "A1,A2,A3" gives list [A1,A2,A3] and reNo "A3". Without a comma the list
            // stays empty.
            if(!TextUtils.isEmpty(reNo) && reNo.contains(",")){
                String[] nums = reNo.split(",");
                if(nums!=null && nums.length>0){
                    for(String str : nums){
                        if(TextUtils.isEmpty(str)) continue;
                        paramsList.add(str);
                    }
                    String val = nums[nums.length-1];
                    reNo = val;
                }
            }
            if (TextUtils.isEmpty(formId) || TextUtils.isEmpty(formType)){
                return;
            }
            Map<String, Object> pMap = new HashMap<>();
            pMap.put("formId", formId);
            // 496 is always sent as 497.
            if(!TextUtils.isEmpty(formType) && formType.equals("496")) {
                formType = "497";
            }
            pMap.put("formType", formType);
            if (!TextUtils.isEmpty(reNo)) {
                // formType must be numeric here, otherwise NumberFormatException leaves this
                // method.
                int type = Integer.valueOf(formType);
                // docCode is passed only for these form types. Others open without it.
                if(type==5 || type==9 || type==8 ||
                        type==15 || type==16 ||
                        type==17 ||
                        type==496 || type==497){
                    pMap.put("docCode",reNo);
                }
            }
            // A single document opens directly, or after a confirm dialog when there is a message.
            if(paramsList.size()<=0){
                if(!TextUtils.isEmpty(msg)){
                    showConfirmDialogWithLink(msg,false,new DialogBatchConfirmListener(this,pMap),"确认",false,"取消");
                }
                else{
                    FormNavigator.openForm(this, pMap);
                }
            }
            else{
                // Several documents lead to the pick list, directly when msg is empty, or after a
                // confirm dialog with an "编辑" button.
                if(TextUtils.isEmpty(msg)){
                    showEditDialog(paramsList,pMap);
                }
               else{
                    showConfirmDialogWithLink(msg,false,new EditDocConfirmListener(this,paramsList,pMap),"编辑",false,"取消");
               }
            }

        }
    }

    /**
     * 显示多单编辑选择对话框
     */
    private void showEditDialog(List<String> reNoList,Map<String, Object> params){
        // One clickable row per non-empty document code. Any exception while building the dialog
        // is only printed.
        try {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("点击编辑单据",true);
            dialog.setDialogCancelable(true);
            dialog.setCancelOnTouchOutside(false);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            for(String str : reNoList){
                if(TextUtils.isEmpty(str)) continue;
                LinearLayout itemLayout = new LinearLayout(this);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1,-2);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                itemLayout.setLayoutParams(params1);
                itemLayout.setPadding(DensityUtils.dpToPx(10.0F),
                        DensityUtils.dpToPx(5.0F),DensityUtils.dpToPx(5.0F),DensityUtils.dpToPx(5.0F));
                itemLayout.setOnClickListener(new DocCodeClickListener(this,params,str));
                TextView t = new TextView(this);
                t.setGravity(Gravity.TOP | Gravity.LEFT);
                t.setText(str);
                t.setTextColor(getResources().getColor(2131099692));
                t.setTextSize(14.0F);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1,-2);
                t.setLayoutParams(params2);
                itemLayout.addView(t);

                layout.addView(itemLayout);
            }
            dialog.setContentLayout(layout);
            dialog.show();
            adjustDialogWidth();
        }
        catch (Exception e){e.printStackTrace();}
    }

    public static interface DialogListener{
        void onMapResult(Map<String,Integer> map);
    }

    // ─── 字段过滤 ─────────────────────────────────────

    /**
     * 过滤可显示字段
     * 根据formType + isPrev + flagOnlyShowMainField 过滤字段
     */
    public List<FunctionSettingBean.FieldBean> filterDisplayFields(List<FunctionSettingBean.FieldBean> fields, int formType, boolean isPrev, boolean flagOnlyShowMainField) {
        // Order is kept and a field is shown when its chosen flag is non-zero. Types
        // 1/3/30/18/7/10 use showongrid, with headflag 1 hidden for 18/7 and headflag 0 hidden for
        // 10. For 5/9/8/15, isPrev shows only non-headflag-1 fields and otherwise only headflag-1
        // fields. flagOnlyShowMainField picks showongrid over getVisible(). All other types use
        // getVisible().
        List<FunctionSettingBean.FieldBean> resultList = new ArrayList<>();
        if (fields == null) return resultList;

        for (FunctionSettingBean.FieldBean item : fields) {
            int visible;
            int showOnGrid = item.getShowongrid();
            int nonEditable = item.getVisible();

            if (formType == 1 || formType == 3 || formType == 30 || formType == 18 || formType == 7 || formType == 10) {
                if (formType == 18 || formType == 7) {
                    if (item.getHeadflag() == 1) {
                        showOnGrid = 0;
                    }
                } else if (formType == 10) {
                    if (item.getHeadflag() == 0) {
                        showOnGrid = 0;
                    }
                }
                visible = showOnGrid;
            } else if (formType == 5 || formType == 9 || formType == 8 || formType == 15) {
                if (isPrev) {
                    if (item.getHeadflag() == 1) {
                        visible = 0;
                    } else if (flagOnlyShowMainField) {
                        visible = showOnGrid;
                    } else {
                        visible = nonEditable;
                    }
                } else {
                    if (item.getHeadflag() == 1) {
                        if (flagOnlyShowMainField) {
                            visible = showOnGrid;
                        } else {
                            visible = nonEditable;
                        }
                    } else {
                        visible = 0;
                    }
                }
            } else {
                visible = nonEditable;
            }

            if (visible == 0) {
                continue;
            }
            resultList.add(item);
        }

        return resultList;
    }



    /**
     * 过滤可见字段：只排除visible==0的字段，不考虑showongrid
     */
    protected List<FunctionSettingBean.FieldBean> filterVisibleFields(List<FunctionSettingBean.FieldBean> fields, int formType) {
        // Keeps non-null fields whose visible flag is not 0, in order. formType and showongrid do
        // not change the result.
        List<FunctionSettingBean.FieldBean> result = new ArrayList<>();
        if(fields==null) return result;
        for (FunctionSettingBean.FieldBean field : fields) {
            if(field==null) continue;
            int showOnGrid = field.getShowongrid();
            int visible = field.getVisible();
            boolean flag = true;
            if(visible==0) {
                flag = false;
            }
            if(flag){
                result.add(field);
            }
        }
        return result;
    }

    // ─── 必填校验 ─────────────────────────────────────

    /**
     * 必填字段校验
     */
    protected boolean checkRequiredFields(JsonObject object, boolean isPrev, int docStatus) {
        // Returns false when there are no settings or fields, and also for an empty field list,
        // since flag is only set inside the loop.
        if(functionSetting==null) return false;
        List<FunctionSettingBean.FieldBean> list = functionSetting.getFields();
        if(list==null) return false;

        FunctionSettingBean.HeaderBean headerBean = functionSetting.getHeader();
        int prevDocStatus = 0;
        if(headerBean!=null){
            prevDocStatus = headerBean.getPredocstatus();
        }

        boolean flag = false;
        for(int i=0;i<list.size();i++){
            FunctionSettingBean.FieldBean bean = list.get(i);
            if(bean==null) continue;
            // Field ids are lowercased before the value lookup.
            String fieldID = bean.getFieldid().toLowerCase();
            int keyInput = bean.getKeyinput();
            flag = true;
            // Only fields with keyinput 1 are checked, and only when their value is "".
            if(keyInput==1){
                // For 5/8/9/15, isPrev checks visible detail fields (headflag 0). Otherwise it
                // checks header fields (headflag 1) with showongrid 1.
                if(formType == 8 || formType == 15 || formType == 9 || formType == 5){
                    if(isPrev){
                        if(bean.getHeadflag()==0){
                            String val = getStringIgnoreCase(fieldID,object);
                            if(val.equals("") && bean.getVisible()==1) {
                                flag = checkFillStatus(bean,prevDocStatus,docStatus);
                                if(!flag) return false;
                            }
                        }
                    }
                    else {
                        if(functionSetting.getFields().get(i).getHeadflag()==1){
                            String val = getStringIgnoreCase(fieldID,object);
                            if(val.equals("") && functionSetting.getFields().get(i).getShowongrid()==1) {
                                flag = checkFillStatus(bean,prevDocStatus,docStatus);
                                if(!flag) return false;
                            }
                        }
                    }

                }
                else if(formType == 3 || formType == 30){
                    // Types 3/30 use showongrid, other types use visible.
                    String val = getStringIgnoreCase(fieldID,object);
                    if(val.equals("") && functionSetting.getFields().get(i).getShowongrid()==1) {
                        flag = checkFillStatus(bean,prevDocStatus,docStatus);
                        if(!flag) return false;
                    }
                }
                else{
                    String val = getStringIgnoreCase(fieldID,object);
                    if(val.equals("") && functionSetting.getFields().get(i).getVisible()==1) {
                        flag = checkFillStatus(bean,prevDocStatus,docStatus);
                        if(!flag) return false;
                    }
                }
            }
        }
        return flag;
    }

    private boolean checkFillStatus(FunctionSettingBean.FieldBean bean,int prevDocStatus,int docStatus){
        // editstatus lists the document statuses in which an empty field is rejected. When it is
        // null, the header's predocstatus is used. Returns false and toasts the field name when
        // docStatus is listed. E.g. "0,1" with docStatus 1 gives false, and with 2 gives true.
        Object editStatus = bean.getEditstatus();
        String estStr = ""+prevDocStatus;
        if(editStatus!=null) estStr = editStatus.toString();
        // A comma takes precedence: "1;2,3" splits into "1;2" and "3". Matching is exact string
        // equality, so " 1" does not match 1.
        if(estStr.contains(",")){
            String[] strs = estStr.split(",");
            for(String str : strs){
                if(TextUtils.isEmpty(str)) continue;
                if(str.equals(""+docStatus)){
                    try{
                        ToastUtils.show("【"+bean.getFieldname().toString()+"】尚未填写");
                    }catch (Exception e){e.printStackTrace();}
                    return false;
                }
            }
        }
        else if(estStr.contains(";")){
            String[] strs = estStr.split(";");
            for(String str : strs){
                if(TextUtils.isEmpty(str)) continue;
                if(str.equals(""+docStatus)){
                    try{
                        ToastUtils.show("【"+bean.getFieldname().toString()+"】尚未填写");
                    }catch (Exception e){e.printStackTrace();}
                    return false;
                }
            }
        }
        else{
            if(estStr.equals(""+docStatus)){
                try{
                    ToastUtils.show("【"+bean.getFieldname().toString()+"】尚未填写");
                }catch (Exception e){e.printStackTrace();}
                return false;
            }
        }

        return true;
    }

    // ─── 构建请求参数 ──────────────────────────

    /**
     * 构建请求参数JSON
     */
    protected String buildParamJson(String typeId, String formId, String paramString, String formId2){
        // Keys are type, parm (only when formId2 is non-empty), formID and value. The result is
        // plain JSON text, and callers URL-encode it.
        JsonObject object = new JsonObject();
        object.addProperty("type",typeId);
        if(!TextUtils.isEmpty(formId2)) object.addProperty("parm",formId2);
        object.addProperty("formID",formId);
        object.addProperty("value",paramString);
        return object.toString();
    }


    // ─── Select数据加载 ───────────────────────────────

    /**
     * 加载select控件数据
     */
    public void loadSelectData(FunctionSettingBean formSetting, final boolean isPrev, final int fid, final int details, JsonArray gridArray) {
        // The map and counters are reset before any early return, so a null setting leaves an
        // empty map.
        if(selectDataMap==null) selectDataMap = new HashMap<>();
        else selectDataMap.clear();
        posA = 0;
        posB = 0;
        if(formSetting==null) return;
        List<FunctionSettingBean.FieldBean> formFields = formSetting.getFields();
        if(formFields==null || formFields.size()<=0) return;
        for(FunctionSettingBean.FieldBean f : formFields){
            if(f==null) continue;
            String fieldID = f.getFieldid();
            String fieldName = "";
            if(f.getFieldname()!=null) fieldName = StringUtils.stringOf(f.getFieldname());
            int show = f.getShowongrid();
            int controlType = f.getControltype();
            int gridControlType = f.getGridcontroltype();

            // fid is compared with form type codes. Grid types always use the grid control type.
            if(fid==1 || fid==3 || fid==30 || fid==18 || fid==7 || fid==10){
                controlType = gridControlType;
            }
            else if(fid==5 || fid==9 || fid==8 || fid==15){
                // For 8/15 only header fields switch to the grid control type.
                if(fid==8 || fid==15){
                    if(f.getHeadflag()!=0)
                        controlType = gridControlType;
                }
                else if(fid==5 || fid==9){
                    // For 5/9, header fields hidden on the grid and invisible detail fields get no
                    // options.
                    if(f.getHeadflag()!=0){
                        if(f.getShowongrid()==0) continue;
                        controlType = gridControlType;
                    }
                    else if(f.getVisible()==0) continue;
                }
            }

            // Only these control types request option data.
            if(controlType==2 || controlType==31 || controlType==32 || controlType==35 || controlType==30 || controlType==43){
                querySelectOptions(f, fid, details, isPrev, gridArray,controlType);
            }
        }
    }

    private void querySelectOptions(FunctionSettingBean.FieldBean f,final int fid, final int details, final boolean isPrev, final JsonArray gridArray,final int controlType){
        String fieldID = f.getFieldid().toLowerCase();
        if(f==null){return;}
        Object sql = f.getSqlscript();
        if(sql==null) return;
        String idStr = JsonUtils.gson.toJson(sql);
        if(TextUtils.isEmpty(idStr)) return;
        // sqlscript must serialize to JSON object text, otherwise no request is made.
        if(!idStr.startsWith("{") || !idStr.endsWith("}")) return;
        JsonElement o = JsonUtils.parse(idStr);
        if(o==null || !o.isJsonObject()) return;
        JsonObject sqlObj = o.getAsJsonObject();
        if(sqlObj==null) return;

        // 构建参数
        JsonObject masterObj = null;
        // The first grid row, if any, supplies the values for parameter names. Otherwise masterObj
        // stays null.
        if(gridArray!=null && gridArray.size()>0){
            JsonElement e = gridArray.get(0);
            if(e!=null && e.isJsonObject()) masterObj = e.getAsJsonObject();
        }

        // 处理parameters字段
        JsonElement pObj = sqlObj.get("parameters");
        if(pObj!=null && !pObj.isJsonNull()){
            String pStr = StringUtils.stringOf(pObj);
            String p2 = "";
            if(!TextUtils.isEmpty(pStr)) {
                boolean flag3 = false;
                if(pStr.contains(";")){
                    // ";" is turned into "," for splitting, and flag3 restores ";" as the join
                    // separator.
                    pStr = pStr.replace(";",",");
                    flag3 = true;
                }
                if(!pStr.contains(",")){
                    p2 = getStringIgnoreCase(pStr,masterObj);
                }
                else{
                    String[] splitString = pStr.split(",");
                    if(splitString!=null && splitString.length>0){
                        for(int x=0;x<splitString.length;x++){
                            String value = splitString[x];
                            if(TextUtils.isEmpty(value)) continue;

                            String val = "";
                            if (masterObj!=null) val = getStringIgnoreCase(value, masterObj);

                            // For "&name&" the ampersands are stripped and the value comes from
                            // the @ variable replacement.
                            if(value.startsWith("&") && value.endsWith("&")){ // 去掉首尾的&后取变量值
                                value = value.substring(1,value.lastIndexOf("&"));

                                String strValue = replaceAtVars(value);

                                val = strValue;
                            }
                            if(value.contains("@")){ // 含@时取变量值
                                String strValue = replaceAtVars(value);
                                val = strValue;
                            }

                            // An empty docstatus is sent as "0".
                            if(value.equals("docstatus") && TextUtils.isEmpty(val)) val = "0";

                            // A separator goes before every position after the first, so empty
                            // values keep their slot. With "a;b", where a resolves to "" and b to
                            // "x", this gives ";x", while sQlWhereParameters below gives "x".
                            if(x>0){
                                if(flag3)
                                    p2 += ";";
                                else
                                    p2 += ",";
                            }
                            p2 += val;
                        }

                    }
                }
            }
            // The joined value replaces the raw one, URL-encoded.
            sqlObj.addProperty("parameters", StringUtils.urlEncode(p2));
        }
        // 处理sQlWhereParameters字段
        pObj = sqlObj.get("sQlWhereParameters");
        if(pObj!=null && !pObj.isJsonNull()){
            String pStr = StringUtils.stringOf(pObj);
            String p2 = "";
            if(!TextUtils.isEmpty(pStr)) {
                boolean flag3 = false;
                if(pStr.contains(";")){
                    pStr = pStr.replace(";",",");
                    flag3 = true;
                }
                if(!pStr.contains(",")){
                    p2 = getStringIgnoreCase(pStr,masterObj);
                }
                else{
                    String[] splitString = pStr.split(",");
                    if(splitString!=null && splitString.length>0){
                        for(String value : splitString){
                            if(TextUtils.isEmpty(value)) continue;

                            String val = "";
                            if (masterObj!=null) val = getStringIgnoreCase(value, masterObj);

                            if(value.contains("@")){ // 含@时取变量值
                                String strValue = replaceAtVars(value);
                                val = strValue;
                            }
                            // A separator is added only after non-empty text, so empty values
                            // collapse and do not keep a slot.
                            if(!TextUtils.isEmpty(p2)) {
                                if(flag3)
                                    p2 += ";";
                                else
                                    p2 += ",";
                            }
                            p2 += val;
                        }
                    }
                }
            }
            sqlObj.addProperty("sQlWhereParameters", StringUtils.urlEncode(p2));
        }

        if(flagP)
            sqlObj.addProperty("readOnlyBy31","0");
        else
            sqlObj.addProperty("readOnlyBy31","1");
        // posA counts requests sent. It is incremented before subscribing, so it is already
        // counted when the result arrives on the main thread.
        posA++;
        ApiClient.getApi().submitJson(sqlObj)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelectDataLoader(this, fieldID, isPrev));
    }

    // ─── 动态字段请求（表达式计算） ───────────────────

    /**
     * 表达式计算请求（带"!"前缀的字段）
     */
    public void requestDynamicFields(FunctionSettingBean formSetting, String docCode, Map<String,String> fieldMap){
        // Counters and formJson are reset before the null checks below.
        formJson = new JsonObject();
        countA = 0;
        countB = 0;
        JsonObject masterObj = new JsonObject();
        String val = docCode;
        // Unlike toJsonObject, keys here are not lowercased and empty keys are skipped.
        if(!TextUtils.isEmpty(val))masterObj.addProperty("doccode",val);
        if(fieldMap!=null){
            Set<Map.Entry<String,String>> entrys = fieldMap.entrySet();
            for(Map.Entry<String,String> entry :entrys){
                String k = entry.getKey();
                String v = entry.getValue();
                if(TextUtils.isEmpty(v)) v="";
                if(!TextUtils.isEmpty(k))
                    masterObj.addProperty(k,v);
            }
        }
        if(formSetting==null) return;
        List<FunctionSettingBean.FieldBean> formFields = formSetting.getFields();
        if(formFields==null) return;
        for(FunctionSettingBean.FieldBean item : formFields){
            if(item==null) continue;
            String value = "";
            if(item.getFieldname()!=null) value = StringUtils.stringOf(item.getFieldname());
            // Only fields whose name starts with "!" are evaluated.
            if(TextUtils.isEmpty(value) || !value.startsWith("!")) {
                continue;
            }
            // Two or more "&" mark a template that is resolved against doccode and the given field
            // values.
            if(StringUtils.countOccurrences(value,"&")>=2){
                value = resolveTemplate(value,masterObj,true);
            }
            // Every "!" is removed, not only the prefix.
            final String interFieldName = value.replace("!","");
            // The form id comes from the launching intent's "formId" extra.
            String inputStr = buildParamJson(formType+"",getIntent().getStringExtra("formId"),interFieldName,"");
            if(TextUtils.isEmpty(inputStr)) {
                continue;
            }
            inputStr = StringUtils.urlEncode(inputStr);
            final FunctionSettingBean.FieldBean fbean = item;
            // countA is incremented once per request sent, before the request is sent.
            countA++;
            ApiClient.getApi().queryByKey("dy",inputStr)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FieldIdsCallback2(this, fbean));
        }
    }

}

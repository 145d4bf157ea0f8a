package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 显示formtype详情
 */
public class FormTypeDetailActivity extends BaseActivity {
    public static int currentStep;//当前步骤
    String formName;//表单名称

    //----------------------------------
    JsonArray dataArray;
    String docCode; // 单号
    boolean docCodeEnabled;
    boolean allowExtra;
    int subMode;
    //----------------------------------

    TextView titleView;

    //----------------------------------
    LinearLayout bodyLayout;

    //-----------------------------------
    int rowIndex = 0;

    boolean isReadOnly = false;

    /**********************************
     * 上传文件
     */
    private void uploadFile(File file, String formID, String fieldId, String exp, String uuid, String datakey) {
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
                String a1 = "";
                if (!TextUtils.isEmpty(suuid)) {
                    byte[] t = CryptoUtils.encryptByPublicKey(suuid.getBytes(), publicKey);
                    if (t != null) {
                        a1 = Base64.encodeToString(t, 2);
                    }
                }
                //-------------------------
                String a2 = "";
                if (!TextUtils.isEmpty(uuuid)) {
                    byte[] t = CryptoUtils.encryptByPublicKey(uuuid.getBytes(), publicKey);
                    if (t != null) {
                        a2 = Base64.encodeToString(t, 2);
                    }
                }
                //-------------------------
                String a3 = "";   // 选择的公司
                if (!TextUtils.isEmpty(companyID))  {
                    byte[] t = CryptoUtils.encryptByPublicKey(companyID.getBytes(), publicKey);
                    if (t != null) {
                        a3 = Base64.encodeToString(t, 2);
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
                            JsonElement e0 = dataArray.get(rowIndex);
                            if (e0 != null && e0.isJsonObject()) {
                                JsonObject e1 = e0.getAsJsonObject();
                                if (e1 != null && hasJsonKeyIgnoreCase(e1, "rowid")) {
                                    rowID = getStringIgnoreCase("rowid", e1);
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
                            JsonElement e0 = dataArray.get(rowIndex);
                            if (e0 != null && e0.isJsonObject()) {
                                JsonObject e1 = e0.getAsJsonObject();
                                if (e1 != null && hasJsonKeyIgnoreCase(e1, "rowid")) {
                                    rowID = getStringIgnoreCase("rowid", e1);
                                }
                            }
                        }
                        sl = "0";
                    } else if (subMode == 3) {
                        if (dataArray != null && dataArray.size() > rowIndex) {
                            JsonElement e0 = dataArray.get(rowIndex);
                            if (e0 != null && e0.isJsonObject()) {
                                JsonObject e1 = e0.getAsJsonObject();
                                if (e1 != null && hasJsonKeyIgnoreCase(e1, "detailrowid")) {
                                    rowID = getStringIgnoreCase("detailrowid", e1);
                                }
                            }
                        }
                        sl = "1";
                        iOrd = "1";
                    }
                } else if (allowExtra && getIntent().getBooleanExtra("from496", false)) {
                    if (dataArray != null && dataArray.size() > rowIndex) {
                        JsonElement e0 = dataArray.get(rowIndex);
                        if (e0 != null && e0.isJsonObject()) {
                            JsonObject e1 = e0.getAsJsonObject();
                            if (e1 != null && hasJsonKeyIgnoreCase(e1, "rowid")) {
                                rowID = getStringIgnoreCase("rowid", e1);
                            }
                        }
                    }
                    sl = "1";
                    subID = "1";
                } else if (allowExtra) {
                    //-------------------------------------------------
                    if (dataArray != null && dataArray.size() > rowIndex) {
                        JsonElement e0 = dataArray.get(rowIndex);
                        if (e0 != null && e0.isJsonObject()) {
                            JsonObject e1 = e0.getAsJsonObject();
                            if (e1 != null && hasJsonKeyIgnoreCase(e1, "rowid")) {
                                rowID = getStringIgnoreCase("rowid", e1);
                            }
                        }
                    }
                    sl = "1";
                }
                if (TextUtils.isEmpty(rowID)) {
                    rowID = "";
                }
                String code = !TextUtils.isEmpty(docCode) ? docCode : "";
                ApiClient.getFileService().upload(
                        formID, code,
                        fieldId, rowID, exp, "" + currentStep,
                        body, a3, a1, a2, sl, subID, iOrd, openFlag)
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
    private void loadFormSetting(String formID, FunctionSettingBean._$9802Bean currentDetailBean, String exp, String selectValue) {
        ApiClient.getService().loadFormSetting(formID)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()) // 在子线程中进行数据的请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中对结果进行处理
                .subscribe(new FormSettingCallback(this, currentDetailBean, formID, selectValue, exp));
    }

    /********************************************
     * 加载开窗配置的栏位配置
     *********************************************/
    private void loadWindowConfig(FunctionSettingBean._$9802Bean bean, String formID, int wintype,
                                  List<String> method, String exp, String keyValue) {
        JsonObject e = new JsonObject();
        e.addProperty("formid", formID);
        e.addProperty("wintype", wintype + "@p@0");
        ApiClient.getService().loadWindowConfig(e)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()) // 在子线程中进行数据的请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中对结果进行处理
                .subscribe(new WindowConfigCallback(this, method, bean, formID, keyValue, exp));
    }

    /*****************************
     * 组装过滤条件后加载数据
     *****************************/
    private void applyFilter(int lResult, FunctionSettingBean._$9802Bean bean, String formID, String method, String keyValue) {
        //------------
        if (TextUtils.isEmpty(method)) {
            return;
        }
        //------------
        // 取出当前行的数据
        JsonObject e = null;
        //-------------------------------------------------
        if (dataArray != null && dataArray.size() > rowIndex) {
            JsonElement b0 = dataArray.get(rowIndex);
            if (b0 != null && b0.isJsonObject()) {
                e = b0.getAsJsonObject();
            }
        }

        //-------------------------------------------------
        // 过滤条件
        //-------------------------------------------------
        String flock1 = "";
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
            if (e != null && !TextUtils.isEmpty(filter) && !TextUtils.isEmpty(myPermissField)) {
                if (filter.contains(";")) {
                    // 分号隔开 需要分开
                    String[] filterVal = filter.split(";");
                    String[] myPermissFieldVal = myPermissField.split(";");
                    if (filterVal != null && myPermissFieldVal != null && filterVal.length == myPermissFieldVal.length) {
                        for (int i = 0; i < myPermissFieldVal.length; i++) {
                            String sFieldName = myPermissFieldVal[i];
                            String dFieldName = filterVal[i];
                            String fvalue = "";
                            if (hasJsonKeyIgnoreCase(e, sFieldName)) {
                                fvalue = getStringIgnoreCase(sFieldName, e);
                            } else if (hasJsonKeyIgnoreCase(UserUtils.getUserInfo(), sFieldName)) {
                                fvalue = getStringIgnoreCase(sFieldName, UserUtils.getUserInfo());
                            }
                            if (!TextUtils.isEmpty(fvalue) && !TextUtils.isEmpty(dFieldName)) {
                                if (!TextUtils.isEmpty(flock1)) {
                                    flock1 = flock1 + " and ";
                                }
                                flock1 = flock1 + "(" + dFieldName + " like '%" + escapeSqlLiteral(fvalue) + "%')";
                            }
                        }
                    }

                } else {
                    String fvalue = "";
                    if (hasJsonKeyIgnoreCase(e, myPermissField)) {
                        fvalue = getStringIgnoreCase(myPermissField, e);
                    } else if (hasJsonKeyIgnoreCase(UserUtils.getUserInfo(), myPermissField)) {
                        fvalue = getStringIgnoreCase(myPermissField, UserUtils.getUserInfo());
                    }
                    if (!TextUtils.isEmpty(fvalue)) {
                        flock1 = "(" + filter + " like '%" + escapeSqlLiteral(fvalue) + "%')";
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
                        if (TextUtils.isEmpty(flock1)) {
                            flock1 = qflock;
                        } else {
                            flock1 = "(" + flock1 + ") and (" + qflock + ")";
                        }
                    }
                } else {
                    qflock = "(" + permissField + " = '" + escapeSqlLiteral(keyValue) + "')";
                    if (!TextUtils.isEmpty(qflock)) {
                        if (TextUtils.isEmpty(flock1)) {
                            flock1 = qflock;
                        } else {
                            flock1 = "(" + flock1 + ") and (" + qflock + ")";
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
                                if (!TextUtils.isEmpty(flock1)) {
                                    flock1 = flock1 + " or ";
                                }
                                flock1 = flock1 + "(" + myPermissFieldVal[i] + " = '" + escapeSqlLiteral(keyValue) + "')";
                            }
                        }
                    }
                }
            }
            //-------------
        }
        //------------
        // 没有其他条件时，按栏位直接比较
        if (TextUtils.isEmpty(flock1)) {
            flock1 = method + " = '" + escapeSqlLiteral(keyValue) + "'";
        }
        if (!TextUtils.isEmpty(flock1)) {
            flock1 = "@G@  ( " + flock1 + " )";
        }
        //------------
        if (lResult == 42) {
            requestSuggestions(bean, formID, keyValue, flock1);
        } else {
            loadSuggestions(bean, formID, keyValue, flock1);
        }
        //------------
    }

    /**
     * 转义 SQL 字符串常量中的单引号
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 按条件加载建议数据
     */
    private void loadSuggestions(FunctionSettingBean._$9802Bean bean, String formID, String value, String where) {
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
        JsonObject e = new JsonObject();
        e.addProperty("formID", formID);
        e.addProperty("where", where);
        e.addProperty("parm", parm);
        e.addProperty("exp", "");
        e.addProperty("qrCode", 1);
        e.addProperty("type", "" + type);
        e.addProperty("value", value);
        //------------------
        ApiClient.getService().request("suggest", e.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io()) // 在子线程中进行数据的请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中对结果进行处理
                .subscribe(new ScanResultFallbackCallback(this));
        //------------------
    }
}

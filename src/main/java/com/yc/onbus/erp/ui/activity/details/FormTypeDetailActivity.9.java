package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.FieldBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.HeadBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormTypeDetailActivity extends BaseActivity {
    boolean isReadOnly; //是否只读数据：true不允许编辑，false允许编辑
    private boolean isCopy;//是不是复制页
    private boolean canEdit; //单据已保存-只读控制，点击笔可编辑
    private boolean defaultStatusSet;//是否设置过默认单据状态
    public static int currentStep;
    ////////////////////////////////////////这些参数用于以手动导航来获取数据，如在列表页、关闭此页面，再次打开时，可快速以参数中的id，自行获取单据信息呈现
    boolean hasDocInfo;
    String docCode; //单据code
    int docStatus; //单据状态，表示已保存单据
    int subMode;//控制附加步骤下的编辑模式，1：当前表单，2：下一表单，3：上上表单

    int rowIndex; //列表索引
    boolean allowExtra;//子表模式是否允许修改主表
    JsonArray dataArray; //列表数据，内含子表数据
    public Map<String, String> fieldValues; //列表数据中主

    private boolean detailMode; //允许子表编辑的模式
    boolean docCodeEnabled;
    JsonArray detailRows2;//从外层传入的编辑参数
    JsonArray detailRows;//当前打开列表，对应的默认行
    private Map<String, String> formulaMap;//可编辑字段的条件公式
    int detailRowIndex;//打开编辑框索引
    TabLayout tabLayout4;
    FormAdapter2 adapter;
    TextView amountView;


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
            JsonArray jsonArray2 = jsonArray.deepCopy();
            for (int i = 0; i < jsonArray2.size(); i++) {
                JsonElement element = jsonArray2.get(i);
                if (element == null) continue;
                if (element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject != null) {
                        JsonObject jsonObject1 = jsonArray.get(i).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                            if (entry == null) continue;
                            String key = entry.getKey();
                            JsonElement element1 = entry.getValue();
                            if (!TextUtils.isEmpty(key)) {
                                jsonObject1.remove(key);
                                jsonObject1.add(key.toLowerCase(), element1);
                            }
                        }
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    private void filterGridFields(List<FieldBean> beans) {
        if (beans == null || beans.size() <= 0) return;
        for (FieldBean bean : beans) {
            if (bean == null) continue;
            String fieldid = bean.getFieldid();
            String fieldname = bean.getFieldname();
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
    private void fetchFieldOptions(FieldBean bean, int type) {
        if (bean == null) return;
        Object object = bean.getSqlscript();
        if (object == null) {
            //通过字典 ft ftname
            object = "select interValue,dictvalue from _sysdict where dictid='" + bean.getFt() + "' order by sequence asc";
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
            ApiClient.getInstance().postJson(eleObject)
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
            HeadBean currentHead = functionSetting.getHead();
            if (currentHead == null) return;
            buttonBeans = functionSetting.getButtons();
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

    //可编辑次从表
    private void loadSubData(String docid, String formid) {
        ApiClient.getInstance().querySubData(docid, formid)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new ChatOnlineCallback(this));
    }

    private void setupTabs(int openindex) {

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

    private void cacheFormulas(FunctionSettingBean functionSettingBean2) {
        if (formulaMap == null) formulaMap = new HashMap<>();
        else formulaMap.clear();
        if (functionSettingBean2 == null) return;
        List<FieldBean> beans = functionSettingBean2.getFields();
        if (beans == null || beans.size() <= 0) return;
        for (FieldBean bean : beans) {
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

    private void queryDynamicData(FieldBean bean, int step) {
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
                JsonObject json2 = new JsonObject();
                json2.addProperty("docstatus", docStatus + "");
                sql = resolveTemplate(sql, json2, false);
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
                    JsonObject json2 = new JsonObject();
                    json2.addProperty("docstatus", docStatus + "");
                    sqlwhere = resolveTemplate(sqlwhere, json2, false);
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
        ApiClient.getInstance().postQuery("dy", fieldvalue)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelectSqlListCallback(this, fieldid));
    }


}

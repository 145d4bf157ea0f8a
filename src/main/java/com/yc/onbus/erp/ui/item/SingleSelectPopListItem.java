/*
 * Renders one form field as a single-choice value picked in a SelectDialog. Binding sets the label
 * and the initial value, then immediately requests the option list through postRefer, whose reply
 * goes to SqlListCallback. A tap on the value area goes to SingleSelectClickListener and a choice
 * in the dialog goes to SelectItemListener. setValue maps either an option id or a display name
 * back to the option's name, and tells itemValueListener the id when a name was given.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*单选下拉框item，以弹窗形式展示*/
public class SingleSelectPopListItem extends BaseItemLayout {

    private TextView prefixView;
    private TextView labelView;
    TextView valueView;
    LinearLayout container;
    List<String> keys;
    SelectDialog selectDialog;
    Map<String, List<SelectDataBean>> optionCache = new HashMap<>();
    /**
     * The options setValue matches against; while this is null, setValue shows the value as given.
     */
    List<SelectDataBean> selectData;
    /**
     * Form type used when the field's ftformtype is 0.
     */
    private int defaultFormType;

    /**
     * Parameters substituted into sqlscript queries that contain at least two '&'.
     */
    Map<String,String> params;

    public SingleSelectPopListItem(Context context, FunctionSettingBean.MasterSlaveBean fieldBean, ItemValueListener itemValueListener, Map<String,String> params,int defaultFormType) {
        super(context);
        if (null != fieldBean) {
            this.defaultFormType = defaultFormType;
            this.params = params;
            initItem(fieldBean,itemValueListener);
            View view = rootView;
            bindView(view,fieldBean);
            finishInit();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_single_select_poplist;
    }

    /**
     * Built once and reused. The alignment comes from the field's cellalign and is "center" when
     * that is absent or empty.
     */
    final SelectDialog getSelectDialog(){
        if(selectDialog == null){
            String alignment = "";
            if(null != currentField && null != currentField.getCellalign()){
                alignment = String.valueOf(currentField.getCellalign());
            }
            if(TextUtils.isEmpty(alignment)){
                alignment = "center";
            }
            selectDialog = new SelectDialog(
                    rootView.getContext(), true, alignment);
            selectDialog.setListClick(new SelectItemListener(SingleSelectPopListItem.this));
        }

        return selectDialog;
    }

    /**
     * Checks each option in list order, first by id and then by name. A match shows the option
     * name and marks it in the dialog if the dialog exists. An unmatched value is shown as given
     * when it differs from the current text. Any exception, such as a null option id, is printed
     * and ends the method.
     */
    @Override
    public void setValue(String value) {
        if(null != valueView){
            String v = valueView.getText().toString();

            try{
                //把引号去除
                if(!TextUtils.isEmpty(value) && value.startsWith("'") && value.endsWith("'")){
                    int first = value.indexOf("'", 0);
                    int end = value.lastIndexOf("'");
                    value = value.substring(first+1,end);
                }

                if(null != selectData){
                    for (SelectDataBean selectDataBean:selectData) {
                        if(null == selectDataBean || TextUtils.isEmpty(value)) continue;
                        if(selectDataBean.getFieldid().equals(value)) {
                            valueView.setText(selectDataBean.getFieldname());
                            if(null != selectDialog){
                                selectDialog.setSelectedValue(selectDataBean.getFieldname());
                            }
                            return;
                        }
                        else if(selectDataBean.getFieldname().equals(value)) {
                            valueView.setText(selectDataBean.getFieldname());
                            //有关联的值
                            if(null != itemValueListener){
                                itemValueListener.onValueChanged(fieldId,selectDataBean.getFieldid());
                            }
                            if(null != selectDialog){
                                selectDialog.setSelectedValue(selectDataBean.getFieldname());
                            }
                            return;
                        }
                    }
                }
                // When no option matched, the raw value is shown, skipping setText if the view
                // already shows it.
                if(TextUtils.isEmpty(v) || !v.equals(value)){
                    valueView.setText(value);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Binds the divider and the label ("Base|Code" gives prefix "Base" and label "Code", and
     * keyinput 1 adds a red asterisk), shows the valueMap entry for fieldId, and starts loading
     * options before wiring the click.
     */
    private void bindView(View view, FunctionSettingBean.MasterSlaveBean fieldBean){
        prefixView = view.findViewById(R.id.tv_prefix);
        labelView = view.findViewById(R.id.tv_label);
        valueView = view.findViewById(R.id.tv_value);
        container = view.findViewById(R.id.layout_value);
        dividerView = view.findViewById(R.id.line);
        if(null != dividerView){
            if(fieldBean.getAfterblockdividingline() == 1){
                dividerView.setVisibility(View.VISIBLE);
            }else{
                dividerView.setVisibility(View.GONE);
            }
        }

        String label = "";
        if(null != fieldBean.getFieldname()){
            label = StringUtils.convert(fieldBean.getFieldname());
        }
        if(!TextUtils.isEmpty(label)){
            String[] s = label.split("\\|");
            if(null != s && s.length > 1){
                prefixView.setVisibility(View.VISIBLE);
                prefixView.setText(s[0]);

                if(fieldBean.getKeyinput() == 1){
                    labelView.setText(Html.fromHtml(s[1] + "<font color=\"#f20f20\">*</font>"));
                }else{
                    labelView.setText(s[1]);
                }
            }else{
                prefixView.setVisibility(View.GONE);

                if(fieldBean.getKeyinput() == 1){
                    labelView.setText(Html.fromHtml(label + "<font color=\"#f20f20\">*</font>"));
                }else{
                    labelView.setText(label);
                }
            }
        }else{
            labelView.setText(fieldBean.getFieldid());
        }

        //获取与当前field有关联的值
        String defaultValue = "";
        if((null != valueMap) && !TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(valueMap.get(fieldId))){
            defaultValue = valueMap.get(fieldId);
        }

        valueView.setText(defaultValue);

        //对于加载当前item的下拉列表数据
        loadOptions(fieldBean);

        // Clicks are taken on the value container rather than on the text view itself.
        container.setOnClickListener(new SingleSelectClickListener(SingleSelectPopListItem.this,fieldBean));
    }

    /**
     * Builds the option query and posts it with postRefer("dy", ...). SqlListCallback receives the
     * reply together with the lower-cased field id and the field definition. A field without
     * sqlscript reads its options from _sysdict by the field's ft; otherwise the script's
     * variables and parameters are substituted first.
     */
    void loadOptions(FunctionSettingBean.MasterSlaveBean fieldBean){

        String pName = fieldBean.getFieldid().toLowerCase();

        int curType = fieldBean.getFtformtype();
        // For example, ftformtype 0 with defaultFormType 5 sends type "5".
        if(curType == 0){
            curType = defaultFormType;
        }
        String ft = ""+curType;

        String workID = "";
        String formID = fieldBean.getFormid()+"";

        String sqlStr = "";
        if(fieldBean.getSqlscript() != null){
            sqlStr = fieldBean.getSqlscript().toString();
        }

        if(TextUtils.isEmpty(sqlStr)){
            // The dictionary query is sent as plain JSON, without the lower-casing and encoding
            // applied to scripts.
            workID = buildTypeJson(ft,formID,"select interValue,dictvalue from _sysdict where dictid="+fieldBean.getFt()+" order by sequence asc");

        }else{
            // Scripts containing '@' go through resolveVariables first.
            if(sqlStr.contains("@")){
                sqlStr = resolveVariables(sqlStr);
            }

            // Requires at least two '&' and non-null params. Entries are copied into a JSON
            // object, with null or empty values stored as "" and entries with empty keys dropped.
            // applyParams then applies them, and the current user id is applied last.
            if(StringUtils.countOf(sqlStr,"&") >= 2  && null != params){
                JsonObject j_ = new JsonObject();
                for (Map.Entry<String,String> mapItem:params.entrySet()) {
                    if(null == mapItem) continue;

                    String aKey = mapItem.getKey();
                    String aValue = mapItem.getValue();
                    if(TextUtils.isEmpty(aValue)){
                        aValue = "";
                    }
                    if(TextUtils.isEmpty(aKey)) continue;

                    j_.addProperty(aKey,aValue);

                }
                sqlStr = applyParams(sqlStr, j_, false);

                String curId = UserUtils.getCurrentId();
                sqlStr = applyValue(sqlStr,curId,true);
            }

            // parm carries the lower-cased field id.
            workID = buildTypeJsonWithParm(ft, formID,sqlStr,pName);

            //把sql语句的大写转成小写
            if(!TextUtils.isEmpty(workID)){
                // The whole JSON, keys and values alike, is lower-cased before encoding, so quoted
                // literals in the script are lower-cased too.
                workID = StringUtils.encode(workID.toLowerCase());
            }
        }

        ApiClient.getApi().postRefer("dy",workID)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SqlListCallback(SingleSelectPopListItem.this, pName, fieldBean));

    }

    /**
     * Serializes type, formID and value into a JSON string, e.g.
     * {"type":"3","formID":"12","value":"select ..."}.
     */
    private String buildTypeJson(String type,String formId,String value){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type",type);
        jsonObject.addProperty("formID",formId);
        jsonObject.addProperty("value",value);
        return jsonObject.toString();
    }

    /**
     * Same as buildTypeJson, with a parm key added before formID when parm is non-empty.
     */
    private String buildTypeJsonWithParm(String type,String formId,String value,String parm){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type",type);
        if(!TextUtils.isEmpty(parm)){
            jsonObject.addProperty("parm",parm);
        }
        jsonObject.addProperty("formID",formId);
        jsonObject.addProperty("value",value);
        return jsonObject.toString();
    }
}

/*
 * Binds one dropdown-select field of a form row. It builds the label from the field setting, shows
 * the current value as its option display name, and keeps a SelectDialog whose items come from
 * cached option lists. bind is the entry point: it stores row data and extras, merges the shared
 * optionsMap into optionsByField, and calls bindOptions to rebuild optionBeans, optionNames and
 * the dialog from the cache for fieldKey. requestOptions builds a SQL-script request from the
 * setting, fills its parameter names with values from the current row plus extras, and sends it.
 * OptionsQueryObserver then writes the reply back into this holder's option fields and shows the
 * dialog.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下拉选择项 Holder
 */

public class SelectFieldViewHolder2 extends FunctionItemHolder {

    /**
     * Starts at 31 in the constructor and is overwritten by the flags argument of every bind.
     */
    int flags;

    String fieldKey;
    private TextView prefixView;
    private TextView titleView;
    TextView valueView;
    private LinearLayout pickerContainer;
    private ImageView arrowView;

    private String[] labelParts;
    SelectDialog selectDialog;

    /**
     * Package-private so OptionsQueryObserver can refill them; optionNames holds each bean's
     * fieldname at the same index as optionBeans.
     */
    List<String> optionNames;
    List<SelectDataBean> optionBeans;
    /**
     * Option lists keyed by lower-cased field id, filled from bind's optionsMap and from query
     * replies.
     */
    Map<String, List<SelectDataBean>> optionsByField;

    /**
     * Row sources for buildRequestObject; when extraRowData is non-empty its first element is used
     * instead of rowData at mPosition.
     */
    private JsonArray rowData;
    private JsonArray extraRowData;
    private int mPosition;

    /**
     * Alignment handed to SelectDialog; bind resets it to empty, then takes the setting's
     * cellalign or falls back to "center".
     */
    private String cellAlign ;

    private Map<String, List<SelectDataBean>> pendingOptions = new HashMap<>();

    public SelectFieldViewHolder2(View itemView, int userType, DialogActionListener listener,
                                  RowClickCallback itemCallback, Map<String, String> extras, final Map<String, List<SelectDataBean>> optionsMap,
                                  int defaultDisabledColor) {
        super(itemView);

        this.userType=userType;

        prefixView = (TextView) itemView.findViewById(R.id.twPrefix);

        titleView = (TextView) itemView.findViewById(R.id.titleView);
        valueView = (TextView) itemView.findViewById(R.id.tvSelecteTitle);
        pickerContainer = (LinearLayout) itemView.findViewById(R.id.timeContainer);
        arrowView = (ImageView) itemView.findViewById(R.id.iv);

        this.fieldView=itemView.findViewById(R.id.line);
        this.tipsIcon=(ImageView)itemView.findViewById(R.id.inputTipsIcon);

        this.extras=extras;

        // Created up front so bind can merge into it before any query has run.
        optionsByField=new HashMap<>();

        this.dialogListener = listener;
        this.itemCallback=itemCallback;

        flags =31;

    }

    /**
     * Builds the query context: a deep copy of the source row, so changes here leave the adapter's
     * JSON untouched. Any extras key then replaces every row key equal to it ignoring case.
     * Example: row {"Qty":1,"dept":"A"} with extras {"DEPT":"B"} gives {"Qty":1,"DEPT":"B"}. Any
     * exception is printed and the object built so far is returned, so an out-of-range position
     * yields just the extras.
     */
    private JsonObject buildRequestObject(){
        JsonObject objRequest=new JsonObject();
        try {
            if (extraRowData==null || extraRowData.size()<1){
                if(rowData!=null && rowData.size()>mPosition) {
                    JsonElement _rowObj = rowData.get(mPosition);
                    if (_rowObj!=null && _rowObj.isJsonObject()){
                        objRequest=_rowObj.getAsJsonObject().deepCopy();
                    }
                }
            }
            else {
                JsonElement _rowObj = extraRowData.get(0);
                if (_rowObj!=null && _rowObj.isJsonObject()){
                    objRequest=_rowObj.getAsJsonObject().deepCopy();
                }
            }

            if(extras!=null){
                // Removal goes through the iterator so entries can be dropped while the entry set
                // is being walked.
                Iterator<Map.Entry<String, JsonElement>> iterator = objRequest.entrySet().iterator();
                if(iterator!=null){
                    while (iterator.hasNext()){
                        Map.Entry<String, JsonElement> next = iterator.next();
                        if(next==null)continue;
                        String key = next.getKey();
                        if(TextUtils.isEmpty(key))continue;

                        for (Map.Entry<String, String> map :
                                extras.entrySet()) {
                            if(map==null)continue;
                            String mkey = map.getKey();
                            if(!TextUtils.isEmpty(mkey) && key.equalsIgnoreCase(mkey)){
                                // Stops at the first matching extras key; the row key is already
                                // gone.
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }

                for (Map.Entry<String, String> map :
                        extras.entrySet()) {
                    if(map==null)continue;

                    String key = map.getKey();
                    String value = map.getValue();
                    // Null or empty extras values are sent as empty strings, so the key still
                    // overrides the row's value.
                    if(TextUtils.isEmpty(value))value="";

                    if(TextUtils.isEmpty(key))continue;
                    objRequest.addProperty(key, value);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return objRequest;
    }

    /**
     * A fresh dialog each bind, wired to a SingleSelectListener on this holder; cellAlign must
     * already be set when this runs.
     */
    private void initDialog() {
        selectDialog = new SelectDialog(itemView.getContext(), true, cellAlign);
        selectDialog.setListClick(new SingleSelectListener(this));
    }

    /**
     * New lists are built on every bind so a recycled holder shows only the options cached for its
     * current fieldKey. fieldKey must be set first. With no cache entry the dialog gets an empty
     * list.
     */
    private void bindOptions(final FunctionSettingBean.MasterSlaveBean setting) {
        optionNames = new ArrayList<>();
        optionNames.clear();
        optionBeans = new ArrayList<>();
        optionBeans.clear();

        //先取已更新好的数据源
        if (optionsByField.get(fieldKey) != null) {
            optionBeans.addAll(optionsByField.get(fieldKey));
        }

        if (optionBeans != null) {
            for (SelectDataBean bean : optionBeans) {
                optionNames.add(bean.getFieldname());
            }
        }

        initDialog();

        selectDialog.setItems(optionNames);
        // The click listener is reattached each bind so it carries the current setting.
        pickerContainer.setOnClickListener(new PickerClickListener(this,setting));
    }

    //将字段值解析为对应选项的显示名称
    private String  resolveFieldName(String fi)

    {
        // Turns a stored value into its display name by scanning optionBeans in order. A bean
        // whose name equals fi, directly or with spaces removed, returns fi unchanged. An id equal
        // to fi, as text or as numbers after trimming, returns that bean's name. Empty fi or a
        // null list gives "", an empty list returns fi, and no match gives "". Example: fi "1"
        // with beans {id "2", name "1"} then {id "1", name "One"} returns "1", because the first
        // bean's name matches before the second bean is reached.
        if (TextUtils.isEmpty(fi))
            return "";
        if (optionBeans==null)
            return "";
        if (optionBeans.size()==0)
            return fi;

        for (SelectDataBean bean : optionBeans) {
            if (null== bean ) continue;
            String fieldName = bean.getFieldname();
            String fieldKey = bean.getFieldid();

            //不论如何fieldName是与fi一致的就原样返回
            if (!TextUtils.isEmpty(fieldName)){
                if (fieldName.contentEquals(fi)){
                    return fi;
                }
                else{
                    //去掉fieldName和fi中的空格再比较一次
                    String _field = fieldName.replace(" ", "");
                    String _fi = fi.replace(" ", "");
                    if (!TextUtils.isEmpty(_field) && !TextUtils.isEmpty(_fi)){
                        if (_field.contentEquals(_fi))
                            return fi;
                    }
                }
            }



            //如果key是数值的，则用数值再比较一次
            if (StringUtils.isNumber(fieldKey) && StringUtils.isNumber(fi)) {
                String _fi = fi;
                // Zeros are trimmed only from values with a decimal point that end in 0, such as
                // "3.50"; "30" is compared as is.
                if (_fi.contains(".") && _fi.endsWith("0"))
                    _fi = StringUtils.trimZeros(_fi);
                String _keyId = fieldKey;
                if (_keyId.contains(".") && _keyId.endsWith("0"))
                    _keyId = StringUtils.trimZeros(_keyId);
                if (!TextUtils.isEmpty(_fi) && !TextUtils.isEmpty(_keyId)) {
                    if (_keyId.equals(_fi))
                        return bean.getFieldname();
                }
            }

            //取到KEY， 看是否跟fi相同
            if (!TextUtils.isEmpty(fieldKey) ){
                if (fieldKey.contentEquals(fi)){
                    return bean.getFieldname();
                }
            }

        }

        return "";


    }

   /**
    * Builds and sends the option query. It returns false without sending when setting is null or
    * the script does not serialize to a JSON object, and true once the request is subscribed. The
    * reply is handled asynchronously by OptionsQueryObserver.
    */
   boolean requestOptions(FunctionSettingBean.MasterSlaveBean setting) {

       if(setting==null)return false;

       Object sqlscriptobj=setting.getSqlscript();

       // With no script, a dictionary query on the setting's ft is wrapped as a {"value": ...}
       // object so it follows the same path as a configured script.
       if (sqlscriptobj==null) {
           String ft = setting.getFt();
           //字典查询按脚本对象的形式传递
           JsonObject dictScript = new JsonObject();
           dictScript.addProperty("value", "select interValue,dictvalue from _sysdict where dictid='" + ft + "' order by sequence asc");
           sqlscriptobj = dictScript;
       }

        // Serializing and reparsing turns whatever getSqlscript returns into an editable
        // JsonObject.
        String sqlscript = JsonUtils.gson.toJson(sqlscriptobj);
        if (TextUtils.isEmpty(sqlscript)) return false;

       // Only text wrapped in braces passes; a script that serializes to a JSON string or array
       // returns false.
       if(!sqlscript.startsWith("{") || !sqlscript.endsWith("}"))
        return false;


      JsonElement je = JsonUtils.parse(sqlscript);
      if(je==null || !je.isJsonObject())return false;
      JsonObject jo=je.getAsJsonObject();
      if(jo==null)return false;

       JsonObject objRequest=buildRequestObject();

        JsonElement parameters = jo.get("parameters");

        String v;

       // "parameters" lists row field names, each replaced by its getJsonValue lookup in
       // objRequest; a name containing @ is expanded with expandAtTokens instead. ';' is treated
       // as ',' for splitting and is written back between the values. Example: "a;b", if the
       // lookups give 1 and 2, becomes "1;2".
       if (parameters!=null && !parameters.isJsonNull()){
           v= StringUtils.toText(parameters);
           String _v ="";
           if (!TextUtils.isEmpty(v)){
               // Outer quotes left by the JSON string form are removed before splitting.
               if(v.startsWith("\"") && v.endsWith("\"")) {
                   v=v.substring(1);
                   v=v.substring(0,v.length()-1);
               }
               boolean splitter=false;
               if (v.contains(";")){
                   v=v.replace(";",",");
                   splitter=true;
               }
               //多个参数以逗号分隔时逐个取值
               if (!v.contains(",")){
                   _v = getJsonValue(v,objRequest);
               }
               else {
                   String[] keys = v.split(",");
                   if (keys!=null && keys.length>0){
                       _v="";
                       for (String k :
                               keys) {
                           if (TextUtils.isEmpty(k))continue;
                           String vv="";
                           if (objRequest!=null){
                               vv = getJsonValue(k,objRequest);
                           }
                           boolean b = k.contains("@");
                           if(b){
                               vv = expandAtTokens(k);
                           }
                           // A separator is added only after a non-empty result, so an empty value
                           // drops its slot: keys a,b with values "" and "2" yield "2".
                           if (!TextUtils.isEmpty(_v)){
                               if (splitter){
                                   _v+=";";
                               }
                               else {
                                   _v+=",";
                               }
                           }

                           _v+=vv;
                       }
                   }
               }
           }

           // The names are replaced by the joined values; empty text becomes an empty string.
           jo.addProperty("parameters",_v);

       }

      // The where parameters use the same lookup, @ expansion and separator rules as "parameters".
      JsonElement where = jo.get("sQlWhereParameters");

        if (where!=null && !where.isJsonNull()){
            v=StringUtils.toText(where);
            String _v ="";
            if (!TextUtils.isEmpty(v)){
                boolean splitter=false;
                if (v.contains(";")){
                    v=v.replace(";",",");
                    splitter=true;
                }
                if (!v.contains(",")){
                    _v = getJsonValue(v,objRequest);
                }
                else {
                    String[] keys = v.split(",");
                    if (keys!=null && keys.length>0){
                        _v="";
                        for (String k :
                                keys) {
                           if (TextUtils.isEmpty(k))continue;
                           String vv="";
                           if (objRequest!=null){
                               vv = getJsonValue(k,objRequest);
                           }
                            boolean b = k.contains("@");
                            if(b){
                                vv = expandAtTokens(k);
                           }

                            if (!TextUtils.isEmpty(_v)){
                                if (splitter){
                                    _v+=";";
                                }
                                else {
                                    _v+=",";
                                }
                            }

                            _v+=vv;
                        }
                    }
                }
            }

            jo.addProperty("sQlWhereParameters",_v);
        }

        //如果是查看模式就都只读，为避免原有标为可编辑的字段，可编辑时就设只读0
        if(locked)
            jo.addProperty("readOnlyBy31","0");
        else {
            jo.addProperty("readOnlyBy31","1");
        }

       // The request body is this copy, taken after every edit to jo.
       JsonObject newObject=jo.deepCopy();

        for (Map.Entry<String, JsonElement> e :
                jo.entrySet()) {
            if (e==null)continue;
            String k=e.getKey();
            e.getValue().isJsonNull();
        }

       // Subscribes on an io thread and delivers on the main thread, because OptionsQueryObserver
       // updates views and the dialog. Failures are retried through AutoReconnector(2, 3000).
       ApiClient.getApi()
               .runDysql31(newObject)
               .observeOn(AndroidSchedulers.mainThread())
               .retryWhen(new AutoReconnector(2, 3000))
               .subscribeOn(Schedulers.io())
               .subscribe(new OptionsQueryObserver(this,setting));


        return true;
   }

    /**
     * Rebinds the holder for one field at position, and the order of steps matters. cellAlign and
     * fieldKey must be set before bindOptions, and bindOptions must run before the value is
     * resolved, since resolveFieldName reads optionBeans. isEditable is stored in locked, which
     * may be overridden from the setting and then drives the arrow, the hint and readOnlyBy31.
     */
    public void bind(FunctionSettingBean.MasterSlaveBean setting, JsonArray rowData, int position,
                     boolean visible, boolean isEditable, Map<String, List<SelectDataBean>> optionsMap,
                     int mode, JsonObject previousRowData, int flags, JsonArray extraRowData,
                     Map<String, Integer> titles, int min, Map<String, String> extras) {

        this.cellAlign = "";

        this.flags=flags;
        this.mode=mode;
        this.locked=isEditable;



        this.rowData=rowData;
        this.extraRowData=extraRowData;
        this.mPosition=position;
        this.extras=extras;

        if(optionsByField==null){
            optionsByField=new HashMap<>();
        }

        // Merges rather than replaces, so options fetched by earlier queries remain unless
        // optionsMap has the same key; optionsMap must not be null.
        optionsByField.putAll(optionsMap);

        // A null setting returns after the row state is stored, leaving the views as the previous
        // bind left them.
        if (setting == null) return;

        if(rowData!=null && rowData.size()>position) {
            JsonElement _rowObj = rowData.get(position);
            if (_rowObj!=null && _rowObj.isJsonObject()){
                data=_rowObj.getAsJsonObject();
            }
        }


        if (fieldView != null) {
            if(setting.getAfterblockdividingline() == 1)
                fieldView.setVisibility(View.VISIBLE);
            else
                fieldView.setVisibility(View.GONE);
        }

        String title;
        if(setting.getFieldname()!=null){
            title = StringUtils.normalize(setting.getFieldname());
            try {
                if (!TextUtils.isEmpty(title)) {
                    // Quoted names lose their outer quotes, e.g. "\"Base|Name\"" becomes
                    // "Base|Name".
                    if (title.startsWith("\"") && title.endsWith("\"")) {
                        int lastIndex = title.lastIndexOf("\"");
                        title = title.substring(1, lastIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            title="";

        if (!TextUtils.isEmpty(title)) {

            valueView.setText("");


            //先按|分隔，如果其被分为两段
            labelParts = title.split("\\|");
            if (labelParts.length > 1) {
                String group = labelParts[0];
                // titles records each group. A recorded value at least min shows the prefix, and a
                // lower one hides it. An unseen group is stored with min and shown. Example:
                // titles {"Base":2} with min 3 hides "Base", while a new group "Extra" is put with
                // 3 and shown.
                if (!TextUtils.isEmpty(group) && titles != null) {
                    boolean itemexists = false;

                    for (Map.Entry<String, Integer> item : titles.entrySet()) {

                        if (item == null) continue;
                        String k = item.getKey();
                        if (TextUtils.isEmpty(k))
                            continue;
                        int v = item.getValue();

                        if (k.equals(group)) {
                            itemexists = true;
                            if (v >= min) {
                                prefixView.setVisibility(View.VISIBLE);
                                prefixView.setText(group);
                                break;
                            } else {
                                prefixView.setVisibility(View.GONE);
                                prefixView.setText("");

                                break;
                            }
                        }

                    }

                    if (!itemexists) {

                        titles.put(group, min);
                        prefixView.setVisibility(View.VISIBLE);
                        prefixView.setText(group);

                    }


                }

                if (setting.getKeyinput() == 1) {
                    // Required fields (keyinput 1) get a red asterisk through HTML.
                    titleView.setText(Html.fromHtml(labelParts[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    titleView.setText(labelParts[1]);
                }
            }
            else{
                prefixView.setVisibility(View.GONE);

                String displayFormat;
                if(setting.getFieldname()!=null){
                    displayFormat = StringUtils.normalize(setting.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(displayFormat)) {
                            //看是否字符串格式的json
                            if (displayFormat.startsWith("\"") &&
                                    displayFormat.endsWith("\"")) {
                                int lastIndex = displayFormat.lastIndexOf("\"");
                                displayFormat = displayFormat.substring(1, lastIndex);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                    displayFormat="";

                //查看是否待填充的变量
                if (!TextUtils.isEmpty(displayFormat)) {
                    // A name in braces or starting with "!" is a placeholder. It is replaced by
                    // the value of this field id in previousRowData when that value is non-empty.
                    if (( displayFormat.startsWith("{") && displayFormat.endsWith("}")) || displayFormat.startsWith("!")) {
                        if (previousRowData!=null && previousRowData.size()>0){
                            String displayFieldKey=setting.getFieldid();
                            if (!TextUtils.isEmpty(displayFieldKey)){
                                String v = getJsonValue(displayFieldKey,previousRowData);
                                if (!TextUtils.isEmpty(v))
                                    displayFormat=v;
                            }
                        }
                    }
                }


                if(TextUtils.isEmpty(displayFormat) && !TextUtils.isEmpty(title)){
                    displayFormat=title;
                }

                String showgridname="";
                // The grid caption is used only when showongrid is 1; otherwise the title falls
                // back to displayFormat.
                if(setting.getShowongrid() != 1)
                    showgridname="";
                else {
                    if(setting.getGridcaption()!=null)
                        showgridname=String.valueOf(setting.getGridcaption ());
                    else
                        showgridname="";
                }

                try {
                    if (!TextUtils.isEmpty(showgridname)) {
                        // When the caption's part before "|" contains @, it is expanded, formatted
                        // with ValueUtil, cut at the first ".", and rejoined with the part after
                        // "|". Example: if the formatted value is "12.5", "x@|Name" becomes
                        // "12|Name". Any exception keeps the caption reached so far.
                        if(showgridname.contains("|")){
                            if(showgridname.split("|").length>1){
                                String fpart=showgridname.split("\\|")[0];
                                if(!TextUtils.isEmpty(showgridname.split("\\|")[0])){

                                    fpart=  showgridname.split("\\|")[0];
                                    boolean b = fpart.contains("@");
                                    if (b){
                                        String fieldName = expandAtTokens(fpart);
                                        fieldName = ValueUtil.formatValue(fieldName);
                                        if (!TextUtils.isEmpty(fieldName)){
                                            if(fieldName.contains(".")){
                                                //取到小数点之前的部分
                                                String[] fp = fieldName.split("\\.");
                                                if (fp!=null && fp.length>0){
                                                    String fp1 = fp[0];
                                                    if(!TextUtils.isEmpty(fp1)){
                                                        fieldName=fp1;
                                                    }
                                                }
                                            }
                                            fpart=fieldName+"|"+showgridname.split("\\|")[1];
                                            showgridname=fpart;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                showgridname=TextUtils.isEmpty(showgridname)?displayFormat:showgridname;

                if (setting.getKeyinput() == 1) {
                    titleView.setText(Html.fromHtml(showgridname + "<font color=\"#f20f20\">*</font>"));
                } else {
                    titleView.setText(showgridname);
                }
            }
        }
        else{
            // An empty title falls back to the raw field id.
            titleView.setText(setting.getFieldid());
        }

        // Unless shouldLock holds, readonly 1 forces locked to false, and otherwise
        // isEditable(setting) decides.
        if(!shouldLock(setting)){
            if(setting.getReadonly() == 1){
                locked=false;
            }else {
                locked = isEditable(setting);
            }
        }

        // locked true shows the arrow and the tap hint; false hides both.
        if (locked) {
            arrowView.setVisibility(View.VISIBLE);
            valueView.setHint("点击选择");
        } else {
            arrowView.setVisibility(View.GONE);
            valueView.setHint("");
        }

        // The lower-cased id keys both optionsByField and extras; getFieldid must not be null
        // here.
        fieldKey = setting.getFieldid().toLowerCase();

        if (null!=setting.getCellalign())
            this.cellAlign=String.valueOf(setting.getCellalign());

        if (TextUtils.isEmpty(this.cellAlign))
            this.cellAlign="center";


        bindOptions(setting);

        String v="";

        //优先取 extras 中的设置值
        if (extras!=null){
            // An extras entry for this field wins over the row value even when empty. Any
            // non-empty raw value is then turned into its display name.
            if(extras.containsKey(fieldKey)) {
                v = extras.get(fieldKey);

                String vv=extras.get(fieldKey);
                if (!TextUtils.isEmpty(v)){
                    v=resolveFieldName(v);
                }
            }
            else{
                // The row is read with the field id as configured, not lower-cased.
                v = getStringAt(rowData, position, setting.getFieldid());
                if (!TextUtils.isEmpty(v)){
                    v=resolveFieldName(v);
                }
            }
        }
        else {
            v = getStringAt(rowData, position, setting.getFieldid());
            if (!TextUtils.isEmpty(v)){
                v=resolveFieldName(v);
            }
        }



        if (!TextUtils.isEmpty(v)) {
            valueView.setText(v);
        } else {
            valueView.setText("");
        }

        if (selectDialog != null) {
            // The dialog receives whatever text ended up in valueView, so it matches the displayed
            // value.
            selectDialog.setSelectedText(valueView.getText().toString());
        }

        //显示是否有提示类的图标
        bindTipsIcon(setting);

        if (visible) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }

    }
    /**
     * A hidden row gets zero width and height as well as GONE, so it takes no space in the list. A
     * visible row wraps its height and fills the width. The item's layout params must be
     * RecyclerView.LayoutParams.
     */
    public void setItemVisible(boolean isVisible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {

            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }


}

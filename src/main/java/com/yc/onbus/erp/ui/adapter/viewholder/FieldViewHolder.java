/*
 * Shows one configured field as a row with an optional group header, a caption and a vertical list
 * of the options currently selected for it, plus a dialog for picking options. bind stores the
 * row's arrays and position, derives header and caption text, decides editability, restores the
 * selection from extras or the row data, and then builds the grid adapter, the option adapter and
 * the dialog in that order. The order matters because the option adapter takes the selected list
 * and the dialog takes the option adapter. loadOptions fills the script's parameter fields with
 * values from buildParams and posts the script through runDysql31. The response goes to
 * OptionsLoadCallback. The selected list is shared by reference with both adapters, and every
 * listener object is handed this holder.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.adapter.OptionAdapter;
import com.yc.onbus.erp.ui.adapter.SelectedOptionAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 字段选择View
 */
public class FieldViewHolder extends FunctionItemHolder{
    private TextView labelView;
    private TextView valueView;
    private LinearLayout container;
    private RecyclerView recyclerView;
    /**
     * The whole data array passed to bind as dataArray; buildParams reads its element at mPosition
     * only when the dataArray field is null or empty.
     */
    private JsonArray rootArray;
    /**
     * The parameter array passed to bind as object1; when it has any element, its first element
     * takes priority in buildParams.
     */
    private JsonArray dataArray;
    /**
     * Options per lowercase field key, supplied to the constructor; bind picks the list for
     * fieldKey.
     */
    Map<String,List<SelectDataBean>> optionsMap;
    //数据适配器
    SelectedOptionAdapter gridAdapter;
    OptionAdapter optionAdapter;
    /**
     * Lowercase field id set in bind; it keys the optionsMap, extras, matCodes and matCodeCache
     * lookups and is passed to the dialog's confirm listener.
     */
    String fieldKey;
    /**
     * Options currently chosen; filled by filterSelected and passed by reference to both adapters.
     */
    List<SelectDataBean> selectedOptions;
    Map<String, List<SelectDataBean>> optionsCache=new HashMap<>();
    /**
     * Latest matcode per field key, written only when the bound row has a non-empty matcode.
     */
    Map<String,String> matCodes=new HashMap();
    /**
     * First non-empty matcode per field key; a row without a matcode resets the key to an empty
     * string.
     */
    Map<String,String> matCodeCache=new HashMap<>();
    /**
     * Row index from bind, used by buildParams to pick the element of rootArray.
     */
    private int mPosition;
    //数据源
    List<SelectDataBean> options;
    //弹出窗口
    AlertDialog optionDialog;
    /**
     * Label split on '|' in bind; stays from the previous bind when the label is empty.
     */
    private String[] fieldParts;

    /**
     * Looks up the child views once per holder and stores mode, listener and extras in fields
     * declared outside this class; this constructor does not read the matCode argument.
     */
    public FieldViewHolder(View itemView, int mode, DialogActionListener dialogListener, Map<String,String> extras, Map<String,List<SelectDataBean>> options, int matCode) {
        super(itemView);
        this.mode = mode;
        labelView = (TextView) itemView.findViewById(R.id.tv_label);
        valueView = (TextView) itemView.findViewById(R.id.tv_value);
        container = (LinearLayout) itemView.findViewById(R.id.layout_container);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.view_recycle);
        fieldView=itemView.findViewById(R.id.item_Layout);
        tipsIcon= (ImageView) itemView.findViewById(R.id.iv_tips_icon);
        this.dialogListener=dialogListener;
        this.extras=extras;
        this.optionsMap=options;
    }

    /**
     * Returns a deep copy of the row's JSON, so edits never reach the shared arrays. It uses the
     * first element of dataArray when that array has any element, otherwise rootArray[mPosition]
     * when it is in range, otherwise an empty object. Extras then override: keys that match an
     * extra key case-insensitively are removed, and each extra with a non-empty key is added.
     * Example: row {"Qty":"2","dept":"A"} with extras {"qty":"5"} gives {"dept":"A","qty":"5"}.
     * When an exception is thrown, the object built so far is returned.
     */
    private JsonObject buildParams(){
        JsonObject jsonObject=new JsonObject();
        try {
            if (dataArray!=null&&dataArray.size()>=1){
                JsonElement jsonElement=dataArray.get(0);
                if (jsonElement!=null&&jsonElement.isJsonObject()){
                    jsonObject=jsonElement.getAsJsonObject().deepCopy();
                }
            }else {
                if (rootArray!=null&&rootArray.size()>mPosition){
                    JsonElement jsonElement=rootArray.get(mPosition);
                    if (jsonElement!=null&&jsonElement.isJsonObject()){
                        jsonObject=jsonElement.getAsJsonObject().deepCopy();
                    }
                }
            }
            //移除额外的字段
            if (extras!=null){
                //移除重复字段
                Iterator<Map.Entry<String, JsonElement>> iterator=jsonObject.entrySet().iterator();
                if (iterator!=null){
                    while (iterator.hasNext()){
                        Map.Entry<String, JsonElement> entry=iterator.next();
                        if (entry==null)
                            continue;
                        String key1=entry.getKey();
                        if (!TextUtils.isEmpty(key1)){
                            Iterator<Map.Entry<String, String>> extraIterator=extras.entrySet().iterator();
                            if (extraIterator!=null){
                                while (extraIterator.hasNext()){
                                    Map.Entry<String, String> entry1=extraIterator.next();
                                    if (entry1==null)
                                        continue;
                                    String key2=entry1.getKey();
                                    if (!TextUtils.isEmpty(key2)&&key1.equalsIgnoreCase(key2)){
                                        // Removing through the entry-set iterator avoids a
                                        // ConcurrentModificationException, and break stops the
                                        // inner scan at the first match.
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                //添加额外字段
                Iterator<Map.Entry<String, String>> iterator1= extras.entrySet().iterator();
                if (iterator1!=null){
                    while (iterator1.hasNext()){
                        Map.Entry<String, String> entry = iterator1.next();
                        if (entry==null)
                            continue;
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // A null or empty extra value becomes "", so addProperty always gets a
                        // string; entries with an empty key are skipped.
                        if (TextUtils.isEmpty(value))
                            value = "";
                        if (!TextUtils.isEmpty(key))
                            jsonObject.addProperty(key,value);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Must run after filterSelected, because the adapter is handed the current selectedOptions
     * list.
     */
    private void initOptionAdapter(){
        optionAdapter=new OptionAdapter(itemView.getContext(),options);
        optionAdapter.setSelectedList(selectedOptions);
        optionAdapter.setListClick(new SelectionToggleListener(this));
    }

    /**
     * Builds the dialog but does not show it; each bind replaces optionDialog with a new dialog
     * around a fresh RecyclerView. setCancelable(false) stops the back key and outside touches
     * from closing it, which leaves the 确定 button wired to ConfirmSelectionListener with this id.
     */
    private void showOptionDialog(final String id){
        RecyclerView recyclerView=new RecyclerView(itemView.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(optionAdapter);
        AlertDialog.Builder builder=new AlertDialog.Builder(itemView.getContext());
        builder.setView(recyclerView);
        builder.setPositiveButton("确定",new ConfirmSelectionListener(this,id));
        optionDialog=builder.create();
        optionDialog.setCancelable(false);
    }

    /**
     * Splits the stored ids on ',' when one is present, otherwise on ';', and appends every option
     * whose fieldid equals one of the ids. Results follow the order of options, not the order of
     * the ids: "B;A" against options [A,B,C] gives [A,B]. An id that appears twice adds its option
     * twice. Empty input replaces selectedOptions with a new empty list. Both options and
     * selectedOptions must already be non-null, which bind ensures.
     */
    private void filterSelected(String string){
        if (!TextUtils.isEmpty(string)){
            String[] array1;
            if (string.contains(",")){
                array1=string.split(",");
            }else
                array1=string.split(";");
            if (array1!=null){
                for (SelectDataBean item : options) {
                    if (item==null)
                        continue;
                    String fieldid=item.getFieldid();
                    if (!TextUtils.isEmpty(fieldid)){
                        for (String aStr : array1) {
                            if (!TextUtils.isEmpty(aStr)&&aStr.equals(fieldid)){
                                selectedOptions.add(item);
                            }
                        }
                    }
                }
            }
        }else {
            selectedOptions=new ArrayList<>();
        }
    }

    /**
     * 初始化适配器
     */
    private void initGridAdapter(boolean lock){
        //初始化适配器
        gridAdapter = new SelectedOptionAdapter(itemView.getContext(), selectedOptions);
        // RemoveItemListener receives this holder and the lock flag that bind resolved; the
        // adapter shows selectedOptions.
        gridAdapter.setListClick(new RemoveItemListener(this,lock));
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.VERTICAL,false));
        // Declares that the list's own size does not change with adapter contents, which lets
        // RecyclerView skip relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(gridAdapter);
    }

    /**
     * 加载字段的可选项
     */
    void loadOptions(FunctionSettingBean.MasterSlaveBean fieldBean){
        // Uses the field's sqlscript, or wraps a dictionary query for getFt as {"value": query}
        // when sqlscript is null. It continues only if the serialized script is a JSON object. It
        // then rewrites parameters and sQlWhereParameters with row values, sets readOnlyBy31 and
        // posts a copy through runDysql31, retried via AutoReconnector(3, 3000). The result is
        // delivered on the main thread to OptionsLoadCallback. A null fieldBean, an empty
        // serialization or a non-object script returns without sending any request.
        if (fieldBean==null)
            return;
        //获取可选项
        Object sqlscriptObject=fieldBean.getSqlscript();
        // Used only when sqlscript is null: the options are _sysdict rows whose dictid equals
        // getFt, ordered by sequence.
        String script="select interValue,dictvalue from _sysdict where dictid='"+fieldBean.getFt()+"' order by sequence asc";
        if (sqlscriptObject==null){
            //字典查询按脚本对象的形式传递
            JsonObject scriptObject=new JsonObject();
            scriptObject.addProperty("value",script);
            sqlscriptObject=scriptObject;
        }
        // Gson serializes a plain string script with surrounding quotes, so only object scripts
        // pass the brace check below.
        String sqlscript=JsonUtils.gson.toJson(sqlscriptObject);
        if (TextUtils.isEmpty(sqlscript))
            return;
        //原始脚本校验
        if (sqlscript.startsWith("{")&&sqlscript.endsWith("}")){
            JsonElement jsonElement=JsonUtils.parse(sqlscript);
            if (jsonElement!=null&&jsonElement.isJsonObject()){
                JsonObject jsonObject=jsonElement.getAsJsonObject();
                if (jsonObject==null)
                    return;
                //获取参数
                JsonObject paramsJsonObject=buildParams();
                //修改parameters字段
                JsonElement element=jsonObject.get("parameters");
                // Reused for sQlWhereParameters after being reset further down.
                String modifyParameters = "";
                if (element!=null&&!element.isJsonNull()){
                    //获取参数，这里只取"匹配字段",存在多组匹配的情况
                    String parameters= StringUtils.toStringValue(element);
                    if (!TextUtils.isEmpty(parameters)){
                        //修剪两边""
                        if (parameters.startsWith("\"")&&parameters.endsWith("\"")){
                            parameters=parameters.substring(1);
                            parameters=parameters.substring(0,parameters.length()-1);
                        }
                        //如果识别出多组，用","替换了分号
                        boolean sColon=false;
                        // Semicolons are turned into commas for splitting, and sColon makes ';'
                        // the joiner again. Input "qty;dept" therefore resolves to
                        // "value1;value2". Mixed input such as "a,b;c" is joined entirely with
                        // ';'.
                        if (parameters.contains(";")){
                            parameters=parameters.replace(";",",");
                            sColon=true;
                        }
                        if (!parameters.contains(",")){
                            // A single name is looked up in the built params through getJsonValue.
                            modifyParameters=getJsonValue(parameters,paramsJsonObject);
                        }else {
                            String[] array=parameters.split(",");
                            if (array!=null&&array.length>0){
                                for (String str : array) {
                                    if (!TextUtils.isEmpty(str)){
                                        String value="";
                                        if (paramsJsonObject!=null)
                                            value=getJsonValue(str,paramsJsonObject);
                                        //如果有@
                                        if (str.contains("@")){
                                            // A part containing @ takes the expandAtTokens result
                                            // in place of the looked-up value.
                                            value=expandAtTokens(str);
                                        }
                                        // A separator is added only after non-empty text, so
                                        // leading parts that resolve to "" vanish while later ones
                                        // stay. Parts resolving to "", "x", "y" give "x,y", but
                                        // "x", "", "y" give "x,,y".
                                        if (!TextUtils.isEmpty(modifyParameters)){
                                            if (sColon){
                                                modifyParameters+=";";
                                            }else {
                                                modifyParameters+=",";
                                            }
                                        }
                                        modifyParameters+=value;
                                    }
                                }
                            }
                        }
                    }
                    // Written whenever the key exists, so parameters always ends up as a string,
                    // possibly empty.
                    jsonObject.addProperty("parameters",modifyParameters);
                }
                //修改sQlWhereParameters的值
                JsonElement element1=jsonObject.get("sQlWhereParameters");
                if (element1!=null&&!element1.isJsonNull()){
                    //获取参数，这里只取"匹配字段",存在多组匹配的情况
                    String parameters= com.yc.onbus.erp.tools.StringUtils.toStringValue(element1);
                    modifyParameters="";
                    if (!TextUtils.isEmpty(parameters)){
                        //如果识别出多组，用","替换了分号
                        boolean sColon=false;
                        if (parameters.contains(";")){
                            parameters=parameters.replace(";",",");
                            sColon=true;
                        }
                        // Same resolution as parameters, except that surrounding quotes are not
                        // trimmed here.
                        if (parameters.contains(",")){
                            String[] array=parameters.split(",");
                            if (array!=null&&array.length>0){
                                for (String str : array) {
                                    if (!TextUtils.isEmpty(str)){
                                        String value="";
                                        if (paramsJsonObject!=null)
                                            value=getJsonValue(str,paramsJsonObject);
                                        //如果有@
                                        if (str.contains("@")){
                                            value=expandAtTokens(str);
                                        }
                                        if (!TextUtils.isEmpty(modifyParameters)){
                                            if (sColon){
                                                modifyParameters+=";";
                                            }else {
                                                modifyParameters+=",";
                                            }
                                        }
                                        modifyParameters+=value;
                                    }
                                }
                            }
                        }else {
                            modifyParameters=getJsonValue(parameters,paramsJsonObject);
                        }
                    }
                    jsonObject.addProperty("sQlWhereParameters",modifyParameters);
                }
                //根据是否可编辑设置readOnlyBy31
                if (locked){
                    jsonObject.addProperty("readOnlyBy31","0");
                }else {
                    jsonObject.addProperty("readOnlyBy31","1");
                }
                // The copy is taken after every rewrite, so the posted body carries the resolved
                // parameters and readOnlyBy31.
                JsonObject postBody=jsonObject.deepCopy();
                Set<Map.Entry<String,JsonElement>> entries=jsonObject.entrySet();
                for (Map.Entry<String, JsonElement> entry : entries) {
                    if (entry==null)
                        continue;
                    String key2=entry.getKey();
                    JsonElement element2=entry.getValue();
                    element2.isJsonNull();
                }
                showLoading("加载中...");
                ApiClient.getApi().runDysql31(postBody)
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OptionsLoadCallback(this,fieldBean));
            }
        }
    }

    /**
     *
     * @param fieldBean         字段配置
     * @param dataArray         数据数组
     * @param position          显示哪个位置的数据
     * @param itemVisible       控件是否显示
     * @param fieldLocked       字段是否可编辑
     * @param iphoneType        类型
     * @param object            当前显示的对象
     * @param object1           参数数据数组
     * @param visibleCountMap   标题显示统计
     * @param threshold         标题显示的最小次数
     * @param extras            固定值
     */
    public void bind(final FunctionSettingBean.MasterSlaveBean fieldBean, JsonArray dataArray, int position,
                     boolean itemVisible, boolean fieldLocked, final int iphoneType, JsonObject object,
                     JsonArray object1, Map<String, Integer> visibleCountMap, int threshold, Map<String,String> extras) {
        // State is stored before the null check, so buildParams and loadOptions see this row even
        // when fieldBean is null and nothing is drawn.
        this.userType = iphoneType;
        this.locked = fieldLocked;
        this.rootArray=dataArray;
        // The dataArray argument goes into rootArray, and object1 goes into the dataArray field.
        this.dataArray=object1;
        this.mPosition=position;
        this.extras=extras;
        if (fieldBean == null)
            return;
        if (fieldView!=null){
            //字段间分割线
            if (fieldBean.getAfterblockdividingline()==1){
                fieldView.setVisibility(View.VISIBLE);
            }else {
                fieldView.setVisibility(View.GONE);
            }
        }
        // data is replaced only when position is in range and holds an object; otherwise it keeps
        // its earlier value.
        if (dataArray != null && dataArray.size() > position) {
            JsonElement jsonElement = dataArray.get(position);
            if (jsonElement != null && jsonElement.isJsonObject())
                data = jsonElement.getAsJsonObject();
        }
        //计算label和value的值
        String labelString = "";
        Object itemLabel = fieldBean.getFieldname();
        if (itemLabel != null){
            labelString = StringUtils.objectToString(fieldBean.getFieldname());
            try {
                if (!TextUtils.isEmpty(labelString)){
                    if (labelString.startsWith("\"")&&labelString.endsWith("\"")){
                        // Strips one pair of surrounding quotes, so "\"Qty\"" becomes Qty.
                        labelString=labelString.substring(1,labelString.lastIndexOf("\""));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //根据总数来判断是否显示字段上标题
        if (!TextUtils.isEmpty(labelString)){
            // A label of the form "Group|Caption" shows Group as a header and Caption as the value
            // text; for example "Base|Name" gives header Base and text Name.
            fieldParts = labelString.split("\\|");
            if (fieldParts.length > 1){
                String part1 = fieldParts[0];
                if (!TextUtils.isEmpty(part1)){
                    if (visibleCountMap != null){
                        boolean has = false;
                        // A group whose stored count is below threshold hides the header; any
                        // other stored count shows it. An unseen group is stored with the
                        // threshold itself and shown, so later rows in the same group also show
                        // it. Example with threshold 2: {Base:1} hides Base, while a new group
                        // Misc is stored as 2 and shown.
                        for (Map.Entry<String, Integer> objectIntegerEntry : visibleCountMap.entrySet()) {
                            if (objectIntegerEntry ==null)
                                continue;
                            String key = objectIntegerEntry.getKey();
                            if (TextUtils.isEmpty(key))
                                continue;
                            int value = objectIntegerEntry.getValue();
                            if (key.equals(part1)){
                                if (value < threshold){
                                    labelView.setVisibility(View.GONE);
                                    labelView.setText("");
                                } else {
                                    labelView.setVisibility(View.VISIBLE);
                                    labelView.setText(part1);
                                }
                                has = true;
                                break;
                            }
                        }
                        if (!has){
                            visibleCountMap.put(part1,threshold);
                            labelView.setVisibility(View.VISIBLE);
                            labelView.setText(part1);
                        }
                    }
                }
                // A getKeyinput of 1 appends a red asterisk, rendered through Html.fromHtml.
                if (fieldBean.getKeyinput() == 1) {
                    valueView.setText(Html.fromHtml(fieldParts[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    valueView.setText(fieldParts[1]);
                }
            } else {
                //不显示标题
                labelView.setVisibility(View.GONE);
                //获取字段的value
                String value1 = "";
                // value1 starts from the same quote-stripped field name as labelString.
                Object itemValue = fieldBean.getFieldname();
                if (itemValue != null){
                    value1 = StringUtils.objectToString(fieldBean.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(value1)){
                            if (value1.startsWith("\"")&&value1.endsWith("\"")){
                                value1 = value1.substring(1,value1.lastIndexOf("\""));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                /**
                 * value的值有可能是{}包裹的json，这种情况下取value的值
                 * 有可能是！开头的自定义，这种情况下需要取得自定义值
                 */
                if (!TextUtils.isEmpty(value1) && ((value1.startsWith("{")&&value1.endsWith("}"))||value1.startsWith("!")) && object != null && object.size() > 0){
                    String fieldid = fieldBean.getFieldid();
                    if (!TextUtils.isEmpty(fieldid)){
                        String valueString = getJsonValue(fieldid,object);
                        if (!TextUtils.isEmpty(valueString)){
                            value1 = valueString;
                        }
                    }
                }
                if (TextUtils.isEmpty(value1)&&!TextUtils.isEmpty(labelString)){
                    value1 = labelString;
                }
                String newValue = "";
                // gridcaption is used only when getShowongrid is 1.
                if (fieldBean.getShowongrid() == 1){
                    Object object2 = fieldBean.getGridcaption();
                    if (object2 != null){
                        newValue = String.valueOf(object2);
                        if (TextUtils.isEmpty(newValue))
                            newValue = "";
                    }
                }
                try {
                    // When the caption's first '|' part contains @, it is expanded, evaluated with
                    // ValueUtil.calculate, cut before the first '.', and then rejoined with the
                    // second part. If calculate returns "12.9" for "@qty*2|Pieces", the caption
                    // becomes "12|Pieces"; this truncates rather than rounds.
                    if (!TextUtils.isEmpty(newValue) && newValue.contains("|") && newValue.split("|").length > 1){
                        String string = newValue.split("\\|")[0];
                        if (!TextUtils.isEmpty(newValue.split("\\|")[0])){
                            String str = newValue.split("\\|")[0];
                            if (str.contains("@")){
                                //展开@参数后计算
                                str = expandAtTokens(str);
                                str = com.yc.onbus.erp.tools.ValueUtil.calculate(str);
                                if (!TextUtils.isEmpty(str)){
                                    if (str.contains(".")){
                                        String[] array = str.split("\\.");
                                        if (array != null && array.length > 0 && !TextUtils.isEmpty(array[0])){
                                            str = array[0];
                                        }
                                    }
                                    newValue = str+"|"+newValue.split("\\|")[1];
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(newValue)){
                    newValue = value1;
                }
                //显示value
                if (fieldBean.getKeyinput() == 1){
                    valueView.setText(Html.fromHtml(newValue+"<font color=\"#f20f20\">*</font>"));
                }else {
                    valueView.setText(newValue);
                }
            }
        }else {
            // Without any label, the raw field id is shown.
            valueView.setText(fieldBean.getFieldid());
        }

        //设置是否可编辑
        if (!shouldLock(fieldBean)){
            if (fieldBean.getReadonly()==1){
                this.locked=false;
            } else {
                this.locked = isEditable(fieldBean);
            }
        }
        // The container is enabled exactly when locked is true, and the same flag drives
        // readOnlyBy31 in loadOptions.
        if (this.locked){
            container.setEnabled(true);
        }else {
            container.setEnabled(false);
        }
        //fieldId存储
        if (!TextUtils.isEmpty(fieldBean.getFieldid()))
            fieldKey=fieldBean.getFieldid().toLowerCase();
        //设置matCode的值
        String code=getJsonValue("matcode",data);
        if (!TextUtils.isEmpty(code)){
            if (matCodes==null)
                matCodes=new HashMap();
            matCodes.put(fieldKey,code);
            //cache
            if (matCodeCache==null){
                matCodeCache=new HashMap<>();
                // The first non-empty code stays in matCodeCache. For binds with "M1" then "M2",
                // the cache keeps "M1" while matCodes holds "M2".
                matCodeCache.put(fieldKey,code);
            }else if (!matCodeCache.containsKey(fieldKey))
                matCodeCache.put(fieldKey,code);
        }else {
            if (matCodeCache==null)
                matCodeCache=new HashMap<>();
            matCodeCache.put(fieldKey,"");
        }
        if (optionsMap!=null){
            // When optionsMap is null, options keeps the list from an earlier bind; a missing key
            // yields null, which is then replaced below.
            options=optionsMap.get(fieldKey);
        }
        if (options==null){
            options=new ArrayList<>();
        }
        // A fresh list on every bind keeps selections from carrying over between recycled rows.
        selectedOptions=new ArrayList<>();
        //已选择的数据
        String selectedIds;
        //初始化列表适配器
        if (this.extras!=null){
            // Extras win over row data. Extras are looked up by the lowercase fieldKey, while
            // getStringAt uses the field id as configured.
            if (extras.containsKey(fieldKey)){
                selectedIds=extras.get(fieldKey);
            }else {
                selectedIds=getStringAt(dataArray,position,fieldBean.getFieldid());
            }
        }else {
            selectedIds=getStringAt(dataArray,position,fieldBean.getFieldid());
        }
        if (TextUtils.isEmpty(selectedIds))
            selectedIds="";
        // Must come before the adapters are built, since both adapters receive this list.
        filterSelected(selectedIds);
        initGridAdapter(this.locked);
        initOptionAdapter();
        showOptionDialog(fieldKey);
        if (gridAdapter!=null)
            gridAdapter.notifyDataSetChanged();
        container.setOnClickListener(new FieldClickListener(this, fieldBean));
        bindTipsIcon(fieldBean);
        if (itemVisible){
            setItemVisible(true);
        }else {
            setItemVisible(false);
        }
    }


    /**
     * 显示或隐藏控件
     */
    public void setItemVisible(boolean bool){
        // Casts the item's layout params to RecyclerView.LayoutParams. Hiding also zeroes the
        // size, so the row takes no space in the list; showing restores wrap-content height and
        // match-parent width.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (bool){
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }
}

/*
 * Renders one form field as a labelled text box with an arrow and looks up values for it through
 * server queries. Construction binds the label, the initial value from valueMap and the listeners:
 * typed text goes to InputChangeWatcher and arrow clicks go to SaveTextListener. queryFilter turns
 * text into a LIKE filter over the field's fk columns and posts a grid load answered to
 * PopChooseBoxCallback, while a lazily built search dialog lists suggestions through a shared
 * SuggestAdapter. Every request is retried through AutoReconnector, runs on the io scheduler and
 * is delivered on the main thread to a callback holding this item.
 */
package com.yc.onbus.erp.ui.item;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import com.yc.onbus.erp.ui.adapter.SuggestAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*选择框item*/
public class PopChooseBoxItem extends BaseItemLayout {

    private TextView prefixView;
    private TextView labelView;
    private EditText inputView;
    private ImageView arrowView;
    /**
     * Used to inflate the search dialog, create the suggestion adapter and build the grid request
     * JSON.
     */
    Context context;
    FunctionSettingBean.MasterSlaveBean fieldBean;
    List<FunctionSettingBean.MasterSlaveBean> fieldList;
    /**
     * Field definitions that getSuggestAdapter scans to map suggest field ids to display names;
     * while this is null the suggestion column list stays empty.
     */
    List<FunctionSettingBean.MasterSlaveBean> fieldBeans;
    FunctionSettingBean settings;
    /**
     * Passed by queryFilter to loadData as both the main and the current form key.
     */
    String formKey;
    String filterType;
    /**
     * Sent as the form key of the grid load started by queryFilter.
     */
    String formId;
    int position;

    JsonArray detailArray;
    FormAdapter2 detailAdapter;

    JsonArray extraArray;

    /**
     * Built on the first getSearchDialog call and reused for later openings.
     */
    private Dialog searchDialog;
    /**
     * Shared by the search dialog's list; getSuggestAdapter(true) rebuilds its column list in
     * place instead of replacing it.
     */
    private SuggestAdapter suggestAdapter;

    /**
     * With a null fieldBean nothing is bound and every view stays null, which is why getInputText
     * and setValue check inputView. valueMap is stored before bindView because bindView reads it
     * for the initial text.
     */
    public PopChooseBoxItem(Context context, List<FunctionSettingBean.MasterSlaveBean> fieldList, FunctionSettingBean.MasterSlaveBean fieldBean, ItemValueListener itemValueListener,int position,Map<String,String> valueMap, int flag) {
        super(context);
        if (null != fieldBean){
            this.fieldList = fieldList;
            this.fieldBean = fieldBean;
            this.context = context;
            this.position = position;
            this.valueMap = valueMap;
            this.flag = flag;
            initItem(fieldBean,itemValueListener);
            View view = rootView;
            bindView(view,fieldBean);
            finishInit();
        }
    }

    /**
     * The dialog wraps a filter box, a clear icon and a close icon around a list backed by the
     * suggestion adapter; the first call builds it and later calls return the same instance.
     */
    final Dialog getSearchDialog(){

        if(null == searchDialog){
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_suggest_value,null);

            searchDialog = new Dialog(context);
            searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            searchDialog.setContentView(view);

            RecyclerView rv_list = view.findViewById(R.id.rv_list);
            rv_list.setAdapter(getSuggestAdapter(false));
            rv_list.setLayoutManager(new LinearLayoutManager(context));

            Window dialogWindow = searchDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // The size follows the screen: on a 1080x1920 screen the window is 972 wide and 1152
            // high.
            lp.width = (int) (DensityUtils.getScreenWidth() * 0.9);
            lp.height = (int) (DensityUtils.getScreenHeight() * 0.6);
            dialogWindow.setAttributes(lp);

            ImageView img_close = view.findViewById(R.id.img_close);
            EditText input = view.findViewById(R.id.input);
            input.addTextChangedListener(new SearchInputWatcher(PopChooseBoxItem.this, img_close));

            img_close.setOnClickListener(new ClearSearchListener(PopChooseBoxItem.this, input));

            ImageView img_cancel_or_search = view.findViewById(R.id.img_cancel_or_search);
            img_cancel_or_search.setOnClickListener(new SearchDialogDismissListener(PopChooseBoxItem.this));
        }

        return searchDialog;
    }

    /**
     * Builds the suggestion columns from the field's ';'-separated suggestfileds, as pairs of
     * lower-cased field id and converted field name. The first call creates the adapter. When
     * refresh is true, the existing adapter is updated in place with the new list and settings;
     * otherwise the cached adapter is returned untouched.
     */
    SuggestAdapter getSuggestAdapter(boolean refresh){
        if(null == suggestAdapter || refresh){

            String suggestfields = "";
            if(null !=fieldBean && null != fieldBean.getSuggestfileds()){
                suggestfields = (String) fieldBean.getSuggestfileds();
            }

            String[] suggestField = new String[0];
            if(!TextUtils.isEmpty(suggestfields)){
                // For example, "Code;Name" gives ["Code","Name"], and empty pieces such as the
                // middle one in "Code;;Name" are skipped below.
                suggestField = suggestfields.split(";");
            }

            List<String[]> list = new ArrayList<>();

            if(null != suggestField && suggestField.length > 0){

                for (String field:suggestField) {

                    if(TextUtils.isEmpty(field)) continue;

                    if(null != fieldBeans){
                        // Each matching definition adds its own pair, so two definitions with the
                        // same id give two columns. The list follows the order of the suggest
                        // fields.
                        for(FunctionSettingBean.MasterSlaveBean fb: fieldBeans){
                            if(null == fb) continue;

                            String appvisible = fb.getAppvisible();

                            // A definition qualifies when appvisible is exactly "1" or showongrid
                            // is non-zero; an empty appvisible can only qualify through
                            // showongrid.
                            if(!TextUtils.isEmpty(appvisible) && (TextUtils.isEmpty(appvisible) || appvisible.equals("1"))
                                    || fb.getShowongrid() != 0){

                                String fi = fb.getFieldid();
                                if(!TextUtils.isEmpty(fi)){
                                    // Matching ignores case: "CODE" in suggestfileds matches field
                                    // id "code", and the pair stores the lower-cased id.
                                    fi = fi.toLowerCase();
                                    //比较字段与筛选出来的字段是否一致
                                    if(fi.equals(field.toLowerCase())){

                                        String fn = "";
                                        if(null != fb.getFieldname()){
                                            fn = StringUtils.convert(fb.getFieldname());
                                        }

                                        String[] aStr = new String[2];
                                        aStr[0] = fi;
                                        aStr[1] = fn;

                                        list.add(aStr);

                                    }
                                }
                            }

                        }
                    }


                }
            }

            // The first build starts with an empty JSON data array; later builds only swap in the
            // new column list and settings.
            if(null == suggestAdapter){
                suggestAdapter = new SuggestAdapter(context,new JsonArray(),list);
            }else{
                suggestAdapter.updateData(list, settings);
            }

            if(null != suggestAdapter){
                // Attached again on every rebuild, so row clicks reach SuggestSelectListener for
                // this item.
                suggestAdapter.setListClick(new SuggestSelectListener(PopChooseBoxItem.this));
            }
        }

        return suggestAdapter;
    }

    public void setDetailAdapter(FormAdapter2 detailAdapter){
        this.detailAdapter = detailAdapter;
    }

    public void setDetailArray(JsonArray detailArray){
        this.detailArray = detailArray;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pop_choose_box;
    }

    @Override
    public void setValue(String value) {

        if(null != inputView){
            String v = inputView.getText().toString();
            // Skips setText when the box already shows the value, so InputChangeWatcher is not
            // fired again for an unchanged value. An empty box is always written, even with an
            // empty value.
            if(TextUtils.isEmpty(v) || !v.equals(value)){
                inputView.setText(value);
            }
        }
    }

    /**
     * Opens the form named by the field's ft. Without an ft nothing happens, and if PermissionUtil
     * denies it a toast is shown and the method stops. Otherwise the server is asked whether the
     * form id exists, and MenuFormOpenCallback handles the reply.
     */
    final void openFunctionPage(){

        if(null == fieldBean) return;

        String ft = fieldBean.getFt();
        if(TextUtils.isEmpty(ft)) return;

        //首先要判断是否具备权限
        if (!PermissionUtil.isAllowed(ft)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        ApiClient.getApi().existsFormid(ft)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuFormOpenCallback(PopChooseBoxItem.this, ft));

    }

    /**
     * Requests the form settings for param; ItemDataCallback receives the reply together with
     * param.
     */
    final void loadItemData(String param){
        ApiClient.getApi().getFormSetting(param)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ItemDataCallback(PopChooseBoxItem.this, param));
    }

    private void bindView(View view,FunctionSettingBean.MasterSlaveBean fieldBean){
        prefixView = view.findViewById(R.id.tv_prefix);
        labelView = view.findViewById(R.id.tv_label);
        inputView = view.findViewById(R.id.edt_input);
        arrowView = view.findViewById(R.id.img_arrow);
        dividerView = view.findViewById(R.id.line);
        if(null != dividerView){
            // The divider is shown only when afterblockdividingline is 1 and is hidden for any
            // other value.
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
            // A label such as "Base|Code" shows "Base" as the prefix and "Code" as the label;
            // without a '|' the prefix is hidden and the whole label is used.
            String s[] = label.split("\\|");
            if(null != s && s.length > 1){
                prefixView.setVisibility(View.VISIBLE);
                prefixView.setText(s[0]);

                if(fieldBean.getKeyinput() == 1){
                    // keyinput 1 marks a required field by appending a red asterisk rendered from
                    // HTML.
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
            //只读时禁止输入
            if(fieldBean.getReadonly() == 1){
                // TYPE_NULL keeps the soft keyboard from editing a read-only field.
                inputView.setInputType(InputType.TYPE_NULL);
            }
        }else{
            // When the field has no name, the raw field id serves as the label.
            labelView.setText(fieldBean.getFieldid());
        }

        //获取与当前field有关联的值
        String defaultValue = "";
        // fieldId comes from the base class. The map entry is used only when it is non-empty;
        // otherwise the box starts empty.
        if((null != valueMap) && !TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(valueMap.get(fieldId))){
            defaultValue = valueMap.get(fieldId);
        }
        inputView.setText(defaultValue);
        // The watcher is added after the initial setText, so filling in the default value does not
        // reach it.
        inputView.addTextChangedListener(new InputChangeWatcher(PopChooseBoxItem.this));


        // SaveTextListener receives the field definition and the root view to handle arrow clicks.
        arrowView.setOnClickListener(new SaveTextListener(PopChooseBoxItem.this,fieldBean,view));

    }

    /** The text in the field's input box. */
    String getInputText(){
        return null == inputView ? "" : inputView.getText().toString();
    }

    /**
     * Builds one LIKE clause per fk column and loads the matching rows; nothing is sent without a
     * field definition or an fk. For example, fk "code;name" with input "a'b" gives (code
     * like'@~a''b@~')or(name like'@~a''b@~') before StringUtils.convert is applied.
     */
    final void queryFilter(String input){

        if(null == fieldBean) return;

        String fk = fieldBean.getFk();
        if(TextUtils.isEmpty(fk)) return;

        String[] fks = fk.split(";");
        String literal = escapeLiteral(input);
        String aStr = "";
        for (String s:fks) {
            if(aStr.length() > 0){
                // Clauses are joined by "or" with no surrounding spaces; the parentheses keep them
                // apart.
                aStr += "or";
            }
            aStr += "("+s+" like'@~"+literal+"@~')";
        }

        // An fk of ";" splits into no pieces and leaves the filter empty, so no request is made.
        if(TextUtils.isEmpty(aStr)) return;

        String aStr2 = StringUtils.convert(aStr);

        // formId goes in as the grid's form key, while formKey fills both the main and the current
        // form keys of the request JSON.
        loadData(formId,formKey,formKey,filterType,aStr2);

    }

    /**
     * Doubles every single quote, so "it's" becomes "it''s" inside the quoted LIKE literal; null
     * becomes an empty string.
     */
    private static String escapeLiteral(String value){
        if(null == value) return "";
        return value.replace("'", "''");
    }

    void loadFormFields(String formKey,int windowType, List<String> list){
        JsonObject j_ = new JsonObject();
        j_.addProperty("formid",formKey);
        j_.addProperty("wintype",windowType+"@p@0");
        ApiClient.getApi().getFormInfo(j_)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormFieldsCallback(PopChooseBoxItem.this, formKey, list));

    }

    /**
     * Posts a "load" grid request for the rows matching filter, and the reply goes to
     * PopChooseBoxCallback. fieldBean is read without a check because queryFilter has already
     * returned when it is null.
     */
    private void loadData(String formKey, String mainFormKey, String curFormKey, String type, String filter){
        //筛选条件：
        String fk = fieldBean.getFk();
        String extraField = "";
        if(!TextUtils.isEmpty(fk)){
            // The fk columns become a comma list of extra fields for PanelJsonBuilder: "code;name"
            // becomes "code,name".
            extraField = fk.replace(";",",");
        }

        String parent_id = "0";
        int width = 1;
        int curType = fieldBean.getFtformtype();
        // A form type of 0 falls back to 3, and the type is sent with an "@p@0" suffix, giving
        // "3@p@0".
        if(curType == 0){
            curType = 3;
        }

        String buildJson = PanelJsonBuilder.buildTgDataJson(context, mainFormKey, curFormKey,
                extraField, type,"0","","",
                buildExtraParam(settings,""),
                "","");

        ApiClient.getApi().postGridData("load",formKey,curType+"@p@0","",parent_id,"","3",width+"",filter,"","0", buildJson)
                .retryWhen(new AutoReconnector(3,3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PopChooseBoxCallback(PopChooseBoxItem.this));
    }

}

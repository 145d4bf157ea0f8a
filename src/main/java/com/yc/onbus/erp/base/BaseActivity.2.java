package com.yc.onbus.erp.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.PopupWindowMoreAdapter;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;
import com.yc.onbus.erp.ui.view.FunLinksDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {
    private InputMethodManager inputMethodManager;

    public final String className=this.getClass().getSimpleName();

    protected JsonObject buttonStates;


    private ProgressDialog progressDialog;


    protected CommonDialog commonDialog;




    private KeyboardHideListener keyboardHideListener;

    public FunctionSettingBean functionSetting;

    public FunctionSettingBean gridSetting;



    protected boolean qrCodeFlag=false;

    protected boolean editable=false;


    protected List<FunctionSettingBean.FieldBean> fieldList=new ArrayList<>();


    /**
     * 图片弹窗
     */
    public Dialog dialog;

    /**
     * 当前图片地址
     */
    public String currentCode;
    PopupWindow tipPopup;

    public PopupWindowMoreAdapter moreAdapter;

    public PopupWindow moreMenuWindow;

    JsonObject formJson;

    public FunLinksDialog listView;

    public String currentText;

    public Map<String, String> paramMap;


    private DialogListener dialogListener = null;

    public interface StateChangeListener {
        void onStateChanged(boolean state);
    }


    /**
     * 构建关键词查询条件
     * @return
     */
    public String buildSearchFilter(){
        String strWhere="";
        try {
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
            Date weekdate = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


            String startDate="";
            String endDate="";

            String beginDate=paramMap.get("begindate");
            startDate=TextUtils.isEmpty(beginDate)?simpleDateFormat.format(weekdate):paramMap.get("begindate");
            endDate=TextUtils.isEmpty(paramMap.get("enddate"))?simpleDateFormat.format(currentDate):paramMap.get("enddate");
            startDate=startDate.replace("'", "''");
            endDate=endDate.replace("'", "''");

            //日期过滤条件拼接
            String dateFilter="( [docdate]  between '"+ startDate +"' and '"+endDate+"'  )";



            String keyWord=paramMap.get("keyword") ;
            // 单引号转义，避免破坏查询语句
            keyWord=TextUtils.isEmpty(keyWord)?"":keyWord.replace("'", "''");

            String isExact=paramMap.get("accurate");
            String keyValue=quoteIdentifier(paramMap.get("keyValue"));


            String zk=TextUtils.isEmpty(isExact) || isExact.equals("0")?"like":"=";//判断是否模糊查询
            String strFilter="";//模糊查询条件拼接
            if(! TextUtils.isEmpty(keyValue) && ( keyValue.equals("all") || keyValue.length()<=0)){
                //全字段查询条件拼接
                strFilter=" and (";
                for (int i=0;i<fieldList.size();i++){
                    String fieldId=fieldList.get(i).getFieldid();
                    if(! TextUtils.isEmpty(fieldId)){fieldId=quoteIdentifier(fieldId.toLowerCase());}

                    if(isExact.equals("1")){
                        strFilter+="["+fieldId+"] "+zk+" '"+keyWord+"'";
                    }else{
                        strFilter+="["+fieldId+"] "+zk+" '@~"+keyWord+"@~'";
                    }
                    if(i != (fieldList.size() -1)){
                        strFilter+=" or ";
                    }
                    if(i== (fieldList.size() -1)){
                        strFilter+=")";
                    }
                }
                if(fieldList==null || fieldList.size()<=0){
                    strFilter="";
                }
            }else{
                strFilter=" and ( ["+keyValue+"] "+zk+" '@~"+keyWord+"@~' )";
            }

            String userCode = UserUtils.getUserCode(this);
            String orgCode = UserUtils.getOrganizationCode(this);
            String roleCode = UserUtils.getRoleCode(this);

            String dataFormId=functionSetting.getForm().getDataformid();


            userCode=TextUtils.isEmpty(userCode)?"":userCode.replace("'", "''");
            orgCode=TextUtils.isEmpty(orgCode)?"":orgCode.replace("'", "''");
            roleCode=TextUtils.isEmpty(roleCode)?"":roleCode.replace("'", "''");
            dataFormId=TextUtils.isEmpty(dataFormId)? String.valueOf(functionSetting.getForm().getFormid()):dataFormId;


            String readerFilter="(( isnull([readerusercodes],'') = '' and isnull([readerorganizations],'') = '' and isnull([readerroles] , '' ) = '' ) or ( isnull([readerusercodes],'') <> '' and ([readerusercodes] like '@~,"+userCode+",@~' )) or ( isnull([ReaderOrganizations],'') <> '' and ( [ReaderOrganizations] like '@~,"+orgCode+",@~' ) ) or ( isnull([ReaderRoles] , '' ) <> '' and ( [ReaderRoles] like '@~,"+roleCode+",@~'  ) )) and ( [formid] in ("+
                    functionSetting.getForm().getFormid()+","+dataFormId+"))";
            strWhere= StringUtils.encode(dateFilter+strFilter+" and "+readerFilter);
        }catch (Exception e){
            e.printStackTrace();
        }


        return strWhere;
    }

    private static String quoteIdentifier(String name) {
        return name == null ? null : name.replace("]", "]]");
    }




    public Dialog showImageDialog() {
        if (dialog==null){
            dialog=new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.photo_bottom_layout, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView=view.findViewById(R.id.imageView);
            View centerView = view.findViewById(R.id.viewCenter);
            View bottomView = view.findViewById(R.id.viewBottom);
            DismissDialogListener listener=new DismissDialogListener(this);
            centerView.setOnClickListener(listener);
            bottomView.setOnClickListener(listener);

        }
        if(! TextUtils.isEmpty(currentCode)){
            Glide.with(this)
                    .load(currentCode)
                    .into(imageView);

        }
        return dialog;
    }
    /**
     * 图片弹窗中的图片
     */
    protected ImageView imageView;



    public boolean isAddAction() {
        boolean flag=false;
        if(getIntent() != null){
            Serializable serializable=getIntent().getSerializableExtra("otherInfo");
            if(serializable !=null && serializable instanceof Map){
                Map<String,String> map=(Map<String,String>)serializable;
                if(map!=null && map.containsKey("action")){
                    String action=map.get("action");
                    if( ! TextUtils.isEmpty(action)  &&    action.equals("add")){
                        flag=true;
                    }
                }
            }
        }
        return flag;
    }



    public void showLoading(String message, boolean boo) {
        try {
            if(progressDialog==null){
                progressDialog=new ProgressDialog(this);
            }
            if(progressDialog.isShowingDialog()){
                return;
            }
            progressDialog.setCancelEnabled(true);
            progressDialog.setMessage(message);
            progressDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    protected String replaceFieldPlaceholders(String originalText) {
        String result = originalText;

        try {
            // 正则匹配所有 &Key& 格式
            String pattern = "&(.*?)&";
            Pattern regex = Pattern.compile(pattern);
            Matcher matcher = regex.matcher(originalText);

            List<String> placeholders = new ArrayList<>();
            while (matcher.find()) {
                placeholders.add(matcher.group(1));
            }

            if(functionSetting !=null && placeholders !=null && placeholders.size()>0 ){
                for (String key:placeholders){
                    if(! TextUtils.isEmpty(key)){
                        List<FunctionSettingBean.FieldBean>  fieldList=functionSetting.getFields();
                        if(fieldList !=null ){
                            for(FunctionSettingBean.FieldBean fieldBean:fieldList){
                                if(fieldBean !=null){
                                    String fieldId=fieldBean.getFieldid();
                                    if(! TextUtils.isEmpty(fieldId) && fieldId.toLowerCase().equals(key)){
                                        String values="";
                                        if(fieldBean.getInitvalue() !=null){
                                            values=fieldBean.getInitvalue().toString();
                                        }

                                        String editValue=fieldBean.getFieldid()+"_inputValue";
                                        if( ! TextUtils.isEmpty(values)){
                                            result=result.replace("&"+key+"&",values);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }



    /**
     * 获取数据
     * @param requestUrl
     */
    public void loadPageData(String requestUrl){
        showMessageNoDismiss("正在加载，请稍后...");

        ApiClient.getInstance()
                .getPageData(requestUrl).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new QrCodeCallback(this));

    }




    @Override
    public void onMeasureFinished( boolean didKeyBoardHide) {
        if (didKeyBoardHide && keyboardHideListener != null) {
            keyboardHideListener.onKeyboardHide(didKeyBoardHide);
        }
    }



    public interface KeyboardHideListener {
        void onKeyboardHide(boolean hide);
    }

    /**
     *  构建sumfields参数
     */
    public String buildSumFields(FunctionSettingBean functionSetting, boolean isDetail){
        String sumFields="";
        if(functionSetting ==null) {functionSetting=this.functionSetting;}

        if (functionSetting != null) {
            List<FunctionSettingBean.FieldBean> fieldList = functionSetting.getFields();
            if (fieldList != null) {
                for (int i = 0; i < fieldList.size(); i++) {
                    FunctionSettingBean.FieldBean fieldBean = fieldList.get(i);
                    if (fieldBean != null && fieldBean.getIsload() != 0) {

                        boolean emit=false;

                        if (isDetail) {
                            if (fieldBean.getHeadflag() != 1) {
                                emit=true;
                            }
                        } else {
                            if (fieldBean.getHeadflag() != 0) {
                                emit=true;
                            }
                        }
                        if(!emit) continue;
                        int sumField = fieldBean.getSumfield();
                        if (sumField != 0) {


                            String fieldId = fieldBean.getFieldid();

                            Object funclinkname= fieldBean.getFunclinkname();
                            String linkname="";
                            if(funclinkname !=null){
                                linkname=(String)funclinkname;
                            }


                            if (!TextUtils.isEmpty(fieldId)) {
                                fieldId = fieldId.toLowerCase();
                            }
                            if(!TextUtils.isEmpty(linkname) && linkname.contains(",")){
                                linkname=linkname.replace(",","@p@");
                            }
                            sumFields +=","+fieldId+"#"+sumField+":"+linkname;
                        }
                    }
                }
            }
        }

        if(! TextUtils.isEmpty(sumFields) && sumFields.length()>0){
            sumFields = sumFields.substring(1);
            sumFields= StringUtils.encode(sumFields);
        }

        return sumFields;
    }

    /**
     * 普通显示信息确认个取消
     *
     * @param message
     * @param okClickable
     */
    public void showMessage(String message, boolean okClickable) {
        showConfirmDialog(message,okClickable,null);
    }


    private void requestSubmit(String requestUrl,String paramData) {
        ApiClient.getInstance().submitData(requestUrl,paramData)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new ActionResultCallback(this));

    }

    /**
     * 只显示普通信息框
     */
    public void showConfirmDialog(String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener) {
        showConfirmDialogWithTitle("提示",message,okClickable,confirmListener,false);
    }

    /**
     *
     *  只显示普通信息框
     * @param title  标题
     * @param message 显示信息
     * @param okClickable
     * @param confirmListener 确定监听
     * @param showCancel 是否显示取消按钮
     */
    public void showConfirmDialogWithTitle(String title, String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener, boolean showCancel) {
        try {
            boolean boo=false;
            if(commonDialog==null){
                commonDialog=new CommonDialog(this);
                commonDialog.show();
                boo=true;
            }
            //设置按钮样式，确定取消
            commonDialog.setTitleText(title);
            commonDialog.setConfirmText("确定");
            commonDialog.setOnConfirmClickListener(confirmListener);
            commonDialog.setCancelVisible(showCancel);
            commonDialog.setCancelText("取消");
            commonDialog.setOnCancelClickListener(null);
            commonDialog.setOutsideCancelable(okClickable);

            //设置显示信息
            commonDialog.setMessage(message);
            if(! boo){
                commonDialog.show();
            }
            adjustDialogWidth();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show(message);
        }

    }


    protected void setupListView(JsonArray options) {
        LinkResultHandler handler =new LinkResultHandler(this,options);
        if (listView != null) {
            listView.setListClick(handler);
        }

    }

    /**
     * 更多点击事件
     * @param options
     */
    private void setupMoreAdapter(JsonArray options) {
        LinkActionHandler clickListener=new LinkActionHandler(this,options);
        moreAdapter.setListClick(clickListener);
    }

    /**
     * 更多功能按钮点击
     */
    public void showMorePopup(JsonArray jsonArray) {
        if(functionSetting==null) return;
        if (moreMenuWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null);

            moreMenuWindow = new PopupWindow( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            moreMenuWindow.setContentView(view);
            // 设置背景颜色透明
            moreMenuWindow.setBackgroundDrawable(new ColorDrawable());

            RecyclerView popMainView=view.findViewById(R.id.rv_home_menu);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            popMainView.setLayoutManager(linearLayoutManager);

            moreAdapter=new PopupWindowMoreAdapter(this);
            setupMoreAdapter(jsonArray);
            popMainView.setAdapter(moreAdapter);
            View markView=view.findViewById(R.id.popupBack);
            markView.setOnClickListener(new PopupDismissListener(this));
            ImageView popupDismiss=view.findViewById(R.id.popupDismiss);
            popupDismiss.setOnClickListener(new PopupCloseListener(this));
        }
        List<FunLinksBean> temList = filterLinksByScope(2);
        //设置数据
        moreAdapter.setData(temList);
    }


    /**
     * 是否有缓存数据
     * @param formId
     * @param mode
     * @return
     */
    public boolean hasCachedSetting(String formId,int mode){
        boolean boo=false;
        try {
            String settingName = UserUtils.getCachePrefix(BaseActivity.this);
            String userCode = UserUtils.getUserCode(this);
            settingName=settingName+"";
            if( !TextUtils.isEmpty(userCode)){ settingName=settingName+"_"+userCode;}
            if( !TextUtils.isEmpty(formId)){ settingName=settingName+"_"+formId;}
            settingName=settingName+"_"+mode+".txt";
            FunctionSettingBean gridSetting=null;
            String jsonString = FileUtils.readFile(settingName);
            String strFilter = jsonString;
            if(!TextUtils.isEmpty(strFilter)){
                if (!TextUtils.isEmpty(strFilter)) {
                    gridSetting = JsonUtils.gson.fromJson(strFilter, FunctionSettingBean.class);
                }
            }
            if (gridSetting != null) {
                boo=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return boo;
    }

    /**
     * 根据按钮数组设置标记
     * @param jsonArray
     */
    public void initSummaryFlags(JsonArray jsonArray) {

        try {
            boolean boo1=hasQrcode(jsonArray);
            qrCodeFlag=boo1;
            boolean boo2=hasShipperInfo(jsonArray);
            editable=boo2;
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    public void showConfirmDialogWithLink(String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener
            , String linkText, boolean linkEnabled, String linkUrl) {
        showTitledMessage("提示",message,okClickable,confirmListener, linkText, linkEnabled, linkUrl, null);
    }


    public void showConfirmDialogWithCancel(String message, boolean okClickable, CommonDialog.ConfirmListener confirmListener, String linkText, boolean linkEnabled, String linkUrl, CommonDialog.CancelListener cancelListener) {
        showTitledMessage("提示",message,okClickable,confirmListener, linkText, linkEnabled, linkUrl, cancelListener);

    }




}

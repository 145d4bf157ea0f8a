/*
 * Screen that links a vendor to a company and a department and saves the link. initView resets the
 * selection and requests the company list; loadData wires the vendor row and a company panel and a
 * department panel, each with its own list, adapter and mask, to listener classes. A vendor picked
 * elsewhere returns through onActivityResult, which copies the vendor and tries to match the
 * returned company and department against the lists held here, reloading departments for a matched
 * company. adjustDialogWidth sends the selection as one JSON body.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.ui.adapter.link.EmpowerCompanyListAdapter;
import com.yc.onbus.erp.ui.adapter.link.EmpowerDepartmentListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmpowerSupplierRelateActivity extends BaseActivity {
    private TextView vendorNameView;
    TextView companyNameView;
    TextView departmentNameView;
    private LinearLayout companyRow;
    private LinearLayout vendorRow;
    private LinearLayout departmentRow;
    private RecyclerView departmentRecycler;
    EmpowerDepartmentListAdapter departmentAdapter;
    EmpowerCompanyListAdapter companyAdapter;
    /**
     * Companies that onActivityResult searches by id, ignoring case, to show a returned
     * company_id.
     */
    List<EmpowerCompanyBean> companies;
    List<EmpowerDepartmentBean> allDepartments;
    /**
     * Department list that onActivityResult searches by cc_code; it holds whatever was loaded
     * before the result arrived.
     */
    List<EmpowerDepartmentBean> departments;
    private TextView saveButton;
    //关联供应商等信息
    int dbId;
    private String vndName;
    /**
     * Current selection, set to empty strings rather than null in initView; vndCode and the
     * company and department fields below are the values adjustDialogWidth submits.
     */
    String vndCode;
    String companyName;
    String companyId;
    String ccName;
    String ccCode;
    FrameLayout departmentPanel;
    private RecyclerView companyList;
    private View departmentMask;
    FrameLayout companyPanel;
    private View companyMask;

    /**
     * Requests the company list without parameters; the reply is handled by
     * EmpowerSupplierRelateInfoCallback on the main thread.
     */
    private void initTipPopup() {
        ApiClient.getApi().getCompanyInfo()
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmpowerSupplierRelateInfoCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_empower_supplier_relate;
    }

    /**
     * Description:提交关联信息
     * */
    final void adjustDialogWidth() {

        // The body carries dbId as a number and the other five values as strings, exactly as
        // currently held, so an unselected company or department goes out as an empty string; the
        // vendor name is not sent.
        JsonObject param=new JsonObject();
        param.addProperty("dbId",this.dbId);
        param.addProperty("vndCode",this.vndCode);
        param.addProperty("companyId",this.companyId);
        param.addProperty("companyName",this.companyName);
        param.addProperty("ccCode",this.ccCode);
        param.addProperty("ccName",this.ccName);
        showMessageNoDismiss("正在处理，请稍后...");
        // The save runs on the io scheduler and its result is passed to
        // EmpowerSupplierBindCallback on the main thread.
        ApiClient.getApi().saveVendor110302Body(param)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EmpowerSupplierBindCallback(this));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isConfirm) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void loadData() {
        //设置标题
        TextView title = (TextView) findViewById(R.id.common_header_title_iv);
        title.setText("关联供应商");
        //关闭
        View closeButton = findViewById(R.id.common_header_first_right_iv);
        closeButton.setOnClickListener(new EmpowerSupplierRelateCancelClick(this));

        //当前供应商
        this.vendorNameView = (TextView) findViewById(R.id.ct_sr_vendor_name);
        this.companyRow = (LinearLayout) findViewById(R.id.ct_sr_company_row);
        this.companyRow.setOnClickListener(new RelateCompanyClickListener(this));
        this.vendorRow = (LinearLayout) findViewById(R.id.ct_sr_row);
        //当前公司
        this.companyNameView = (TextView) findViewById(R.id.ct_sr_company_name);
        //公司选择面板
        this.companyPanel = (FrameLayout) findViewById(R.id.ct_sr_company_panel);
        this.vendorRow.setOnClickListener(new RelateVendorClickListener(this));

        // Each selection panel has a mask view with its own click listener, alongside the row that
        // opens it and an adapter whose item clicks go to a separate listener.
        this.companyMask = findViewById(R.id.ct_sr_company_mask);
        this.companyMask.setOnClickListener(new RelateCompanyMaskListener(this));
        this.companyList = (RecyclerView) findViewById(R.id.ct_sr_company_list);
        this.companyList.setLayoutManager(new LinearLayoutManager(this));
        this.companyAdapter = new EmpowerCompanyListAdapter(this);
        this.companyList.setAdapter(this.companyAdapter);
        this.companyAdapter.setOnItemClickListener(new RelateCompanyItemListener(this));

        //当前部门行
        this.departmentRow=(LinearLayout)findViewById(R.id.ct_sr_department_row);
        //当前部门
        this.departmentNameView = (TextView) findViewById(R.id.ct_sr_department_name);
        //部门选择面板
        this.departmentPanel=(FrameLayout)findViewById(R.id.ct_sr_department_panel);
        this.departmentRow.setOnClickListener(new RelateDepartmentClickListener(this));

        this.departmentMask = findViewById(R.id.ct_sr_department_mask);
        this.departmentMask.setOnClickListener(new RelateDepartmentMaskListener(this));
        this.departmentRecycler = (RecyclerView) findViewById(R.id.ct_sr_department_list);
        this.departmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.departmentAdapter = new EmpowerDepartmentListAdapter(this);
        this.departmentRecycler.setAdapter(this.departmentAdapter);
        this.departmentAdapter.setOnItemClickListener(new RelateDepartmentItemListener(this));

        //提交申请
        this.saveButton = (TextView) findViewById(R.id.ct_sr_submit);
        this.saveButton.setOnClickListener(new RelateSaveClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择供应商
        if(requestCode==51118 && resultCode==RESULT_OK){
            // Only request code 51118 with RESULT_OK is handled, and an absent intent or empty
            // vnd_code returns before anything changes, so the previous vendor, company and
            // department stay as they were.
            if(data==null){
                return;
            }
            String vCode=data.getStringExtra("vnd_code");
            if(TextUtils.isEmpty(vCode)){
                return;
            }
            this.vndCode=vCode;

            // A missing vendor name is shown as an empty label rather than leaving the previous
            // name.
            String vName=data.getStringExtra("vnd_name");
            if(TextUtils.isEmpty(vName)){
                vName="";
            }
            this.vndName=vName;
            this.vendorNameView.setText(vName);

            String companyId=data.getStringExtra("company_id");
            if(TextUtils.isEmpty(companyId)){
                companyId="";
            }

            //回显公司
            if(!TextUtils.isEmpty(companyId)){
                //尝试变更
                boolean hasCName=false;
                // Matching is by id, ignoring case and skipping null entries; for example a
                // returned "c01" matches a company whose id is "C01", and the first match wins.
                if(this.companies!=null){
                    for(EmpowerCompanyBean companyBean : this.companies){
                        if(companyBean==null){
                            continue;
                        }
                        String cid=companyBean.getCompanyid();
                        String cname=companyBean.getCompanyName();
                        if(!TextUtils.isEmpty(cid) && companyId.equalsIgnoreCase(cid)){
                            this.companyName=TextUtils.isEmpty(cname) ? "" : cname;
                            hasCName = true;
                            break;
                        }
                    }
                }
                // Only a company present in the list is kept and triggers a department reload with
                // the returned cc_code. An unknown id clears the name, id and adapter selection
                // together.
                if(hasCName){
                    this.companyId=companyId;
                    this.companyNameView.setText(this.companyName);
                    this.companyAdapter.setSelectedCompanyCode(this.companyId);
                    //重新加载部门
                    String reloadCcCode=data.getStringExtra("cc_code");
                    // The department reload is asynchronous; the lookup below still runs against
                    // the departments list held now, and the reload's callback receives the
                    // returned cc_code separately.
                    loadDepartments(companyId,TextUtils.isEmpty(reloadCcCode) ? "" : reloadCcCode);
                }else{
                    this.companyId="";
                    this.companyName="";
                    this.companyNameView.setText("");
                    this.companyAdapter.setSelectedCompanyCode("");
                }
            }else{
                this.companyId="";
                this.companyName="";
                this.companyNameView.setText("");
                this.companyAdapter.setSelectedCompanyCode("");
            }

            //回显部门
            String ccCode=data.getStringExtra("cc_code");
            if(TextUtils.isEmpty(ccCode)){
                ccCode="";
            }
            if(!TextUtils.isEmpty(ccCode)){
                //尝试变更
                boolean hasCName=false;
                if(this.departments!=null){
                    // Same case-insensitive first-match lookup, here on department codes; a
                    // cc_code "d7" matches a department coded "D7" only if that department was
                    // already in the list.
                    for(EmpowerDepartmentBean departmentBean : this.departments){
                        if(departmentBean==null){
                            continue;
                        }
                        String cid=departmentBean.getCccode();
                        String cname=departmentBean.getCcname();
                        if(!TextUtils.isEmpty(cid) && ccCode.equalsIgnoreCase(cid)){
                            this.ccName=TextUtils.isEmpty(cname) ? "" : cname;
                            hasCName = true;
                            break;
                        }
                    }
                }
                // ccCode and ccName always change together. An unmatched code is kept for the
                // reload of the vendor's company above, which shows it or clears it; without that
                // reload it is cleared, along with the name and the adapter selection.
                if(hasCName){
                    this.ccCode=ccCode;
                    this.departmentAdapter.setSelectedDepartmentCode(this.ccCode);
                    this.departmentNameView.setText(this.ccName);
                }else if(!TextUtils.isEmpty(this.companyId)){
                    this.ccCode=ccCode;
                    this.ccName="";
                    this.departmentNameView.setText("");
                    this.departmentAdapter.setSelectedDepartmentCode("");
                }else{
                    this.ccCode="";
                    this.ccName="";
                    this.departmentNameView.setText("");
                    this.departmentAdapter.setSelectedDepartmentCode("");
                }
            }else{
                this.ccCode="";
                this.ccName="";
                this.departmentNameView.setText("");
                this.departmentAdapter.setSelectedDepartmentCode("");
            }
        }
    }

    /**
     * Description:初始化
     * */
    @Override
    public void initView() {
        // dbId is set to -1 before db_id is read, so a missing extra leaves it at -1; the lists
        // and strings start empty so the lookups in onActivityResult do not start from null
        // fields.
        this.dbId=-1;
        this.companies=new ArrayList<>();
        this.allDepartments = new ArrayList<>();
        this.departments = new ArrayList<>();
        this.vndCode = "";
        this.vndName = "";
        this.companyId="";
        this.companyName="";
        this.ccCode="";
        this.ccName="";
        this.dbId=getIntent().getIntExtra("db_id",-1);
        initTipPopup();
    }

    /**
     * Description:加载部门
     * */
    void loadDepartments(String cid,final String ccCode) {
        // Fetches departments for the company id; ccCode is handed to
        // EmpowerSupplierDepartmentCallback, which gets the reply on the main thread together with
        // that code.
        ApiClient.getApi().getDepartmentInfo(cid)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmpowerSupplierDepartmentCallback(this,ccCode));
    }

}

/*
 * Screen for changing which vendor a bound system is linked to. initView reads db_id, code and
 * bind_name from the launching intent, shows the name and requests the logo; loadData finds the
 * views and wires listeners to the close button, the vendor row and the submit button. A vendor
 * picked in another screen comes back through onActivityResult, and submitChange sends the change
 * request with the dbId and code, its reply going to SupplierChangeCallback.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.EmpowerSupplierBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmpowerSupplierChangedActivity extends BaseActivity {
    private int dbId;
    private TextView bindNameView;
    private String code;
    private LinearLayout vendorRow;
    ImageView iconView;
    private TextView titleNameView;
    private List<EmpowerSupplierBean> suppliers;
    String vendorCode;
    private TextView vendorNameView;
    private TextView submitButton;
    private int pageIndex;
    private int selectedIndex;

    /**
     * Requests the logo for this dbId; a negative dbId, such as the -1 default when the intent has
     * no db_id, skips the request. The reply is handled on the main thread by
     * SupplierChangedInfoCallback.
     */
    private void initTipPopup() {
        if(dbId<0)return;
        ApiClient.getApi().getLogo(""+this.dbId)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SupplierChangedInfoCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_changed_supplier;
    }

    /**
     * Description:点击提交变更
     * */
    final void submitChange(String type) {
        // A missing db_id leaves dbId at -1, so the request is refused with a message instead of
        // being sent.
        if(this.dbId<0){
            showMessage("dbId为空！");
            return;
        }
        showMessageNoDismiss("正在处理，请稍后...");
        // The type argument is passed through unchanged as the third request parameter; the
        // network call runs on the io scheduler and the result is delivered on the main thread.
        ApiClient.getApi().changeRef110302(
                ""+this.dbId,
                this.code,
                type)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SupplierChangeCallback(this));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isConfirm) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void loadData() {
        // Resets paging and selection state before the views are looked up; code is cleared here
        // too, so the intent value read in initView survives only if initView runs after this
        // method.
        this.pageIndex = 1;
        this.suppliers = new ArrayList<>();
        selectedIndex = -1;
        this.code = "";
        this.vendorCode = "";
        //设置标题
        TextView title = (TextView) findViewById(R.id.common_header_title_iv);
        title.setText("变更绑定关系");
        //关闭
        ImageView closeButton = (ImageView) findViewById(R.id.common_header_first_right_iv);
        closeButton.setOnClickListener(new SupplierBackClickListener(this));

        //组别名称
        this.iconView = (ImageView) findViewById(R.id.ct_st_group_icon);
        this.titleNameView = (TextView) findViewById(R.id.ct_st_group_bind_name);
        this.bindNameView = (TextView) findViewById(R.id.ct_st_bind_name);
        //当前供应商行
        this.vendorRow = (LinearLayout) findViewById(R.id.ct_st_row);
        this.vendorRow.setOnClickListener(new SupplierPickClickListener(this));
        this.vendorNameView = (TextView) findViewById(R.id.ct_st_vendor_name);

        //提交申请
        this.submitButton = (TextView) findViewById(R.id.ct_st_submit);
        this.submitButton.setOnClickListener(new SupplierChangeClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择供应商
        if(requestCode==51118 && resultCode==RESULT_OK){
            // Only request code 51118 with RESULT_OK reaches here; a null intent or an empty
            // vnd_code returns early and leaves the current vendor code and label untouched.
            if(data==null){
                return;
            }
            String vCode=data.getStringExtra("vnd_code");
            String vName=data.getStringExtra("vnd_name");
            if(TextUtils.isEmpty(vCode)){
                return;
            }
            this.vendorCode=vCode;
            this.vendorNameView.setText(vName);
        }
    }

    /**
     * Description:初始化
     * */
    @Override
    public void initView() {
        // Expects loadData to have run already: bindNameView and titleNameView are assigned there
        // and would be null here otherwise.
        this.dbId=getIntent().getIntExtra("db_id",-1);
        this.code=getIntent().getStringExtra("code");
        String bindName=getIntent().getStringExtra("bind_name");
        if(!TextUtils.isEmpty(bindName)){
            this.bindNameView.setText(bindName);
            this.titleNameView.setText(bindName);
        }
        initTipPopup();
    }
}

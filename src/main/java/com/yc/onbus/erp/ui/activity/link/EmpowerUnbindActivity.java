/*
 * Screen for removing a binding. initView reads type, db_id, code and bind_name from the intent,
 * shows the name and requests the logo; loadData finds the views and wires the close and unbind
 * buttons. initTipPopup sends the unbind request and hands the reply to UnbindResultCallback.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class EmpowerUnbindActivity extends BaseActivity {
    private TextView bindNameView;
    ImageView statusIcon;
    private TextView bindNameTitle;
    private int type;
    private int dbId;
    private String code;
    private TextView unbindButton;


    /**
     * Description:提交解除绑定
     * */
    final void initTipPopup() {
        // Each guard stops silently with no message: type or dbId at the -1 default, or an empty
        // or null code.
        if(this.type==-1)return;
        if(this.dbId==-1)return;
        if(TextUtils.isEmpty(this.code))return;
        showMessageNoDismiss("正在处理，请稍后...");
        // The third parameter depends on type: 5112 sends "110302", and any other value, for
        // example 1, sends "110203".
        ApiClient.getApi().getUnbind(
                ""+this.dbId,
                this.code,
                this.type==5112 ? "110302" : "110203")
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new UnbindResultCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unbind;
    }

    /**
     * Requests the logo for this dbId, skipping negative ids, and passes the reply to
     * QrCodeImageCallback on the main thread.
     */
    private void adjustDialogWidth() {
        if(this.dbId<0){
            return;
        }
        ApiClient.getApi().getLogo(""+this.dbId)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new QrCodeImageCallback(this));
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
        title.setText("解除绑定关系");
        //关闭
        ImageView closeButton = (ImageView) findViewById(R.id.common_header_first_right_iv);
        closeButton.setOnClickListener(new UnbindCancelListener(this));

        //组别名称
        this.statusIcon = (ImageView) findViewById(R.id.ct_un_status_icon);
        this.bindNameTitle = (TextView) findViewById(R.id.ct_un_bind_name_title);
        this.bindNameView = (TextView) findViewById(R.id.ct_un_bind_name);

        this.unbindButton = (TextView) findViewById(R.id.ct_un_unbind);
        this.unbindButton.setOnClickListener(new UnbindClickListener(this));
    }

    @Override
    public void initView() {
        // Missing type and db_id extras fall back to -1, which initTipPopup treats as a reason not
        // to submit; the name views used here are assigned in loadData.
        this.type=getIntent().getIntExtra("type",-1);
        this.dbId=getIntent().getIntExtra("db_id", -1);
        this.code=getIntent().getStringExtra("code");
        String bindName=getIntent().getStringExtra("bind_name");
        if(!TextUtils.isEmpty(bindName)){
            this.bindNameView.setText(bindName);
            this.bindNameTitle.setText(bindName);
        }

        adjustDialogWidth();
    }
}

/*
 * Screen for applying a system link. loadData binds the views and their listeners. initView opens
 * a websocket client whose URL is built from the API base URL and the user and company
 * identifiers. Results from that socket, from the QR-code request and from the listeners come back
 * through postToUiThread, updateEmpower and generateQrCode. A back press first checks whether the
 * QR layout is showing and asks before closing it. A RESULT_OK from the supplier-relate screen is
 * passed on to this screen's caller, and the socket is closed in onDestroy.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.EmpowerBean;
import com.yc.onbus.erp.client.ApplySystemLinkingClient;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * 申请系统对接
 */
public class ApplySystemLinkingActivity extends BaseActivity {

    /**
     * Its visibility decides whether confirmCloseQrCode shows its dialog and consumes a back
     * press.
     */
    FrameLayout qrCodeLayout;
    /**
     * 左边系统logo
     */
    ImageView leftLogoView;
    /**
     * 左边系统名称
     */
    TextView leftNameView;
    /**
     * 右边系统logo
     */
    ImageView rightLogoView;
    /**
     * 右边系统名称
     */
    TextView rightNameView;
    /**
     * 提示文本
     */
    TextView tipView;

    /**
     * 查看二维码
     */
    private View checkView;

    /**
     * 二维码图片
     */
    ImageView qrImage;

    /**
     * 确认布局
     */
    LinearLayout confirmLayout;
    /**
     * 提示文本
     */
    private TextView hintText;
    /**
     * 按钮文本
     */
    TextView confirmText;

    /**
     * Null when no API base URL is set or the socket URL cannot be built; onDestroy then skips the
     * close.
     */
    ApplySystemLinkingClient linkingClient;

    /**
     * 打开关联供应商界面的请求码
     */
    private static final int REQUEST_OPEN_SUPPLIER = 51118;

    @Override
    public int getLayoutId() {
        return R.layout.apply_linking_layout;
    }

    @Override
    protected void fillFormData(JsonObject data) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> data, boolean fromDetail) {

    }

    @Override
    public void loadData() {

        // The title text is fixed here, and the back arrow is wired to ApplyBackClickListener.
        TextView textView = findViewById(R.id.viewTitle);
        textView.setText("申请系统对接");

        ImageView back = findViewById(R.id.title_back_btn);
        back.setOnClickListener(new ApplyBackClickListener(this));

        leftLogoView = findViewById(R.id.leftLogo);
        leftNameView = findViewById(R.id.leftName);
        rightLogoView = findViewById(R.id.rightLogo);
        rightNameView = findViewById(R.id.rightName);
        tipView = findViewById(R.id.tip);
        qrCodeLayout = findViewById(R.id.qrLayout);

        checkView = findViewById(R.id.check);
        checkView.setOnClickListener(new ApplyCheckClickListener(this));

        qrImage = findViewById(R.id.qrImage);
        // No click handler is set; only the long press on the QR image is handled, by
        // ApplyLongClickListener.
        qrImage.setOnClickListener(null);
        qrImage.setOnLongClickListener(new ApplyLongClickListener(this));

        // The layout starts enabled and fully opaque and takes the clicks, while confirmText below
        // starts disabled and dimmed to 0.6 alpha, so the button reads as inactive until something
        // restyles it.
        confirmLayout = findViewById(R.id.confirmLayout);
        confirmLayout.setEnabled(true);
        confirmLayout.setAlpha(1.0f);

        hintText = findViewById(R.id.hint);

        confirmLayout.setOnClickListener(new ApplyClickListener(this));

        confirmText = findViewById(R.id.confirmText);

        confirmText.setEnabled(false);
        confirmText.setBackgroundColor(getResources().getColor(R.color.color3F4349));
        confirmText.setAlpha(0.6f);
        confirmText.setTextColor(getResources().getColor(2131099783));
    }

    /**
     * 生成二维码
     */
    final void generateQrCode(){

        // This progress message does not dismiss itself, so it stays up until it is dismissed
        // elsewhere.
        showMessageNoDismiss("正在生成，请稍后...");

        // The request runs on the io scheduler, and its result arrives on the main thread at
        // ApplyQrCodeCallback; failures go through AutoReconnector's retry handling before they
        // reach it.
        ApiClient.getApi().getCreateQrCode().retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApplyQrCodeCallback(this));
    }

    /**
     * 确认关闭二维码
     * @return boolean
     */
    final boolean confirmCloseQrCode(){

        // Returns true only when the dialog was shown, so onBackPressed swallows that press. Any
        // exception, such as qrCodeLayout not yet being bound, is caught and yields false, so back
        // works as normal.
        try {

            if(qrCodeLayout.getVisibility() == View.VISIBLE){

                showConfirmDialogWithTitle("提示", "确认关闭二维码吗？（请确保已截图保存）",false,new ApplyHideQrDialogListener(this),true);
                return true;
            }
        }catch (Exception e){e.printStackTrace();}

        return false;
    }

    @Override
    public void initView() {

        try {

            // Cleared first, so any early return or exception below leaves it null.
            linkingClient = null;
            String address = AppConfig.apiBaseUrl;
            if(TextUtils.isEmpty(address)){

                return;
            }

            // The scheme is checked before it is stripped, so that wss or ws can be chosen later.
            boolean secure = address.startsWith("https:");

            // "https:" does not start with "http:", because the fifth character differs, so at
            // most one of these two strips applies.
            if(address.startsWith("http:")){

                address = address.substring(5);
            }

            if(address.startsWith("https:")){

                address = address.substring(6);
            }

            if(!TextUtils.isEmpty(address) && address.startsWith("//")){

                address = address.substring(2);
            }

            // Only a trailing double slash is cut, at its last occurrence; a single trailing slash
            // stays.
            if(!TextUtils.isEmpty(address) && address.endsWith("//")){

                address = address.substring(0, address.lastIndexOf("//"));
            }


            String ownCompanyCode = UserUtils.getCompanyCode(this);
            // Falls back to an empty string when nothing is stored, which leaves that path segment
            // empty.
            String selectCompanyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            String wsUrl = (secure ? "wss://" : "ws://") + address + "/ws/websocketMessage/" + UserUtils.getUserCode(this) + "/" + selectCompanyId + "/" + ownCompanyCode + "/2";
            LogUtils.log("ApplySystemLinkingActivity","connect url : " + wsUrl);
            // An invalid URL string makes the URI constructor throw; the exception is caught below
            // and linkingClient stays null.
            linkingClient = new ApplySystemLinkingClient(new URI(wsUrl));

            if(linkingClient != null){

                // Listeners are set before connect so that early events reach them.
                linkingClient.setOnShowAlertDialogListener(new ApplyEmpowerCallback(this));
                linkingClient.setOnHideProgressListener(new ApplyRefreshCallback(this));
                linkingClient.connect();
            }

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 打开关联供应商界面
     * @param dbId int
     */
    void openRelateActivity(int dbId){

        // Opens the supplier-relate screen with the db id. Its result comes back in
        // onActivityResult under REQUEST_OPEN_SUPPLIER.
        try {

            if(rightNameView != null){

                String nn = rightNameView.getText().toString();
            }

            Intent intent = new Intent();
            intent.setClass(this, EmpowerSupplierRelateActivity.class);
            intent.putExtra("db_id", dbId);
            startActivityForResult(intent,REQUEST_OPEN_SUPPLIER);

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the relate screen closes this screen and passes RESULT_OK on; any
        // other result keeps it open.
        if(requestCode == REQUEST_OPEN_SUPPLIER){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(confirmCloseQrCode()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        try {

            // The client is closed only if initView managed to create it.
            if(linkingClient != null){

                linkingClient.close();
            }

        }catch (Exception e){e.printStackTrace();}

        super.onDestroy();
    }

    /**
     * 在UI线程执行任务
     * @param json String
     */
    final void postToUiThread(String json){

        // Wraps the raw JSON in ApplyDelayedTask. runOnUiThread runs it at once when already on
        // the UI thread and posts it otherwise, so socket threads can call this.
        try {

            runOnUiThread(new ApplyDelayedTask(this, json));


        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 更新授权界面信息
     * @param bean EmpowerBean
     */
    void updateEmpower(EmpowerBean bean){

        try {

            // Same hand-off as postToUiThread, but the bean is applied by LinkInfoTask.
            runOnUiThread(new LinkInfoTask(this,bean));

        }catch (Exception e){e.printStackTrace();}
    }
}

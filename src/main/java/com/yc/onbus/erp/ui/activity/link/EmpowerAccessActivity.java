/*
 * Shows an authorization request decoded from a scanned QR code and answers it over a WebSocket.
 * loadData parses the qrCode_data extra into qrCodeData and finds the views. initView then opens
 * the socket through adjustDialogWidth and copies the payload into those views, so it depends on
 * loadData having run first. sendAgreeMessage sends the payload back through the socket with setup
 * set to 1, and the socket's listeners are given this activity so they can react to replies.
 * startClientRelate opens the client-relate screen; an OK result from it closes this screen with
 * OK as well, and onDestroy closes the socket.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.QrCodeBean;
import com.yc.onbus.erp.client.ApplySystemLinkingClient;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * 授权接入 Activity
 */
public class EmpowerAccessActivity extends BaseActivity {
    ImageView ownLogoView;
    TextView ownCompanyNameView;
    ImageView logoView;
    TextView companyNameView;
    private TextView userNameView;
    private TextView clientNameView;
    private TextView domainView;
    TextView extraView;
    TextView confirmButton;

    /**
     * Parsed QR payload, set only by loadData; it stays null when the extra is empty or
     * unparsable, and sendAgreeMessage then returns without sending.
     */
    QrCodeBean.QrCodeDataBean qrCodeData;
    private QrCodeBean qrCodeBean;
    /**
     * Built by adjustDialogWidth and null while no base URL is configured or when setup threw
     * before construction; onDestroy closes it if present.
     */
    ApplySystemLinkingClient webSocketClient;

    @Override
    public int getLayoutId() {
        return R.layout.config_empower_access;
    }

    /**
     * Each image or label is filled only when its value is non-empty, so the layout's defaults
     * remain otherwise; companyName goes into both the company and the client name views.
     */
    @Override
    public void initView() {
        // 自动建立WebSocket连接（2分钟超时）
        adjustDialogWidth();
        // 填充数据
        String ownLogo = qrCodeData.getOwnLogo();
        if (!TextUtils.isEmpty(ownLogo)) {
            Glide.with(this)
                    .load(ownLogo)
                    .into(ownLogoView);
        }
        String ownCompanyName = qrCodeData.getOwnCompanyName();
        if (!TextUtils.isEmpty(ownCompanyName)) {
            ownCompanyNameView.setText(ownCompanyName);
        }
        String logo = qrCodeData.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(this)
                    .load(logo)
                    .into(logoView);
        }
        String companyName = qrCodeData.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            companyNameView.setText(companyName);
            clientNameView.setText(companyName);
        }
        String userName = qrCodeData.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            userNameView.setText(userName);
        }
        String domain = qrCodeData.getDomain();
        if (!TextUtils.isEmpty(domain)) {
            domainView.setText(domain);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51103 is the request code startClientRelate uses; OK from the relate screen is passed on
        // to this screen's caller before finishing, while any other result leaves this screen
        // open.
        if (requestCode == 51103) {
            if (resultCode == Activity.RESULT_OK) {
                EmpowerAccessActivity.this.setResult(Activity.RESULT_OK);
                EmpowerAccessActivity.this.finish();
            }
        }
    }

    /**
     * 同意授权，通过WebSocket发送消息
     */
    final void sendAgreeMessage() {
        // Any failure, including in serialisation or sending, is only logged, so the loading
        // message shown below may already be up when it happens.
        try {
            if (webSocketClient == null) return;
            if (qrCodeData == null) return;
            JsonObject message = new JsonObject();
            qrCodeData.setSetup(1);
            // msg carries the payload as a JSON string nested inside the envelope, not as a nested
            // object, so the receiver must parse it a second time.
            message.addProperty("msg", JsonUtils.gson.toJson(qrCodeData));
            message.addProperty("msgType", Integer.valueOf(qrCodeData.getMsgType()));
            String json = JsonUtils.gson.toJson(message);
            showLoading("同意中，请稍后...", false);
            webSocketClient.send(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 建立WebSocket连接
    private void adjustDialogWidth() {
        try {
            // Cleared first, so a return on an empty AppConfig.apiBaseUrl leaves no client and
            // sendAgreeMessage does nothing.
            webSocketClient = null;
            String httpUrl = AppConfig.apiBaseUrl;
            if (TextUtils.isEmpty(httpUrl)) return;
            String wsScheme = "ws://";
            if (httpUrl.startsWith("http:")) {
                httpUrl = httpUrl.substring(5);
            }
            // Checked after the http: strip, which is harmless because a stripped http URL now
            // starts with "//" and cannot match.
            if (httpUrl.startsWith("https:")) {
                httpUrl = httpUrl.substring(6);
                wsScheme = "wss://";
            }
            if (!TextUtils.isEmpty(httpUrl) && httpUrl.startsWith("//")) {
                httpUrl = httpUrl.substring(2);
            }
            String deviceNo = UserUtils.getDeviceNo(EmpowerAccessActivity.this);
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            String url = wsScheme + httpUrl + "/ws/websocketMessage/" + UserUtils.getUserId(EmpowerAccessActivity.this) + "/" + companyId + "/" + deviceNo + "/2";
            LogUtils.debug("EmpowerAccessActivity", "connect url : " + url);
            webSocketClient = new ApplySystemLinkingClient(new URI(url));
            if (webSocketClient == null) return;
            webSocketClient.setOnHideProgressListener(new EmpowerAccessDismissListener(EmpowerAccessActivity.this));
            webSocketClient.setOnShowAlertDialogListener(new EmpowerAccessListener(EmpowerAccessActivity.this));
            webSocketClient.connect();
            // Schedules EmpowerAccessDismissTask 120000 ms later on the button's handler;
            // confirmButton comes from loadData, and without it the exception is caught only after
            // the socket has already started connecting.
            confirmButton.postDelayed(new EmpowerAccessDismissTask(EmpowerAccessActivity.this), 2 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到关联客户页面
     */
    void startClientRelate(int dbId) {
        // Passes dbId under db_id and waits for the result under request code 51103, which
        // onActivityResult handles.
        try {
            if (companyNameView != null) {
                companyNameView.getText().toString();
            }
            Intent intent = new Intent();
            intent.setClass(this, EmpowerClientRelateActivity.class);
            intent.putExtra("db_id", dbId);
            startActivityForResult(intent, 51103);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> m, boolean isInitModifyData) {

    }

    @Override
    public void loadData() {
        webSocketClient = null;
        // The raw QR text in data is used only inside error messages; only qrCode_data is parsed.
        String qrData = getIntent().getStringExtra("data");
        String qrCodeDataStr = getIntent().getStringExtra("qrCode_data");

        // Whichever dialog appears, the view setup below still runs, so the screen is built even
        // when the payload is missing.
        if (TextUtils.isEmpty(qrCodeDataStr)) {
            showConfirmDialog("二维码信息为空：" + qrData, false, new AccessExitDialogListener(EmpowerAccessActivity.this));
        } else {
            try {
                Gson gson = new Gson();
                // A syntax error is only logged and leaves qrCodeData null, which the check below
                // then reports with the raw JSON.
                qrCodeBean = gson.fromJson(qrCodeDataStr, new QrCodeBeanTypeToken(this).getType());
                qrCodeData = qrCodeBean.getQrCodeData();
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
            if (qrCodeData == null) {
                showConfirmDialog("解析二维码出错：" + qrCodeDataStr, false, new AccessDialogExitListener(EmpowerAccessActivity.this));
            }
        }
        ownLogoView = findViewById(R.id.iv_own_logo);
        ownCompanyNameView = findViewById(R.id.tv_own_company_name);
        logoView = findViewById(R.id.iv_logo);
        companyNameView = findViewById(R.id.tv_company_name);
        userNameView = findViewById(R.id.tv_user_name);
        clientNameView = findViewById(R.id.tv_client_name);
        domainView = findViewById(R.id.tv_domain);

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("授权接入");

        ImageView backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new AccessBackClickListener(EmpowerAccessActivity.this));

        // 【确认关联】按钮
        confirmButton = findViewById(R.id.btn_confirm_link);
        // The confirm button is always enabled and fully opaque at setup, whatever the payload
        // parsing produced.
        confirmButton.setEnabled(true);
        confirmButton.setBackgroundColor(getResources().getColor(com.yc.onbus.erp.R.color.blue));
        confirmButton.setAlpha(1);
        confirmButton.setTextColor(getResources().getColor(com.yc.onbus.erp.R.color.white));
        confirmButton.setOnClickListener(new EmpowerAccessClickListener(EmpowerAccessActivity.this));
        extraView = findViewById(R.id.tv_lan_extra);
        // The extra line is hidden on every load.
        extraView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        try {
            // Errors from closing are swallowed so super.onDestroy is always reached.
            if (webSocketClient != null) webSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}

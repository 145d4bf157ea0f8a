package com.yc.onbus.erp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.LocationHelper;
import com.yc.onbus.erp.tools.SpUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class StartPageActivity extends BaseActivity {

    LocationHelper permissionHelper;
    /**
     * Created once per activity instance. It is a callback object that other code can hand to a
     * LocationHelper.
     */
    final LocationHelper.LocationCallback permissionCallback=new StartPageCallback(this);
    private LinearLayout splashLayout;

    /**
     * Writes 1 to key_version_update_code when the stored value is below 1; an absent key reads as
     * 0. It leaves larger values alone.
     */
    private void initTipPopup() {
        try {
            int lastVersionCode = SpUtils.getInt("app_setting", "key_version_update_code", 0);
            if (lastVersionCode < 1) {
                SpUtils.put("app_setting", "key_version_update_code", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time as the install time only when none is stored, that is, when the
     * value is 0 or negative. The first launch's timestamp is therefore kept.
     */
    private void adjustDialogWidth() {
        try {
            if (SpUtils.getLong("app_setting", "key_user_install_time", 0L) <= 0L) {
                SpUtils.put("app_setting", "key_user_install_time", System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }

    @Override
    public void loadData() {
        this.splashLayout = findViewById(R.id.splash_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set only once the privacy terms are agreed to (ItemChangeListener).
        if (this.permissionHelper != null) {
            this.permissionHelper.handleActivityResult(this, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.permissionHelper != null) {
            // Permission results are dropped while permissionHelper is null.
            this.permissionHelper.handlePermissionsResult(this, grantResults);
        }
    }

    @Override
    public void initView() {
        try {
            // Both bookkeeping steps run before the agreement check, so they happen even if the
            // user never agrees.
            this.adjustDialogWidth();
            this.initTipPopup();
                // The flag defaults to false, so a fresh install always takes the dialog branch.
                if (!SpUtils.getBoolean("app_setting", "key_privacy_agreement", false)) {
                    //显示用户隐私协议
                    Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
                    View contentView = View.inflate(this, R.layout.dialog_privacy_agreement, null);
                    TextView dialogTip = contentView.findViewById(R.id.tv_dialog_tip);
                    TextView btnAgree = contentView.findViewById(R.id.btn_ok);
                    TextView btnEsc = contentView.findViewById(R.id.btn_cancel);

                    SpannableStringBuilder span = new SpannableStringBuilder(dialogTip.getText());
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 33, 43, 33);
                    // LinkMovementMethod makes clickable spans in the TextView respond to taps.
                    dialogTip.setMovementMethod(LinkMovementMethod.getInstance());
                    span.setSpan(new ExecuteHandler(this), 33, 43, 33);
                    dialogTip.setText(span);
                    dialogTip.setHighlightColor(getResources().getColor(R.color.colorPrimary));

                    // The second builder starts from the text that already carries the first span,
                    // so both linked ranges survive the second setText.
                    SpannableStringBuilder span2 = new SpannableStringBuilder(dialogTip.getText());
                    span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 44, 50, 33);
                    dialogTip.setMovementMethod(LinkMovementMethod.getInstance());
                    span2.setSpan(new PrivacyPolicyLinkSpan(this), 44, 50, 33);
                    dialogTip.setText(span2);
                    dialogTip.setHighlightColor(getResources().getColor(R.color.colorPrimary));
                    btnEsc.setOnClickListener(new StartPageDismissListener(this, dialog));
                    btnAgree.setOnClickListener(new ItemChangeListener(this, dialog));
                    dialog.setContentView(contentView);
                    // The dialog takes 7/8 of the screen width; on a 1080 px wide screen that is
                    // 945 px. The window's current height is kept.
                    dialog.getWindow().setLayout(DensityUtils.getScreenWidth() * 7 / 8, dialog.getWindow().getAttributes().height);
                    // With cancelling and outside touches turned off, only the two buttons can
                    // close the dialog.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(this, LoginActivity.class);
                    startActivity(mainIntent);
                    finish();
                    // Called after finish with 0, 0, which turns off the transition animation to
                    // the login screen.
                    overridePendingTransition(0, 0);
                }
            // This runs in both branches, even after finish has been called in the else branch.
            int year = Calendar.getInstance().get(Calendar.YEAR);

            String yearStr = "" + year;
            ((TextView) findViewById(R.id.tv_copyright_tips_at_bottom)).setText(getString(R.string.activity_splash_copy_right, yearStr));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_page;
    }
}

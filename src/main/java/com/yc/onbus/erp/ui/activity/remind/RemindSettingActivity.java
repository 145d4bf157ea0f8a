package com.yc.onbus.erp.ui.activity.remind;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.remind.RemindSettingAdapter;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reminder settings: the forms that may show a reminder panel on the home desk, each with a
 * toggle. The list comes from remind/deskTop.do (userCode) as {code, msg, data: [{formName,
 * isShow, ...}]}; a tap on a toggle flips the row's isShow and sends that row to
 * remind/setDeskTop.do, answered with {code, msg}. After a save, back returns RESULT_OK so the
 * caller reloads its panels.
 */
public class RemindSettingActivity extends BaseActivity {
    RemindSettingAdapter adapter;
    /** A setting was saved while this screen was open. */
    boolean saved;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_setting;
    }

    @Override
    public void loadData() {
        findViewById(R.id.remind_setting_back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.remind_setting_title)).setText("提醒设置");
        RecyclerView list = (RecyclerView) findViewById(R.id.remind_setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RemindSettingAdapter(this);
        adapter.setOnClickListener(new RemindItemListener(this));
        list.setAdapter(adapter);
    }

    @Override
    public void initView() {
        loadSettings();
    }

    final void loadSettings() {
        showMessageNoDismiss("加载中...");
        ApiClient.getApi().getRemindDeskTop(UserUtils.getUserCode(this))
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemindListCallback(this));
    }

    /**
     * Saves one row as the adapter changed it (isShow already flipped). The row is sent with the
     * user's code added when it has none.
     */
    final void onSettingClick(JsonObject data) {
        if (data == null) {
            return;
        }
        JsonObject body = data.deepCopy();
        if (!body.has("userCode")) {
            body.addProperty("userCode", UserUtils.getUserCode(this));
        }
        ApiClient.getApi().setDeskTop(body)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemindSaveCallback(this));
    }

    @Override
    public void onBackPressed() {
        if (saved) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}

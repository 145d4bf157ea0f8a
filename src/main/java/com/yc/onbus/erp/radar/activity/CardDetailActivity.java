/*
 * Card editing screen whose only setup is its title and the back control; the other BaseActivity
 * hooks are empty.
 */
package com.yc.onbus.erp.radar.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;
import java.util.Map;

public class CardDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    public void loadData() {
        // CardDetailCloseListener holds this activity and calls finish on it after a debounced
        // click.
        findViewById(R.id.radar_back).setOnClickListener(new CardDetailCloseListener(this));
        ((TextView) findViewById(R.id.radar_title)).setText("名片编辑");

    }

    @Override
    public void onClick(View v) {
        // Nothing beyond BaseActivity's handling; the back control uses its own listener, not this
        // method.
        super.onClick(v);

    }

    @Override
    public void initView() {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean succeed) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }
}

/*
 * Lets the user edit a clock-in rule name and hands it back to the caller. initView fills the
 * input from the rule_name extra. The top-right confirm button rejects a blank name with a toast
 * and otherwise returns the text as result_rule_name with RESULT_OK. The back arrow closes the
 * page without setting a result. updateEditState switches the input and the button between an
 * enabled look and a dimmed one, based on the editable flag.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * @Description :考勤规则名称界面页面
 */
public class ClockInRuleNameActivity extends BaseActivity {

    // 输入框
    private EditText nameInput;

    // 是否可编辑
    private boolean editable;

    private TextView confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clockin_rule_name;
    }

    @Override
    public void loadData() {
        // 默认可编辑
        editable = true;
        // 初始化布局
        ((ImageView)findViewById(R.id.top_bar_back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.top_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.top_bar_title)).setText("编辑规则");

        confirmButton = (TextView) findViewById(R.id.top_edit_right_btn);
        confirmButton.setText("确定");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);

        nameInput = (EditText)findViewById(R.id.rule_name_edit);
        // editable is always true at this point, so the enabled branch runs. nameInput and
        // confirmButton must be looked up before this call because it changes both.
        updateEditState();
    }

    /**
     * 更新可编辑状态
     */
    private void updateEditState() {

        if(editable) {
            nameInput.setEnabled(true);
            nameInput.setTextColor(getResources().getColor(R.color.text_black));
            confirmButton.setAlpha(1.0f);
            confirmButton.setEnabled(true);
        }else{
            nameInput.setEnabled(false);
            nameInput.setTextColor(getResources().getColor(R.color.text_hint));
            // The button is dimmed to 30% opacity and disabled, so a read-only name cannot be
            // confirmed.
            confirmButton.setAlpha(0.3f);
            confirmButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void fillFormData(JsonObject jo) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> data, boolean isSuccess) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.top_bar_back:
                this.finish();
                break;
            case R.id.top_edit_right_btn:
                /**确定按钮*/
                try {
                    if(nameInput != null) {
                        // The blank check uses the trimmed text, so a name made only of spaces is
                        // rejected, and the return keeps the page open with no result.
                        String content = nameInput.getText().toString().trim();
                        if(TextUtils.isEmpty(content)) {
                            //规则名不能为空
                            ToastUtils.showToast("规则名不能为空！");
                            return;
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                // The name returned is the untrimmed text, so leading and trailing spaces are
                // passed through.
                intent.putExtra("result_rule_name", nameInput.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                this.finish();

                break;
        }
    }

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("rule_name");
        if(!TextUtils.isEmpty(name)) {
            // Puts the cursor at the end of the filled-in name. nameInput must already have been
            // set by loadData.
            nameInput.setText(name);
            nameInput.setSelection(nameInput.getText().toString().length());
        }
    }
}

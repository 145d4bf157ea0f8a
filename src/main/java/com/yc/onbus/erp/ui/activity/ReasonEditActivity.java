/*
 * Screen for entering a reason text. It takes any starting text from the "text" extra and shows it
 * with the cursor at the end, with a clear icon that is visible only while the field is non-empty.
 * The confirm button returns the text under "text" with RESULT_OK; Back and the left arrow close
 * the screen without setting a result.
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

import java.util.List;
import java.util.Map;

/**
 * 事由填写
 */
public class ReasonEditActivity extends BaseActivity {

    /**
     * editText and clearIcon are assigned in loadData, so updateClearIcon and onClick depend on
     * loadData having run first.
     */
    private EditText editText;
    private ImageView clearIcon;

    @Override
    public void loadData() {
        String content = getIntent().getStringExtra("text");
        ((ImageView) findViewById(R.id.left_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.left_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText("填写事由");
        ((TextView) findViewById(R.id.text_back)).setText("确定");
        ((TextView) findViewById(R.id.text_back)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.text_back)).setOnClickListener(this);
        clearIcon = findViewById(R.id.clear_icon);
        clearIcon.setOnClickListener(this);
        editText = findViewById(R.id.edit_text);
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        }
        // Moving the selection to the end places the cursor after the existing text instead of at
        // its start.
        if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
            editText.setSelection(editText.getText().toString().length());
        }
        // Sets the icon to match the starting text before the watcher is attached, so the initial
        // setText never reaches ReasonTextWatcher.
        updateClearIcon();
        editText.addTextChangedListener(new ReasonTextWatcher(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reason_edit;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean refreshListView) {

    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.text_back:
                Intent intent = new Intent();
                // Both branches store the field's text, so an empty field returns "" and the
                // caller always receives a non-null "text" extra.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    intent.putExtra("text", editText.getText().toString());
                } else {
                    intent.putExtra("text", "");
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.clear_icon:
                editText.setText("");
                break;
        }
    }

    /**
     * Shows the clear icon while the field has text, and hides it with GONE, taking it out of the
     * layout, when the field is empty.
     */
    final void updateClearIcon() {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }
}

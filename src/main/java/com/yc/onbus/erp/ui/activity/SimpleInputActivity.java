/*
 * Edits one name and returns it to the caller: the int extra "type" picks a shift name (1) or a
 * cycle name (2), the matching extra prefills the field, and confirming finishes with RESULT_OK
 * and the text under "result_class_name" or "result_cycle_name". initView reads inputType and the
 * views that loadData sets, so it does something only after loadData has run; while inputType is
 * still 0, neither branch runs. initTipPopup ties the clear button and the confirm button to
 * whether the field holds any non-blank text.
 */
package com.yc.onbus.erp.ui.activity;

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

public class SimpleInputActivity extends BaseActivity {

    private ImageView clearButton;
    private TextView titleText;
    private TextView confirmButton;
    private EditText inputEdit;

    private int inputType;

    @Override
    public int getLayoutId() {
        return 2131493034;
    }

    @Override
    public void initView() {

        if (inputType == 1) {
            titleText.setText("班次名称");
            inputEdit.setHint("例如'早班'，不能超过8个字符");

            String className =  getIntent().getStringExtra("class_name");

            if(!TextUtils.isEmpty(className)){
                inputEdit.setText(className);
                // Puts the cursor after the prefilled text.
                inputEdit.setSelection(inputEdit.getText().toString().length());
            }

        } else if (inputType == 2) {
            titleText.setText("周期名称");
            inputEdit.setHint("例如'三班倒'，不能超过8个字符");

            String cycleName = getIntent().getStringExtra("cycle_name");

            if(!TextUtils.isEmpty(cycleName)){
                inputEdit.setText(cycleName);
                inputEdit.setSelection(inputEdit.getText().toString().length());
            }
        }
    }

    @Override
    public void loadData() {
        inputType = -1;
        // A missing extra gives -1, which matches neither branch, so the screen then gets no
        // title, hint or prefilled text.
        inputType = getIntent().getIntExtra("type", -1);

        ((ImageView)findViewById(R.id.back)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.back)).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title_recyclable);
        confirmButton = (TextView) findViewById(R.id.title_button);

        confirmButton.setText("确定");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.clear_linearly);
        clearButton.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.name_edit);
        inputEdit.addTextChangedListener(new ListLongClickHandler(this));
        // Sets the starting button state from whatever the field holds at this point, which is
        // empty because initView has not yet prefilled it.
        initTipPopup();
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

            case R.id.clear_linearly:
                if (inputEdit != null) {
                    inputEdit.setText("");
                }
                break;

            // The extra key depends on the type, and any other type returns an intent with no
            // extras.
            case R.id.title_button:
                Intent res = new Intent();
                if (inputType == 1) {
                    // The text is returned untrimmed, so leading or trailing spaces reach the
                    // caller.
                    res.putExtra("result_class_name", inputEdit.getText().toString());
                } else if (inputType == 2) {
                    res.putExtra("result_cycle_name", inputEdit.getText().toString());
                }
                setResult(RESULT_OK, res);
                finish();
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Text that is blank after trimming counts as empty: clear is hidden and confirm is disabled
     * at 0.4 alpha. Any other text shows clear and fully enables confirm, and a failure while
     * reading the text is treated as empty.
     */
    final void initTipPopup() {
        if (inputEdit == null) {
            return;
        }
        String s;
        try {
            s = inputEdit.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }

        if (!TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        } else {
            clearButton.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.4f);
        }
    }

    @Override
    protected void fillFormData(JsonObject body) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean showLabel) {

    }
}

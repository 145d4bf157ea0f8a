/*
 * A single-field editor for one overtime duration in minutes, whose meaning depends on the
 * intent's "type" from 1 to 5. loadData picks the title, fills in any "time" passed in and wires a
 * text watcher and a clear button. updateHint rewrites the hint line for the current type using
 * the typed minutes. Confirming returns the text and type with RESULT_OK, and initView then shows
 * the keyboard after a short delay.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;
import java.util.Map;

public class OvertimeDurationEditActivity extends BaseActivity {
    EditText inputEdit;
    ImageView clearButton;
    private int type;
    private TextView titleText;

    /**
     * The hint phrase depends on the type. Type 1 reads "start counting overtime N minutes after
     * work ends". Types 2 and 4 read "less than N minutes counts as no overtime", and types 3 and
     * 5 read "anything more is recorded as N minutes". Other types leave the hint unchanged.
     */
    final void updateHint(String minutes) {
        switch (this.type) {
            case 1:
                this.hintText.setText("下班后" + minutes + "分钟开始计算加班");
                break;
            case 2:
                this.hintText.setText("不足" + minutes + "分钟记录为未加班");
                break;
            case 3:
                this.hintText.setText("超过则记录为" + minutes + "分钟");
                break;
            case 4:
                this.hintText.setText("不足" + minutes + "分钟记录为未加班");
                break;
            case 5:
                this.hintText.setText("超过则记录为" + minutes + "分钟");
        }

    }

    private TextView hintText;

    @Override
    public void loadData() {
        this.type = this.getIntent().getIntExtra("type", 0);
        String time = this.getIntent().getStringExtra("time");
        ((ImageView)this.findViewById(2131297916)).setVisibility(View.VISIBLE);
        ((ImageView)this.findViewById(2131297916)).setOnClickListener(this);
        this.titleText = (TextView)this.findViewById(2131297333);
        ((TextView)this.findViewById(2131297330)).setText("确定");
        ((TextView)this.findViewById(2131297330)).setVisibility(View.VISIBLE);
        ((TextView)this.findViewById(2131297330)).setOnClickListener(this);
        this.inputEdit = (EditText)this.findViewById(2131296583);
        this.hintText = (TextView)this.findViewById(2131296584);
        this.clearButton = (ImageView)this.findViewById(2131296582);
        // Types 2 and 4 share the "minimum duration" title, and types 3 and 5 share "maximum
        // duration". Type 1 is the overtime start time.
        switch (this.type) {
            case 1:
                this.titleText.setText("加班开始时间");
                break;
            case 2:
                this.titleText.setText("最短加班时长");
                break;
            case 3:
                this.titleText.setText("最长加班时长");
                break;
            case 4:
                this.titleText.setText("最短加班时长");
                break;
            case 5:
                this.titleText.setText("最长加班时长");
        }

        // The watcher is attached before the initial text is set, so the starting value passes
        // through it too.
        this.inputEdit.addTextChangedListener(new OvertimeTextWatcher(this));
        if (!TextUtils.isEmpty(time)) {
            this.inputEdit.setText(time);
        }

        // Moves the cursor past the preloaded text so typing appends to it.
        if (this.inputEdit.getText() != null && !TextUtils.isEmpty(this.inputEdit.getText().toString())) {
            this.inputEdit.setSelection(this.inputEdit.getText().toString().length());
        }

        this.clearButton.setOnClickListener(new OvertimeClearClickListener(this));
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
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Any id other than the confirm TextView or the ImageView is ignored.
        if (id != 2131297330) {
            if (id == 2131297916) {
                this.finish();
            }
        } else if (this.inputEdit.getText() != null && !TextUtils.isEmpty(this.inputEdit.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra("time", this.inputEdit.getText().toString());
            intent.putExtra("type", this.type);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }

    }

    @Override
    public void initView() {
        try {
            // The 500 ms delay gives the layout time before the keyboard runnable runs. inputEdit
            // must already be set by loadData, and any exception is caught and only logged.
            this.inputEdit.postDelayed(new OvertimeShowKeyboardRunnable(this), 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean refresh) {
    }

    @Override
    protected void fillFormData(JsonObject object) {
    }

    @Override
    public int getLayoutId() {
        return 2131493002;
    }
}

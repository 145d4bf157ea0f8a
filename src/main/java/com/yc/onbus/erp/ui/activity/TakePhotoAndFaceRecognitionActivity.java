/*
 * Three toggle buttons carry the flags of the rule passed in as clock_in_rule_bean. initView sets
 * each button's selected state from the rule, a tap flips it, and returnFlags turns the selected
 * states back into 1 or 0 in the result. Both the back icon and the system back key call
 * returnFlags before leaving, so the caller gets RESULT_OK with the current flags on either way
 * out. The rule object itself is only read here, never changed.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;

import java.util.List;
import java.util.Map;

/**
 * 打卡拍照 of a clock-in rule: whether a clock-in needs a photo, face recognition, and whether
 * note pictures may only be taken with the camera. Each switch is 1 or 0; leaving the screen
 * returns the three flags (is_check_in_of_photo, is_check_in_of_face,
 * is_note_photo_for_check_in).
 */
public class TakePhotoAndFaceRecognitionActivity extends BaseActivity {

    private Button photoButton;
    private Button faceButton;
    private Button notePhotoButton;
    private ClockInRuleBean rule;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo_and_face_recognition;
    }

    /**
     * initView reads these three buttons, so it depends on loadData having found them first.
     */
    @Override
    public void loadData() {
        ((ImageView) findViewById(R.id.take_photo_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.take_photo_title)).setText("打卡拍照");
        photoButton = findViewById(R.id.take_photo_btn_photo);
        photoButton.setOnClickListener(this);
        faceButton = findViewById(R.id.take_photo_btn_face);
        faceButton.setOnClickListener(this);
        notePhotoButton = findViewById(R.id.take_photo_btn_note_photo);
        notePhotoButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // When no rule is passed, every switch keeps the state the layout gives it.
        rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        if (rule != null) {
            // Only the value 1 turns a switch on; 0 or any other number leaves it off.
            photoButton.setSelected(rule.getIsCheckInOfPhoto() == 1);
            faceButton.setSelected(rule.getIsCheckInOfFace() == 1);
            notePhotoButton.setSelected(rule.getIsNotePhotoForCheckIn() == 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.take_photo_back) {
            returnFlags();
            finish();
        } else if (id == R.id.take_photo_btn_photo || id == R.id.take_photo_btn_face || id == R.id.take_photo_btn_note_photo) {
            // The view's selected state is the only place each flag is held until returnFlags
            // reads it.
            v.setSelected(!v.isSelected());
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so it still reaches
        // the caller.
        returnFlags();
        super.onBackPressed();
    }

    private void returnFlags() {
        Intent intent = new Intent();
        // Selected maps to 1 and unselected to 0; for example, photo on and face off give
        // is_check_in_of_photo 1 and is_check_in_of_face 0.
        intent.putExtra("is_check_in_of_photo", photoButton.isSelected() ? 1 : 0);
        intent.putExtra("is_check_in_of_face", faceButton.isSelected() ? 1 : 0);
        intent.putExtra("is_note_photo_for_check_in", notePhotoButton.isSelected() ? 1 : 0);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}

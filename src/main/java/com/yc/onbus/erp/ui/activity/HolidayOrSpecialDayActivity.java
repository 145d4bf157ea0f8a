/*
 * Edits the holiday settings of the clock-in rule passed in as clock_in_rule_bean. specialDates
 * holds all of the rule's special dates, and after each change the two counters are recomputed
 * from it through ofType. Entries marked "delete" stay in the list but are neither counted nor
 * passed to the editor. The must-clock row opens ClockInDateActivity with the live type-1 entries,
 * and its result replaces them; the no-clock row opens the editor empty and adds the single date
 * it returns. returnDates sets the result on both the back arrow and the system back.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSpecialDateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 节假日/特殊日期 of a clock-in rule: whether statutory holidays are followed automatically, the
 * dates that must be clocked (special type 1, edited in ClockInDateActivity type 11) and the
 * dates without clock-in (type 2, one date per ClockInDateActivity type 12). Leaving the screen
 * returns the flag (jsSynchronousChineseHolidays) and the whole special date list
 * (result_clock_in_special_date_bean_list), deleted entries included.
 */
public class HolidayOrSpecialDayActivity extends BaseActivity {

    private Button syncHolidayButton;
    private TextView mustClockText;
    private TextView noClockText;
    /**
     * Working copy of the rule's special dates, both types and deleted ones together; this list is
     * what gets returned.
     */
    private ArrayList<ClockInSpecialDateBean> specialDates;

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_or_special_day;
    }

    @Override
    public void loadData() {
        specialDates = new ArrayList<>();
        ((ImageView) findViewById(R.id.holiday_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.holiday_title)).setText("节假日设置");
        syncHolidayButton = findViewById(R.id.holiday_btn_sync);
        syncHolidayButton.setOnClickListener(this);
        findViewById(R.id.holiday_must_clock_layout).setOnClickListener(this);
        findViewById(R.id.holiday_no_clock_layout).setOnClickListener(this);
        mustClockText = findViewById(R.id.holiday_must_clock_text);
        noClockText = findViewById(R.id.holiday_no_clock_text);
    }

    @Override
    public void initView() {
        ClockInRuleBean rule = getIntent().getParcelableExtra("clock_in_rule_bean");
        if (rule != null) {
            // The sync toggle lives in the button's selected state; the rule's value 1 means on.
            syncHolidayButton.setSelected(rule.getJsSynchronousChineseHolidays() == 1);
            if (rule.getT180215List() != null) {
                specialDates.addAll(rule.getT180215List());
            }
        }
        showCounts();
    }

    /**
     * Entries of one special type not marked "delete"; null entries are skipped.
     */
    private List<ClockInSpecialDateBean> ofType(String type) {
        List<ClockInSpecialDateBean> list = new ArrayList<>();
        for (ClockInSpecialDateBean bean : specialDates) {
            if (bean != null && type.equals(bean.getSpecialType()) && !"delete".equals(bean.getAction())) {
                list.add(bean);
            }
        }
        return list;
    }

    private void showCounts() {
        int must = ofType("1").size();
        int no = ofType("2").size();
        // Example: two live type-1 entries show "2个时段"; none shows "未设置".
        mustClockText.setText(must > 0 ? must + "个时段" : "未设置");
        noClockText.setText(no > 0 ? no + "天" : "未设置");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.holiday_back) {
            returnDates();
            finish();
        } else if (id == R.id.holiday_btn_sync) {
            // Only flips the toggle; returnDates reads the flag when the screen is left.
            v.setSelected(!v.isSelected());
        } else if (id == R.id.holiday_must_clock_layout) {
            Intent intent = new Intent(this, ClockInDateActivity.class);
            intent.putExtra("type", 11);
            List<ClockInSpecialDateBean> must = ofType("1");
            // edit_type is 1 when no must-clock slot exists yet and 2 when existing ones are
            // edited.
            intent.putExtra("edit_type", must.isEmpty() ? 1 : 2);
            // A new list of the live type-1 entries is passed, not specialDates itself.
            intent.putParcelableArrayListExtra("clock_in_time_list", new ArrayList<>(must));
            startActivityForResult(intent, 11);
        } else if (id == R.id.holiday_no_clock_layout) {
            Intent intent = new Intent(this, ClockInDateActivity.class);
            intent.putExtra("type", 12);
            // Always opened for a new entry; existing no-clock dates are not passed in.
            intent.putExtra("edit_type", 1);
            startActivityForResult(intent, 12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or a missing result intent changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 11) {
            ArrayList<ClockInSpecialDateBean> list = data.getParcelableArrayListExtra("result_clock_in_time_list");
            if (list != null) {
                // The must-clock slots are replaced by what the editor returns.
                List<ClockInSpecialDateBean> old = ofType("1");
                // Example: with 2 live type-1 slots and 3 returned, the two found by ofType are
                // removed and the three returned are added.
                specialDates.removeAll(old);
                specialDates.addAll(list);
            }
        } else if (requestCode == 12) {
            ClockInSpecialDateBean bean = data.getParcelableExtra("result_clock_in_time_bean");
            if (bean != null && !TextUtils.isEmpty(bean.getSpecialDate())) {
                // The type is set here so that ofType("2") counts the bean; a bean without a date
                // is dropped.
                bean.setSpecialType("2");
                specialDates.add(bean);
            }
        }
        // The counts are redrawn after every result, even when nothing changed.
        showCounts();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the base class finishes the activity, so the caller receives
        // it.
        returnDates();
        super.onBackPressed();
    }

    private void returnDates() {
        Intent intent = new Intent();
        // A selected toggle is returned as 1, otherwise 0.
        intent.putExtra("jsSynchronousChineseHolidays", syncHolidayButton.isSelected() ? 1 : 0);
        intent.putParcelableArrayListExtra("result_clock_in_special_date_bean_list", specialDates);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}

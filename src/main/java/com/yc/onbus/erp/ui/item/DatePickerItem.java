package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunctionSettingBean.MasterSlaveBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Date form field (control type 5) of the filter and search panels. It shows the field's label and
 * its date, formatted with the field's display format (yyyy-MM-dd when it has none); a tap opens
 * the date picker, whose wheels follow the format (year, month, day, and hour/minute/second when
 * the format has them). A picked date is shown and reported to the ItemValueListener with the
 * field id. The starting value comes from the parameter map, keyed by field id (ignoring case).
 */
public class DatePickerItem extends BaseItemLayout {
    private TextView prefixLabel;
    private TextView labelView;
    private TextView valueView;
    private String displayFormat = "yyyy-MM-dd";
    TimePickerView pickerView;

    public DatePickerItem(Context context, MasterSlaveBean bean, ItemValueListener listener, Map<String, String> para) {
        super(context);
        if (bean != null) {
            this.paraMap = para;
            initItem(bean, listener);
            if (!TextUtils.isEmpty(bean.getDisplayformat())) {
                displayFormat = bean.getDisplayformat();
            }
            bindViews(rootView, bean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_date_picker_field_layout;
    }

    /**
     * Shows value, reformatted to the field's display format when it parses as a date.
     */
    @Override
    public void setValue(String value) {
        if (valueView != null) {
            valueView.setText(format(value));
        }
    }

    /**
     * Shows a value the screen worked out (a default date from the server); the screen keeps it in
     * its own parameters, so the listener is not told.
     */
    public void setFinalValue(String value) {
        setValue(value);
    }

    /**
     * The date shown, as text in the display format; "" when none.
     */
    public String getValue() {
        return valueView == null ? "" : valueView.getText().toString();
    }

    private void bindViews(View layout, MasterSlaveBean fieldBean) {
        prefixLabel = layout.findViewById(R.id.item_date_prefix_label);
        labelView = layout.findViewById(R.id.item_date_label);
        valueView = layout.findViewById(R.id.item_date_value_tv);
        dividerView = layout.findViewById(R.id.boltItemGroupDivide);
        if (dividerView != null) {
            dividerView.setVisibility(fieldBean.getAfterblockdividingline() == 1 ? VISIBLE : GONE);
        }
        // "A|B" shows prefix A and label B; a required field gets a red asterisk.
        if (!TextUtils.isEmpty(fieldName)) {
            String[] name = fieldName.split("\\|");
            String label = fieldName;
            if (name.length > 1) {
                prefixLabel.setVisibility(VISIBLE);
                prefixLabel.setText(name[0]);
                label = name[1];
            } else {
                prefixLabel.setVisibility(GONE);
            }
            if (fieldBean.getKeyinput() == 1) {
                labelView.setText(Html.fromHtml(label + "<font color=\"#f20f20\">*</font>"));
            } else {
                labelView.setText(label);
            }
        } else {
            prefixLabel.setVisibility(GONE);
            labelView.setText(fieldId);
        }

        String defaultValue = "";
        if (paraMap != null && !TextUtils.isEmpty(fieldId)) {
            for (Map.Entry<String, String> entry : paraMap.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(fieldId)) {
                    defaultValue = entry.getValue() == null ? "" : entry.getValue();
                    break;
                }
            }
        }
        valueView.setText(format(defaultValue));

        if (fieldBean.getReadonly() == 1) {
            valueView.setHint("");
            valueView.setEnabled(false);
        } else {
            valueView.setHint("点击选择");
            valueView.setOnClickListener(new DatePickerClickListener(this));
        }
        onViewsBound();
    }

    /**
     * Opens the picker at the date shown (today when none).
     */
    void showPicker() {
        String datePart = displayFormat;
        String timePart = "";
        if (displayFormat.contains(" ")) {
            String[] split = displayFormat.split(" ");
            datePart = split[0];
            timePart = split.length > 1 ? split[1] : "";
        }
        boolean[] type = new boolean[]{
                datePart.contains("yyyy") || datePart.contains("yy"),
                datePart.contains("MM"),
                datePart.contains("dd"),
                timePart.contains("HH"),
                timePart.contains("mm"),
                timePart.contains("ss")};
        Calendar start = Calendar.getInstance();
        Date shown = parse(getValue());
        if (shown != null) {
            start.setTime(shown);
        }
        pickerView = new TimePickerBuilder(getContext(), new DateSelectListener(this))
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTitleText(labelView != null ? labelView.getText().toString() : "")
                .setDate(start)
                .build();
        pickerView.show();
    }

    /**
     * Shows the picked date and reports it with the field id.
     */
    void onDatePicked(Date date) {
        if (date == null) {
            return;
        }
        String value = new SimpleDateFormat(displayFormat).format(date);
        if (valueView != null) {
            valueView.setText(value);
        }
        if (itemValueListener != null) {
            itemValueListener.onValueChanged(fieldId, value);
        }
    }

    private String format(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        Date date = parse(value);
        return date == null ? value : new SimpleDateFormat(displayFormat).format(date);
    }

    /**
     * Reads server and display texts: "yyyy-MM-dd HH:mm:ss" (a ".0" tail is cut), "yyyy-MM-dd HH:mm",
     * "yyyy-MM-dd", then the display format; null when none fits.
     */
    private Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] patterns;
        int length = text.length();
        if (length >= 19) {
            text = text.substring(0, 19);
            patterns = new String[]{"yyyy-MM-dd HH:mm:ss", displayFormat};
        } else if (length >= 16) {
            patterns = new String[]{"yyyy-MM-dd HH:mm", displayFormat};
        } else {
            patterns = new String[]{"yyyy-MM-dd", displayFormat};
        }
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(text);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}

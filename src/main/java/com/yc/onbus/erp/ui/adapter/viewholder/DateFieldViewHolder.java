/*
 * Binds one date field of a configured form row to a RecyclerView item and opens a date picker for
 * it. bindData reads the field setting to fill the group caption and label, works out whether the
 * value may be picked, and reformats the row's stored date text using the display format.
 * captionPositions is shared across rows, so the first row to claim a group caption shows it and
 * later rows hide it. The click listener built at the end of bindData is what leads to
 * showDatePicker, which sizes the picker's columns from the same display format.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ValueUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DateFieldViewHolder extends FunctionItemHolder {
    /**
     * Pieces of the field name split on '|', where index 0 is the group caption and index 1 is the
     * label; set again on every bind with a non-empty name.
     */
    private String[] options;
    /**
     * Holds the picker most recently built by showDatePicker; it stays null until a picker has
     * been shown.
     */
    com.bigkoo.pickerview.view.TimePickerView pickerView = null;
    private TextView captionView;
    private TextView labelView;
    TextView valueView;

    /**
     * Looks up the child views by id once. extras starts as defaultValues and is replaced by
     * extraParams on each bindData call.
     */
    public DateFieldViewHolder(View view, int formMode, FunctionItemHolder.DialogActionListener dialogActionListener, Map<String, String> defaultValues, int pageIndex) {
        super(view);
        this.mode = formMode;
        this.captionView = (TextView) view.findViewById(R.id.captionView);
        this.labelView = (TextView) view.findViewById(R.id.labelView);
        this.valueView = (TextView) view.findViewById(R.id.valueView);
        this.fieldView = view.findViewById(R.id.item_view);
        this.tipsIcon = (ImageView) view.findViewById(R.id.tipsIcon);
        this.dialogListener = dialogActionListener;
        this.extras = defaultValues;
    }

    public void bindData(FunctionSettingBean.MasterSlaveBean foldbean, JsonArray jsonArray, int rowIndex, boolean visible, boolean enabled, int docStatus, JsonObject jsonObject, Map<String, Integer> captionPositions, int position, Map<String, String> extraParams) {
        String fieldName;
        String label;
        String gridLabel;
        // extras is replaced before the null check, so even a bind with no setting drops the
        // previous row's extra values.
        this.extras = extraParams;
        if (foldbean == null) {
            return;
        }
        // The item_view child is shown only when the setting asks for a dividing line after the
        // block, and it is set to GONE in every other case.
        if (this.fieldView != null) {
            if (foldbean.getAfterblockdividingline() == 1) {
                this.fieldView.setVisibility(View.VISIBLE);
            } else {
                this.fieldView.setVisibility(View.GONE);
            }
        }
        // locked starts as the enabled argument and may be overwritten below; when locked ends up
        // true the value view is enabled.
        this.userType = docStatus;
        this.locked = enabled;
        String value = "";
        if (foldbean.getFieldname() != null) {
            fieldName = StringUtils.toText(foldbean.getFieldname());
            // Strip surrounding quotes
            try {
                if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("\"") && fieldName.endsWith("\"")) {
                    fieldName = fieldName.substring(1, fieldName.lastIndexOf("\""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fieldName = "";
        }
        if (!TextUtils.isEmpty(fieldName)) {
            this.options = fieldName.split("\\|");
            String[] nameParts = this.options;
            // A name like Group|Label gives caption Group and label Label; a name without '|'
            // takes the single-label branch below.
            if (nameParts.length > 1) {
                String caption = nameParts[0];
                if (!TextUtils.isEmpty(caption) && captionPositions != null) {
                    // The group caption is shown once; rows after the registered one hide it
                    boolean captionRegistered = false;
                    Iterator<Map.Entry<String, Integer>> it = captionPositions.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Integer> next = it.next();
                        if (next == null) {
                            continue;
                        }
                        String registeredCaption = next.getKey();
                        if (TextUtils.isEmpty(registeredCaption)) {
                            continue;
                        }
                        int intValue = next.getValue().intValue();
                        if (!registeredCaption.equals(caption)) {
                            continue;
                        }
                        // Example: if Group is registered at position 2, a row at position 5 hides
                        // the caption, while the row at position 2 or any smaller position shows
                        // it again.
                        if (intValue < position) {
                            this.captionView.setVisibility(View.GONE);
                            this.captionView.setText("");
                        } else {
                            this.captionView.setVisibility(View.VISIBLE);
                            this.captionView.setText(caption);
                        }
                        captionRegistered = true;
                        break;
                    }
                    if (!captionRegistered) {
                        // The first row to reach an unregistered caption records its position, so
                        // the map must be shared by all rows of one list for this to work.
                        captionPositions.put(caption, position);
                        this.captionView.setVisibility(View.VISIBLE);
                        this.captionView.setText(caption);
                    }
                }
                // For key-input fields the label is built as HTML with a red asterisk appended;
                // other labels are set as plain text.
                if (foldbean.getKeyinput() == 1) {
                    this.labelView.setText(Html.fromHtml(this.options[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.labelView.setText(this.options[1]);
                }
            } else {
                this.captionView.setVisibility(View.GONE);
                if (foldbean.getFieldname() != null) {
                    label = StringUtils.toText(foldbean.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(label) && label.startsWith("\"") && label.endsWith("\"")) {
                            label = label.substring(1, label.lastIndexOf("\""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    label = "";
                }
                // A label wrapped in braces or starting with '!' counts as a placeholder and is
                // replaced by the value looked up under the field id, but only if that lookup is
                // non-empty.
                if (!TextUtils.isEmpty(label) && (label.startsWith("{") && label.endsWith("}") || label.startsWith("!"))
                        && jsonObject != null && jsonObject.size() > 0) {
                    String fieldId = foldbean.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        String jsonValue = getJsonValue(fieldId, jsonObject);
                        if (!TextUtils.isEmpty(jsonValue)) {
                            label = jsonValue;
                        }
                    }
                }
                if (TextUtils.isEmpty(label) && !TextUtils.isEmpty(fieldName)) {
                    label = fieldName;
                }
                // The grid caption only takes part when showongrid is 1; otherwise gridLabel stays
                // empty and the label worked out above is kept.
                if (foldbean.getShowongrid() == 1) {
                    Object gridcaption = foldbean.getGridcaption();
                    if (gridcaption == null || TextUtils.isEmpty(String.valueOf(gridcaption))) {
                        gridLabel = "";
                    } else {
                        gridLabel = String.valueOf(gridcaption);
                    }
                } else {
                    gridLabel = "";
                }
                // A grid caption prefix containing '@' is resolved before display
                try {
                    if (!TextUtils.isEmpty(gridLabel) && gridLabel.contains("|") && gridLabel.split("|").length > 1) {
                        String prefix = gridLabel.split("\\|")[0];
                        if (!TextUtils.isEmpty(gridLabel.split("\\|")[0])) {
                            String rawPrefix = gridLabel.split("\\|")[0];
                            if (rawPrefix.contains("@")) {
                                // The '@' prefix is expanded and calculated; a result such as 3.0
                                // is cut at the first dot to 3, and the label becomes 3 followed
                                // by '|' and the second part.
                                prefix = ValueUtil.calculate(expandAtTokens(rawPrefix));
                                if (!TextUtils.isEmpty(prefix)) {
                                    if (prefix.contains(".")) {
                                        String[] parts = prefix.split("\\.");
                                        if (parts != null && parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                                            prefix = parts[0];
                                        }
                                    }
                                    gridLabel = prefix + "|" + gridLabel.split("\\|")[1];
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while resolving the prefix is only logged, leaving gridLabel as
                    // the setting gave it.
                    e.printStackTrace();
                }
                // A non-empty grid caption takes priority over the field-name label.
                if (!TextUtils.isEmpty(gridLabel)) {
                    label = gridLabel;
                }
                if (foldbean.getKeyinput() == 1) {
                    this.labelView.setText(Html.fromHtml(label + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.labelView.setText(label);
                }
            }
        } else {
            // With an empty field name the raw field id is shown as the label and the caption view
            // is left as it was.
            this.labelView.setText(foldbean.getFieldid());
        }
        // If shouldLock returns true, locked keeps the enabled argument; otherwise readonly 1
        // forces it off and isEditable decides for every other field.
        if (!shouldLock(foldbean)) {
            if (foldbean.getReadonly() == 1) {
                this.locked = false;
            } else {
                this.locked = isEditable(foldbean);
            }
        }
        if (this.locked) {
            this.valueView.setEnabled(true);
            this.valueView.setHint("点击选择");
        } else {
            this.valueView.setEnabled(false);
            this.valueView.setHint("");
        }
        // The lowercased field id is the key for the extras lookup, the row lookup and the click
        // listener, so all three must use lowercase keys.
        String lowerCase = foldbean.getFieldid().toLowerCase();
        // When rowIndex is past the end of the array, data is left as it was and the value stays
        // empty.
        if (jsonArray.size() > rowIndex) {
            JsonElement jsonElement = jsonArray.get(rowIndex);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                this.data = jsonElement.getAsJsonObject();
            }
            String displayformat = foldbean.getDisplayformat();
            String stringAt = getStringAt(jsonArray, rowIndex, lowerCase);
            Map<String, String> extraValues = this.extras;
            // A key present in extras overrides the row's stored value, even when the extra value
            // is empty.
            value = (extraValues == null || !extraValues.containsKey(lowerCase)) ? stringAt : this.extras.get(lowerCase);
            // Fields whose id contains docdate default to a plain date format when none is set.
            if (lowerCase.contains("docdate") && TextUtils.isEmpty(displayformat)) {
                displayformat = "yyyy-MM-dd";
            }
            if (!TextUtils.isEmpty(displayformat) && !TextUtils.isEmpty(value)) {
                SimpleDateFormat outputFormat = new SimpleDateFormat(displayformat);
                try {
                    // The input pattern is chosen by length: a 21-character value is cut to its
                    // first 19 and read with seconds, 16 to 18 characters are read to minutes, and
                    // 10 to 15 as a date only.
                    int length = value.length();
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    if (length >= 19) {
                        inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        value = value.substring(0, 19);
                    } else if (length >= 16) {
                        inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        value = value.substring(0, 16);
                    } else if (length >= 10) {
                        inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        value = value.substring(0, 10);
                    }
                    // Text shorter than 10 characters is parsed whole with the date-only pattern;
                    // a parse failure is caught and the value is shown unformatted.
                    Date date = inputFormat.parse(value);
                    if (date != null) {
                        value = outputFormat.format(date);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.valueView.setText(value);
        // A new listener is made on every bind so the tap always uses the current setting and key.
        this.valueView.setOnClickListener(new DateFieldClickListener(this, foldbean, lowerCase));
        bindTipsIcon(foldbean);
        // Visibility is applied last, after the value and tips icon are set.
        if (visible) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    /**
     * Returns without showing anything when dateParts is null, so callers must pass the parsed
     * parts of the current value.
     */
    void showDatePicker(FunctionSettingBean.MasterSlaveBean foldbean, String fieldId, List<Integer> dateParts) {
        String displayformat = foldbean.getDisplayformat();
        if (TextUtils.isEmpty(displayformat)) {
            displayformat = "yyyy-MM-dd";
        }
        String timePart = "";
        String datePart;
        String[] split;
        // Example: yyyy-MM-dd HH:mm splits into the date part yyyy-MM-dd and the time part HH:mm,
        // turning on the year, month, day and hour columns.
        if (!TextUtils.isEmpty(displayformat) && displayformat.contains(" ") && (split = displayformat.split(" ")) != null) {
            datePart = split.length > 0 ? split[0] : displayformat;
            if (split.length > 1) {
                timePart = split[1];
            }
        } else {
            datePart = displayformat;
        }
        boolean showYear = true;
        boolean showMonth = true;
        boolean showDay = true;
        boolean showHour = false;
        // A date part lacking a pattern hides that column, so a format like MM-dd shows no year
        // column.
        if (!TextUtils.isEmpty(datePart)) {
            showYear = datePart.contains("yyyy");
            showMonth = datePart.contains("MM");
            showDay = datePart.contains("dd");
        }
        if (!TextUtils.isEmpty(timePart)) {
            showHour = timePart.contains("HH");
            timePart.contains("mm");
        }
        Calendar calendar = Calendar.getInstance();
        if (dateParts == null) {
            return;
        }
        // Three or four parts set the date only and five or more also set hour and minute; the
        // month is reduced by one because Calendar months count from 0. Fewer than three parts
        // leave the current time.
        if (dateParts.size() >= 3 && dateParts.size() < 5) {
            calendar.set(dateParts.get(0).intValue(), dateParts.get(1).intValue() - 1, dateParts.get(2).intValue());
        } else if (dateParts.size() >= 5) {
            calendar.set(dateParts.get(0).intValue(), dateParts.get(1).intValue() - 1, dateParts.get(2).intValue(), dateParts.get(3).intValue(), dateParts.get(4).intValue());
        }
        // The select listener gets the full display format and field id, so the chosen date is
        // handled in the same format the field shows.
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this.itemView.getContext(), new DateSelectListener(this, displayformat, fieldId));
        builder.isCyclic(true);
        builder.setSubmitText("确定");
        builder.setTitleText("清除");
        builder.setCancelText("取消");
        builder.isDialog(true);
        // showHour is passed twice, so the minute flag always equals the hour flag and the last flag is
        // always false.
        builder.setType(new boolean[]{showYear, showMonth, showDay, showHour, showHour, false});
        builder.setLabel("年", "月", "日", ":", "", "");
        builder.setOutSideCancelable(true);
        builder.setTextColorCenter(Color.DKGRAY);
        builder.setContentTextSize(18);
        builder.setDate(calendar);
        builder.setDecorView((ViewGroup) null);
        // A custom footer layout is used with its own click listener that gets the field id.
        builder.setLayoutRes(R.layout.layout_date_footer_section_fold, new SectionFoldClickListener(this, fieldId));
        // The built picker is kept in pickerView before it is shown.
        this.pickerView = builder.build();
        this.pickerView.show();
    }

    public void setItemVisible(boolean visible) {
        // Hidden rows are set to GONE and also sized 0 by 0, so they take no space. Visible rows
        // use WRAP_CONTENT height and MATCH_PARENT width.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (visible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // The changed params are set back on the view so the new size is applied.
        this.itemView.setLayoutParams(layoutParams);
    }
}

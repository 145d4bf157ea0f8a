package com.yc.onbus.erp.ui.adapter.viewholder;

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

/**
 * A list row for a date field. It shows an optional group caption, a label, a formatted value, and
 * a date picker on click.
 */
public class DateFieldViewHolder extends FunctionItemHolder {
    private String[] options;
    com.bigkoo.pickerview.view.TimePickerView pickerView = null;
    private TextView captionView;
    private TextView labelView;
    TextView valueView;

    public DateFieldViewHolder(View view, int i, FunctionItemHolder.DialogActionListener dialogActionListener, Map<String, String> map, int i2) {
        super(view);
        this.mode = i;
        this.captionView = (TextView) view.findViewById(R.id.captionView);
        this.labelView = (TextView) view.findViewById(R.id.labelView);
        this.valueView = (TextView) view.findViewById(R.id.valueView);
        this.fieldView = view.findViewById(R.id.item_view);
        this.tipsIcon = (ImageView) view.findViewById(R.id.tipsIcon);
        this.dialogListener = dialogActionListener;
        this.extras = map;
    }

    public void bindData(FunctionSettingBean.MasterSlaveBean foldbean, JsonArray jsonArray, int i, boolean z, boolean z2, int i2, JsonObject jsonObject, Map<String, Integer> map, int i3, Map<String, String> map2) {
        String obj;
        String str;
        String str2;
        this.extras = map2;
        // A null setting returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (foldbean == null) {
            return;
        }
        if (this.fieldView != null) {
            if (foldbean.getAfterblockdividingline() == 1) {
                this.fieldView.setVisibility(View.VISIBLE);
            } else {
                this.fieldView.setVisibility(View.GONE);
            }
        }
        this.userType = i2;
        this.locked = z2;
        String str8 = "";
        if (foldbean.getFieldname() != null) {
            obj = StringUtils.toText(foldbean.getFieldname());
            // Strip surrounding quotes
            try {
                if (!TextUtils.isEmpty(obj) && obj.startsWith("\"") && obj.endsWith("\"")) {
                    // Removes one pair of surrounding quotes, so "\"A|B\"" becomes "A|B".
                    obj = obj.substring(1, obj.lastIndexOf("\""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            obj = "";
        }
        if (!TextUtils.isEmpty(obj)) {
            // "Group|Label" shows "Group" as the caption and "Label" as the label. A name with no
            // '|' takes the other branch.
            this.options = obj.split("\\|");
            String[] strArr = this.options;
            if (strArr.length > 1) {
                String str4 = strArr[0];
                if (!TextUtils.isEmpty(str4) && map != null) {
                    // The group caption is shown once; rows after the registered one hide it
                    boolean z3 = false;
                    Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Integer> next = it.next();
                        if (next == null) {
                            continue;
                        }
                        String str5 = next.getKey();
                        if (TextUtils.isEmpty(str5)) {
                            continue;
                        }
                        int intValue = next.getValue().intValue();
                        if (!str5.equals(str4)) {
                            continue;
                        }
                        // The map holds the first position that registered each caption. A row
                        // after that position hides the caption, while the registering row shows
                        // it again when rebound. With "Group" registered at 3, position 3 shows it
                        // and position 5 hides it.
                        if (intValue < i3) {
                            this.captionView.setVisibility(View.GONE);
                            this.captionView.setText("");
                        } else {
                            this.captionView.setVisibility(View.VISIBLE);
                            this.captionView.setText(str4);
                        }
                        z3 = true;
                        break;
                    }
                    if (!z3) {
                        // The first row to bind a caption records its position in the shared map,
                        // which every later row consults.
                        map.put(str4, i3);
                        this.captionView.setVisibility(View.VISIBLE);
                        this.captionView.setText(str4);
                    }
                }
                if (foldbean.getKeyinput() == 1) {
                    // The label is parsed as HTML so that required fields get a red asterisk.
                    // Markup inside the name is therefore interpreted too.
                    this.labelView.setText(Html.fromHtml(this.options[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.labelView.setText(this.options[1]);
                }
            } else {
                this.captionView.setVisibility(View.GONE);
                if (foldbean.getFieldname() != null) {
                    str = StringUtils.toText(foldbean.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(str) && str.startsWith("\"") && str.endsWith("\"")) {
                            str = str.substring(1, str.lastIndexOf("\""));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    str = "";
                }
                // A name in braces or starting with '!' is replaced by the value stored under the
                // field id, but only when that value is non-empty.
                if (!TextUtils.isEmpty(str) && (str.startsWith("{") && str.endsWith("}") || str.startsWith("!"))
                        && jsonObject != null && jsonObject.size() > 0) {
                    String fieldId = foldbean.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        String jsonValue = getJsonValue(fieldId, jsonObject);
                        if (!TextUtils.isEmpty(jsonValue)) {
                            str = jsonValue;
                        }
                    }
                }
                if (TextUtils.isEmpty(str) && !TextUtils.isEmpty(obj)) {
                    str = obj;
                }
                // A non-empty grid caption, used only when showongrid is 1, overrides the label
                // chosen above.
                if (foldbean.getShowongrid() == 1) {
                    Object gridcaption = foldbean.getGridcaption();
                    if (gridcaption == null || TextUtils.isEmpty(String.valueOf(gridcaption))) {
                        str2 = "";
                    } else {
                        str2 = String.valueOf(gridcaption);
                    }
                } else {
                    str2 = "";
                }
                // A grid caption prefix containing '@' is resolved before display
                try {
                    if (!TextUtils.isEmpty(str2) && str2.contains("|") && str2.split("|").length > 1) {
                        String str6 = str2.split("\\|")[0];
                        if (!TextUtils.isEmpty(str2.split("\\|")[0])) {
                            String str7 = str2.split("\\|")[0];
                            if (str7.contains("@")) {
                                str6 = ValueUtil.calculate(expandAtTokens(str7));
                                if (!TextUtils.isEmpty(str6)) {
                                    // A resolved prefix keeps only the text before its first dot,
                                    // so "12.50" becomes "12". The caption then becomes "12|" plus
                                    // its second part.
                                    if (str6.contains(".")) {
                                        String[] parts = str6.split("\\.");
                                        if (parts != null && parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                                            str6 = parts[0];
                                        }
                                    }
                                    str2 = str6 + "|" + str2.split("\\|")[1];
                                }
                            }
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                if (!TextUtils.isEmpty(str2)) {
                    str = str2;
                }
                if (foldbean.getKeyinput() == 1) {
                    this.labelView.setText(Html.fromHtml(str + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.labelView.setText(str);
                }
            }
        } else {
            this.labelView.setText(foldbean.getFieldid());
        }
        // When shouldLock is false, readonly 1 forces locked off and otherwise isEditable decides.
        // When it is true, the value passed in stays.
        if (!shouldLock(foldbean)) {
            if (foldbean.getReadonly() == 1) {
                this.locked = false;
            } else {
                this.locked = isEditable(foldbean);
            }
        }
        // Here locked true means the value can be picked: the view is enabled and shows the hint.
        if (this.locked) {
            this.valueView.setEnabled(true);
            this.valueView.setHint("点击选择");
        } else {
            this.valueView.setEnabled(false);
            this.valueView.setHint("");
        }
        String lowerCase = foldbean.getFieldid().toLowerCase();
        // A row index beyond the array leaves the value empty.
        if (jsonArray.size() > i) {
            JsonElement jsonElement = jsonArray.get(i);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                this.data = jsonElement.getAsJsonObject();
            }
            String displayformat = foldbean.getDisplayformat();
            String stringAt = getStringAt(jsonArray, i, lowerCase);
            Map<String, String> map3 = this.extras;
            // An extras entry for the lower-cased field id takes precedence over the row data.
            str8 = (map3 == null || !map3.containsKey(lowerCase)) ? stringAt : this.extras.get(lowerCase);
            // Fields whose id contains "docdate" default to a date-only format.
            if (lowerCase.contains("docdate") && TextUtils.isEmpty(displayformat)) {
                displayformat = "yyyy-MM-dd";
            }
            if (!TextUtils.isEmpty(displayformat) && !TextUtils.isEmpty(str8)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(displayformat);
                try {
                    // The input is cut by length to the longest pattern it can fill: 19 characters
                    // with seconds, 16 with minutes, or 10 for date only. A 21-character value
                    // ending in ".0" is cut to 19. A value that fails to parse is shown raw.
                    int length = str8.length();
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                    if (length >= 19) {
                        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        str8 = str8.substring(0, 19);
                    } else if (length >= 16) {
                        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        str8 = str8.substring(0, 16);
                    } else if (length >= 10) {
                        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                        str8 = str8.substring(0, 10);
                    }
                    Date parse = simpleDateFormat2.parse(str8);
                    if (parse != null) {
                        str8 = simpleDateFormat.format(parse);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
        this.valueView.setText(str8);
        this.valueView.setOnClickListener(new DateFieldClickListener(this, foldbean, lowerCase));
        bindTipsIcon(foldbean);
        if (z) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    /**
     * The list holds year, 1-based month, day, and optionally hour and minute. A null list returns
     * without showing the picker. With fewer than three entries the current time is used.
     */
    void showDatePicker(FunctionSettingBean.MasterSlaveBean foldbean, String str, List<Integer> list) {
        String displayformat = foldbean.getDisplayformat();
        if (TextUtils.isEmpty(displayformat)) {
            displayformat = "yyyy-MM-dd";
        }
        String str2 = "";
        String datePart;
        String[] split;
        if (!TextUtils.isEmpty(displayformat) && displayformat.contains(" ") && (split = displayformat.split(" ")) != null) {
            // Only the first two space-separated pieces count: "yyyy-MM-dd HH:mm" gives a date
            // part "yyyy-MM-dd" and a time part "HH:mm".
            datePart = split.length > 0 ? split[0] : displayformat;
            if (split.length > 1) {
                str2 = split[1];
            }
        } else {
            datePart = displayformat;
        }
        boolean z = true;
        boolean z2 = true;
        boolean z3 = true;
        boolean z4 = false;
        if (!TextUtils.isEmpty(datePart)) {
            z = datePart.contains("yyyy");
            z2 = datePart.contains("MM");
            z3 = datePart.contains("dd");
        }
        if (!TextUtils.isEmpty(str2)) {
            z4 = str2.contains("HH");
            str2.contains("mm");
        }
        Calendar instance = Calendar.getInstance();
        if (list == null) {
            return;
        }
        if (list.size() >= 3 && list.size() < 5) {
            // Calendar months are 0-based, so month 3 becomes index 2.
            instance.set(list.get(0).intValue(), list.get(1).intValue() - 1, list.get(2).intValue());
        } else if (list.size() >= 5) {
            instance.set(list.get(0).intValue(), list.get(1).intValue() - 1, list.get(2).intValue(), list.get(3).intValue(), list.get(4).intValue());
        }
        com.bigkoo.pickerview.builder.TimePickerBuilder bVar = new com.bigkoo.pickerview.builder.TimePickerBuilder(this.itemView.getContext(), new DateSelectListener(this, displayformat, str));
        bVar.isCyclic(true);
        bVar.setSubmitText("确定");
        bVar.setTitleText("清除");
        bVar.setCancelText("取消");
        bVar.isDialog(true);
        // z4 is passed twice, so the minute flag always equals the hour flag and the last flag is
        // always false.
        bVar.setType(new boolean[]{z, z2, z3, z4, z4, false});
        bVar.setLabel("年", "月", "日", ":", "", "");
        bVar.setOutSideCancelable(true);
        bVar.setTextColorCenter(-12303292);
        bVar.setContentTextSize(18);
        bVar.setDate(instance);
        bVar.setDecorView((ViewGroup) null);
        bVar.setLayoutRes(R.layout.layout_date_footer_section_fold, new SectionFoldClickListener(this, str));
        this.pickerView = bVar.build();
        this.pickerView.show();
    }

    public void setItemVisible(boolean z) {
        // Hidden rows are set to GONE and also sized 0 by 0, so they take no space. Visible rows
        // use WRAP_CONTENT height (-2) and MATCH_PARENT width (-1).
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (z) {
            layoutParams.height = -2;
            layoutParams.width = -1;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        this.itemView.setLayoutParams(layoutParams);
    }
}

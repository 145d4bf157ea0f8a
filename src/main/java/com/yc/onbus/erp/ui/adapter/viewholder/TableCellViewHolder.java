/*
 * Binds one cell of a table-style form grid to its item view. A null bean clears the text, a row
 * of -1 shows its value verbatim, and any other cell gets row and value tags, caller-supplied
 * listeners, an optional check icon in column 0 and an error border for rows in validRowList.
 * bindCell then picks a read-only display path or an editable path from the row's "<field>_expr"
 * flag, the field's readonly setting and isEditable. The read-only path formats numbers and dates
 * by displayformat, builds hyperlink conditions from the hyperlink settings and row JSON, applies
 * _cssexpr colours, and then layers the passwordchar modes on the shown text. Both data paths end
 * by binding the tips icon and calling onSelectionChanged.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionBaseHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.TableBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bindCell can run again on the same views for a different cell, so any setting an earlier call
 * made stays until it is overwritten. This is why the check icon's listener is set to null when
 * the icon is hidden, and why text, hint and focus are set on each branch.
 */
public class TableCellViewHolder extends FunctionBaseHolder {

    private ImageView checkIcon;
    private TextView valueText;
    private LinearLayout rowLayout;
    private LinearLayout cellLayout;

    /**
     * Lower-cased field id of the most recently bound data cell. It is assigned only once the bean
     * and its settings bean are both non-null, so a null or row -1 bind keeps the previous value.
     */
    private String fieldName;

    /**
     * Looks up the row, cell, check, value and tips views once from itemView and stores the
     * context and the expand and page listeners for later binds.
     */
    public TableCellViewHolder(View itemView, Context context, int i, Map<String, String> headMap, int nowEditPosition, FunctionBaseHolder.ExpandListener expandListener, FunctionBaseHolder.PageListener pageListener) {
        super(itemView);
        this.context = context;
        rowLayout = itemView.findViewById(R.id.table_row_ll);
        cellLayout = itemView.findViewById(R.id.table_cell_ll);
        checkIcon = itemView.findViewById(R.id.table_row_check_icon);
        valueText = itemView.findViewById(R.id.table_row_value_tv);
        tipsIcon2 = itemView.findViewById(R.id.table_title_tips_icon);
        this.expandListener = expandListener;
        this.pageListener = pageListener;
    }

    /**
     * A null argument is ignored, so an earlier long-click listener stays in place rather than
     * being cleared.
     */
    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        if (itemLongClickListener != null) {
            this.adapter2 = itemLongClickListener;
        }
    }

    public void bindCell(TableBean bean, JsonArray dataArray, int i, boolean editDefaultFocus, boolean newTemp, Map<String, Integer> deleteMap, int commentAuthorId, JsonObject dataDto, Map<String, Integer> fieldTypeMap, int focusRow, List<Integer> validRowList, View.OnClickListener onClickListener, View.OnLongClickListener longClickListener, View.OnTouchListener onTouchListener, View.OnTouchListener focusTouchListener, boolean showCheckBox, List<Integer> selectedIndexList, View.OnClickListener onCheckClickListener) {
        // Returns before any tag or listener is set, leaving whatever an earlier bind attached to
        // these views.
        if (bean == null) {
            valueText.setText("");
            return;
        }
        // A row of -1 shows the bean's value exactly as given, with no formatting, tags, listeners
        // or colour handling.
        if (bean.getRow() == -1) {
            valueText.setText(bean.getValue());
            return;
        }
        // Clears the text first, so a cell whose settings bean is missing shows empty rather than
        // a previously bound value.
        valueText.setText("");
        FunctionSettingBean.MasterSlaveBean tableDto = bean.getBean();
        if (tableDto == null) {
            return;
        }
        this.fieldName = tableDto.getFieldid().toLowerCase();
        Integer rowIndex = bean.getRow();
        int col = bean.getCol();
        // The check icon appears only in column 0 and only when showCheckBox is true. Its tag
        // holds the row index so onCheckClickListener can tell which row was tapped, and the yes
        // or no drawable follows selectedIndexList.
        if (!showCheckBox || col != 0) {
            this.checkIcon.setVisibility(View.GONE);
            this.checkIcon.setOnClickListener(null);
        } else {
            this.checkIcon.setVisibility(View.VISIBLE);
            this.checkIcon.setTag(bean.getRow());
            this.checkIcon.setOnClickListener(onCheckClickListener);
            if (selectedIndexList.contains(rowIndex)) {
                this.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.yes));
            } else {
                this.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.no));
            }
        }
        // Rows listed in validRowList get the error border. A null list gives every cell the plain
        // gray border.
        if (validRowList == null || !validRowList.contains(rowIndex)) {
            this.cellLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rect_border_gray_2));
        } else {
            this.cellLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rect_border_gray_error));
        }
        // The same row index and raw value tags go on the cell layout, the row layout and the
        // value text, so the shared click, touch and long-click listeners can read the row and
        // value from whichever view receives the event.
        this.cellLayout.setTag(R.id.table_row_index_tag, bean.getRow());
        this.cellLayout.setOnClickListener(onClickListener);
        this.cellLayout.setOnTouchListener(onTouchListener);
        this.cellLayout.setTag(R.id.table_row_value_tag, bean.getValue());
        this.cellLayout.setOnLongClickListener(longClickListener);
        this.rowLayout.setTag(R.id.table_row_index_tag, bean.getRow());
        this.rowLayout.setOnClickListener(onClickListener);
        this.rowLayout.setOnTouchListener(onTouchListener);
        this.rowLayout.setTag(R.id.table_row_value_tag, bean.getValue());
        this.rowLayout.setOnLongClickListener(longClickListener);
        this.valueText.setTag(R.id.table_row_index_tag, bean.getRow());
        // Empty values and values of up to 12 characters get tag value 1, and longer ones get 11.
        // For example, a 13-character value is tagged 11.
        if (TextUtils.isEmpty(bean.getValue()) || bean.getValue().length() <= 12) {
            this.valueText.setTag(R.id.table_move_click_tips_tag, 1);
        } else {
            this.valueText.setTag(R.id.table_move_click_tips_tag, 11);
        }
        this.valueText.setOnTouchListener(focusTouchListener);
        this.valueText.setTag(R.id.table_row_value_tag, bean.getValue());
        this.valueText.setOnLongClickListener(longClickListener);
        String value = bean.getValue();
        JsonObject jsonObject = bean.getJsonObject();
        JsonObject drawerObject = bean.getDrawerObject();
        // Removes "&nbsp;" entities outright rather than turning them into spaces, so "12&nbsp;34"
        // becomes "1234". The literal text "null" is then treated as an empty value.
        if (!TextUtils.isEmpty(value) && value.contains("&nbsp;")) {
            value = value.replace("&nbsp;", "");
        }
        if (!TextUtils.isEmpty(value) && value.equals("null")) {
            value = "";
        }
        // "<field>_expr": 0 masks the value, 2 forces the cell to be editable
        boolean forceEditable = false;
        // Set when the expr value is 0. Later it masks the shown text with asterisks and sends
        // clicks in the passwordchar link modes to the shared listener.
        boolean isNotRecord = false;
        String fieldid = tableDto.getFieldid();
        if (!TextUtils.isEmpty(fieldid)) {
            String keyValueByList = getJsonValue(fieldid + "_expr", jsonObject);
            if (!TextUtils.isEmpty(keyValueByList)) {
                // An expr value that is not a plain integer, such as "2.0", throws here and is
                // only logged, leaving both flags false.
                try {
                    int exprValue = Integer.valueOf(keyValueByList);
                    if (exprValue == 0) {
                        isNotRecord = true;
                    } else if (exprValue == 2) {
                        forceEditable = true;
                        newTemp = true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unless expr 2 forced editing, readonly == 1 makes the cell read-only, and otherwise
        // isEditable decides. In each case newTemp is reassigned, so the caller's newTemp argument
        // never decides the path on its own.
        if (!forceEditable) {
            if (tableDto.getReadonly() == 1) {
                newTemp = false;
            } else {
                newTemp = isEditable(tableDto);
            }
        }
        // Read-only path. It clears the hint, removes the key listener and turns off selection
        // before link and formatting handling decide how the text behaves.
        if (!newTemp) {
            this.valueText.setHint("");
            this.valueText.setKeyListener(null);
            this.valueText.setTextIsSelectable(false);
            boolean hasLinks = false;
            Spanned spanned = null;
            // Any parsed link skips number and date formatting. spanned is set only when exactly
            // one link is found. With two or more, spanned stays null and the hyperlink-settings
            // branch below runs on the unformatted value.
            List<Spanned> linkList = parseHtmlLinks(value);
            if (linkList != null && linkList.size() > 0) {
                hasLinks = true;
                if (linkList.size() <= 1) {
                    spanned = linkList.get(0);
                }
            }
            if (!hasLinks) {
                String formatStr = tableDto.getDisplayformat();
                boolean isFormatted = false;
                // A display format containing "0." is treated as a decimal pattern with its commas
                // removed, so "#,##0.00" becomes "##0.00" and "1234.5" shows as "1234.50" without
                // grouping. Non-numeric values throw, are logged, and are left unchanged.
                if (!TextUtils.isEmpty(formatStr)) {
                    if (formatStr.contains("0.")) {
                        String decimalPattern = formatStr.replace(",", "");
                        DecimalFormat decimalFormat = new DecimalFormat(decimalPattern);
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                double parseDouble = Double.parseDouble(value);
                                String format = decimalFormat.format(Double.valueOf(parseDouble));
                                value = format;
                                isFormatted = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ((formatStr.toLowerCase().contains("y") || formatStr.toLowerCase().contains("m") || formatStr.toLowerCase().contains("d") || formatStr.toLowerCase().contains("h")) && !TextUtils.isEmpty(value)) {
                        try {
                            // The input pattern is chosen by length. At 19 or more characters the
                            // value is cut to "yyyy-MM-dd HH:mm:ss", at 16 or more to minutes, and
                            // at 10 or more to the date alone. The cut happens before parsing, so
                            // a value that then fails to parse still shows shortened.
                            int length = value.length();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            if (length >= 19) {
                                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                value = value.substring(0, 19);
                            } else if (length >= 16) {
                                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                value = value.substring(0, 16);
                            } else if (length >= 10) {
                                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                value = value.substring(0, 10);
                            }
                            Date date = simpleDateFormat.parse(value);
                            if (date != null) {
                                // The parsed date is re-rendered using displayformat itself as a
                                // SimpleDateFormat pattern.
                                value = new SimpleDateFormat(formatStr).format(date);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // drop a zero-only fraction from plain numbers
                if (!isFormatted && !TextUtils.isEmpty(value) && StringUtils.countOf(value, ".") < 2
                        && (!value.contains(".") || value.endsWith(".0") || value.endsWith(".000") || value.endsWith(".0000"))) {
                    // Handles values that were not formatted above and contain at most one dot.
                    // Only trailing ".0", ".000" or ".0000" qualify, so "5.00" is kept. For
                    // "-12.000", digits becomes "12000" after the dot and sign are dropped, it is
                    // numeric, and the value shows as "-12". Values without a dot pass the outer
                    // test but are left unchanged by the inner one.
                    String digits = value.replace(".", "");
                    if (!TextUtils.isEmpty(digits) && digits.startsWith("-")) {
                        digits = digits.substring(1);
                    }
                    if (StringUtils.isNumeric(digits) && !TextUtils.isEmpty(digits) && value.contains(".")) {
                        value = value.substring(0, value.indexOf("."));
                    }
                }
            }
            // Becomes true only when _cssexpr names one of the known colours. A '#' colour sets
            // the text colour but leaves this false, so the passwordchar link modes still wrap
            // such text in blue.
            boolean isColored = false;
            // Runs when no link was parsed, or when several were, because spanned is then null.
            // The hyperlink target and form type settings are cast straight to String.
            if (!hasLinks || spanned == null) {
                String newStr = "";
                if (tableDto.getHyperlinkft() != null) {
                    newStr = (String) tableDto.getHyperlinkft();
                }
                String ftformtype = "";
                if (tableDto.getHyperlinkftformtype() != null) {
                    ftformtype = (String) tableDto.getHyperlinkftformtype();
                }
                // The hyperlink mode is cut at its first dot, so a stored "1.0" becomes "1".
                String openType = tableDto.getHyperlinkmode();
                if (!TextUtils.isEmpty(openType) && openType.contains(".")) {
                    openType = openType.substring(0, openType.indexOf("."));
                }
                String key = "";
                if (tableDto.getHyperlinkdpremissfield() != null) {
                    key = StringUtils.objectToString(tableDto.getHyperlinkdpremissfield());
                }
                String sourceFields = "";
                if (tableDto.getHyperlinkspremissfield() != null) {
                    sourceFields = StringUtils.objectToString(tableDto.getHyperlinkspremissfield());
                }
                String name = "";
                String idValue = "";
                // A single source field gives its row value for both idValue and name. A semicolon
                // list joins each non-empty field's value with ";", and missing values become one
                // space so positions line up: "a;b" with a = "X" and b missing gives "X; ". Empty
                // names in the list, as in "a;;b", are skipped entirely.
                if (!TextUtils.isEmpty(sourceFields)) {
                    if (!sourceFields.contains(";")) {
                        idValue = getJsonValue(sourceFields, jsonObject);
                        name = getJsonValue(sourceFields, jsonObject);
                    } else {
                        String[] sourceFieldNames = sourceFields.split(";");
                        if (sourceFieldNames != null && sourceFieldNames.length > 0) {
                            String joinedValues = "";
                            name = "";
                            for (int j = 0; j < sourceFieldNames.length; j++) {
                                String highKey = sourceFieldNames[j];
                                if (!TextUtils.isEmpty(highKey)) {
                                    if (!TextUtils.isEmpty(joinedValues)) {
                                        joinedValues = joinedValues + ";";
                                    }
                                    if (!TextUtils.isEmpty(name)) {
                                        name = name + ";";
                                    }
                                    String fieldValue = getJsonValue(highKey, jsonObject);
                                    if (TextUtils.isEmpty(fieldValue)) {
                                        fieldValue = " ";
                                    }
                                    joinedValues = joinedValues + fieldValue;
                                    name = name + fieldValue;
                                }
                            }
                            idValue = joinedValues;
                        }
                    }
                }
                String highValueStr = "";
                // Builds a key='value' condition with single quotes doubled. A numeric source
                // field is used literally. Otherwise drawerObject is checked first, matching the
                // key case-insensitively, and the row object is used after it. For example, key
                // "code" with value O'Neil gives code='O''Neil'. If the lookup is empty, the
                // cell's own value is quoted instead.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sourceFields)) {
                    if (!sourceFields.contains(";")) {
                        String keyValue;
                        if (StringUtils.isNumeric(sourceFields)) {
                            keyValue = sourceFields;
                        } else {
                            if (hasKeyIgnoreCase(drawerObject, sourceFields)) {
                                keyValue = getJsonValue(sourceFields, drawerObject);
                            } else {
                                keyValue = getJsonValue(sourceFields, jsonObject);
                            }
                        }
                        if (!TextUtils.isEmpty(keyValue)) {
                            highValueStr = key + "='" + keyValue.replace("'", "''") + "'";
                            name = keyValue;
                        } else {
                            highValueStr = key + "='" + value.replace("'", "''") + "'";
                        }
                    } else {
                        // Several keys need the same number of source fields. Otherwise nothing is
                        // built and the doccode fallback below applies. Pairs with either name
                        // empty are skipped, missing values become a space, and conditions are
                        // joined with " & ", as in "a='1' & b='2'".
                        String[] arr_key = key.split(";");
                        String[] arr_value = sourceFields.split(";");
                        if (!(arr_key == null || arr_value == null || arr_key.length != arr_value.length)) {
                            for (int j = 0; j < arr_value.length; j++) {
                                String valueKey = arr_value[j];
                                String keyKey = arr_key[j];
                                if (!TextUtils.isEmpty(valueKey) && !TextUtils.isEmpty(keyKey)) {
                                    String keyValue = valueKey;
                                    if (!StringUtils.isNumeric(valueKey)) {
                                        if (hasKeyIgnoreCase(drawerObject, valueKey)) {
                                            keyValue = getJsonValue(valueKey, drawerObject);
                                        } else {
                                            keyValue = getJsonValue(valueKey, jsonObject);
                                        }
                                    }
                                    if (TextUtils.isEmpty(keyValue)) {
                                        keyValue = " ";
                                    }
                                    String condition = keyKey + "='" + keyValue.replace("'", "''") + "'";
                                    if (!TextUtils.isEmpty(highValueStr)) {
                                        highValueStr = highValueStr + " & ";
                                    }
                                    highValueStr = highValueStr + condition;
                                }
                            }
                        }
                    }
                }
                // Used when no hyperlink key or source fields produced a condition, matching on
                // doccode with the cell value.
                if (TextUtils.isEmpty(highValueStr)) {
                    highValueStr = "doccode='" + value.replace("'", "''") + "'";
                }
                // The name resolved from the source fields is preferred as the query text, falling
                // back to the cell value.
                String queryText = name;
                if (TextUtils.isEmpty(name)) {
                    queryText = value;
                }
                // Maps each hyperlink key to its resolved value, with the same equal-length rule
                // and the same drawer-then-row lookup as the condition. Empty results are stored
                // as "", and a repeated key keeps its last value.
                Map<String, String> valueMap = new HashMap<>();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sourceFields)) {
                    String[] arr_key2 = key.split(";");
                    String[] arr_value2 = sourceFields.split(";");
                    if (!(arr_key2 == null || arr_value2 == null || arr_key2.length != arr_value2.length)) {
                        for (int j = 0; j < arr_value2.length; j++) {
                            String valueKey2 = arr_value2[j];
                            String keyKey2 = arr_key2[j];
                            if (!TextUtils.isEmpty(valueKey2) && !TextUtils.isEmpty(keyKey2)) {
                                if (!StringUtils.isNumeric(valueKey2)) {
                                    if (hasKeyIgnoreCase(drawerObject, valueKey2)) {
                                        valueKey2 = getJsonValue(valueKey2, drawerObject);
                                    } else {
                                        valueKey2 = getJsonValue(valueKey2, jsonObject);
                                    }
                                }
                                if (TextUtils.isEmpty(valueKey2)) {
                                    valueKey2 = "";
                                }
                                valueMap.put(keyKey2, valueKey2);
                            }
                        }
                    }
                }
                Spanned linkSpanned = null;
                boolean isHyperlink = false;
                // A hyperlink needs both a target and a form type. The text is made non-focusable
                // so a tap reaches the hyperlink click listener, and the value is drawn as
                // underlined blue HTML.
                if (!TextUtils.isEmpty(newStr) && !TextUtils.isEmpty(ftformtype)) {
                    this.valueText.setFocusable(false);
                    this.valueText.setFocusableInTouchMode(false);
                    this.valueText.setOnClickListener(new TableCellHyperlinkClickListener(this, newStr, jsonObject, idValue, queryText, highValueStr, valueMap, ftformtype, openType));
                    this.valueText.setEnabled(true);
                    this.valueText.setKeyListener(null);
                    this.valueText.setTextIsSelectable(true);
                    linkSpanned = Html.fromHtml("<u><font color=\"#0000FF\" >" + value + "</font></u>");
                    isHyperlink = true;
                } else {
                    this.valueText.setOnClickListener(onClickListener);
                    if (newTemp) {
                        this.valueText.setFocusable(true);
                        this.valueText.setFocusableInTouchMode(true);
                    } else {
                        this.valueText.setKeyListener(null);
                        this.valueText.setTextIsSelectable(true);
                    }
                }
                // Plain text replaces any hyperlink listener with the shared click listener.
                if (linkSpanned != null) {
                    this.valueText.setText(linkSpanned);
                } else {
                    this.valueText.setText(value);
                    this.valueText.setOnClickListener(onClickListener);
                }
                // Colour from the row's "<field>_cssexpr" applies only to non-hyperlink cells
                // whose stylecss setting is non-empty. The text after "color:" is matched against
                // the known names or parsed as a '#' colour, so "color:red" uses theme_tips_red.
                // An unknown name leaves the colour unchanged.
                if (!isHyperlink) {
                    Object objstyle = tableDto.getStylecss();
                    if (objstyle != null && !TextUtils.isEmpty(String.valueOf(objstyle))) {
                        String cssvalue = "";
                        if (!TextUtils.isEmpty(fieldid)) {
                            cssvalue = getJsonValue(fieldid + "_cssexpr", jsonObject);
                            if (TextUtils.isEmpty(cssvalue)) {
                                cssvalue = "";
                            }
                        }
                        if (!TextUtils.isEmpty(cssvalue) && cssvalue.contains("color:")) {
                            String colorStr = cssvalue.replace("color:", "");
                            if (!TextUtils.isEmpty(colorStr)) {
                                if (!colorStr.contains("#")) {
                                    switch (colorStr) {
                                        case "yellow":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.app_yellow));
                                            isColored = true;
                                            break;
                                        case "red":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.theme_tips_red));
                                            isColored = true;
                                            break;
                                        case "black":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.black3));
                                            isColored = true;
                                            break;
                                        case "blue":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.black2));
                                            isColored = true;
                                            break;
                                        case "purple":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.theme_tips_purple));
                                            isColored = true;
                                            break;
                                        case "green":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.app_green));
                                            isColored = true;
                                            break;
                                        case "orange":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.orange));
                                            isColored = true;
                                            break;
                                        case "white":
                                            this.valueText.setTextColor(context.getResources().getColor(R.color.black7));
                                            isColored = true;
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    this.valueText.setTextColor(Color.parseColor(colorStr));
                                }
                            }
                        }
                    }
                }
            } else {
                // Single-link path. If the first entry in the base holder's linkTexts contains
                // "onclick", bindOnClickLink handles taps; otherwise the shared listener does.
                this.valueText.setText(spanned);
                if (this.linkTexts != null && linkTexts.size() > 0) {
                    String linkText = linkTexts.get(0);
                    if (!TextUtils.isEmpty(linkText) && linkText.contains("onclick")) {
                        bindOnClickLink(tableDto, this.valueText, linkText);
                        this.valueText.setEnabled(true);
                        this.valueText.setKeyListener(null);
                        this.valueText.setTextIsSelectable(true);
                    } else {
                        this.valueText.setOnClickListener(onClickListener);
                    }
                }
            }
            // passwordchar "1" masks the text. "2", "3" and "4" redraw it underlined, in blue
            // unless a named colour was applied, and attach the plain, copy or dialog listener
            // respectively, each given the shown text.
            Object objpasswordChar = tableDto.getPasswordchar();
            String passwordChar = "";
            if (objpasswordChar != null) {
                passwordChar = String.valueOf(objpasswordChar);
            }
            boolean isStarMode = !TextUtils.isEmpty(passwordChar) && passwordChar.equals("1");
            boolean isLinkMode = !TextUtils.isEmpty(passwordChar) && passwordChar.equals("2");
            boolean isCopyLink = !TextUtils.isEmpty(passwordChar) && passwordChar.equals("3");
            boolean isJump = !TextUtils.isEmpty(passwordChar) && passwordChar.equals("4");
            // The shown text is read back from the view after formatting and linking and before
            // any masking, so the link listeners receive the formatted value rather than
            // asterisks.
            String showText = this.valueText.getText().toString();
            if (isLinkMode) {
                this.valueText.setEnabled(true);
                this.valueText.setCursorVisible(false);
                this.valueText.setFocusable(false);
                this.valueText.setFocusableInTouchMode(false);
                Spanned tempSpannd = Html.fromHtml("<u><font color=\"#0000FF\" >" + showText + "</font></u>");
                if (isColored) {
                    tempSpannd = Html.fromHtml("<u>" + showText + "</u>");
                }
                this.valueText.setText(tempSpannd);
                if (isNotRecord) {
                    this.valueText.setOnClickListener(onClickListener);
                } else {
                    this.valueText.setFocusable(false);
                    this.valueText.setFocusableInTouchMode(false);
                    this.valueText.setOnClickListener(new ValuePlainClickListener(this, showText));
                }
            }
            if (isStarMode && !TextUtils.isEmpty(showText) && showText.length() > 0) {
                this.valueText.setText("******");
            }
            if (isCopyLink) {
                Spanned tempSpannd2 = Html.fromHtml("<u><font color=\"#0000FF\" >" + showText + "</font></u>");
                if (isColored) {
                    tempSpannd2 = Html.fromHtml("<u>" + showText + "</u>");
                }
                this.valueText.setText(tempSpannd2);
                if (isNotRecord) {
                    this.valueText.setOnClickListener(onClickListener);
                } else {
                    this.valueText.setFocusable(false);
                    this.valueText.setFocusableInTouchMode(false);
                    this.valueText.setOnClickListener(new ValueCopyClickListener(this, showText));
                }
            }
            if (isJump) {
                Spanned tempSpannd3 = Html.fromHtml("<u><font color=\"#0000FF\" >" + showText + "</font></u>");
                if (isColored) {
                    tempSpannd3 = Html.fromHtml("<u>" + showText + "</u>");
                }
                this.valueText.setText(tempSpannd3);
                if (isNotRecord) {
                    this.valueText.setOnClickListener(onClickListener);
                } else {
                    this.valueText.setFocusable(false);
                    this.valueText.setFocusableInTouchMode(false);
                    this.valueText.setOnClickListener(new ValueDialogClickListener(this, showText));
                }
            }
            // Runs last among the read-only steps, so an expr value of 0 masks the text even after
            // a passwordchar link mode redrew it.
            if (isNotRecord) {
                this.valueText.setText("******");
            }
        } else {
            // The editable path rereads the raw bean value, so the &nbsp; removal and date
            // formatting above do not apply; only decimal formats do.
            String rawValue = bean.getValue();
            if (!TextUtils.isEmpty(rawValue) && rawValue.equals("null")) {
                rawValue = "";
            }
            // Uses the same "0." decimal rule as the read-only path, for example "#,##0.00" on "7"
            // shows "7.00". A parse failure is only logged.
            String formatStr = tableDto.getDisplayformat();
            boolean isFormatted = false;
            if (!TextUtils.isEmpty(formatStr) && formatStr.contains("0.")) {
                String decimalPattern = formatStr.replace(",", "");
                DecimalFormat decimalFormat = new DecimalFormat(decimalPattern);
                if (!TextUtils.isEmpty(rawValue)) {
                    try {
                        double parseDouble = Double.parseDouble(rawValue);
                        String formatted = decimalFormat.format(Double.valueOf(parseDouble));
                        rawValue = formatted;
                        isFormatted = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Trims trailing zero fractions the same way as the read-only path: "3.0000" shows as
            // "3" and "3.00" is kept.
            if (!isFormatted && !TextUtils.isEmpty(rawValue) && StringUtils.countOf(rawValue, ".") < 2
                    && (!rawValue.contains(".") || rawValue.endsWith(".0") || rawValue.endsWith(".000") || rawValue.endsWith(".0000"))) {
                String digits = rawValue.replace(".", "");
                if (!TextUtils.isEmpty(digits) && digits.startsWith("-")) {
                    digits = digits.substring(1);
                }
                if (StringUtils.isNumeric(digits) && !TextUtils.isEmpty(digits) && rawValue.contains(".")) {
                    rawValue = rawValue.substring(0, rawValue.indexOf("."));
                }
            }
            if (!TextUtils.isEmpty(rawValue)) {
                this.valueText.setText(rawValue);
            } else {
                this.valueText.setText("");
            }
            // Editable cells show a hint and stay enabled, but they are not focusable and hide the
            // cursor, so taps go to the click and touch listeners set above instead of focusing
            // the view.
            this.valueText.setHint("添加内容");
            this.valueText.setEnabled(true);
            this.valueText.setCursorVisible(false);
            this.valueText.setFocusable(false);
            this.valueText.setFocusableInTouchMode(false);
        }
        // Both data paths finish here. editDefaultFocus is passed on to onSelectionChanged.
        bindTipsIcon(tableDto);
        if (editDefaultFocus) {
            onSelectionChanged(true);
        } else {
            onSelectionChanged(false);
        }
    }

    /**
     * Does nothing here. A subclass can override it to react to the editDefaultFocus flag passed
     * at the end of bindCell.
     */
    public void onSelectionChanged(boolean selected) {
    }
}

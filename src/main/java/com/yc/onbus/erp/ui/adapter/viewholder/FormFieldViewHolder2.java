/*
 * Binds one form-field row of a RecyclerView from a field-setting bean and a JSON row array. The
 * bean supplies the label and caption; the row, or the extras map when it has the same key,
 * supplies the value. The value is formatted, then shown as editable input, plain text, a
 * clickable hyperlink, a masked value or a column of HTML spans. The constructor caches the
 * input's default key listener and text colours, and bind restores them on every call, because
 * recycled holders keep the state of the row they showed before. bind removes the previous text
 * watcher before it sets any text and adds a new one only after all text is set, so bind-time text
 * never reaches a watcher. setItemVisible collapses or restores the whole row at the end of bind.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder for a single field row; the label, caption, input and span container are looked up once
 * in the constructor and reused for every row the holder is recycled into.
 */
public class FormFieldViewHolder2 extends FunctionItemHolder {
    public EditText inputView;
    private TextView labelView, valueView;
    private View.OnLongClickListener longClickListener4;
    private LinearLayout spanContainer;
    /**
     * Pieces of the bean's field name split on "|": index 0 becomes the group label and index 1
     * the caption; any later pieces are ignored.
     */
    private String[] fieldParts;
    /**
     * Key listener the input had when inflated, put back by bind because link and read-only paths
     * set the key listener to null.
     */
    private KeyListener defaultKeyListener;
    /**
     * Inflated text colours, put back on every bind so a colour taken from a previous row's style
     * expression does not carry over.
     */
    private ColorStateList defaultTextColors;
    // Values of the row being bound: where it comes from, and whether its input is editable.
    int sourceType;
    /**
     * bind may overwrite this from the bean's flags, and every later step in bind reads the field,
     * not the parameter of the same name.
     */
    boolean isLock;

    /**
     * Stores the context, mode, callbacks and extras in inherited fields and creates one
     * long-click handler that is shared by every row this holder binds.
     */
    public FormFieldViewHolder2(View itemView, Context context, int mode, DialogActionListener dialogListener, Map<String, String> extras, int width, RequestStateCallback infoBack) {
        super(itemView);
        this.context = context;
        this.mode = mode;
        labelView = itemView.findViewById(R.id.is_title_value);
        valueView = itemView.findViewById(R.id.is_name_2);
        inputView = itemView.findViewById(R.id.is_input_value);
        // Captured before any bind runs, so this is the untouched default of the layout.
        defaultKeyListener = inputView.getKeyListener();
        defaultTextColors = inputView.getTextColors();
        fieldView = itemView.findViewById(R.id.is_item_gone);
        tipsIcon = itemView.findViewById(R.id.is_icon_tips);
        spanContainer = itemView.findViewById(R.id.is_span_value_container);
        this.dialogListener = dialogListener;
        this.extras = extras;
        this.requestCallback = infoBack;
        // Built once and reattached on each bind wherever the input is made non-editable, instead
        // of a new handler per row.
        longClickListener4 = new LongClickHandler(this);
    }

    /**
     * Fills the row at position in itemsArray; titleMap is shared across rows so that a group
     * label repeated in several rows is shown only where titleCompareWidth does not exceed the
     * width stored for it, and isPassTips decides whether the row is shown or collapsed.
     */
    public void bind(FunctionSettingBean.MasterSlaveBean bean, JsonArray itemsArray, int position, boolean isPassTips, boolean isLock, int sourceType, JsonObject singleObject, Map<String, Integer> titleMap, int titleCompareWidth, Map<String, String> extras) {
        this.sourceType = sourceType;
        this.isLock = isLock;
        this.extras = extras;

        // The parameters are stored before this early return, so a null bean still leaves
        // sourceType, isLock and extras updated but the views untouched.
        if (bean == null)
            return;

        if (fieldView != null) {
            if (bean.getAfterblockdividingline() == 1) {
                fieldView.setVisibility(View.VISIBLE);
            } else {
                fieldView.setVisibility(View.GONE);
            }
        }

        // data keeps the previous row's object when position is out of range or the element is not
        // an object, so later lookups in data then read that older row.
        if (itemsArray != null && itemsArray.size() > position) {
            JsonElement itemElement = itemsArray.get(position);
            if (itemElement != null) {
                if (itemElement.isJsonObject()) {
                    data = itemElement.getAsJsonObject();
                }
            }
        }

        String title, _value;
        title = bean.getFieldname() != null ? StringUtils.objectToString(bean.getFieldname()) : "";

        try {
            // A quoted name such as "\"A|B\"" becomes A|B; a name that is just one quote character
            // makes substring(1, 0) throw, the catch swallows it and the title stays unchanged.
            if (!TextUtils.isEmpty(title) && (title.startsWith("\"") && title.endsWith("\""))) {
                int lastCopyIndex = title.lastIndexOf("\"");
                title = title.substring(1, lastCopyIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(title)) {
            // Example: "Total|Amount|x" gives the label "Total" and the caption "Amount", while
            // "Amount" alone takes the single-part branch below.
            fieldParts = title.split("\\|");
            if (fieldParts.length > 1) {
                String newTitle = fieldParts[0];
                if (!TextUtils.isEmpty(newTitle)) {
                    if (titleMap != null) {
                        boolean isContainTitle = false;
                        int lastMaxWidth = -1;
                        // Linear scan for an exact key match; empty keys are skipped, and the loop
                        // stops at the first match along with its stored width.
                        for (Map.Entry<String, Integer> entry : titleMap.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            String lastTitle = entry.getKey();
                            if (TextUtils.isEmpty(lastTitle)) {
                                continue;
                            }
                            int lastTitleMaxWidth = entry.getValue();
                            if (lastTitle.equals(newTitle)) {
                                isContainTitle = true;
                                lastMaxWidth = lastTitleMaxWidth;
                                break;
                            } else {
                                continue;
                            }
                        }

                        if (isContainTitle) {
                            // The stored width is never raised here; with 300 stored and 400
                            // passed the label is hidden, and with 500 stored and 400 passed it is
                            // shown.
                            if (lastMaxWidth < titleCompareWidth) {
                                labelView.setVisibility(View.GONE);
                                labelView.setText("");
                            } else {
                                labelView.setVisibility(View.VISIBLE);
                                labelView.setText(newTitle);
                            }
                        }
                        // The first row with a new label records its width and always shows the
                        // label.
                        if (!isContainTitle) {
                            titleMap.put(newTitle, titleCompareWidth);
                            labelView.setVisibility(View.VISIBLE);
                            labelView.setText(newTitle);
                        }
                    }

                }

                // Keyinput 1 marks a required field, and the caption gets a red asterisk through
                // Html.fromHtml.
                if (bean.getKeyinput() == 1) {
                    valueView.setText(Html.fromHtml(fieldParts[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    valueView.setText(fieldParts[1]);
                }
            } else {
                // Single-part names have no group label, and resolveFieldText builds the caption
                // from the bean, the title and singleObject.
                labelView.setVisibility(View.GONE);
                String newTitle = resolveFieldText(bean, title, singleObject);
                if (bean.getKeyinput() == 1) {
                    valueView.setText(Html.fromHtml(newTitle + "<font color=\"#f20f20\">*</font>"));
                } else {
                    valueView.setText(newTitle);
                }
            }
        } else {
            // With an empty name the raw field id is shown as the caption.
            valueView.setText(bean.getFieldid());
        }
        // Only when shouldLock is false is the editable flag recomputed: readonly 1 forces it off,
        // otherwise isEditable decides.
        boolean isShow = shouldLock(bean);
        boolean isHidden = isFieldHidden(bean);
        if (!isShow) {
            this.isLock = bean.getReadonly() == 1 ? false : isEditable(bean);
        }
        // Editable rows get the cached key listener back, since an earlier row may have set it to
        // null.
        if (this.isLock) {
            inputView.setEnabled(true);
            inputView.setKeyListener(defaultKeyListener);
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
        } else {
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
        }

        // The lower-cased id is the key for the row lookup, the extras override, the
        // style-expression key and the text watcher.
        String fieldId = bean.getFieldid().toLowerCase();
        inputView.setOnClickListener(null);
        // The previous row's watcher is kept in the tag; without removing it, the setText calls
        // below would report this row's text under the old field id.
        if (inputView.getTag() != null && inputView.getTag() instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) inputView.getTag();
            inputView.removeTextChangedListener(textWatcher);
        }

        String _value2 = "";
        if (itemsArray != null && itemsArray.size() > 0) {
            // Value of this field in the row object at position, read through getStringAt.
            _value2 = getStringAt(itemsArray, position, fieldId);
        }

        // An entry in extras under the same lower-cased id replaces the row value, even when that
        // entry is empty.
        if (extras != null && extras.containsKey(fieldId))
            _value2 = extras.get(fieldId);
        _value = _value2;

        // Any value other than "left" or "center" falls through to the default, so unknown
        // alignments behave like right.
        String cellalign = bean.getCellalign() != null ? String.valueOf(bean.getCellalign()).toLowerCase() : "";
        if (TextUtils.isEmpty(cellalign)) {
            cellalign = "right";
        }
        int gravity = Gravity.RIGHT;
        switch (cellalign) {
            case "left":
                gravity = Gravity.LEFT;
                break;
            case "center":
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case "right":
            default:
                break;
        }
        spanContainer.setGravity(gravity);

        boolean isHtmlContent = false, isMultiSpan = false;
        Spanned result = null;
        // parseHtmlLinks splits the value into spans; more than one span uses the span container,
        // exactly one is shown in the input, and none means plain text.
        List<Spanned> spannedList = parseHtmlLinks(_value);
        if (spannedList != null && spannedList.size() > 0) {
            isHtmlContent = true;
            if (spannedList.size() > 1) {
                isMultiSpan = true;
            } else {
                result = spannedList.get(0);
            }
        }

        // Multi-span values replace the input with a vertical run of TextViews, one for each
        // non-null span.
        if (isMultiSpan) {
            inputView.setVisibility(View.GONE);
            spanContainer.setVisibility(View.VISIBLE);
            // Child views from the previous row are cleared before new spans are added.
            spanContainer.removeAllViews();
            for (int idx_i = 0; idx_i < spannedList.size(); idx_i++) {
                Spanned spanned = spannedList.get(idx_i);
                if (spanned != null) {
                    String splitText = "";
                    // splitTexts is read in parallel with the span list and is only used when both
                    // have the same size, otherwise every span gets an empty split text.
                    if (splitTexts != null && splitTexts.size() == spannedList.size()) {
                        splitText = splitTexts.get(idx_i);
                    }

                    LinearLayout.LayoutParams spanLllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    float dimension = 0;
                    try {
                        dimension = context.getResources().getDimension(R.dimen.space_10dp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The top margin uses integer division: a space of 20 gives 15, a space of 10
                    // gives 6.
                    int space = com.yc.onbus.erp.tools.DensityUtils.resolveDimension(dimension, 20);
                    spanLllp.setMargins(space, (space / 4) * 3, 0, 0);

                    TextView spanTv = new TextView(context);
                    spanTv.setTextColor(Color.parseColor("#000000"));
                    float textSizeDimen = 0;
                    try {
                        textSizeDimen = context.getResources().getDimension(R.dimen.text_14dp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    spanTv.setTextSize(com.yc.onbus.erp.tools.DensityUtils.resolveDimension(textSizeDimen, 14));
                    spanTv.setText(spanned);
                    spanTv.setLayoutParams(spanLllp);
                    // Only spans whose split text holds "onclick" become clickable; the others
                    // have any click listener left from recycling cleared.
                    if (!TextUtils.isEmpty(splitText) && splitText.contains("onclick")) {
                        bindOnClickLink(bean, spanTv, splitText);
                    } else {
                        spanTv.setOnClickListener(null);
                    }
                    spanContainer.addView(spanTv);
                }
            }
        } else {

            // Display formatting applies only to plain, non-HTML values.
            if (!isHtmlContent) {
                String fMat = bean.getDisplayformat(),
                        decimalFormatStr = "";

                boolean isFormat = false;
                if (!TextUtils.isEmpty(fMat)) {
                    boolean isDouble = false;
                    // Any pattern holding "0." is taken as numeric, with grouping commas removed:
                    // "#,##0.00" becomes "#0.00", so "1234.5" shows as "1234.50".
                    if (fMat.contains("0.")) {
                        isDouble = true;
                        decimalFormatStr = fMat.replace(",", "");
                    }
                    if (isDouble) {
                        DecimalFormat decimalFormat = new DecimalFormat(decimalFormatStr);
                        if (!TextUtils.isEmpty(_value)) {
                            try {
                                // A value that does not parse as a double throws, the catch leaves
                                // the text unchanged, and isFormat stays false so the trimming
                                // step below still runs.
                                _value = decimalFormat.format(Double.valueOf(Double.valueOf(_value)));
                                isFormat = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {

                        // Otherwise a pattern holding y, m, d or h in either case is treated as a
                        // date pattern.
                        if (fMat.toLowerCase().contains("y") || fMat.toLowerCase().contains("m") || fMat.toLowerCase().contains("d") || fMat.toLowerCase().contains("h")) {
                            if (!TextUtils.isEmpty(_value)) {
                                try {
                                    int valueLength = _value.length();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    // The parse pattern is chosen by length, and the value is cut
                                    // to 19, 16 or 10 characters so trailing fractions or zones do
                                    // not break parsing; values shorter than 10 are parsed whole
                                    // with the date-only pattern.
                                    if (valueLength >= 19) {
                                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        _value = _value.substring(0, 19);
                                    } else if (valueLength >= 16) {
                                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        _value = _value.substring(0, 16);
                                    } else if (valueLength >= 10) {
                                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        _value = _value.substring(0, 10);
                                    }
                                    Date date = sdf.parse(_value);
                                    if (date != null) {
                                        // The parsed date is reformatted with the bean's own
                                        // pattern; any parse or pattern error leaves the value as
                                        // it was.
                                        sdf = new SimpleDateFormat(fMat);
                                        _value = sdf.format(date);

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                    }
                }

                // Date formatting never sets isFormat, so the reformatted text also goes through
                // this trimming.
                if (!isFormat) {

                    // Drops an all-zero fraction from plain numbers: "-12.000" is stripped to
                    // "12000", found numeric, and cut to "-12"; "12.00" is kept because it ends in
                    // neither ".0", ".000" nor ".0000"; values with two or more dots are skipped.
                    if (!TextUtils.isEmpty(_value) && StringUtils.countOccurrences(_value, ".") < 2) {
                        if (!_value.contains(".") || (_value.contains(".") && (_value.endsWith(".0") || _value.endsWith(".000") || _value.endsWith(".0000")))) {
                            String newOldValue = _value.replace(".", "");
                            if (!TextUtils.isEmpty(newOldValue)) {
                                if (newOldValue.startsWith("-")) {
                                    newOldValue = newOldValue.substring(1);
                                }
                            }
                            boolean b = StringUtils.isNumeric(newOldValue);
                            if (b && _value.contains(".") && !TextUtils.isEmpty(newOldValue)) {
                                _value = _value.substring(0, _value.indexOf("."));
                            }
                        }
                    }
                }
            }

            boolean isColored = false;
            // Resets any colour a previous row applied, before this row's style expression may set
            // a new one.
            inputView.setTextColor(defaultTextColors);
            // A single HTML span is shown directly in the input, and it becomes a non-typing click
            // target when its split text holds "onclick".
            if (isHtmlContent && result != null) {
                inputView.setText(result);
                if (splitTexts != null && splitTexts.size() > 0) {
                    String splitText = splitTexts.get(0);
                    if (!TextUtils.isEmpty(splitText) && splitText.contains("onclick")) {
                        bindOnClickLink(bean, inputView, splitText);
                        inputView.setEnabled(true);
                        inputView.setKeyListener(null);
                        inputView.setOnLongClickListener(longClickListener4);
                    } else {
                        inputView.setOnClickListener(null);
                    }
                }
            } else {
                Object hyperlinkft1 = bean.getHyperlinkft();
                String hyperlinkft = hyperlinkft1 != null ? (String) hyperlinkft1 : "";
                Object linkDataFormTypeObj = bean.getHyperlinkftformtype();
                String linkDataFormType = linkDataFormTypeObj != null ? (String) linkDataFormTypeObj : "";
                String hyperlinkmode = bean.getHyperlinkmode();
                // Only the part before the first dot is kept, so "2.0" becomes "2".
                hyperlinkmode = (!TextUtils.isEmpty(hyperlinkmode) && hyperlinkmode.contains(".")) ? hyperlinkmode.substring(0, hyperlinkmode.indexOf(".")) : hyperlinkmode;


                String keyName = "", keyValue = "";
                Object hyperlinkdpremissfield1 = bean.getHyperlinkdpremissfield();
                // keyName is a ";"-separated list of target column names and keyValue a matching
                // list of source keys read from the current row object.
                keyName = hyperlinkdpremissfield1 != null ? StringUtils.objectToString(hyperlinkdpremissfield1) : "";
                Object hyperlinkspremissfield1 = bean.getHyperlinkspremissfield();
                keyValue = hyperlinkspremissfield1 != null ? StringUtils.objectToString(hyperlinkspremissfield1) : "";

                String keyName2 = "", keyValue2 = "";
                // keyName2 and keyValue2 end up holding the same row values; with several keys, an
                // empty value becomes one space so positions stay aligned, for example "a;b" with
                // only a set gives "1; ".
                if (!TextUtils.isEmpty(keyValue)) {
                    if (!keyValue.contains(";")) {
                        keyName2 = getJsonValue(keyValue, data);
                        keyValue2 = getJsonValue(keyValue, data);
                    } else {
                        String[] keyValueList = keyValue.split(";");
                        if (keyValueList != null && keyValueList.length > 0) {
                            for (int i = 0; i < keyValueList.length; i++) {
                                String k = keyValueList[i];
                                if (!TextUtils.isEmpty(k)) {
                                    if (!TextUtils.isEmpty(keyName2)) {
                                        keyName2 += ";";
                                    }
                                    if (!TextUtils.isEmpty(keyValue2)) {
                                        keyValue2 += ";";
                                    }
                                    String jsonKV = getJsonValue(k, data);
                                    jsonKV = TextUtils.isEmpty(jsonKV) ? " " : jsonKV;
                                    keyName2 += jsonKV;
                                    keyValue2 += jsonKV;
                                }
                            }
                        }
                    }
                }
                String queryDoc = "";
                // The branch is chosen by whether keyValue holds ";", so a single source key is
                // paired with the whole keyName string as the column.
                if (!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(keyValue)) {
                    if (!keyValue.contains(";")) {
                        String value1 = getJsonValue(keyValue, data);
                        if (!TextUtils.isEmpty(value1)) {
                            // Quotes are doubled; with keyName "code" and the row value O'Neil
                            // this gives code='O''Neil'.
                            queryDoc = keyName + "='" + value1.replace("'", "''") + "'";
                            keyValue2 = value1;
                        } else {
                            // When the row has no value for the key, the displayed value is used
                            // instead.
                            queryDoc = keyName + "='" + String.valueOf(_value).replace("'", "''") + "'";
                        }
                    } else {
                        String[] keyNameList = keyName.split(";");
                        String[] keyValueList = keyValue.split(";");
                        // Pairs are joined with " & ", for example "code='C1' & type='T1'"; if the
                        // name and key counts differ, no pairs are built and the doccode default
                        // below is used.
                        if (keyNameList != null && keyValueList != null && keyNameList.length == keyValueList.length) {
                            for (int i = 0; i < keyValueList.length; i++) {
                                String k = keyValueList[i];
                                String v = keyNameList[i];
                                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                                    String jsonKV = getJsonValue(k, data);
                                    jsonKV = TextUtils.isEmpty(jsonKV) ? " " : jsonKV;
                                    String qd = v + "='" + jsonKV.replace("'", "''") + "'";
                                    if (!TextUtils.isEmpty(queryDoc)) {
                                        queryDoc += " & ";
                                    }
                                    queryDoc += qd;
                                }
                            }
                        }
                    }
                }
                // With no key settings, or with unmatched lists, the query falls back to doccode
                // equal to the displayed value.
                if (TextUtils.isEmpty(queryDoc)) {
                    queryDoc = "doccode='" + String.valueOf(_value).replace("'", "''") + "'";
                }


                if (TextUtils.isEmpty(keyValue2))
                    keyValue2 = _value;


                //添加参数
                Map<String, Object> modeLinkParams = new HashMap<>();
                // Same name/key pairing as the query but kept as a map, with missing row values
                // stored as empty strings rather than a space; a single pair works too because
                // split without ";" yields one element.
                if (!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(keyValue)) {
                    String[] keyNameList = keyName.split(";");
                    String[] keyValueList = keyValue.split(";");
                    if (keyNameList != null && keyValueList != null && keyNameList.length == keyValueList.length) {
                        for (int i = 0; i < keyValueList.length; i++) {
                            String k = keyValueList[i];
                            String v = keyNameList[i];
                            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                                String jsonKV = getJsonValue(k, data);
                                jsonKV = TextUtils.isEmpty(jsonKV) ? "" : jsonKV;
                                modeLinkParams.put(v, jsonKV);
                            }
                        }
                    }
                }


                boolean isSpanned = false;
                Spanned fromHtml = null;
                // A hyperlink is set up only when both the target and its form type are present;
                // the input then stops taking focus and typing and shows the value underlined in
                // blue.
                if (!TextUtils.isEmpty(hyperlinkft) && !TextUtils.isEmpty(linkDataFormType)) {
                    inputView.setFocusable(false);
                    inputView.setFocusableInTouchMode(false);
                    HyperlinkClickListener detailClickListener = new HyperlinkClickListener(this, hyperlinkft, keyName2, keyValue2, queryDoc, modeLinkParams, linkDataFormType, hyperlinkmode);
                    inputView.setOnClickListener(detailClickListener);
                    inputView.setEnabled(true);
                    inputView.setKeyListener(null);
                    inputView.setOnLongClickListener(longClickListener4);
                    isSpanned = true;
                    fromHtml = Html.fromHtml("<u>" + "<font color=\"#0000FF\" >" + _value + "</font></u>");
                } else {
                    // The click listener is cleared so a recycled link row does not stay
                    // clickable.
                    inputView.setOnClickListener(null);
                    if (this.isLock) {
                        inputView.setFocusable(true);
                        inputView.setFocusableInTouchMode(true);
                    } else {
                        // Non-editable rows drop typing but keep the shared long-click handler.
                        inputView.setKeyListener(null);
                        inputView.setOnLongClickListener(longClickListener4);
                    }

                }
                if (fromHtml != null) {
                    inputView.setText(fromHtml);
                } else {
                    inputView.setText(_value);
                    // Plain text clears the click listener a second time, after the non-link
                    // branch above.
                    inputView.setOnClickListener(null);
                }

                // Style colours apply only to non-link text, so link blue is never overridden.
                if (!isSpanned) {

                    Object stylecssCon = bean.getStylecss();
                    String colorValue = "", cssexpr = "";
                    if (stylecssCon != null && !TextUtils.isEmpty(String.valueOf(stylecssCon))) {
                        if (!TextUtils.isEmpty(fieldId)) {
                            // The expression is read from the row under the field id plus
                            // "_cssexpr", and only when the bean has a non-empty stylecss.
                            cssexpr = getJsonValue(fieldId + "_cssexpr", data);
                        }
                    }
                    if(!TextUtils.isEmpty(cssexpr) && cssexpr.contains("color:")){
                        // "color:red" becomes "red" and picks the app's red resource; a value with
                        // extra text, such as a trailing ";", matches no case and leaves the
                        // default colour.
                        colorValue = cssexpr.replace("color:", "");
                        if(!TextUtils.isEmpty(colorValue)){
                            if(!colorValue.contains("#")){
                                // isColored is set only for these named colours; the hex branch
                                // below colours the text without setting it.
                                switch (colorValue) {
                                    case "blue":
                                        inputView.setTextColor(context.getResources().getColor(R.color.blue));
                                        isColored = true;
                                        break;
                                    case "green":
                                        inputView.setTextColor(context.getResources().getColor(R.color.green));
                                        isColored = true;
                                        break;
                                    case "yellow":
                                        inputView.setTextColor(context.getResources().getColor(R.color.yellow));
                                        isColored = true;
                                        break;
                                    case "black":
                                        inputView.setTextColor(context.getResources().getColor(R.color.black));
                                        isColored = true;
                                        break;
                                    case "red":
                                        inputView.setTextColor(context.getResources().getColor(R.color.red));
                                        isColored = true;
                                        break;
                                    case "orange":
                                        inputView.setTextColor(context.getResources().getColor(R.color.orange));
                                        isColored = true;
                                        break;
                                    case "purple":
                                        inputView.setTextColor(context.getResources().getColor(R.color.purple));
                                        isColored = true;
                                        break;
                                    case "white":
                                        inputView.setTextColor(context.getResources().getColor(R.color.white));
                                        isColored = true;
                                        break;
                                    default:
                                        break;
                                }
                            }else{
                                //支持16进制
                                inputView.setTextColor(Color.parseColor(colorValue));
                            }
                        }
                    }
                }



            }

            // From here the single-value paths always use the input and hide the span container.
            inputView.setVisibility(View.VISIBLE);
            spanContainer.setVisibility(View.GONE);
            String passWordChar = bean.getPasswordchar() != null ? String.valueOf(bean.getPasswordchar()) : "";
            // Passwordchar codes: 1 masks the value, 2, 3 and 4 show it underlined with their own
            // click listener, and 2 also hides the cursor.
            boolean isPWChar1 = !TextUtils.isEmpty(passWordChar) && passWordChar.equals("1");//密码*显示
            boolean isPWChar2 = !TextUtils.isEmpty(passWordChar) && passWordChar.equals("2");
            boolean isPWChar3 = !TextUtils.isEmpty(passWordChar) && passWordChar.equals("3");
            boolean isPWChar4 = !TextUtils.isEmpty(passWordChar) && passWordChar.equals("4");
            // Read back after formatting and linking, so this is the plain shown text with any
            // HTML markup already rendered away.
            String _infoValue = inputView.getText().toString();
            if (isPWChar2) {
                inputView.setEnabled(true);
                inputView.setCursorVisible(false);
                inputView.setFocusable(false);
                inputView.setFocusableInTouchMode(false);

                Spanned fromHtml1 = Html.fromHtml("<u>" + "<font color=\"#0000FF\" >" + _infoValue + "</font></u>");
                // A named style colour keeps its colour, and only the underline is added instead
                // of the blue.
                if (isColored) {
                    fromHtml1 = Html.fromHtml("<u>" + _infoValue + "</u>");
                }
                inputView.setText(fromHtml1);
                // Hidden fields get no detail click, so a masked value cannot be opened.
                if (isHidden) {
                    inputView.setOnClickListener(null);
                } else {
                    inputView.setFocusable(false);
                    inputView.setFocusableInTouchMode(false);
                    inputView.setOnClickListener(new EditDisplayClickListener(this, _infoValue));
                }
            }
            if (isPWChar1) {
                // Six asterisks replace any non-empty value; an empty value stays empty.
                if (!TextUtils.isEmpty(_infoValue) && _infoValue.length() > 0) {
                    inputView.setText("******");
                }
            }
            if (isPWChar3) {
                Spanned fromHtml1 = Html.fromHtml("<u>" + "<font color=\"#0000FF\" >" + _infoValue + "</font></u>");
                if (isColored) {
                    fromHtml1 = Html.fromHtml("<u>" + _infoValue + "</u>");
                }
                inputView.setText(fromHtml1);
                if (isHidden) {
                    inputView.setOnClickListener(null);
                } else {
                    inputView.setFocusable(false);
                    inputView.setFocusableInTouchMode(false);
                    ItemDetailClickListener detailClickListener = new ItemDetailClickListener(this, _infoValue);
                    inputView.setOnClickListener(detailClickListener);
                }
            }
            if (isPWChar4) {
                Spanned fromHtml1 = Html.fromHtml("<u>" + "<font color=\"#0000FF\" >" + _infoValue + "</font></u>");
                if (isColored) {
                    fromHtml1 = Html.fromHtml("<u>" + _infoValue + "</u>");
                }
                inputView.setText(fromHtml1);
                if (isHidden) {
                    inputView.setOnClickListener(null);
                } else {
                    inputView.setFocusable(false);
                    inputView.setFocusableInTouchMode(false);
                    LinkClickListener linkClickListener = new LinkClickListener(this, _infoValue);
                    inputView.setOnClickListener(linkClickListener);
                }
            }
            // Hidden fields are masked last, over whatever text codes 1 to 4 set.
            if (isHidden) {
                inputView.setText("******");
            }
        }

        // This also covers the multi-span path; for a non-editable hidden field it replaces the
        // six-asterisk mask with five.
        if (!this.isLock && isHidden) {
            inputView.setText("*****");
        }
        // Added only after every setText above, so bind-time text never reaches it; the tag lets
        // the next bind remove it first.
        FieldTextWatcher2 fieldTextWatcher = new FieldTextWatcher2(this, fieldId);
        inputView.addTextChangedListener(fieldTextWatcher);
        inputView.setTag(fieldTextWatcher);

        // A new attach-state listener is registered on each bind and handed this holder.
        inputView.addOnAttachStateChangeListener(new AttachStateListener(this));

        bindTipsIcon(bean);

        // Rows that fail the tips check are collapsed instead of removed, so the adapter's
        // positions stay the same.
        if (isPassTips) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }



    /**
     * Needs the item to already have RecyclerView layout params; a hidden row gets zero size as
     * well as GONE so it leaves no gap in the list.
     */
    public void setItemVisible(boolean visible) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            // Showing restores full-width, content-height params, undoing a previous collapse of
            // this recycled view.
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // Setting the params again makes the new size take effect in layout.
        itemView.setLayoutParams(layoutParams);
    }
}

/*
 * Binds one form field into a RecyclerView row and leaves the holder ready for its listeners. The
 * caption comes from the field name: a "group|label" name gives a group label plus a caption, and
 * any other name can be replaced by an expression value or a computed grid caption. The value
 * comes from the row's JSON object at rowPosition, and an entry in the extras map overrides it. A
 * style expression can then recolour the text, and an unlocked field with a value can become an
 * underlined link whose click carries a built condition and parameter map. Each bind first removes
 * the previous TextWatcher, which is kept in the EditText's tag, so that the bind's own setText
 * calls do not reach a watcher from an earlier row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ValueUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields keep the inputs of the latest bindField call, and each listener created there is
 * handed this holder.
 */
public class FormFieldViewHolder3 extends FunctionItemHolder {
    ImageView clearButton;
    EditText editText;
    private TextView contentView;
    private ImageView scanButton;
    private ImageView scanIcon;
    private TextView labelView;
    /**
     * mPosition is the rowPosition of the last bind, and nameParts is the last field name split on
     * "|".
     */
    private int mPosition;
    private String[] nameParts;
    private FunctionSettingBean.MasterSlaveBean fieldSetting;
    private boolean rowFlag;
    /**
     * valueRow keeps the outerArray argument; rowArray keeps the row array that the value was read
     * from.
     */
    private JsonArray valueRow;
    private JsonArray rowArray;

    /**
     * Looks up the child views by resource id, tints the scan icon, and stores both callbacks; the
     * map and position arguments are not kept.
     */
    public FormFieldViewHolder3(View itemView, Context context, int mode,
                                FunctionItemHolder.DialogActionListener dialogCallback, Map<String, String> map,
                                int position, FunctionItemHolder.FieldActionListener fieldCallback) {
        super(itemView);
        this.context = context;
        this.mode = mode;
        this.labelView = itemView.findViewById(2131298479);
        this.contentView = itemView.findViewById(2131298476);
        this.editText = itemView.findViewById(2131298483);
        this.scanIcon = itemView.findViewById(2131298491);
        this.scanIcon.setColorFilter(context.getResources().getColor(2131099692));
        this.clearButton = itemView.findViewById(2131298482);
        this.scanButton = itemView.findViewById(2131298490);
        this.tipsIcon = itemView.findViewById(2131298485);
        this.fieldView = itemView.findViewById(2131297525);
        this.dialogListener = dialogCallback;
        this.fieldListener = fieldCallback;
    }

    /**
     * Every step runs inside one try, so an exception stops the bind part way and leaves the views
     * half updated. The row argument is the array of row objects and rowPosition indexes into it.
     * map maps lowercase field ids to override values. map2 records the position at which each
     * group label was first bound, and num is the current position.
     */
    public void bindField(FunctionSettingBean.MasterSlaveBean fieldBean, JsonArray row,
                          JsonArray outerArray, int rowPosition, boolean isVisible,
                          boolean isReadOnly, boolean isExpr, int dataType,
                          JsonObject jsonObject, Map<String, String> map, Map<String, Integer> map2,
                          int num) {
        try {
            this.userType = dataType;
            this.rowFlag = isExpr;
            this.locked = isReadOnly;
            this.mPosition = rowPosition;
            this.fieldSetting = fieldBean;
            this.valueRow = outerArray;
            this.rowArray = row;
            this.extras = map;
            // The bind state above is stored even for a null field, but the views keep whatever an
            // earlier bind put in them.
            if (fieldBean == null) {
                return;
            }
            if (this.fieldView != null) {
                if (fieldBean.getAfterblockdividingline() == 1) {
                    this.fieldView.setVisibility(View.VISIBLE);
                } else {
                    this.fieldView.setVisibility(View.GONE);
                }
            }
            String fieldName = StringUtils.asString(fieldBean.getFieldname());

            // With no name, the field id becomes the caption and the group label view is not
            // touched.
            if (TextUtils.isEmpty(fieldName)) {
                this.contentView.setText(fieldBean.getFieldid());
            } else {
                // Example: "Basic|Name" shows "Basic" as the group label and "Name" as the
                // caption.
                this.nameParts = fieldName.split("\\|");
                if (this.nameParts.length > 1) {
                    // The group label is shown only once per group, at the first position that registers it
                    if (!TextUtils.isEmpty(this.nameParts[0]) && map2 != null) {
                        // Trace: group "Basic" is registered at 3. Binding num 5 hides the label,
                        // because 3 >= 5 is false. Binding num 3 or 1 shows it, because 3 >= 3 and
                        // 3 >= 1 are both true.
                        boolean found = false;
                        for (Map.Entry<String, Integer> entry : map2.entrySet()) {
                            if (entry != null) {
                                String key = entry.getKey();
                                if (!TextUtils.isEmpty(key)) {
                                    int intValue = entry.getValue();
                                    if (key.equals(this.nameParts[0])) {
                                        if (intValue >= num) {
                                            this.labelView.setVisibility(View.VISIBLE);
                                            this.labelView.setText(this.nameParts[0]);
                                        } else {
                                            this.labelView.setVisibility(View.GONE);
                                            this.labelView.setText("");
                                        }
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // A group that is not yet in map2 is registered at the current num, so
                        // that position shows its label.
                        if (!found) {
                            map2.put(this.nameParts[0], num);
                            this.labelView.setVisibility(View.VISIBLE);
                            this.labelView.setText(this.nameParts[0]);
                        }
                    }
                    // A keyinput value of 1 marks the field as required by adding a red asterisk
                    // through Html.fromHtml.
                    if (fieldBean.getKeyinput() == 1) {
                        this.contentView.setText(Html.fromHtml(this.nameParts[1] + "<font color=\"#f20f20\">*</font>"));
                    } else {
                        this.contentView.setText(this.nameParts[1]);
                    }
                } else {
                    this.labelView.setVisibility(View.GONE);
                    String caption;
                    if (fieldBean.getFieldname() != null) {

                        caption = StringUtils.asString(fieldBean.getFieldname());
                        try {
                            // "\"Qty\"" becomes "Qty". A lone quote makes substring(1, 0) throw;
                            // the catch absorbs that, and the caption stays unchanged.
                            if (!TextUtils.isEmpty(caption) && caption.startsWith("\"")) {
                                if (caption.endsWith("\"")) {
                                    caption = caption.substring(1, caption.lastIndexOf("\""));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        caption = "";
                    }


                    // A caption wrapped in braces, or one starting with "!", is taken as an
                    // expression. It is replaced by the value stored under the field id in
                    // jsonObject, but only when that value is not empty.
                    if (!TextUtils.isEmpty(caption) && ((caption.startsWith("{") && caption.endsWith("}")) || caption.startsWith("!")) && jsonObject != null && jsonObject.size() > 0) {
                        String fieldId = fieldBean.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            String expressionValue = getJsonValue(fieldId, jsonObject);
                            if (!TextUtils.isEmpty(expressionValue)) {
                                caption = expressionValue;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(caption) && !TextUtils.isEmpty(fieldName)) {
                        caption = fieldName;
                    }
                    String displayCaption = "";
                    // The grid caption is used only when showongrid is 1; otherwise the caption
                    // found above is shown.
                    if (fieldBean.getShowongrid() == 1) {
                        Object gridcaption = fieldBean.getGridcaption();
                        if (gridcaption != null) {
                            displayCaption = String.valueOf(gridcaption);
                        }
                    }
                    try {
                        // When the grid caption's prefix contains "@", the prefix is passed
                        // through expandAtTokens and ValueUtil.calculate, and the fraction is
                        // dropped. For example, a prefix that calculates to "12.5" turns
                        // "prefix|Total" into "12|Total". Only the first two segments are kept,
                        // and any failure leaves the grid caption unchanged.
                        if (!TextUtils.isEmpty(displayCaption) && displayCaption.contains("|") && displayCaption.split("|").length > 1 && !TextUtils.isEmpty(displayCaption.split("\\|")[0])) {
                            String prefix = displayCaption.split("\\|")[0];
                            if (prefix.contains("@")) {
                                String calculated = ValueUtil.calculate(expandAtTokens(prefix));
                                if (!TextUtils.isEmpty(calculated)) {
                                    if (calculated.contains(".")) {
                                        String[] numberParts = calculated.split("\\.");
                                        if (numberParts != null && numberParts.length > 0 && !TextUtils.isEmpty(numberParts[0])) {
                                            calculated = numberParts[0];
                                        }
                                    }
                                    displayCaption = calculated + "|" + displayCaption.split("\\|")[1];
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    if (TextUtils.isEmpty(displayCaption)) {
                        displayCaption = caption;
                    }
                    if (fieldBean.getKeyinput() == 1) {
                        this.contentView.setText(Html.fromHtml(displayCaption + "<font color=\"#f20f20\">*</font>"));
                    } else {
                        this.contentView.setText(displayCaption);
                    }
                }
            }
            // locked starts as isReadOnly. When shouldLock is false it is recomputed: readonly 1
            // gives false, and any other value takes the result of isEditable.
            boolean shouldLock = shouldLock(fieldBean);
            boolean isFieldHidden = isFieldHidden(fieldBean);
            if (!shouldLock) {
                if (fieldBean.getReadonly() == 1) {
                    this.locked = false;
                } else {
                    this.locked = isEditable(fieldBean);
                }
            }
            // The scan button starts hidden on every bind; the scan branch below shows it. Both
            // branches keep the text from being typed into directly.
            this.scanButton.setVisibility(View.GONE);
            // A locked field shows the scan button with a scan hint. An unlocked field hides the
            // scan button, scan icon and clear button and disables the text.
            if (this.locked) {
                this.editText.setFocusable(false);
                this.editText.setFocusableInTouchMode(false);
                this.editText.setEnabled(false);
                this.scanIcon.setEnabled(false);
                this.scanIcon.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.VISIBLE);
                this.scanButton.setEnabled(true);
                this.editText.setHint("扫描二维码/条形码");
            } else {
                this.editText.setFocusable(false);
                this.editText.setFocusableInTouchMode(false);
                this.editText.setEnabled(false);
                this.editText.setHint("");
                this.scanIcon.setEnabled(false);
                this.scanIcon.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.scanButton.setEnabled(false);
                this.clearButton.setVisibility(View.GONE);
            }
            // The lowercase id is the key for reading the row object, the extras map and the
            // watcher.
            String lowerFieldId = fieldBean.getFieldid();
            if (TextUtils.isEmpty(lowerFieldId)) {
                lowerFieldId = "";
            } else {
                lowerFieldId = lowerFieldId.toLowerCase();
            }
            // Holders are recycled. Removing the old click listener and the old watcher kept in
            // the tag stops setText below from firing a watcher that belongs to an earlier row.
            this.editText.setOnClickListener(null);
            if (this.editText.getTag() != null && (this.editText.getTag() instanceof TextWatcher)) {
                this.editText.removeTextChangedListener((TextWatcher) this.editText.getTag());
            }
            String value;
            // data is replaced only when the element at rowPosition is a JSON object; otherwise it
            // keeps the object from an earlier bind. An empty row array gives an empty value.
            if (row.size() > 0) {
                JsonElement jsonElement = null;
                if (row.size() > rowPosition) {
                    jsonElement = row.get(rowPosition);
                }
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    this.data = jsonElement.getAsJsonObject();
                }
                value = getStringAt(row, rowPosition, lowerFieldId);
            } else {
                value = "";
            }
            // An extras entry for this field wins over the row value.
            if (this.extras != null && this.extras.containsKey(lowerFieldId)) {
                value = this.extras.get(lowerFieldId);
            }

            this.editText.setText(value);
            // The style expression is read from data under "<fieldid>_cssexpr", using the field id
            // as it is, not lowercased, and only when stylecss is set.
            Object stylecss = fieldBean.getStylecss();
            String cssExpr;
            if (stylecss != null && !TextUtils.isEmpty(String.valueOf(stylecss)) && !TextUtils.isEmpty(fieldBean.getFieldid())) {
                cssExpr = getJsonValue(fieldBean.getFieldid() + "_cssexpr", this.data);
            } else {
                cssExpr = "";
            }
            // "color:#ff0000" is passed to Color.parseColor, and a listed colour name maps to a
            // colour resource. Other names leave the text colour as it was. A malformed hex value
            // makes parseColor throw, which the outer catch ends the bind on.
            if (!TextUtils.isEmpty(cssExpr) && cssExpr.contains("color:")) {
                String color = cssExpr.replace("color:", "");
                if (!TextUtils.isEmpty(color)) {
                    if (color.contains("#")) {
                        this.editText.setTextColor(Color.parseColor(color));
                    } else {
                        switch (color) {
                            case "black":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099692));
                                break;
                            case "blue":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099694));
                                break;
                            case "green":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099784));
                                break;
                            case "orange":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099878));
                                break;
                            case "purple":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099936));
                                break;
                            case "red":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099937));
                                break;
                            case "white":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099988));
                                break;
                            case "yellow":
                                this.editText.setTextColor(this.context.getResources().getColor(2131099990));
                                break;
                        }
                    }
                }
            }
            // The link applies only to an unlocked field with a value. The casts below expect
            // String settings.
            if (!TextUtils.isEmpty(value) && !this.locked) {
                this.scanIcon.setVisibility(View.GONE);
                this.scanButton.setVisibility(View.GONE);
                this.editText.setFocusable(false);
                Object hyperlinkft = fieldBean.getHyperlinkft();
                String hyperlinkForm;
                if (hyperlinkft != null) {
                    hyperlinkForm = (String) hyperlinkft;
                } else {
                    hyperlinkForm = "";
                }
                Object hyperlinkftformtype = fieldBean.getHyperlinkftformtype();
                String hyperlinkFormType;
                if (hyperlinkftformtype != null) {
                    hyperlinkFormType = (String) hyperlinkftformtype;
                } else {
                    hyperlinkFormType = "";
                }
                Object hyperlinkdpremissfield = fieldBean.getHyperlinkdpremissfield();
                String targetFields;
                if (hyperlinkdpremissfield != null) {
                    targetFields = (String) hyperlinkdpremissfield;
                } else {
                    targetFields = "";
                }
                Object hyperlinkspremissfield = fieldBean.getHyperlinkspremissfield();
                String sourceFields;
                if (hyperlinkspremissfield != null) {
                    sourceFields = (String) hyperlinkspremissfield;
                } else {
                    sourceFields = "";
                }

                String docCode;
                String linkValue;
                // A single source field, one without ";", supplies both docCode and linkValue from
                // data. A list of fields leaves both empty here.
                if (!(TextUtils.isEmpty(sourceFields) || sourceFields.contains(";"))) {
                    docCode = getJsonValue(sourceFields, this.data);
                    linkValue = getJsonValue(sourceFields, this.data);
                } else {
                    linkValue = "";
                    docCode = "";
                }
                // docCode falls back first to data's "doccode" value and then to the field value
                // itself.
                if (TextUtils.isEmpty(docCode)) {
                    docCode = getJsonValue("doccode", this.data);
                    if (TextUtils.isEmpty(docCode)) {
                        docCode = value;
                    }
                }
                if (TextUtils.isEmpty(linkValue)) {
                    linkValue = value;
                }
                // Build the link condition from the target/source field mappings
                String condition = "";
                // Single quotes are doubled in each clause. Example: target "billno", source
                // "refno", data refno "O'K" gives billno='O''K'. For lists, "a;b" with "x;y" gives
                // a='1' & b='2', and an empty value becomes a single space. Lists of unequal
                // length add no clause.
                if (!TextUtils.isEmpty(targetFields) && !TextUtils.isEmpty(sourceFields)) {
                    if (!sourceFields.contains(";")) {
                        String sourceValue = getJsonValue(sourceFields, this.data);
                        if (TextUtils.isEmpty(sourceValue)) {
                            condition = targetFields + "='" + value.replace("'", "''") + "'";
                        } else {
                            condition = targetFields + "='" + sourceValue.replace("'", "''") + "'";
                            linkValue = sourceValue;
                        }
                    } else {
                        String[] targetParts = targetFields.split(";");
                        String[] sourceParts = sourceFields.split(";");
                        if (targetParts != null && sourceParts != null && targetParts.length == sourceParts.length) {
                            for (int index = 0; index < sourceParts.length; index++) {
                                String sourceField = sourceParts[index];
                                String targetField = targetParts[index];
                                if (!(TextUtils.isEmpty(sourceField) || TextUtils.isEmpty(targetField))) {
                                    String fieldValue = getJsonValue(sourceField, this.data);
                                    if (TextUtils.isEmpty(fieldValue)) {
                                        fieldValue = " ";
                                    }
                                    String clause = targetField + "='" + fieldValue.replace("'", "''") + "'";
                                    if (!TextUtils.isEmpty(condition)) {
                                        condition = condition + " & ";
                                    }
                                    condition = condition + clause;
                                }
                            }
                        }
                    }
                }
                // With no mapping, the condition matches doccode against the field value.
                if (TextUtils.isEmpty(condition)) {
                    condition = "doccode='" + value.replace("'", "''") + "'";
                }
                // params maps each target field to its source value from data, with "" when the
                // value is missing. It uses the same equal-length rule as the condition.
                HashMap params = new HashMap();
                if (!(TextUtils.isEmpty(targetFields) || TextUtils.isEmpty(sourceFields))) {
                    String[] targetParts = targetFields.split(";");
                    String[] sourceParts = sourceFields.split(";");
                    if (targetParts != null && sourceParts != null && targetParts.length == sourceParts.length) {
                        for (int index = 0; index < sourceParts.length; index++) {
                            String sourceField = sourceParts[index];
                            String targetField = targetParts[index];
                            if (!(TextUtils.isEmpty(sourceField) || TextUtils.isEmpty(targetField))) {
                                String fieldValue = getJsonValue(sourceField, this.data);
                                if (TextUtils.isEmpty(fieldValue)) {
                                    fieldValue = "";
                                }
                                params.put(targetField, fieldValue);
                            }
                        }
                    }
                }
                Spanned linkText = null;
                // A link needs both the target form and its form type. Without either, the text
                // stays disabled and plain.
                if (TextUtils.isEmpty(hyperlinkForm) || TextUtils.isEmpty(hyperlinkFormType)) {
                    this.editText.setOnClickListener(null);
                    this.editText.setEnabled(false);
                } else {
                    // The click listener receives docCode, linkValue, the condition and params
                    // exactly as built above.
                    this.editText.setOnClickListener(new ConnectionClickListener(this, hyperlinkForm, docCode, linkValue, condition, params));
                    this.editText.setEnabled(true);
                    this.editText.setFocusable(false);
                    linkText = Html.fromHtml("<u><font color=\"#0000FF\" >" + value + "</font></u>");
                }
                if (linkText != null) {
                    this.editText.setText(linkText);
                } else {
                    this.editText.setText(value);
                    this.editText.setOnClickListener(null);
                }
            }
            // The mask is applied while no watcher is attached, so the watcher added below never
            // sees "******" as input.
            if (!this.locked) {
                if (isFieldHidden) {
                    this.editText.setText("******");
                }
            } else {
                this.editText.setOnFocusChangeListener(new ClearButtonFocusListener(this));
            }
            // The new watcher is stored in the tag so that the next bind can remove it.
            InputTextWatcher inputTextWatcher = new InputTextWatcher(this, lowerFieldId);
            this.editText.addTextChangedListener(inputTextWatcher);
            this.editText.setTag(inputTextWatcher);
            this.clearButton.setOnClickListener(new ClearTextClickListener(this));
            if (this.fieldListener != null) {
                // The scan listener captures the value as it was at bind time.
                this.scanButton.setOnClickListener(new ScanButtonClickListener(this, lowerFieldId, value));
            }
            bindTipsIcon(fieldBean);
            if (isVisible) {
                setItemVisible(true);
            } else {
                setItemVisible(false);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * A hidden row is collapsed to a 0 by 0 size so the list leaves no gap. The cast requires the
     * item view to sit inside a RecyclerView.
     */
    public void setItemVisible(boolean isVisible) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (isVisible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        this.itemView.setLayoutParams(layoutParams);
    }
}

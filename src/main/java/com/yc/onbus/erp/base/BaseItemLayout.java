package com.yc.onbus.erp.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the filter and input items built from a form field (ui.item: EditTextItem,
 * PopEditTextItem, PopChooseBoxItem, SingleSelectPopListItem, MultiSelectListItem, EditListItem).
 *
 * The constructor inflates getLayoutId() into rootView (also named contentView); the subclass
 * calls initItem with its field, looks up its views in rootView, and ends with finishInit, which
 * adds rootView to this layout. A value the user enters goes to the ItemValueListener with the
 * field id; setData and setValue show a value given from outside.
 */
public abstract class BaseItemLayout extends LinearLayout {

    /**
     * Told the new value of an item's field.
     */
    public interface ItemValueListener {
        void onValueChanged(String fieldId, String value);
    }

    public View rootView;
    public View contentView;
    public View dividerView;
    public View dividerLine;

    /**
     * Id and caption of the field; "" until initItem.
     */
    public String fieldId = "";
    public String fieldName = "";
    public String fieldLabel = "";

    /**
     * Values the item starts from, keyed by field id, as the subclass receives them.
     */
    public Map<String, String> valueMap;
    public Map<String, String> paraMap;

    public FunctionSettingBean.MasterSlaveBean currentField;
    public ItemValueListener itemValueListener;
    public int flag;

    public BaseItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        contentView = rootView;
    }

    /**
     * Layout resource of the item.
     */
    public abstract int getLayoutId();

    /**
     * Shows value in the item without reporting it to the listener.
     */
    public abstract void setValue(String value);

    /**
     * Keeps the field and listener, and takes the field id and caption from the field.
     */
    protected void initItem(FunctionSettingBean.MasterSlaveBean field, ItemValueListener listener) {
        currentField = field;
        itemValueListener = listener;
        if (field != null) {
            fieldId = field.getFieldid() == null ? "" : field.getFieldid();
            fieldName = StringUtils.toText(field.getFieldname());
            fieldLabel = fieldName;
        }
    }

    protected void initField(FunctionSettingBean.MasterSlaveBean field, ItemValueListener listener) {
        initItem(field, listener);
    }

    /**
     * Adds rootView to this layout once the subclass has bound its views.
     */
    protected void finishInit() {
        if (rootView != null && rootView.getParent() == null) {
            addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected void onViewsBound() {
        finishInit();
    }

    protected void setupView() {
        finishInit();
    }

    /**
     * Shows the value the map holds for this item's field (the key matched ignoring case), or
     * clears the item when the map has none.
     */
    public void setData(Map<String, String> values) {
        String value = "";
        if (values != null && !TextUtils.isEmpty(fieldId)) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(fieldId)) {
                    value = entry.getValue() == null ? "" : entry.getValue();
                    break;
                }
            }
        }
        setValue(value);
    }

    // ---------------------------------------------------------------------------------------
    // Values in JSON rows

    /**
     * True when the object has the key, compared ignoring case.
     */
    public boolean hasJsonValue(JsonObject json, String key) {
        if (json == null || TextUtils.isEmpty(key)) {
            return false;
        }
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text of the first entry whose key matches ignoring case and is not JSON null; "" when
     * there is none.
     */
    public String getJsonValue(String key, JsonObject json) {
        if (json == null || TextUtils.isEmpty(key)) {
            return "";
        }
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (key.equalsIgnoreCase(entry.getKey()) && value != null && !value.isJsonNull()) {
                return StringUtils.toText(value);
            }
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------
    // Parameters in SQL scripts and expressions

    /**
     * Replaces each "@name" with the user's field of that name (see UserUtils.getUserInfo), for
     * example "where usercode='@usercode'". Names the user has no field for stay as written.
     */
    protected String resolveVariables(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        JsonObject user = UserUtils.getUserInfo();
        if (user == null) {
            return text;
        }
        Matcher matcher = Pattern.compile("@(\\w+)").matcher(text);
        List<String> names = new ArrayList<>();
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        // Longer names first, so "@user" does not cut into "@usercode".
        java.util.Collections.sort(names, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        for (String name : names) {
            if (hasJsonValue(user, name)) {
                text = text.replace("@" + name, getJsonValue(name, user));
            }
        }
        return text;
    }

    protected String resolveAtMarkers(String text) {
        return resolveVariables(text);
    }

    /**
     * Replaces each "&name&" with the value of name in values (matched ignoring case). With force,
     * names values lacks are replaced too, by an empty value. An empty value becomes '' so the SQL
     * stays valid, except inside quotes ("'&name&'"), where it becomes nothing.
     */
    protected String applyParams(String text, JsonObject values, boolean force) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Matcher matcher = Pattern.compile("&(.*?)&").matcher(text);
        List<String> names = new ArrayList<>();
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (!force && !hasJsonValue(values, name)) {
                continue;
            }
            text = replaceToken(text, name, getJsonValue(name, values));
        }
        return text;
    }

    protected String fillParams(String text, JsonObject values, boolean force) {
        return applyParams(text, values, force);
    }

    /**
     * Fills every "&name&" still left in the text with value (the current user's code), so that
     * no parameter reaches the server unfilled; without force the text is returned as it is.
     */
    protected String applyValue(String text, String value, boolean force) {
        if (TextUtils.isEmpty(text) || !force) {
            return text;
        }
        Matcher matcher = Pattern.compile("&(.*?)&").matcher(text);
        List<String> names = new ArrayList<>();
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                text = replaceToken(text, name, value);
            }
        }
        return text;
    }

    protected String replaceUserId(String text, String userId, boolean force) {
        return applyValue(text, userId, force);
    }

    private static String replaceToken(String text, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            value = text.contains("'&" + name + "&'") ? "" : "''";
        }
        return text.replace("&" + name + "&", value);
    }

    /**
     * The "show value" expressions of the form's fields, as "fieldid|expression" joined with ";",
     * with "@" names filled from the user and "&DocStatus&" from docStatus. Fields without an
     * expression are left out.
     */
    protected String buildExtraParam(FunctionSettingBean settings, String docStatus) {
        StringBuilder result = new StringBuilder();
        if (settings == null || settings.getMasterSlaveList() == null) {
            return "";
        }
        JsonObject data = new JsonObject();
        data.addProperty("DocStatus", docStatus == null ? "" : docStatus);
        for (FunctionSettingBean.MasterSlaveBean field : settings.getMasterSlaveList()) {
            if (field == null || TextUtils.isEmpty(field.getFieldid())) {
                continue;
            }
            String expression = StringUtils.toText(field.getShowfieldvalueexpression());
            if (TextUtils.isEmpty(expression)) {
                continue;
            }
            if (expression.contains("@")) {
                expression = resolveVariables(expression);
            }
            if (StringUtils.countOf(expression, "&") >= 2) {
                expression = applyParams(expression, data, true);
            }
            if (result.length() > 0) {
                result.append(';');
            }
            result.append(field.getFieldid()).append('|').append(expression);
        }
        return result.toString();
    }
}

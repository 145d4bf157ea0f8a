/*
 * Renders reminder rows from a JsonArray; each row's "display" array becomes either one shared
 * TextView (one entry) or a stack of generated TextViews (several entries). For each entry the
 * holder sets colour, size, margins and HTML text. When the entry names a linked form and both
 * premiss field lists, the holder builds a parameter key and a filter expression from the row
 * object through findValue. It then attaches a click listener that carries these values, the form
 * id and an optional unid. setItems replaces the data and refreshes, while setCollapsed only
 * changes the reported count to one. The listener classes receive the holder, whose adapter field
 * gives access to clickListener.
 */
package com.yc.onbus.erp.ui.adapter.remind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.StringUtils;

import java.util.Map;
import java.util.Set;

public class RemindItemAdapter extends RecyclerView.Adapter<RemindItemAdapter.RemindItemViewHolder> {
    private Context context;
    private JsonArray items;
    /**
     * When true, getItemCount reports a single row whatever the size of items; it starts false.
     */
    private boolean collapsed;
    /**
     * Package-private, so classes in this package can reach it through a holder's adapter field.
     */
    OnRemindItemClickListener clickListener;

    public RemindItemAdapter(Context context) {
        items = new JsonArray();
        this.context = context;
        collapsed = false;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // Collapsed reports one row even for an empty array; bind then finds position 0 past the
        // end and leaves the cleared views blank.
        if (collapsed) {
            return 1;
        }
        return items.size();
    }

    public interface OnRemindItemClickListener {
        void onItemClick(String formId, String paramKey, String filterKey, String unid);
    }

    public void setOnClickListener(OnRemindItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only stores the flag and issues no notify, so the new count appears after the caller
     * refreshes the adapter.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public RemindItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_remind_item_layout, viewGroup, false);
        RemindItemViewHolder viewHolder = new RemindItemViewHolder(itemView);
        return viewHolder;
    }

    /***
     * 设置全部的数据
     *
     * @param array
     */
    public void setItems(JsonArray array) {
        // A null array leaves the current rows in place, while an empty array clears them.
        if (array == null) {
            return;
        }
        if (items == null) {
            items = new JsonArray();
        }
        // Empties the existing array in place, element by element, so the same JsonArray instance
        // keeps backing the adapter.
        while (items.size() > 0) {
            items.remove(0);
        }
        items.addAll(array);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RemindItemViewHolder remindItemViewHolder, int position) {
        if (remindItemViewHolder == null) {
            return;
        }
        remindItemViewHolder.bind(position);
    }

    class RemindItemViewHolder extends RecyclerView.ViewHolder {
        final RemindItemAdapter adapter = RemindItemAdapter.this;
        private LinearLayout container;
        private TextView textView;

        public RemindItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_remind_item_container);
            textView = itemView.findViewById(R.id.item_remind_item_text_view);
            // Set once per holder, so every bind of the shared textView can scroll its single
            // line.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        public void bind(int position) {
            // Holders are recycled, so the previous row's generated views, text and click listener
            // are cleared before any early return. A row that fails the checks below therefore
            // shows blank.
            container.removeAllViews();
            textView.setText("");
            textView.setOnClickListener(null);
            if (items == null) {
                return;
            }
            if (items.size() <= position) {
                return;
            }
            JsonElement element = items.get(position);
            if (element == null) {
                return;
            }
            if (!element.isJsonObject()) {
                return;
            }
            JsonObject o = element.getAsJsonObject();
            // Only a "display" array is rendered; a missing or non-array value leaves the row
            // blank.
            JsonElement displayElement = o.get("display");
            if (displayElement == null) {
                return;
            }
            if (!displayElement.isJsonArray()) {
                return;
            }
            JsonArray array = displayElement.getAsJsonArray();
            if (array == null) {
                return;
            }
            if (array.size() > 0) {
                textView.setText("");
                // setFlags(0) drops an underline that a previous bind may have left on the reused
                // textView, but it also clears anti-aliasing, which the next line restores.
                textView.getPaint().setFlags(0);
                textView.getPaint().setAntiAlias(true);
                // With more than one entry, the shared textView is hidden and one generated
                // TextView per entry is added to the container; exactly one entry uses the shared
                // textView in the else branch.
                if (array.size() > 1) {
                    textView.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    for (JsonElement arrayElement : array) {
                        if (arrayElement == null) {
                            continue;
                        }
                        if (!arrayElement.isJsonObject()) {
                            continue;
                        }
                        JsonObject eo = arrayElement.getAsJsonObject();
                        if (eo == null) {
                            continue;
                        }
                        // Entries without text are skipped and add no view.
                        String eleText = StringUtils.jsonToString(eo.get("text"));
                        if (TextUtils.isEmpty(eleText)) {
                            continue;
                        }
                        String color = StringUtils.jsonToString(eo.get("color"));
                        boolean isSetColor = false;
                        TextView item = new TextView(context);
                        item.setMaxLines(1);
                        if (!TextUtils.isEmpty(color)) {
                            // Only "blue" and "red", in any case, map to resource colours; any
                            // other or missing colour falls back to black.
                            if (color.equalsIgnoreCase("blue")) {
                                item.setTextColor(context.getResources().getColor(R.color.material_light_blue));
                                isSetColor = true;
                            } else if (color.equalsIgnoreCase("red")) {
                                item.setTextColor(context.getResources().getColor(R.color.orangered));
                                isSetColor = true;
                            }
                        }
                        if (!isSetColor) {
                            item.setTextColor(Color.parseColor("#000000"));
                        }
                        // If the dimension lookup throws, the size stays 0 before it goes to
                        // DensityUtils.scale with 14.
                        float itemTextSize = 0f;
                        try {
                            itemTextSize = context.getResources().getDimension(R.dimen.default_desc_text_size_s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.setTextSize(DensityUtils.scale(itemTextSize, 14));
                        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        float itemMargin = 0.0F;
                        try {
                            itemMargin = context.getResources().getDimension(R.dimen.default_text_margin_m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        itemMargin = DensityUtils.scale(itemMargin, 10);
                        // The cast applies before the doubling: a margin of 10.7 gives top and
                        // bottom 10 and right 20, whereas the single-entry branch uses the same
                        // value on the right.
                        ip.setMargins(0, (int) itemMargin, (int) itemMargin * 2, (int) itemMargin);
                        item.setLayoutParams(ip);
                        Spanned spanned = null;
                        // Below API 24 (N), spanned stays null and the raw text, tags included, is
                        // set as is.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // the replaced text is also used for the filter below
                            if (eleText.contains("<font")) {
                                eleText = eleText.replace("font", "span");
                            }
                            spanned = Html.fromHtml(eleText, Html.FROM_HTML_MODE_COMPACT);
                        }
                        if (spanned != null) {
                            item.setText(spanned);
                        } else {
                            item.setText(eleText);
                        }
                        // A missing isUpdateReadForToDo makes eo.get return null, so getAsInt
                        // throws and is caught; the flag then stays 0 and an empty unid is passed.
                        int isUpdateReaded = 0;
                        try {
                            JsonElement el = eo.get("isUpdateReadForToDo");
                            isUpdateReaded = el.getAsInt();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String isUpdateReadedString = "";
                        if (isUpdateReaded == 1) {
                            isUpdateReadedString = StringUtils.jsonToString(eo.get("unid"));
                        }
                        // linkformid comes from the entry, but the names in sPremissField are
                        // looked up in the row object o, not in the entry; dPremissField supplies
                        // the left-hand names of the filter.
                        String linkFormId = StringUtils.jsonToString(eo.get("linkformid"));
                        String dPremissField = StringUtils.jsonToString(eo.get("dPremissField"));
                        String sPremissField = StringUtils.jsonToString(eo.get("sPremissField"));
                        String paramKey = "";
                        if (!TextUtils.isEmpty(linkFormId)) {
                            if (!TextUtils.isEmpty(sPremissField)) {
                                // A single source field gives paramKey directly. A ";" list only
                                // considers parts equal to doccode or cltcode, in any case, and
                                // keeps the first non-empty value: "cltcode;doccode" with an empty
                                // cltcode and doccode "A1" gives "A1".
                                if (!sPremissField.contains(";")) {
                                    paramKey = findValue(sPremissField, o);
                                } else {
                                    String[] tpm = sPremissField.split(";");
                                    if (tpm != null) {
                                        if (tpm.length > 0) {
                                            for (int j = 0; j < tpm.length; j++) {
                                                String t = tpm[j];
                                                if (TextUtils.isEmpty(t)) {
                                                    continue;
                                                }
                                                if (t.equalsIgnoreCase("doccode") || t.equalsIgnoreCase("cltcode")) {
                                                    paramKey = findValue(t, o);
                                                    if (!TextUtils.isEmpty(paramKey))
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            String filterKey = "";
                            // Which form of filter is built depends only on whether sPremissField
                            // contains ";".
                            if (!TextUtils.isEmpty(dPremissField) && !TextUtils.isEmpty(sPremissField)) {
                                if (!sPremissField.contains(";")) {
                                    String v = findValue(sPremissField, o);
                                    if (!TextUtils.isEmpty(v)) {
                                        // Single quotes are doubled: d "code", s "doccode" and
                                        // doccode O'Neil give code='O''Neil'. An empty value falls
                                        // back to the entry's text.
                                        filterKey = dPremissField + "='" + v.replace("'", "''") + "'";
                                    } else {
                                        filterKey = dPremissField + "='" + eleText.replace("'", "''") + "'";
                                    }
                                } else {
                                    String[] dpf = dPremissField.split(";");
                                    String[] spf = sPremissField.split(";");
                                    // Both lists must split into the same count, or filterKey
                                    // stays empty. Pairs with an empty part are skipped, an empty
                                    // value becomes one space, and pairs are joined with " & ":
                                    // "a;b" with "x;y", x=1 and y missing gives a='1' & b=' '.
                                    if (dpf != null && spf != null && dpf.length == spf.length) {
                                        filterKey = "";
                                        for (int j = 0; j < spf.length; j++) {
                                            String sf = spf[j];
                                            String df = dpf[j];
                                            if (TextUtils.isEmpty(sf) || TextUtils.isEmpty(df))
                                                continue;
                                            String sfv = findValue(sf, o);
                                            if (TextUtils.isEmpty(sfv))
                                                sfv = " ";
                                            String itemfilterkey = df + "='" + sfv.replace("'", "''") + "'";
                                            if (!TextUtils.isEmpty(filterKey)) {
                                                filterKey += " & ";
                                            }
                                            filterKey += itemfilterkey;
                                        }
                                    }
                                }
                            }
                            // The listener and underline are added only when both field lists are
                            // set, with linkFormId already checked above; the listener receives
                            // this holder plus the form id, both keys and the unid string.
                            if (!TextUtils.isEmpty(sPremissField) && !TextUtils.isEmpty(dPremissField)) {
                                item.setOnClickListener(new QuadFieldClickListener(this, linkFormId, paramKey, filterKey, isUpdateReadedString));
                                item.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                item.getPaint().setAntiAlias(true);
                            }
                        }
                        // Entries without linkformid are still added, as plain text with no click.
                        container.addView(item);
                    }
                } else {
                    // Single entry: the shared textView is shown and the container, already
                    // emptied at the start of bind, is hidden.
                    textView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                    JsonElement el = array.get(0);
                    if (el == null) {
                        return;
                    }
                    if (!el.isJsonObject()) {
                        return;
                    }
                    JsonObject eo = el.getAsJsonObject();
                    if (eo == null) {
                        return;
                    }
                    String eleText = StringUtils.jsonToString(eo.get("text"));
                    if (TextUtils.isEmpty(eleText)) {
                        return;
                    }
                    String color = StringUtils.jsonToString(eo.get("color"));
                    boolean isSetColor = false;
                    textView.setMaxLines(1);
                    if (!TextUtils.isEmpty(color)) {
                        if (color.equalsIgnoreCase("blue")) {
                            textView.setTextColor(context.getResources().getColor(R.color.material_light_blue));
                            isSetColor = true;
                        } else if (color.equalsIgnoreCase("red")) {
                            textView.setTextColor(context.getResources().getColor(R.color.orangered));
                            isSetColor = true;
                        }
                    }
                    if (!isSetColor) {
                        textView.setTextColor(Color.parseColor("#000000"));
                    }
                    float itemTextSize = 0f;
                    try {
                        itemTextSize = context.getResources().getDimension(R.dimen.default_desc_text_size_s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    itemTextSize = DensityUtils.scale(itemTextSize, 14);
                    textView.setTextSize(itemTextSize);
                    LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    float itemMargin = 0.0F;
                    try {
                        itemMargin = context.getResources().getDimension(R.dimen.default_text_margin_m);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    itemMargin = DensityUtils.scale(itemMargin, 10);
                    // Unlike the generated views, the right margin here is not doubled.
                    ip.setMargins(0, (int) itemMargin, (int) itemMargin, (int) itemMargin);
                    textView.setLayoutParams(ip);
                    Spanned spanned = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // the replaced text is also used for the filter below
                        if (eleText.contains("<font")) {
                            eleText = eleText.replace("font", "span");
                        }
                        spanned = Html.fromHtml(eleText, Html.FROM_HTML_MODE_COMPACT);
                    }
                    if (spanned != null) {
                        textView.setText(spanned);
                    } else {
                        textView.setText(eleText);
                    }
                    int isUpdateReaded = 0;
                    try {
                        JsonElement el1 = eo.get("isUpdateReadForToDo");
                        isUpdateReaded = el1.getAsInt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String isUpdateReadedString = "";
                    if (isUpdateReaded == 1) {
                        isUpdateReadedString = StringUtils.jsonToString(eo.get("unid"));
                    }
                    String linkFormId = StringUtils.jsonToString(eo.get("linkformid"));
                    String dPremissField = StringUtils.jsonToString(eo.get("dPremissField"));
                    String sPremissField = StringUtils.jsonToString(eo.get("sPremissField"));
                    String paramKey = "";
                    // Builds the key and the filter exactly as the multi-entry branch does, but
                    // for the shared textView.
                    if (!TextUtils.isEmpty(linkFormId)) {
                        if (!TextUtils.isEmpty(sPremissField)) {
                            if (!sPremissField.contains(";")) {
                                paramKey = findValue(sPremissField, o);
                            } else {
                                String[] tpm = sPremissField.split(";");
                                if (tpm != null) {
                                    if (tpm.length > 0) {
                                        for (int j = 0; j < tpm.length; j++) {
                                            String t = tpm[j];
                                            if (TextUtils.isEmpty(t)) {
                                                continue;
                                            }
                                            if (t.equalsIgnoreCase("doccode") || t.equalsIgnoreCase("cltcode")) {
                                                paramKey = findValue(t, o);
                                                if (!TextUtils.isEmpty(paramKey))
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        String filterKey = "";
                        if (!TextUtils.isEmpty(dPremissField) && !TextUtils.isEmpty(sPremissField)) {
                            if (!sPremissField.contains(";")) {
                                String v = findValue(sPremissField, o);
                                if (!TextUtils.isEmpty(v)) {
                                    filterKey = dPremissField + "='" + v.replace("'", "''") + "'";
                                } else {
                                    filterKey = dPremissField + "='" + eleText.replace("'", "''") + "'";
                                }
                            } else {
                                String[] dpf = dPremissField.split(";");
                                String[] spf = sPremissField.split(";");
                                if (dpf != null && spf != null && dpf.length == spf.length) {
                                    filterKey = "";
                                    for (int j = 0; j < spf.length; j++) {
                                        String sf = spf[j];
                                        String df = dpf[j];
                                        if (TextUtils.isEmpty(sf) || TextUtils.isEmpty(df))
                                            continue;
                                        String sfv = findValue(sf, o);
                                        if (TextUtils.isEmpty(sfv))
                                            sfv = " ";
                                        String itemfilterkey = df + "='" + sfv.replace("'", "''") + "'";
                                        if (!TextUtils.isEmpty(filterKey)) {
                                            filterKey += " & ";
                                        }
                                        filterKey += itemfilterkey;
                                    }
                                }
                            }
                        }
                        // The shared textView is reused across rows, so its listener is cleared
                        // explicitly when no link applies; generated views are new on every bind
                        // and need no such reset.
                        if (TextUtils.isEmpty(sPremissField) || TextUtils.isEmpty(dPremissField)) {
                            textView.setOnClickListener(null);
                        } else {
                            textView.setOnClickListener(new QuadFieldTapListener(this, linkFormId, paramKey, filterKey, isUpdateReadedString));
                            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            textView.getPaint().setAntiAlias(true);
                        }
                    }
                }
            }
        }
    }

    // Returns the value of the first entry whose key equals the given key, ignoring case
    protected String findValue(String key, JsonObject o) {
        // value starts as "", so a missing match, an empty key or a null object all give "".
        String value = null;
        try {
            value = "";
            if (TextUtils.isEmpty(key) || o == null)
                return value;
            Set<Map.Entry<String, JsonElement>> sets = o.entrySet();
            for (Map.Entry<String, JsonElement> entry : sets) {
                if (entry == null) {
                    continue;
                }
                String k = entry.getKey();
                JsonElement v = entry.getValue();
                if (!TextUtils.isEmpty(k) && key.equalsIgnoreCase(k)) {
                    // A null or JSON-null value is skipped, so another key that matches in a
                    // different case can still supply the value.
                    if (v == null) {
                        continue;
                    }
                    if (v.isJsonNull()) {
                        continue;
                    }
                    try {
                        // A primitive yields its string form; values that cannot be read as one
                        // string, such as objects, throw and go to the fallback.
                        value = v.getAsString();
                    } catch (Exception e) {
                        // Fallback: the JSON text is taken with its surrounding quotes stripped.
                        // If StringUtils.isNumeric accepts it, text with a dot goes through
                        // getAsDouble and other text through getAsInt, each falling back to the
                        // JSON text when the call throws. Non-numeric text also ends as the JSON
                        // text.
                        value = v.toString();
                        if (value.length() > 1)
                            if (value.startsWith("\"") && value.endsWith("\"")) {
                                value = value.substring(1, value.lastIndexOf("\""));
                            }
                        if (StringUtils.isNumeric(value)) {
                            if (value.contains(".")) {
                                try {
                                    value = String.valueOf(v.getAsDouble());
                                } catch (Exception ex) {
                                    value = v.toString();
                                }
                            } else {
                                try {
                                    value = String.valueOf(v.getAsInt());
                                } catch (Exception ex) {
                                    value = v.toString();
                                }
                            }
                        } else {
                            value = v.toString();
                        }
                    }
                    return value;
                }
            }
        } catch (Exception e) {
            // Any unexpected exception is printed, and the value reached so far is returned.
            e.printStackTrace();
        }
        return value;
    }
}

/*
 * Shows one entry of the quick-open history. The item inflates its layout into itself and copies
 * formId, formType and formName from the given JSON into three text views. When a listener is
 * given, a ProcessObserver click handler on the row receives the form id. The XML constructors
 * skip this setup, so items built that way have no child views.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.ui.activity.FastOpenActivity;

public class FastOpenHistoryListItem extends LinearLayout {
    private LinearLayout itemLayout;
    private TextView formIdView;
    private TextView formTypeView;
    private TextView formNameView;
    private Context context;
    private JsonObject data;
    FastOpenActivity.FastOpenListener listener;

    public FastOpenHistoryListItem(Context context, JsonObject jsonObject, FastOpenActivity.FastOpenListener listener) {
        super(context);
        this.context = context;
        this.data = jsonObject;
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot true, so the layout becomes this item's child and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.fast_open_history_list_item, this, true);
        itemLayout = findViewById(R.id.fast_menu_item_layout);
        formIdView = findViewById(R.id.fast_menu_item_form_id_tv);
        formTypeView = findViewById(R.id.fast_menu_item_form_type_tv);
        formNameView = findViewById(R.id.fast_menu_item_form_name_tv);
        if (data != null) {
            JsonElement formIdEle;
            // Stays "" when formId is missing or JSON null, and that empty id is what the click
            // handler then receives.
            String formIdStr = "";
            if (data.has("formId")) {
                formIdEle = data.get("formId");
                // All three keys are read the same way: only present, non-null, non-empty strings
                // are written, so a missing key keeps the layout's own text.
                if (formIdEle != null && !formIdEle.isJsonNull()) {
                    formIdStr = formIdEle.getAsString();
                    if (!TextUtils.isEmpty(formIdStr)) {
                        formIdView.setText(formIdStr);
                    }
                }
            }
            if (data.has("formType")) {
                JsonElement formTypeEle = data.get("formType");
                if (formTypeEle != null && !formTypeEle.isJsonNull()) {
                    String formTypeStr = formTypeEle.getAsString();
                    if (!TextUtils.isEmpty(formTypeStr)) {
                        formTypeView.setText(formTypeStr);
                    }
                }
            }

            if (data.has("formName")) {
                JsonElement nameEle = data.get("formName");
                if (nameEle != null && !nameEle.isJsonNull()) {
                    String nameStr = nameEle.getAsString();
                    if (!TextUtils.isEmpty(nameStr)) {
                        formNameView.setText(nameStr);
                    }
                }
            }
            // No click handler is set here without a listener.
            if (listener != null) {
                String finalFormIdStr = formIdStr;
                itemLayout.setOnClickListener(new ProcessObserver(this, finalFormIdStr));
            }
        }
    }

    /**
     * The XML constructors do not call init, so data, listener and the text views stay null.
     */
    public FastOpenHistoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastOpenHistoryListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

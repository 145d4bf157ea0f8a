/*
 * Handles a click in FormType15ListActivity's popup by opening FormType15DetailActivity for the
 * selected row, then closing the popup. It passes menuName and formType from the list's own
 * intent, the list's formId, and the row's doccode.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

    class FormType15ListOpenDetailClickListener implements View.OnClickListener
    {
        final FormType15ListActivity activity;

        FormType15ListOpenDetailClickListener(FormType15ListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(this.activity, FormType15DetailActivity.class);
            intent.putExtra("menuName", this.activity.getIntent().getStringExtra("menuName"));
            intent.putExtra("formType", this.activity.getIntent().getIntExtra("formType", 0));
            intent.putExtra("formId", this.activity.formId);
            // selectedPosition must be a valid index into dataArray. A row that is not a JSON
            // object sends an empty docCode.
            JsonElement element = this.activity.dataArray.get(this.activity.selectedPosition);
            String docCode = "";
            if (element != null && element.isJsonObject())
            {
                // The doccode key is matched without regard to case, so "DocCode" or "DOCCODE" are
                // found too.
                docCode = this.activity.getStringIgnoreCase("doccode", (JsonObject) element);
            }
            intent.putExtra("docCode", docCode);
            this.activity.startActivity(intent);
            this.activity.popupWindow.dismiss();
        }
    }

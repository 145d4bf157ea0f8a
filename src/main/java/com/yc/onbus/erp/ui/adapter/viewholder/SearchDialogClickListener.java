/*
 * Opens the holder's search dialog when the field is tapped, and only while holder.locked is true.
 * The dialog is created on first use, then shown at 90% of the screen width and 60% of its height,
 * and the list is loaded with an empty query.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.yc.onbus.erp.tools.DensityUtils;

//打开搜索框
class SearchDialogClickListener implements View.OnClickListener {
    final MultiLineViewHolder holder;

    SearchDialogClickListener(MultiLineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            if(holder.locked) {
                if (holder.searchDialog == null) {
                    holder.createSearchDialog(holder.fieldId);
                } else {
                    EditText searchText = holder.searchEdit;
                }
                // Relies on createSearchDialog having set holder.searchDialog; any failure is
                // caught and printed, so the tap does nothing.
                holder.searchDialog.show();
                Window window = holder.searchDialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = (int) (DensityUtils.getScreenWidth() * 0.9);
                wl.height = (int) (DensityUtils.getScreenHeight()*0.6);
                window.setAttributes(wl);
                // Each opening reloads with an empty query, even if the search box still holds
                // earlier text.
                holder.loadItems("", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

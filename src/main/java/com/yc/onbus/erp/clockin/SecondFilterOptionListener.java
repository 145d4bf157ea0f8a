package com.yc.onbus.erp.clockin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.ui.activity.search.SearchActivity;

/**
 * Stores a "field > 'value'" condition (greater than) for one filter row in the activity's selectedItems,
 * keyed by row position; the row's icon shows the comparison.
 */
class SecondFilterOptionListener implements View.OnClickListener {
    final FunctionFilterFragment fragment;
    final EditText input;
    final int position;
    final SearchActivity activity;
    final ImageView icon;

    SecondFilterOptionListener(FunctionFilterFragment filterFragment, EditText text, int i, SearchActivity searchActivity, ImageView view) {
        this.fragment = filterFragment;
        this.input = text;
        this.position = i;
        this.activity = searchActivity;
        this.icon = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Empty input stores nothing, so an earlier condition for this position stays.
        if (input.getText().toString() != null && !"".equals(input.getText().toString())) {
            // single quotes doubled so the value stays inside the literal
            String condition = fragment.items.get(position).getFieldid() + " > '" + input.getText().toString().replace("'", "''") + "'";
            activity.selectedItems.put(position, condition);
        }
        this.icon.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.ic_grater_black));
        fragment.popup.dismiss();
    }
}

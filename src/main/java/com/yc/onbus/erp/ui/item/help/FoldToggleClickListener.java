/*
 * Folds or unfolds a common-question group. It flips the fold flag in the owner's data, swaps the
 * icon and hides or shows the question rows. It then runs setData again on the same object, so the
 * view is rebuilt from the new flag.
 */
package com.yc.onbus.erp.ui.item.help;

import android.content.res.Resources;
import android.view.View;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.R;

class FoldToggleClickListener implements View.OnClickListener {
    final HelpCommonQuestionItem owner;

    FoldToggleClickListener(HelpCommonQuestionItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            if (owner.data == null) {
                return;
            }
            JsonElement foldElement = owner.data.get("fold");
            // A missing, null or non-boolean fold counts as unfolded, so the first click folds the
            // group.
            boolean fold = false;
            if (!(foldElement == null || foldElement.isJsonNull())) {
                try {
                    fold = foldElement.getAsBoolean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!fold) {
                owner.data.addProperty("fold", true);
                owner.foldIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.icon_more));
                owner.questionContainer.setVisibility(View.GONE);
            } else {
                owner.data.addProperty("fold", false);
                owner.foldIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.icon_less));
                owner.questionContainer.setVisibility(View.VISIBLE);
            }
            owner.setData(owner.data);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}

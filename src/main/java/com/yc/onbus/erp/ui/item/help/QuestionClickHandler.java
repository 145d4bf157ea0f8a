/*
 * Click handler for one question row. On a click passed to onSingleClick, it sends the row id and
 * question text captured when the row was built to the owner's listener, and does nothing while no
 * listener is set.
 */
package com.yc.onbus.erp.ui.item.help;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class QuestionClickHandler extends DebouncedClickListener {
    final HelpCommonQuestionItem owner;
    final String rowId;
    final String question;

    QuestionClickHandler(HelpCommonQuestionItem owner, String rowId, String question) {
        this.owner = owner;
        this.rowId = rowId;
        this.question = question;
    }

    @Override
    protected void onSingleClick(View v) {
        if(owner.listener == null){
            return;
        }
        owner.listener.onQuestionClick(rowId,question);
    }

    @Override
    protected void onReset() {
    }
}

/*
 * Sends a question tapped in any FAQ item to the fragment's openAnswer, with the question text as
 * the title of the answer screen.
 */
package com.yc.onbus.erp.clockin.help.fragment;

import com.yc.onbus.erp.ui.item.help.HelpCommonQuestionItem;

/**
 * A tapped question opens its answer.
 */
class FaqQuestionListener implements HelpCommonQuestionItem.OnQuestionClickListener {

    final FaqFragment fragment;

    FaqQuestionListener(FaqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQuestionClick(String id, String question) {
        fragment.openAnswer(id, question);
    }
}

/*
 * Shows the FAQ tab. The HelpListFragment base requests the groups with the user's code,
 * FaqListCallback passes the array to showList, and newItem builds one HelpCommonQuestionItem for
 * each object entry. All items share one FaqQuestionListener, which sends a tapped question to
 * openAnswer. The "rowID" given to the base constructor is the key under which that question's id
 * goes into the answer request.
 */
package com.yc.onbus.erp.clockin.help.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.ui.item.help.HelpCommonQuestionItem;

import io.reactivex.Observable;

/**
 * 常见问题 tab of the help screen: question groups from help/helpQuestion.do, one
 * HelpCommonQuestionItem per group; a question opens its answer (help/helpAnswer.do) in
 * HelpDocDetailActivity.
 */
public class FaqFragment extends HelpListFragment {

    private final FaqQuestionListener listener = new FaqQuestionListener(this);

    public FaqFragment() {
        super(R.layout.fragment_help_faq, R.id.help_question_container, R.id.help_question_empty, "rowID");
    }

    public static FaqFragment newInstance(Bundle args) {
        FaqFragment fragment = new FaqFragment();
        // Null args leave the fragment with no arguments instead of an empty Bundle.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    Observable<JsonElement> listRequest(JsonObject params) {
        return ApiClient.getApi().helpQuestion(params);
    }

    @Override
    BaseObserver<JsonElement> listCallback() {
        return new FaqListCallback(this);
    }

    @Override
    View newItem(JsonElement group) {
        HelpCommonQuestionItem item = new HelpCommonQuestionItem(getContext());
        item.setOnGetDataListener(listener);
        item.setData(group);
        return item;
    }
}

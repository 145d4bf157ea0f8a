package com.yc.onbus.erp.clockin.help.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.item.help.HelpCommonQuestionItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 常见问题 tab of the help screen: question groups from help/helpQuestion.do, one
 * HelpCommonQuestionItem per group; a question opens its answer (help/helpAnswer.do) in
 * HelpDocDetailActivity.
 */
public class FaqFragment extends BaseFragment {

    private View rootView;
    LinearLayout questionContainer;
    TextView emptyView;

    public static FaqFragment newInstance(Bundle args) {
        FaqFragment fragment = new FaqFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_help_faq, container, false);
            questionContainer = rootView.findViewById(R.id.help_question_container);
            emptyView = rootView.findViewById(R.id.help_question_empty);
            loadQuestions();
        }
        return rootView;
    }

    final void loadQuestions() {
        String userCode = UserUtils.getUserCode(getContext());
        if (TextUtils.isEmpty(userCode)) {
            ToastUtils.show("客户编号为空，请重新登录后重试");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("userCode", userCode);
        ApiClient.getApi().helpQuestion(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FaqListCallback(this));
    }

    final void showGroups(JsonArray groups) {
        questionContainer.removeAllViews();
        FaqQuestionListener listener = new FaqQuestionListener(this);
        for (JsonElement group : groups) {
            if (group == null || !group.isJsonObject()) {
                continue;
            }
            HelpCommonQuestionItem item = new HelpCommonQuestionItem(getContext());
            item.setOnGetDataListener(listener);
            item.setData(group);
            questionContainer.addView(item);
        }
        emptyView.setVisibility(questionContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the answer of one question and opens it, titled with the question.
     */
    final void openAnswer(String rowId, String question) {
        JsonObject params = new JsonObject();
        params.addProperty("rowID", rowId);
        params.addProperty("userCode", UserUtils.getUserCode(getContext()));
        showProgress("正在加载...");
        ApiClient.getApi().helpAnswer(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HelpAnswerCallback(this, question));
    }
}

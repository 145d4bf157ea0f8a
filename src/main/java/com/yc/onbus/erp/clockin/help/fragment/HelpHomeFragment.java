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
import com.yc.onbus.erp.ui.item.help.HelpDocItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页 tab of the help screen: the help document tree. The top nodes come from help/FirstPage.do;
 * each HelpDocItem loads its own children (help/HelpMenu.do) when opened, and a leaf opens its
 * text (help/helpAnswer.do) in HelpDocDetailActivity.
 */
public class HelpHomeFragment extends BaseFragment {

    private View rootView;
    LinearLayout docContainer;
    TextView emptyView;

    public static HelpHomeFragment newInstance(Bundle args) {
        HelpHomeFragment fragment = new HelpHomeFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_help_home, container, false);
            docContainer = rootView.findViewById(R.id.help_doc_container);
            emptyView = rootView.findViewById(R.id.help_doc_empty);
            loadNodes();
        }
        return rootView;
    }

    final void loadNodes() {
        String userCode = UserUtils.getUserCode(getContext());
        if (TextUtils.isEmpty(userCode)) {
            ToastUtils.show("客户编号为空，请重新登录后重试");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("userCode", userCode);
        ApiClient.getApi().fetchHelpFirstPage(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HelpNodesCallback(this));
    }

    /**
     * One HelpDocItem per top node; the items share one listener for loading and selection.
     */
    final void showNodes(JsonArray nodes) {
        docContainer.removeAllViews();
        HelpDocListener listener = new HelpDocListener(this);
        for (JsonElement node : nodes) {
            if (node == null || !node.isJsonObject()) {
                continue;
            }
            HelpDocItem item = new HelpDocItem(getContext());
            item.setOnGetDataListener(listener);
            item.setData(node);
            docContainer.addView(item);
        }
        emptyView.setVisibility(docContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the text of a help node and opens it.
     */
    final void openDoc(String id, String title) {
        JsonObject params = new JsonObject();
        params.addProperty("nodeId", id);
        params.addProperty("userCode", UserUtils.getUserCode(getContext()));
        showProgress("正在加载...");
        ApiClient.getApi().helpAnswer(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HelpAnswerCallback(this, title));
    }
}

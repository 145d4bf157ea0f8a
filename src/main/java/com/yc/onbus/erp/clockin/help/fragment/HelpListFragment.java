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
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A tab of the help screen: a list loaded from the server, one item view per entry; an entry opens
 * its text (help/helpAnswer.do) in HelpDocDetailActivity. The tabs differ by layout, list request,
 * item view and the name of the id parameter of the answer request.
 */
abstract class HelpListFragment extends BaseFragment {

    private final int layoutId;
    private final int containerId;
    private final int emptyId;
    private final String idKey;

    private View rootView;
    LinearLayout listContainer;
    TextView emptyView;

    HelpListFragment(int layoutId, int containerId, int emptyId, String idKey) {
        this.layoutId = layoutId;
        this.containerId = containerId;
        this.emptyId = emptyId;
        this.idKey = idKey;
    }

    /** The request of the list, sent with userCode. */
    abstract Observable<JsonElement> listRequest(JsonObject params);

    /** The observer of the list reply; it passes the entries to showList. */
    abstract BaseObserver<JsonElement> listCallback();

    /** The view of one entry of the list. */
    abstract View newItem(JsonElement entry);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
            listContainer = rootView.findViewById(containerId);
            emptyView = rootView.findViewById(emptyId);
            loadList();
        }
        return rootView;
    }

    final void loadList() {
        String userCode = UserUtils.getUserCode(getContext());
        if (TextUtils.isEmpty(userCode)) {
            ToastUtils.show("客户编号为空，请重新登录后重试");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("userCode", userCode);
        listRequest(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listCallback());
    }

    final void showList(JsonArray entries) {
        listContainer.removeAllViews();
        for (JsonElement entry : entries) {
            if (entry == null || !entry.isJsonObject()) {
                continue;
            }
            listContainer.addView(newItem(entry));
        }
        emptyView.setVisibility(listContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the text of one entry and opens it, titled with the entry.
     */
    final void openAnswer(String id, String title) {
        JsonObject params = new JsonObject();
        params.addProperty(idKey, id);
        params.addProperty("userCode", UserUtils.getUserCode(getContext()));
        showProgress("正在加载...");
        ApiClient.getApi().helpAnswer(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HelpAnswerCallback(this, title));
    }
}

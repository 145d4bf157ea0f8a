package com.yc.onbus.erp.clockin.help.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.ui.item.help.HelpDocItem;

import io.reactivex.Observable;

/**
 * 首页 tab of the help screen: the help document tree. The top nodes come from help/FirstPage.do;
 * each HelpDocItem loads its own children (help/HelpMenu.do) when opened, and a leaf opens its
 * text (help/helpAnswer.do) in HelpDocDetailActivity.
 */
public class SectionFoldClickListener extends HelpListFragment {

    /** One listener for loading and selection, shared by every HelpDocItem. */
    private final HelpDocListener listener = new HelpDocListener(this);

    public SectionFoldClickListener() {
        super(R.layout.fragment_help_home, R.id.help_doc_container, R.id.help_doc_empty, "nodeId");
    }

    public static SectionFoldClickListener newInstance(Bundle args) {
        SectionFoldClickListener fragment = new SectionFoldClickListener();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    Observable<JsonElement> listRequest(JsonObject params) {
        return ApiClient.getApi().fetchHelpFirstPage(params);
    }

    @Override
    BaseObserver<JsonElement> listCallback() {
        return new HelpNodesCallback(this);
    }

    @Override
    View newItem(JsonElement node) {
        HelpDocItem item = new HelpDocItem(getContext());
        item.setOnGetDataListener(listener);
        item.setData(node);
        return item;
    }
}

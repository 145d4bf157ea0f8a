/*
 * Turns the answer reply into the detail screen. Each block of data.content is converted to a
 * string, and the list goes into the Intent together with the title. A reply without a content
 * array shows its message through the fragment instead. The progress that openAnswer shows is
 * dismissed on both success and error.
 */
package com.yc.onbus.erp.clockin.help.fragment;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.ui.activity.help.HelpDocDetailActivity;

import java.util.ArrayList;

/**
 * Reply of help/helpAnswer.do: data.content is the list of blocks of the entry (text, or an image
 * URL). Opens HelpDocDetailActivity with "title" and "content".
 */
class HelpAnswerCallback extends BaseObserver<JsonElement> {

    final BaseFragment fragment;
    final String title;

    HelpAnswerCallback(BaseFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } finally {
            fragment.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement reply) {
        // Dismissed first, before any early return or exception below can skip it.
        fragment.dismissProgress();
        try {
            JsonElement data = HelpReplies.data(reply);
            JsonElement contentElement = data != null && data.isJsonObject() ? data.getAsJsonObject().get("content") : null;
            if (contentElement == null || !contentElement.isJsonArray()) {
                fragment.showMessage(HelpReplies.message(reply), false);
                return;
            }
            JsonArray blocks = contentElement.getAsJsonArray();
            ArrayList<String> content = new ArrayList<>();
            for (JsonElement block : blocks) {
                content.add(StringUtils.getString(block));
            }
            // The fragment may have been detached while the request ran. With no activity there is
            // nothing to start from, so the answer is dropped.
            if (fragment.getActivity() == null) {
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), HelpDocDetailActivity.class);
            intent.putExtra("title", title);
            intent.putStringArrayListExtra("content", content);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

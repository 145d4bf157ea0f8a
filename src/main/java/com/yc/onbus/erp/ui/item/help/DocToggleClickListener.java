/*
 * Click handler for a help-document tree row. A row flagged as having children either toggles its
 * already loaded child rows or, when none are loaded, marks itself open and asks the owning item
 * to fetch them. A leaf row reports its numeric id and title to the owner's listener. The open
 * state lives in the owner's data object under isOpen, so the next setData draws the row in that
 * state.
 */
package com.yc.onbus.erp.ui.item.help;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.StringUtils;

class DocToggleClickListener implements View.OnClickListener {
    final HelpDocItem owner;
    final boolean hasChildren;
    /**
     * The JSON node given to setData; its childrenData decides whether there are loaded children
     * to toggle.
     */
    final JsonObject nodeData;

    DocToggleClickListener(HelpDocItem helpDocItem, boolean hasChild, JsonObject jsonObject) {
        owner = helpDocItem;
        hasChildren = hasChild;
        nodeData = jsonObject;
    }

    @Override
    public void onClick(View v) {
        try {
            if (owner.data == null) {
                return;
            }
            if (hasChildren) {
                boolean isOpen = false;
                JsonElement isOpenElement = owner.data.get("isOpen");
                // A missing, null or non-boolean isOpen counts as closed.
                if (!(isOpenElement == null || isOpenElement.isJsonNull())) {
                    try {
                        isOpen = isOpenElement.getAsBoolean();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                JsonArray childData = null;
                JsonElement childrenElement = nodeData.get("childrenData");
                if (!(childrenElement == null || !childrenElement.isJsonArray())) {
                    childData = childrenElement.getAsJsonArray();
                }
                if (childData != null && childData.size() > 0) {
                    if (isOpen) {
                        owner.data.addProperty("isOpen", false);
                        owner.arrowIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.icon_arrow_right));
                        owner.childContainer.setVisibility(View.GONE);
                    } else {
                        owner.data.addProperty("isOpen", true);
                        owner.arrowIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.icon_arrow_down));
                        owner.childContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Children not loaded yet: fetch them from the server
                    owner.data.addProperty("isOpen", true);

                    // isOpen was set true just above, before the fetch, so when setData later
                    // renders this node with its children they appear expanded. With an empty id
                    // nothing is fetched, but the flag stays set.
                    String id = StringUtils.getString(owner.data.get("id"));
                    if (!TextUtils.isEmpty(id)) {
                        owner.requestChildren(id);
                    }
                }
            } else {
                // Leaf node: report the selected document
                int id = -1;
                try{
                    // A missing or non-numeric id leaves -1. A stored id of -1 is ignored too, so
                    // the listener is not called for either.
                    id = owner.data.get("id").getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(id == -1){
                    return;
                }
                if(owner.listener != null) {
                    // The int id is sent as a string, together with the title saved by setData.
                    owner.listener.onItemSelected(id+"", owner.title);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}

package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the form's links into the fragment, then renders them and calls loadLinks.
 */
class LinksCallback  extends BaseObserver<JsonElement> {
    final FormDetailFragment owner;
    LinksCallback(FormDetailFragment owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void onError(Throwable e) {
        // On failure, the link menus are built from whatever commonLinks already holds.
        super.onError(e);
        owner.filterLinks();
    }

    @Override
    public void onSuccess(JsonElement info) {
        // A null reply, a non-object reply or a missing "links" returns without building the link
        // menus, unlike the error path.
        if (info == null) {
            return;
        }

        try {
            if (!info.isJsonObject()) {
                return;
            }

            JsonObject object = info.getAsJsonObject();
            if (object == null) {
                return;
            }

            JsonElement element = object.get("links");
            if (element == null) {
                return;
            }

            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    List<FunLinksBean> beans = new ArrayList<>();
                    Gson gson = new Gson();

                    beans = gson.fromJson(array,
                            new FormDetailFunLinksListToken(this).getType());

                    // Both lists are replaced only when at least one link was parsed, so an empty
                    // array keeps the old links. filterLinks then keeps in allLinks only the
                    // links of this form.
                    if (beans.size() > 0) {
                        if (owner.allLinks == null) {
                            owner.allLinks = new ArrayList<>();
                        }

                        if (owner.commonLinks == null) {
                            owner.commonLinks = new ArrayList<>();
                        }

                        owner.allLinks.clear();
                        owner.commonLinks.clear();

                        owner.commonLinks.addAll(beans);
                        owner.allLinks.addAll(beans);
                    }

                }
            } else {
                if (element.isJsonNull()) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.filterLinks();
    }
}

/*
 * Handles the reply that lists function links for FormType09Activity. A non-empty "links" array is
 * parsed through Form09FunLinksListToken and replaces the activity's funLinkList. After that, the
 * serial and report dialogs are shown with the activity's authorities. On error, the same two
 * dialogs are shown and the links are left as they were.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

    class LinkListCallback extends BaseObserver<JsonElement> {
        
        final FormType09Activity activity;

        LinkListCallback(FormType09Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onError(Throwable e)
        {
            super.onError(e);
            activity.showSerialDialog(activity.authorities, true, false, false, false, activity.selectListener, 1);
            this.activity.showReportDialog(this.activity.authorities, true, false, false);
        }

        @Override
        public void onSuccess(JsonElement response)
        {
            // A null or non-object reply, or one without "links", returns before the dialogs are
            // shown.
            if( response == null ){
                return;
            }
            try {
                if( !response.isJsonObject() ){
                    return;
                }
                JsonObject jsonObject = response.getAsJsonObject();
                if( jsonObject == null ){
                    return;
                }
                JsonElement linkElement = jsonObject.get("links");
                if( linkElement == null ){
                    return;
                }
                if( linkElement.isJsonArray() ){
                    JsonArray linkArray = linkElement.getAsJsonArray();
                    if (linkArray != null && linkArray.size() > 0) {
                        List funLinksList = new ArrayList<>();
                        Gson gson = new Gson();
                        Type funLinksType = new Form09FunLinksListToken(this).getType();
                        funLinksList = gson.fromJson(linkArray, funLinksType);
                        // An empty parsed list keeps the existing funLinkList. Otherwise the list
                        // is created if needed, then cleared and refilled, so old links never mix
                        // with new ones.
                        if (funLinksList.size() > 0) {
                            if (this.activity.funLinkList == null) {
                                this.activity.funLinkList = new ArrayList<>();
                            }
                            this.activity.funLinkList.clear();
                            this.activity.funLinkList.addAll(funLinksList);
                        }
                    }
                }else if( linkElement.isJsonNull() ){

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // These calls sit after the try, so a parse exception still leads to both dialogs
            // being shown.
            this.activity.showSerialDialog(this.activity.authorities, true, false, false, false, this.activity.selectListener, 1);
            this.activity.showReportDialog(this.activity.authorities, true, false, false);
        }
    }

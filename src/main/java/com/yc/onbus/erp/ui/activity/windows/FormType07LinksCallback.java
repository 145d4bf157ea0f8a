/*
 * Handles the response to a request for FormType07Activity's function links. On success it parses
 * the "links" array into the activity's funLinks list. On error, or after parsing, it shows the
 * serial and report dialogs with the activity's rights.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.ArrayList;
import java.util.List;

class FormType07LinksCallback extends BaseObserver<JsonElement> {
  final FormType07Activity activity;
  
  FormType07LinksCallback(FormType07Activity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onError(Throwable throwable) {
    super.onError(throwable);
    this.activity.showSerialDialog(this.activity.rights, true, false, false, false, this.activity.menuClickListener, 1);
    this.activity.showReportDialog(this.activity.rights, true, false, false);
  }
  
  @Override
  public void onSuccess(JsonElement result) {
    // A null or non-object result, or a missing "links" entry, returns early, so in those cases
    // the dialogs below are not shown.
    if (result == null)
      return; 
    try {
      if (!result.isJsonObject())
        return; 
      JsonObject jsonObject = result.getAsJsonObject();
      if (jsonObject == null)
        return; 
      JsonElement linksElement = jsonObject.get("links");
      if (linksElement == null)
        return; 
      if (linksElement.isJsonArray()) {
        JsonArray jsonArray = linksElement.getAsJsonArray();
        if (jsonArray != null && jsonArray.size() > 0) {
          new ArrayList<Object>();
          List links = (List)(new Gson()).fromJson(jsonArray, (new FunLinksListTypeToken(this)).getType());
          // funLinks is replaced only by a non-empty parsed list; an empty array keeps the
          // previous links.
          if (links.size() > 0) {
            if (this.activity.funLinks == null)
              this.activity.funLinks = new ArrayList(); 
            this.activity.funLinks.clear();
            this.activity.funLinks.addAll(links);
          } 
        } 
      } else {
        linksElement.isJsonNull();
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    this.activity.showSerialDialog(this.activity.rights, true, false, false, false, this.activity.menuClickListener, 1);
    this.activity.showReportDialog(this.activity.rights, true, false, false);
  }
}

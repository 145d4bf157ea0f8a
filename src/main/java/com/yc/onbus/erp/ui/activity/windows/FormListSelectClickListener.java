/*
 * Debounced handler for a selection list's confirm button. It turns the rows picked in
 * FormListActivity into JSON keyed by the caller's fields, posts the result on the EventBus and
 * closes the activity with result code 101. The intent extras "fk" and "seekGroupId" are
 * semicolon-separated lists that must both be present. In returnOneRecord mode all picked rows
 * collapse into one object keyed by the fk names. Otherwise each picked row becomes its own
 * object, keyed by the seekGroupId entry at the same position.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

class FormListSelectClickListener extends DebouncedClickListener {
  final FormListActivity activity;
  
  FormListSelectClickListener(FormListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  protected void onSingleClick(View view) {
    int i;
    // A null or empty selection stops here with a message, before any intent extras are read.
    if (this.activity.selectedIndexes == null || this.activity.selectedIndexes.size() == 0) {
      i = 1;
    } else {
      i = 0;
    } 
    if (i == 1) {
      this.activity.showMessage("请先选择数据！", false);
      return;
    } 
    if (this.activity.dataArray != null && this.activity.dataArray.size() >= 0) {
      String extraText = this.activity.getIntent().getStringExtra("fk");
      if (TextUtils.isEmpty(extraText)) {
        ToastUtils.show("接收外表字段（fk）为空");
        return;
      } 
      String[] fkFields = extraText.split(";");
      if (fkFields == null || fkFields.length <= 0) {
        ToastUtils.show("接收外表字段（fk）为空：" + fkFields);
        return;
      } 
      extraText = this.activity.getIntent().getStringExtra("seekGroupId");
      if (TextUtils.isEmpty(extraText)) {
        ToastUtils.show("接收外表字段（seekGroupId）为空");
        return;
      } 
      String[] groupIds = extraText.split(";");
      if (groupIds == null || groupIds.length <= 0) {
        ToastUtils.show("接收外表字段（seekGroupId）为空：" + groupIds);
        return;
      } 
      // Sorting the indexes makes the output follow the row order of dataArray rather than the
      // order in which rows were tapped.
      Collections.sort(this.activity.selectedIndexes);
      JsonArray jsonArray = new JsonArray();
      ArrayList<String> arrayList = new ArrayList<String>();
      if (this.activity.returnOneRecord) {
        // all selected rows are joined into one object, values separated by commas
        JsonObject jsonObject = new JsonObject();
        // Example: fk "a;b" with selected rows 0 and 2 holding a=x and a=y gives {"a":"x,y", ...}.
        // Empty fk entries are skipped.
        for (i = 0; i < fkFields.length; i++) {
          String field = fkFields[i];
          if (TextUtils.isEmpty(field))
            continue; 
          String joined = "";
          Iterator<Integer> iterator = this.activity.selectedIndexes.iterator();
          while (iterator.hasNext()) {
            Integer integer = iterator.next();
            int index = integer.intValue();
            // Indexes past the end of dataArray, or pointing at elements that are not objects, are
            // skipped silently.
            if (this.activity.dataArray != null && this.activity.dataArray.size() > index) {
              JsonElement element = this.activity.dataArray.get(index);
              if (element != null && element.isJsonObject()) {
                JsonObject row = element.getAsJsonObject();
                if (row == null)
                  continue; 
                String value = this.activity.getStringIgnoreCase(field, row);
                if (TextUtils.isEmpty(value))
                  value = ""; 
                // The comma depends on joined already being non-empty, so a leading empty value
                // leaves no trace. Values "" and "y" give "y", while "x" and "" give "x,".
                if (!TextUtils.isEmpty(joined))
                  joined = joined + ","; 
                joined = joined + value;
              } 
            } 
          } 
          jsonObject.addProperty(field, joined);
        } 
        jsonArray.add(jsonObject);
      } else {
        Iterator<Integer> iterator = this.activity.selectedIndexes.iterator();
        while (iterator.hasNext()) {
          Integer integer = iterator.next();
          int index = integer.intValue();
          if (this.activity.dataArray != null && this.activity.dataArray.size() > index) {
            JsonElement element = this.activity.dataArray.get(index);
            if (element != null && element.isJsonObject()) {
              JsonObject row = this.activity.dataArray.get(index).getAsJsonObject();
              if (row == null)
                continue; 
              JsonObject jsonObject = new JsonObject();
              String joined = "";
              // fk and seekGroupId are paired by position: with fk "a;b" and seekGroupId "g1;g2",
              // field a is stored under key g1 and b under g2. An fk entry with no group id at its
              // position is dropped from both the object and the joined text.
              for (i = 0; i < fkFields.length; i++) {
                String field = fkFields[i];
                if (TextUtils.isEmpty(field))
                  field = ""; 
                String value = this.activity.getStringIgnoreCase(field, row);
                if (TextUtils.isEmpty(value))
                  value = ""; 
                String key;
                if (groupIds.length > i) {
                  key = groupIds[i];
                } else {
                  key = "";
                } 
                if (!TextUtils.isEmpty(key)) {
                  jsonObject.addProperty(key, value);
                  if (!TextUtils.isEmpty(joined))
                    joined = joined + ";"; 
                  joined = joined + value;
                } 
              } 
              arrayList.add(joined);
              jsonArray.add(jsonObject);
            } 
          } 
        } 
      } 
      // Nothing is posted when no selected index produced a row object.
      if (jsonArray.size() <= 0)
        return; 
      // The event carries the first result as info and the whole array serialized as resultArray,
      // so a receiver can read either one record or all of them.
      HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
      hashMap.put("id", this.activity.selectFieldId);
      hashMap.put("info", jsonArray.get(0));
      hashMap.put("seekGroupId", this.activity.getIntent().getStringExtra("seekGroupId"));
      hashMap.put("resultArray", JsonUtils.gson.toJson(jsonArray));
      EventBus.getDefault().post(hashMap);
      this.activity.setResult(101);
      this.activity.finish();
      return;
    } 
    // Reached only when dataArray is null.
    this.activity.showMessage("当前没有可供选择的数据！");
  }
  
  @Override
  protected void onReset() {}
}

/*
 * Handles the reply to the option query sent by SelectFieldViewHolder2.requestOptions and loads it
 * into that holder's shared option lists before opening its selection dialog. A reply counts only
 * when it is a JSON object whose "state" is 0. Otherwise its non-empty "msg" is toasted and the
 * holder is left untouched. On success the "info" array is deserialized into SelectDataBean items
 * that replace the holder's optionBeans, and their field names refill optionNames in the same
 * order. The list is also cached in optionsByField under the lower-cased field id, so later binds
 * reuse it without a new query.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OptionsQueryObserver extends BaseObserver<JsonElement> {
    final FunctionSettingBean.MasterSlaveBean setting;

    final SelectFieldViewHolder2 holder;


    OptionsQueryObserver(SelectFieldViewHolder2 holder,final FunctionSettingBean.MasterSlaveBean setting) {
        this.holder = holder;
        this.setting =setting;
    }
    @Override
    public void onError(Throwable e) {
        super.onError(e);

    }
    @Override
    public void onSuccess(JsonElement t) {
        if(t==null)return;
        if(!t.isJsonObject()){
            ToastUtils.show(t.toString());
            return;
        }
        JsonObject json=t.getAsJsonObject();
        if(json==null) {
            ToastUtils.show(t.toString());
            return;
        }
        JsonElement msg = json.get("msg");
        String msgString="";
        if (msg!=null && !msg.isJsonNull()){
            msgString=msg.toString();
        }

        // Defaults to -1 so a reply without a "state" field is treated as a failure.
        int state=-1;
        JsonElement _state = json.get("state");
        if (_state!=null && !_state.isJsonNull()){
            state=_state.getAsInt();
        }

        if(state!=0){
            if(!TextUtils.isEmpty(msgString))
                ToastUtils.show(msgString);
            return;
        }

        JsonElement _info= json.get("info");
        // A missing or non-array "info" ends quietly, while an empty array shows a no-data toast.
        if(_info==null || !_info.isJsonArray()){
            return;
        }

        JsonArray info=_info.getAsJsonArray();
        if(info==null || info.size()<=0){
            ToastUtils.show("暂无可选数据！");
            return;
        }

        if (holder.optionNames == null) {
            holder.optionNames = new ArrayList<>();
        }

        // Both lists are emptied before the new beans go in, so the holder never mixes old and new
        // options.
        holder.optionNames.clear();
        if (holder.optionBeans == null) {
            holder.optionBeans = new ArrayList<>();
        }
        holder.optionBeans.clear();

        List<SelectDataBean> options=new ArrayList<>();

        Type type = new SelectDataListTypeToken(this).getType();

        options = JsonUtils.gson.fromJson(info, type);

        holder.optionBeans.addAll(options);

        if (holder.optionBeans != null && holder.optionBeans.size() > 0) {
            for (SelectDataBean bean : holder.optionBeans) {
                holder.optionNames.add(bean.getFieldname());
            }


            if (holder.optionsByField==null){
                holder.optionsByField=new HashMap<>();
            }
            // Lower-cased to match fieldKey, which bindOptions uses to read this cache on the next
            // bind.
            holder.optionsByField.put(setting.getFieldid().toLowerCase(),holder.optionBeans);
        }
        
        // The dialog is shown first and then receives the fresh names.
        holder.selectDialog.show();
        holder.selectDialog.setItems(holder.optionNames);
        
    }
    
    
}

/*
 * Handles the server reply to a record delete. A JSON-object reply containing a "success" key
 * shows a success toast and passes the record id to the item's deleteListener. An error reported
 * through logError shows a failure toast carrying its message.
 */
package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class DeleteResultObserver extends BaseObserver<JsonElement>{
    final VerifyItemFilterTime filterItem;
    final String recordId;

    DeleteResultObserver(VerifyItemFilterTime filterItem, String recordId){
        this.filterItem = filterItem;
        this.recordId = recordId;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if(null != jsonElement && jsonElement.isJsonObject()){
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            // Only the presence of the key is checked, not its value, so {"success":false} also
            // takes the deleted path.
            if(null != jsonObject && jsonObject.has("success")){
                ToastUtils.show("删除成功");

                if(null != filterItem.deleteListener){
                    filterItem.deleteListener.onDelete(recordId);
                }
            }
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);

        ToastUtils.show("删除失败："+msg);
    }
}

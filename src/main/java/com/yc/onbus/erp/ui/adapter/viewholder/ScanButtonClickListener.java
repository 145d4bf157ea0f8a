/*
 * Starts the warehousing scan activity for one field when the scan button is tapped. It passes
 * fieldId and, when keys is set, its non-empty semicolon-separated parts as an ArrayList extra
 * named "data".
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityWarehousing;

import java.util.ArrayList;

/**
 * 扫描按钮点击
 */
class ScanButtonClickListener implements View.OnClickListener {

    final FormFieldViewHolder3 owner;
    final String fieldId;
    final String keys;

    ScanButtonClickListener(FormFieldViewHolder3 owner, String fieldId, String keys) {
        this.owner = owner;
        this.fieldId = fieldId;
        this.keys = keys;
    }

    @Override
    public void onClick(View v) {
        // Without a context nothing is started.
        if (owner.context == null) return;

        Intent intent = new Intent();
        intent.putExtra("fieldId", fieldId);
        intent.setClass(owner.context, CaptureActivityWarehousing.class);
        if (!TextUtils.isEmpty(keys)) {
            ArrayList<String> secondKeys = new ArrayList<>();

            // Example: "a;;b" gives [a, b], and "a" with no semicolon gives [a]. ";" gives an
            // empty list, so the "data" extra is left out.
            if(keys.contains(";")){
                // 分割出元素
                String[] strs = keys.split(";");
                if(strs != null){
                    for (String item : strs){
                        if(!TextUtils.isEmpty(item)){
                            // 不是空的才需要添加到list中去
                            secondKeys.add(item);
                        }
                    }
                }
            }else {
                secondKeys.add(keys);
            }

            // The extra is added only when at least one key survived the split.
            if (secondKeys.size() > 0){
                intent.putExtra("data", secondKeys);
            }
        }
        owner.context.startActivity(intent);
    }
}

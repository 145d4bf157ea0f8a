/*
 * Routes a row tap in FormType01Activity by mode. multiSelectMode toggles the row in
 * selectedIndexes, and selectMode toggles it or, with getOnlyOne set, replaces the selection.
 * Otherwise the tap opens the detail screen on that row. selectedIndexes is shared by the activity
 * and its listAdapter, and multiSelectMode is tested first, so it wins when both flags are set.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

class FormType01ItemClickListener extends EmptyItemClickListener {
    final FormType01Activity activity;

    FormType01ItemClickListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if(this.activity.multiSelectMode){


            if(this.activity.selectedIndexes==null)this.activity.selectedIndexes=new ArrayList<>();//选中索引列表

            if(this.activity.selectedIndexes.contains(position)){//已选中
                // The cast to Integer selects List.remove(Object), which removes the value
                // position. remove(position) would remove by index, dropping the wrong entry or
                // throwing.
                this.activity.selectedIndexes.remove((Integer) position);
            }else {
                this.activity.selectedIndexes.add(position);//未选中时，追加到选中列表
            }

            activity.listAdapter.updateSelection(activity.selectedIndexes,position);//更新选中状态
            return;
        }else if(this.activity.selectMode){//选中模式
            if(activity.selectedIndexes==null)activity.selectedIndexes=new ArrayList<>();//选中索引列表

            if(activity.selectedIndexes.contains(position)){//已选中-点击时取消
                activity.selectedIndexes.remove((Integer) position);
                activity.listAdapter.setSelectedIndexes(activity.selectedIndexes);
                activity.listAdapter.notifyItemChanged(position);//更新选中状态
            }else {
                // With getOnlyOne on, a new pick replaces the old one: selection [2] and a tap on
                // 5 gives [5]. Here -1 is passed instead of the tapped position, unlike the other
                // branches.
                if(activity.selectedIndexes.size()>=1&& activity.getOnlyOne){//只选一条数据,替换选择
                    activity.selectedIndexes.clear();
                    activity.selectedIndexes.add(position);//添加到选中列表
                    activity.listAdapter.updateSelection(activity.selectedIndexes,-1);
                }else {
                    activity.selectedIndexes.add(position);//添加到选中列表
                    activity.listAdapter.setSelectedIndexes(activity.selectedIndexes);
                    activity.listAdapter.notifyItemChanged(position);//更新选中状态
                }

            }

            return;
        }

        Intent intent = new Intent(activity, FormTypeDetailActivity.class);
        intent.putExtra("menuName", activity.formName);
        // The whole row array is stored as JSON text in the static PermissionUtil.formCode. That
        // static outlives this call and is overwritten on every detail tap.
        PermissionUtil.formCode = activity.dataArray.toString();
        intent.putExtra("dataPosition", position);//当前数据位置下标
        intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));
        intent.putExtra("primeKey", activity.extraText);
        intent.putExtra("FieldsName", activity.keyword);
        intent.putExtra("formId", activity.formId);
        // isChange is true together with dataPosition, whereas the button path sends false and no
        // position.
        intent.putExtra("isChange", true);//是否切换具体数据
        intent.putExtra("showNavigationBar", false);
        intent.putExtra("editFlag", true);
        intent.putIntegerArrayListExtra("authorityList", activity.permissionList);//菜单列表数据对象权限--传给明细

        // This uses the same request code 61 as FormType01ClickListener, so results from both
        // launches arrive under one code.
        activity.startActivityForResult(intent, 61);
    }
}

package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * A long press remembers and highlights the row and shows the tip popup at the touch point, except
 * in multi-select mode.
 */
class FormType15ItemPressHandler extends NoOpItemClickListener {
    final FormType15ListActivity owner;

    FormType15ItemPressHandler(FormType15ListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int clickX, int clickY) {
        if (owner.multiSelectMode) {
            return;
        }

        super.onItemSelected(position);
        // The popup's items act on selectedIndexes: the pressed row is selected as a tap selects it.
        owner.selectedPosition = position;
        owner.selectedIndexes.clear();
        owner.selectedIndexes.add(position);
        if (owner.listAdapter != null) {
            owner.listAdapter.setSelectedPositions(owner.selectedIndexes, position);
        }
        // The popup is built first, so its measured size is known for the offsets.
        if (owner.popupWindow == null) {
            owner.initTipPopup();
        }
        //获取坐标。
        int xOffset = clickX - owner.popupWidth / 2;
        int yOffset = -(view.getHeight() - clickY) - owner.popupHeight;

        owner.popupWindow.showAsDropDown(view, xOffset, yOffset);
    }
}

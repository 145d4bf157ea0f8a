/*
 * Binds one checkbox cell of a table grid. The cell is ticked when its value is "1" after any
 * decimal part is dropped, rows listed in upRows get a different background, and the first column
 * can show a row-select icon that reflects seleRows. The row number and value are stored as view
 * tags on both the cell layout and the checkbox, so the shared click, long-click and touch
 * listeners passed in can tell which cell fired. showBar collapses or restores the item.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.TableBean;

import java.util.List;

/**
 * 表格中复选框单元格的 ViewHolder
 */
public class TableCellViewHolder3 extends FunctionItemHolder {


    private LinearLayout cellLayout;
    private CheckBox checkBox;
    private ImageView rowSelectIcon;
    public TableCellViewHolder3(View inflate, Context context, int mode, int itemWidth) {
        super(inflate);
        // Kept for the drawable lookups in bindCell.
        this.context=context;
        this.mode = mode;
        checkBox = inflate.findViewById(R.id.fc_cb);
        cellLayout=inflate.findViewById(R.id.ll_cell_parent);
        rowSelectIcon=inflate.findViewById(R.id.iv_row_select);
        tipsIcon=inflate.findViewById(R.id.iv_tips_icon);
    }
    public void bindCell(TableBean table,
                         JsonArray fieldArray, int index, boolean showBar, boolean allowEdit, int docType, int parentType, List<Integer> upRows,
                         View.OnClickListener onCellClickListener,
                         View.OnLongClickListener onLongClickListener,
                         View.OnTouchListener onTouchListener,
                         boolean showRowSelect,
                         List<Integer> seleRows,
                         View.OnClickListener rowSelectListener) {
        // userType and locked take the new arguments before the null check, so a null table still
        // updates them.
        this.userType = docType;
        this.locked = allowEdit;
        if (table == null) return;
        Integer row=table.getRow();
        int col=table.getCol();
        // Only column 0 carries the row-select icon, and only when showRowSelect is set; seleRows
        // must then be non-null. The icon's tag is the row number so rowSelectListener can
        // identify the row.
        if(showRowSelect&&col==0){
            rowSelectIcon.setVisibility(View.VISIBLE);
            rowSelectIcon.setTag(table.getRow());
            rowSelectIcon.setOnClickListener(rowSelectListener);
            if(seleRows.contains(row)){
                rowSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_row_select));
            }else{
                rowSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_row_unselect));
            }
        }else{
            // Other cells hide the icon and clear its listener, because a holder can be reused for
            // any column.
            rowSelectIcon.setVisibility(View.GONE);
            rowSelectIcon.setOnClickListener(null);
        }
        //upRows 中的行使用另一种背景
        if (upRows != null && upRows.contains(row)) {
            // Both branches set a background on every bind, so a reused holder does not keep the
            // previous row's style.
            cellLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_table_cell1));
        } else {
            cellLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_table_cell));
        }
        // tag_position and tag_value let the shared listeners read the row and value of whichever
        // view fires.
        cellLayout.setTag(R.id.tag_position,table.getRow());
        cellLayout.setOnClickListener(onCellClickListener);
        cellLayout.setOnTouchListener(onTouchListener);
        cellLayout.setTag(R.id.tag_value,table.getValue());
        cellLayout.setOnLongClickListener(onLongClickListener);

        // The checkbox gets the same tags and the touch and long-click listeners, but no click
        // listener.
        checkBox.setTag(R.id.tag_position,table.getRow());
        checkBox.setOnTouchListener(onTouchListener);
        checkBox.setTag(R.id.tag_value,table.getValue());
        checkBox.setOnLongClickListener(onLongClickListener);

        FunctionSettingBean.MasterSlaveBean fieldBean = table.getBean();
        // Requires the table's bean and its field id to be non-null.
        fieldBean.getFieldid().toLowerCase();

        String value = table.getValue();
        // Same rule as the form field: "1.0" ticks the box, while "0" or empty text does not.
        if(!TextUtils.isEmpty(value) && value.contains(".") && value.length() > 1){
            value = value.substring(0, value.indexOf("."));
        }
        if("1".equals(value)){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        bindTipsIcon(fieldBean);
        if (showBar) {//显示项
            setItemVisible(true);
        } else {//隐藏项
            setItemVisible(false);
        }

    }

    /**
     * Hiding sets GONE and zeroes the layout size so the grid leaves no gap; showing restores
     * wrap-content height and full width. The layout params must be RecyclerView.LayoutParams.
     */
    public void setItemVisible(boolean visible) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
        itemView.setLayoutParams(lp);
    }
}

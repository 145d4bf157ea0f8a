/*
 * Binds one cell of a table built from TableBean items. Cells with row -1 only show their value.
 * Data cells show a checkbox in column 0 when check mode is on, and a selected background for rows
 * in pageDatasList. They carry the row index and raw value as tags on three views, so the shared
 * click, touch and long-click listeners passed in can find the row. The value is then cleaned and
 * parsed into HTML link spans. Only links whose text contains "onclick" get a click binding, and
 * the field's tips icon is bound last.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionBaseHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.TableBean;
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;

import java.util.List;
import java.util.Map;

/**
 * 表格viewholder2
 */
public class TableCellViewHolder2 extends FunctionBaseHolder {

    // 校验布局
    private LinearLayout contentLayout; // 内容布局
    /**
     * Holds the cell's background, which switches between the selected and normal drawables.
     */
    private LinearLayout selectableLayout; // 选中的布局
    /**
     * Visible only in column 0 while check mode is on.
     */
    private ImageView checkIcon; // 复选框校验按钮
    /**
     * Shows the cell value and is made non-editable during binding.
     */
    private TextView cellText; // 单元格内容

    /**
     * Lower-cased id of the field bound most recently, set only when the cell has a field config.
     */
    private String fieldId;

    public TableCellViewHolder2(View itemView, Context context, int viewType, Map<String, String> extras, int checkMode,
                                ExpandListener expandListener, PageListener pageListener) {
        super(itemView);
        // The context goes to the inherited context2, which bindCell uses to load drawables.
        this.context2 = context;
        this.contentLayout = itemView.findViewById(R.id.ll_list_cell_content);
        this.selectableLayout = itemView.findViewById(R.id.ll_list_cell_checkable);
        this.checkIcon = itemView.findViewById(R.id.iv_list_cell_check);
        this.cellText = itemView.findViewById(R.id.tv_list_cell_value);
        this.tipsIcon2 = itemView.findViewById(R.id.iv_function_field_tips);

        // 展开和分页监听
        this.expandListener = expandListener;
        this.pageListener = pageListener;
    }

    public void bindCell(TableBean item, JsonArray cableArray, int position, boolean isSelected, boolean isCheckMode, Map<String, Integer> headRemarkposition, int p_Curheadindex,
                         JsonObject dataObj, Map<String, Integer> sumList, int minlength, List<Integer> pageDatasList,
                         View.OnClickListener cClick, View.OnLongClickListener cLongClick, View.OnTouchListener cTouch, View.OnTouchListener cTextTouch,
                         boolean checkmode, List<Integer> playdataList, View.OnClickListener cCheck) {

        // Cleared first, so a recycled holder never shows the previous cell's text when binding
        // returns early.
        cellText.setText("");

        if(item == null){
            return;
        }

        // Row -1 cells show their value as plain text and get no tags, listeners or links.
        if(item.getRow() == -1){
            cellText.setText(item.getValue());
            return;
        }


        // 设置行索引
        Integer rowindex = item.getRow();
        // 列索引
        int colindex = item.getCol();

        // The checkbox appears only in the first column. Its tag is the row index so cCheck can
        // tell rows apart, and playdataList must be non-null here because it holds the checked
        // rows.
        if(checkmode && colindex == 0){
            // 符合, 设置可见和点击监听
            checkIcon.setVisibility(View.VISIBLE);
            // 行标设置
            checkIcon.setTag(item.getRow());
            checkIcon.setOnClickListener(cCheck);
            if(playdataList.contains(rowindex)){
                // 选中
                checkIcon.setImageDrawable(context2.getResources().getDrawable(R.drawable.ic_list_checked));
            }else {
                // 未选中
                checkIcon.setImageDrawable(context2.getResources().getDrawable(R.drawable.ic_list_unchecked));
            }


        }else {
            checkIcon.setVisibility(View.GONE);
            checkIcon.setOnClickListener(null);
        }

        // 设置数据选中
        if(pageDatasList != null && pageDatasList.contains(rowindex)){
            // 为点击过的行数设置选择的背景
            selectableLayout.setBackground(context2.getResources().getDrawable(R.drawable.item_selected));
        }else {
            // A null pageDatasList is treated as no highlighted rows.
            selectableLayout.setBackground(context2.getResources().getDrawable(R.drawable.table_bg));
        }

        // 为data数据设置索引, 对单元格的复选框设置监听
        selectableLayout.setTag(R.id.tag_position, item.getRow());
        // 点击事件
        selectableLayout.setOnClickListener(cClick);
        // touch事件
        selectableLayout.setOnTouchListener(cTouch);
        // 保存数据对象
        selectableLayout.setTag(R.id.tag_data, item.getValue());
        // 设置长按变量点击
        selectableLayout.setOnLongClickListener(cLongClick);

        // 设置处理事件
        contentLayout.setTag(R.id.tag_position, item.getRow());
        // 点击事件
        contentLayout.setOnClickListener(cClick);
        // touch事件
        contentLayout.setOnTouchListener(cTouch);
        // 保存数据对象
        contentLayout.setTag(R.id.tag_data, item.getValue());
        // 设置长按变量点击
        contentLayout.setOnLongClickListener(cLongClick);

        // 单元格添加自定义信息
        cellText.setTag(R.id.tag_position, item.getRow());
        // 值
        if(TextUtils.isEmpty(item.getValue()) || item.getValue().length() <= 12){
            // Values of up to 12 characters get tag_pixel 1, and a 13-character value gets 11.
            // Empty values also get 1.
            cellText.setTag(R.id.tag_pixel, 1);
        }else {
            cellText.setTag(R.id.tag_pixel, 11);
        }
        // touch监听
        cellText.setOnTouchListener(cTextTouch);
        // 信息
        cellText.setTag(R.id.tag_data, item.getValue());
        // 长按监听
        cellText.setOnLongClickListener(cLongClick);

        // 设置为不可编辑
        cellText.setKeyListener(null);

        // 字段配置
        FunctionSettingBean.MasterSlaveBean data = item.getBean();

        // Without a field config, link parsing and the tips icon are skipped.
        if(data == null)
            return;

        fieldId = data.getFieldid().toLowerCase();

        // 获取单元格的数据
        String cellvalue = item.getValue();

        // 包含&nbsp; 就去掉
        if(!TextUtils.isEmpty(cellvalue) && cellvalue.contains("&nbsp;")){
            // Example: "12&nbsp;" becomes "12", and a value of exactly "null" becomes empty.
            cellvalue = cellvalue.replace("&nbsp;", "");
        }

        if(!TextUtils.isEmpty(cellvalue) && cellvalue.equals("null"))
            cellvalue = "";

        // 获取链接list
        List<Spanned> spannedLists = parseHtmlLinks(cellvalue);

        // 链接是空, 直接返回, 不处理
        if(spannedLists == null)
            return;

        // hasLinks is true only when there are two or more spans, so a single span takes the first
        // branch.
        boolean hasLinks = spannedLists != null && spannedLists.size() > 0 && spannedLists.size() > 1 ? true : false;

        if(!hasLinks){
            // 只有一个Links
            Spanned spanned = spannedLists.get(0);

            if(spanned != null){
                // The single span is paired with the first entry of the inherited linkTexts.
                if(linkTexts != null && linkTexts.size() > 0){
                    String linkstr = linkTexts.get(0);

                    // 不包含onclick, 清除点击监听
                    if(TextUtils.isEmpty(linkstr) || !linkstr.contains("onclick")){
                        // A link without "onclick" leaves the cell with no click listener.
                        cellText.setOnClickListener(null);
                    }else {

                        bindLinkSpan(data, cellText, linkstr, spanned);

                    }
                }
            }


        }else {
            // 不止一个Links
            for (int i = 0; i < spannedLists.size(); i++) {
                // 每一个链接, 字段值可能不同, 单独设置每一个
                Spanned spanned = spannedLists.get(i);

                if(spanned == null) {
                    continue;
                }

                String linkstr = "";
                // Link texts are paired with spans by index only when both lists have the same
                // length. Otherwise each span gets an empty text, which clears the click listener.
                if(linkTexts != null && linkTexts.size() == spannedLists.size()){
                    linkstr = linkTexts.get(i);
                }

                // 不包含onclick, 清除点击监听
                if(TextUtils.isEmpty(linkstr) || !linkstr.contains("onclick")){
                    cellText.setOnClickListener(null);
                }else {

                    // Every span binds against the same cellText, so the bindings run in list
                    // order.
                    bindLinkSpan(data, cellText, linkstr, spanned);

                }
            }
        }

        // 设置icon
        bindTipsIcon(data);
    }

    /**
     * A null listener keeps the previously set adapter2.
     */
    public void setLongClickListener(ItemLongClickListener listener) {
        if (listener != null) {
            adapter2 = listener;
        }
    }
}

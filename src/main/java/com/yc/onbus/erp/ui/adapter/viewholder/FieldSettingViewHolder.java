/*
 * Binds one configured form field row and also keeps the row's data object and extras on the
 * holder for later use. The field name is split on "|" into a group title and a label, with a
 * title-count map shared across rows deciding whether the title shows. Required fields get a red
 * star, the tips icon is bound from the field config, and setItemVisible then shows or collapses
 * the row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;

import java.util.Map;

/**
 * 字段布局viewholder
 */
public class FieldSettingViewHolder extends FunctionItemHolder {

    public FieldSettingViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_normal_field_title);
        valueView = itemView.findViewById(R.id.tv_normal_field_value);
        fieldView = itemView.findViewById(R.id.rl_normal_field);
        // tipsIcon is an inherited field, filled here and used by bindTipsIcon.
        tipsIcon = itemView.findViewById(R.id.iv_function_field_tips);
    }

    private TextView titleView;
    private TextView valueView;

    public void bindField(FunctionSettingBean.MasterSlaveBean bean, JsonArray data, int itemIndex, boolean isVisible,
                          Map<String, Integer> titles, int showTitleCount, Map<String, String> extra) {
        // The extras are stored before the null check, so they are replaced even when bean is
        // null.
        this.extras = extra;
        if (bean == null) return;

        // 控制分割线是否显示
        if(fieldView != null){
            // Only a value of 1 shows the divider.
            if(bean.getAfterblockdividingline() == 1){
                // 需要显示
                fieldView.setVisibility(View.VISIBLE);
            }else {
                fieldView.setVisibility(View.GONE);
            }
        }

        // An index out of range, or an element that is not a JSON object, leaves this.data holding
        // whatever row it held before.
        if (data != null && data.size() > itemIndex) {
            // 取出对应下表的一个对象
            JsonElement obj = data.get(itemIndex);
            if (obj != null && obj.isJsonObject()) {
                this.data = obj.getAsJsonObject();
            }
        }

        // 显示字段
        String value = "";
        if(bean.getFieldname() != null){//字段名称
            value = StringUtils.formatFieldName(bean.getFieldname());
        }

        if (TextUtils.isEmpty(value)) {
            // Without a formatted name, the field id is shown and the title view is not changed.
            valueView.setText(bean.getFieldid());
        } else {
            // 包含|符的, 重组数据部分
            String[] vals = value.split("\\|");
            if (vals.length > 1) {
                String tit = vals[0];
                // A null map or an empty title part, as in "|Qty", skips the title logic entirely.
                if (!TextUtils.isEmpty(tit) && titles != null) {
                    boolean hasTitlte = false;
                    for (Map.Entry<String, Integer> item : titles.entrySet()){
                        if(item == null){
                            continue;
                        }

                        // 统计的标题队列
                        String title = item.getKey();

                        if(TextUtils.isEmpty(title)){
                            continue;
                        }

                        // 当前已经对标头部的数量
                        int num = item.getValue();

                        // 标题相同, 则按数量决定是否显示标题, 并且退出
                        if(title.equals(tit)){
                            hasTitlte = true;
                            // A stored count below showTitleCount hides the title. With a
                            // threshold of 3, a count of 2 hides it and a count of 3 shows it.
                            if(num < showTitleCount){
                                titleView.setVisibility(View.GONE);
                                titleView.setText("");
                            }else {
                                titleView.setVisibility(View.VISIBLE);
                                titleView.setText(tit);
                            }
                            break;
                        }
                    }

                    // An unseen title is recorded with the threshold value, so later rows with the
                    // same title keep showing it.
                    if(!hasTitlte){
                        titles.put(tit, showTitleCount);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(tit);
                    }
                }

                // keyinput 1 appends a red star rendered through Html.fromHtml.
                if (bean.getKeyinput() == 1) { // 必填项
                    String val = vals[1] + "<font color=\"#f20f20\">*</font>";
                    valueView.setText(Html.fromHtml(val));
                } else {
                    valueView.setText(vals[1]);
                }
            } else {
                // A name without "|" always hides the group title.
                titleView.setVisibility(View.GONE);
                if (bean.getKeyinput() == 1) { // 必填项
                    String val = value + "<font color=\"#f20f20\">*</font>";
                    valueView.setText(Html.fromHtml(val));
                } else {
                    valueView.setText(value);
                }
            }
        }

        // Bound after the texts and before visibility, using the same field config.
        bindTipsIcon(bean);

        if (isVisible)
            setItemVisible(true);
        else
            setItemVisible(false);

    }

    /**
     * Collapsing needs GONE plus zero width and height, or the RecyclerView would still reserve
     * space. The layout params must be RecyclerView.LayoutParams for the cast to work.
     */
    public void setItemVisible(boolean isShow) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isShow) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        // setLayoutParams triggers a relayout with the new size.
        itemView.setLayoutParams(param);
    }
}

/*
 * Binds one configured form field into a row that shows only a group title and a field label.
 * bindField sets the divider, splits the formatted field name on "|" into title and label, and
 * uses a title-count map shared across rows to decide whether the group title appears. It marks
 * required fields with a red star and finally shows or collapses the whole row through
 * setItemVisible.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;

import java.util.Map;

/**
 * 字段布局viewholder
 * 仅仅显示 标题| 标题值
 */
public class FieldSettingSimpleViewHolder extends FunctionItemHolder {

    /**
     * fieldView is inherited and may be missing from the layout, which bindField checks before
     * using it.
     */
    public FieldSettingSimpleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_normal_field_title);
        valueView = itemView.findViewById(R.id.tv_normal_field_value);
        fieldView = itemView.findViewById(R.id.rl_normal_field);
    }

    private TextView titleView;
    private TextView valueView;

    /**
     * titles maps a group title to a count and is shared between rows, so the order of binding
     * matters. This method reads existing counts and only inserts a count for titles it has not
     * seen.
     */
    public void bindField(FunctionSettingBean.MasterSlaveBean bean, JsonArray data, int itemIndex, boolean isVisible,
                          Map<String, Integer> titles, int showTitleCount) {

        if (bean == null) return;

        // 控制分割线是否显示
        if(fieldView != null){
            // The divider is shown only when afterblockdividingline is exactly 1, and any other
            // value hides it.
            if(bean.getAfterblockdividingline() == 1){
                // 需要显示
                fieldView.setVisibility(View.VISIBLE);
            }else {
                fieldView.setVisibility(View.GONE);
            }
        }

        // 显示字段
        String value = "";
        if(bean.getFieldname() != null){//字段名称
            value = StringUtils.formatFieldName(bean.getFieldname());
        }

        // With no formatted name, the raw field id becomes the label and the title view is left
        // untouched.
        if (TextUtils.isEmpty(value)) {
            valueView.setText(bean.getFieldid());
        } else {
            // 包含|符的, 重组数据部分
            String[] vals = value.split("\\|");
            if (vals.length > 1) {
                String tit = vals[0];
                // An empty title part, as in "|Name", or a null map leaves the title view as it
                // was.
                if (!TextUtils.isEmpty(tit) && titles != null) {
                    boolean hasTitlte = false;
                    // A linear scan with equals() that stops at the first entry matching the
                    // title.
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
                            // With showTitleCount 2, a stored count of 1 hides the title and a
                            // stored count of 2 shows it.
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

                    // A new title is stored with showTitleCount itself, so the next row with that
                    // title also shows it unless the count is lowered somewhere else.
                    if(!hasTitlte){
                        titles.put(tit, showTitleCount);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(tit);
                    }
                }

                // keyinput 1 marks a required field, and Html.fromHtml renders the appended font
                // tag as a red star.
                if (bean.getKeyinput() == 1) { // 必填项
                    String val = vals[1] + "<font color=\"#f20f20\">*</font>";
                    valueView.setText(Html.fromHtml(val));
                } else {
                    valueView.setText(vals[1]);
                }
            } else {
                // A name without "|" never shows a group title.
                titleView.setVisibility(View.GONE);
                if (bean.getKeyinput() == 1) { // 必填项
                    String val = value + "<font color=\"#f20f20\">*</font>";
                    valueView.setText(Html.fromHtml(val));
                } else {
                    valueView.setText(value);
                }
            }
        }

        // The field id and the data array must not be null here, since both are dereferenced.
        String fieldId = bean.getFieldid().toLowerCase();

        if(data.size() > 0 && itemIndex < data.size()){
            JsonObject dataObj = data.get(itemIndex).getAsJsonObject();
            // 取出对应的值
            JsonElement element = dataObj.get(fieldId);
            String val = JsonUtils.getString(element, "");
        }


        // Runs last, so a hidden row is still fully bound.
        if (isVisible)
            setItemVisible(true);
        else
            setItemVisible(false);
    }

    /**
     * Hiding sets GONE and zero width and height so the RecyclerView gives the row no space.
     * Showing restores wrap-content height and match-parent width. The cast needs the item view to
     * carry RecyclerView.LayoutParams.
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
        // Reassigning the params requests a new layout, so the size change takes effect.
        itemView.setLayoutParams(param);
    }
}

/*
 * Lists attendance rule types as rows showing each bean's dictvalue and memo, with a check icon on
 * the row whose bean equals the selected one. setData copies the list in, setSelectedItem moves
 * the check, and both refresh every row. The inner view holder does the binding: it tags the row
 * with its position and attaches click, long-click and touch handlers that are created once per
 * adapter and shared by all rows.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤类型弹窗 适配器: the rule types of the setting (固定班制, 排班制 ...), the chosen one checked.
 */
public class PWClockInRuleTypeAdapter extends RecyclerView.Adapter<PWClockInRuleTypeAdapter.RuleTypeViewHolder> {

    private Context context;
    /**
     * Package-visible, like the listeners and touch fields below, so the handler objects that
     * receive this adapter can reach them.
     */
    ArrayList<ClockInSettingBean.RulesTypeBean> ruleTypes;
    private ClockInSettingBean.RulesTypeBean selectedItem;
    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;
    int touchX, touchY;

    private View.OnClickListener rowHandler = new RuleTypeClickListener(this);
    private View.OnLongClickListener rowLongHandler = new RuleTypeLongClickListener(this);
    /**
     * Each handler gets this adapter rather than a row, so it can tell rows apart only by the
     * Integer tag that bind writes.
     */
    private View.OnTouchListener rowTouchHandler = new ClockInRuleTypeTouchListener(this);

    public PWClockInRuleTypeAdapter(Context context) {
        this.context = context;
        ruleTypes = new ArrayList<>();
    }

    public void setListClick(ItemClickListener l) {
        this.clickListener = l;
    }

    public void setListLongClick(ItemLongClickListener l) {
        this.longClickListener = l;
    }

    public void setData(List<ClockInSettingBean.RulesTypeBean> list) {
        // Null is ignored and the current rows stay, while an empty list does clear them.
        if (list == null) {
            return;
        }
        ruleTypes.clear();
        ruleTypes.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedItem(ClockInSettingBean.RulesTypeBean item) {
        // Null unchecks every row.
        this.selectedItem = item;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ruleTypes == null ? 0 : ruleTypes.size();
    }

    @Override
    public RuleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RuleTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pw_clock_in_rule_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RuleTypeViewHolder holder, int position) {
        holder.bind(position);
    }

    public class RuleTypeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameText;
        private TextView memoText;
        private ImageView checkIcon;

        public RuleTypeViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.item_rule_type_row);
            nameText = itemView.findViewById(R.id.item_rule_type_name);
            memoText = itemView.findViewById(R.id.item_rule_type_memo);
            checkIcon = itemView.findViewById(R.id.item_rule_type_check);
        }

        void bind(int position) {
            ClockInSettingBean.RulesTypeBean bean = ruleTypes.get(position);
            if (bean == null) {
                return;
            }
            nameText.setText(TextUtils.isEmpty(bean.getDictvalue()) ? "" : bean.getDictvalue());
            memoText.setText(TextUtils.isEmpty(bean.getMemo()) ? "" : bean.getMemo());
            // Uses the bean's equals, so a check shows only when the selected item equals an
            // element of the current list.
            boolean checked = selectedItem != null && selectedItem.equals(bean);
            // INVISIBLE rather than GONE keeps the icon's space, so unchecked rows line up with
            // the checked one.
            checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            // Set again on every bind because holders are recycled and the shared handlers read
            // the position from this tag.
            rowLayout.setTag(position);
            rowLayout.setOnClickListener(rowHandler);
            rowLayout.setOnLongClickListener(rowLongHandler);
            rowLayout.setOnTouchListener(rowTouchHandler);
        }
    }
}

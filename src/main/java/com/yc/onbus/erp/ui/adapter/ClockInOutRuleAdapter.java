/*
 * Shows the out-of-range check-in rules as a single-choice list. Each row displays a rule's
 * dictvalue, and the row at selectedPosition shows a check icon. setRules copies caller rules into
 * the adapter and setSelectedPosition moves the check; both rebind every row. Each bound row is
 * tagged with its position and given one shared click listener constructed with this adapter.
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
 * 考勤外勤 列表 适配器
 */
public class ClockInOutRuleAdapter extends RecyclerView.Adapter<ClockInOutRuleAdapter.ClockInOutRuleViewHolder> {

    private Context context;
    /**
     * Public and can be replaced from outside. getItemCount and bind tolerate null.
     */
    public List<ClockInSettingBean.OutOfRangeCheckInBean> rules;
    ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;

    /**
     * Starts at 0, so the first row is checked by default. It is not range-checked, so -1 or a
     * value past the end checks no row.
     */
    private int selectedPosition;  //当前被选中的位置

    int touchX, touchY;

    /**
     * Shared handler instances, each constructed with this adapter.
     */
    private View.OnClickListener rowClickHandler = new ClockInOutRuleClickListener(this);
    private View.OnLongClickListener rowLongClickHandler = new ClockInOutRuleLongClickListener(this);
    private View.OnTouchListener rowTouchHandler = new ClockInOutRuleTouchListener(this);

    //构造方法
    public ClockInOutRuleAdapter(Context context) {
        this.context = context;
        rules = new ArrayList<>();
        selectedPosition = 0; //默认是0
    }

    @Override
    public int getItemCount() {
        return (rules != null) ? rules.size() : 0;
    }

    //设置列表行点击事件
    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    //设置列表行长按事件
    public void setListLongClick(ItemLongClickListener l) {
        this.listLongClickListener = l;
    }

    @Override
    public ClockInOutRuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ClockInOutRuleViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_clockin_outrule, viewGroup, false));
    }

    //设置规则集合
    public void setRules(List<ClockInSettingBean.OutOfRangeCheckInBean> m) {
        // A null argument is ignored. The elements are copied into the adapter's list.
        if (m != null) {
            if (this.rules == null) {
                this.rules = new ArrayList<>();
            }
            this.rules.clear();
            this.rules.addAll(m);
            this.notifyDataSetChanged();
        }
    }

    //设置选中位置
    public void setSelectedPosition(int p) {
        this.selectedPosition = p;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClockInOutRuleViewHolder clockInOutRulesViewHolder, int position) {
        clockInOutRulesViewHolder.bind(position);
    }

    public class ClockInOutRuleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private TextView ruleText;
        private ImageView checkIcon;

        public ClockInOutRuleViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.clockin_list_outrule_rowlayout);
            ruleText = itemView.findViewById(R.id.clockin_list_outrule_name);
            checkIcon = itemView.findViewById(R.id.clockin_list_outrule_check);
        }

        public void bind(int position) {
            try {

                // Hidden first so a recycled view that was checked does not keep its mark when
                // this bind returns early.
                checkIcon.setVisibility(View.GONE);

                if (rules == null) {
                    return;
                }
                ClockInSettingBean.OutOfRangeCheckInBean item = rules.get(position);
                if (item == null) {
                    return;
                }
                // A rule with an empty dictvalue returns before its text, check mark, tag and
                // listener are set. A recycled view then keeps the previous row's text and tag.
                String dictValue = item.getDictvalue();
                if (TextUtils.isEmpty(dictValue)) {
                    return;
                }
                if (!TextUtils.isEmpty(dictValue)) {
                    ruleText.setText(dictValue);
                }

                // Only the row whose position equals selectedPosition shows the check icon.
                if (selectedPosition == position) {
                    checkIcon.setVisibility(View.VISIBLE);
                }

                rowLayout.setTag(position);
                if (rowClickHandler != null) {
                    rowLayout.setOnClickListener(rowClickHandler);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

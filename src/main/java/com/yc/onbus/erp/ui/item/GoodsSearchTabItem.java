/*
 * Builds one tab of a goods search list from a GoodsTabInfoBean: a group title row plus one row
 * per sub-group, and then highlights whichever of them is selected. setDataBean stores the bean
 * and renders it into views that the one-argument constructor inflated. setPosition records this
 * tab's index, which updateSelection compares with the index it is given. The title and the
 * sub-group rows get click listeners carrying the group or sub-group id. Selection is shown by
 * switching fixed background colours and making indicator views visible or invisible.
 */
package com.yc.onbus.erp.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.GoodsSubListBean;
import com.yc.onbus.erp.bean.GoodsTabInfoBean;
import com.yc.onbus.erp.tools.DensityUtils;

import java.util.List;

public class GoodsSearchTabItem extends LinearLayout {
    private LinearLayout tabLayout;
    private TextView titleView;
    private View indicatorView;
    private LinearLayout subItemContainer;
    private Context context;
    private GoodsTabInfoBean dataBean;
    OnTabClickListener tabClickListener;
    /**
     * This tab's index in its list. It is -1 until setPosition is called, and updateSelection only
     * highlights when the index it is given equals this value.
     */
    int position;


    /**
     * Only this constructor inflates the layout and starts with no bean and position -1; the
     * attribute constructors below call only the superclass.
     */
    public GoodsSearchTabItem(Context context) {
        super(context);
        this.context = context;
        this.dataBean = null;
        this.position = -1;
        initViews();
    }

    /**
     * Renders at once; a null bean leaves the views as they are.
     */
    public void setDataBean(GoodsTabInfoBean dataBean) {
        this.dataBean = dataBean;
        renderData();
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void renderData() {
        if (dataBean == null) {
            return;
        }
        String tabName = dataBean.getMatGroupName();
        String tabId = dataBean.getMatGroup();
        // The title click listener is set only when a name exists, and it carries the group id
        // from getMatGroup.
        if (tabName!=null && !TextUtils.isEmpty(tabName)) {
            titleView.setText(tabName);
            titleView.setOnClickListener(new ConfirmClickListener(this, tabId));
        }
        // With no sub-groups, only the title is shown.
        List<GoodsSubListBean> subList = dataBean.getSubList();
        if (subList == null || subList.size()<=0) {
            return;
        }
        // Each non-null bean becomes one horizontal row, appended to subItemContainer in list
        // order. Existing rows are not removed first, and updateSelection later matches rows to
        // subList by position.
        for (GoodsSubListBean itemBean:subList) {
            if (itemBean == null) {
                continue;
            }
            String subId = itemBean.getSubMatGroup();

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Row indicator: a 5dp by 20dp bar in a fixed colour, hidden until the row is
            // selected. It must stay child 0 because updateSelection reads getChildAt(0).
            View indicator = new View(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = DensityUtils.dp2px(20);
            params.width = DensityUtils.dp2px(5);
            indicator.setLayoutParams(params);
            indicator.setBackgroundColor(context.getResources().getColor(2131099957));
            indicator.setVisibility(INVISIBLE);

            // This local titleView shadows the field. It is the sub-group label: 16sp, padded 20dp
            // left, 12dp top and bottom, and 5dp right.
            TextView titleView = new TextView(context);
            String subName = itemBean.getSubMatGroupName();
            if (!TextUtils.isEmpty(subName)) {
                titleView.setText(subName);
            }
            titleView.setTextSize(16);
            titleView.setTextColor(getResources().getColor(2131099692));

            int leftPadding = DensityUtils.dp2px(20);
            int topPadding = DensityUtils.dp2px(12);
            int rightPadding = DensityUtils.dp2px(5);
            titleView.setPadding(leftPadding, topPadding, rightPadding, topPadding);

            // The whole row, not just the text, takes the click, and the listener carries the
            // sub-group id.
            itemLayout.setOnClickListener(new CancelClickListener(this, subId));

            itemLayout.addView(indicator);
            itemLayout.addView(titleView);

            subItemContainer.addView(itemLayout);
        }
    }

    /**
     * Applies a selection to this tab, where index names the selected tab and id is a group or
     * sub-group id. When index is -1 or belongs to another tab, everything here is reset;
     * otherwise id is compared first with this tab's group id and then with each sub-group id.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    public void updateSelection(int index, String id) {
        int selectIndex = -1;
        // Reset branch: the tab and every sub row get the unselected colour and hidden indicators.
        if (index == -1 || index != position) {
            tabLayout.setBackgroundColor(context.getResources().getColor(2131099964));
            indicatorView.setVisibility(INVISIBLE);
            if (subItemContainer != null) {
                for (int i = 0; i < subItemContainer.getChildCount(); i++) {
                    LinearLayout subLayout = (LinearLayout) subItemContainer.getChildAt(i);
                    if (subLayout == null) {
                        continue;
                    }
                    if (subLayout.getChildCount() <= 0) {
                        continue;
                    }
                    View indicatorView = subLayout.getChildAt(0);
                    subLayout.setBackgroundColor(context.getResources().getColor(2131099964));
                    if (indicatorView != null) {
                        indicatorView.setVisibility(INVISIBLE);
                    }
                }
            }
        } else {
            if (dataBean == null) {
                return;
            }
            String tabId = dataBean.getMatGroup();
            List<GoodsSubListBean> subList = dataBean.getSubList();
            // Matching the group id selects the tab itself and clears all sub rows. id must not be
            // null here, because equals is called on it.
            if (id.equals(tabId)) {
                tabLayout.setBackgroundColor(context.getResources().getColor(2131099988));
                indicatorView.setVisibility(VISIBLE);
                if (subItemContainer != null) {
                    for (int i = 0; i < subItemContainer.getChildCount(); i++) {
                        LinearLayout subLayout = (LinearLayout) subItemContainer.getChildAt(i);
                        if (subLayout == null) {
                            continue;
                        }
                        if (subLayout.getChildCount() <= 0) {
                            continue;
                        }
                        View indicatorView = subLayout.getChildAt(0);
                        subLayout.setBackgroundColor(context.getResources().getColor(2131099964));
                        if (indicatorView != null) {
                            indicatorView.setVisibility(INVISIBLE);
                        }
                    }
                }
            } else {
                // Otherwise the tab is cleared and id is looked up among the sub-groups.
                tabLayout.setBackgroundColor(context.getResources().getColor(2131099964));
                indicatorView.setVisibility(INVISIBLE);
                if (subItemContainer != null) {
                    if (subList != null) {
                        // There is no break, so if several sub-groups share the id the last index
                        // wins; with no match, selectIndex stays -1 and every row is cleared.
                        // Example: subList [A, B, C] with id equal to B's sub-group id gives
                        // selectIndex 1.
                        for (int i = 0; i < subList.size(); i++) {
                            GoodsSubListBean bean = subList.get(i);
                            if (bean == null) {
                                continue;
                            }
                            if (bean.getSubMatGroup().equals(id)) {
                                selectIndex = i;
                            }
                        }
                    }

                    // Child i of subItemContainer is taken to be subList item i, so only that row
                    // gets the selected colour and a visible indicator.
                    for (int i = 0; i < subItemContainer.getChildCount(); i++) {
                        LinearLayout subLayout = (LinearLayout) subItemContainer.getChildAt(i);
                        if (subLayout == null) {
                            continue;
                        }

                        if (subLayout.getChildCount() <= 0) {
                            continue;
                        }

                        View indicatorView = subLayout.getChildAt(0);
                        if (selectIndex == i) {
                            subLayout.setBackgroundColor(context.getResources().getColor(2131099988));
                            if (indicatorView != null) {
                                indicatorView.setVisibility(VISIBLE);
                            }
                        } else {
                            subLayout.setBackgroundColor(context.getResources().getColor(2131099964));
                            if (indicatorView != null) {
                                indicatorView.setVisibility(INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback carrying a tab index and a group id; an instance is held through
     * setOnTabClickListener.
     */
    public interface OnTabClickListener {
        void onTabClick(int index, String tabId);
    }

    public GoodsSearchTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GoodsSearchTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the four views from item_search_tab. renderData and updateSelection depend on them,
     * so this must run before either.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_search_tab, this, true);
        tabLayout = findViewById(R.id.item_search_tab_parent);
        titleView = findViewById(R.id.item_search_tab_title);
        indicatorView = findViewById(R.id.item_search_tab_indicator);
        subItemContainer = findViewById(R.id.item_search_tab_sub_parent);
    }
}

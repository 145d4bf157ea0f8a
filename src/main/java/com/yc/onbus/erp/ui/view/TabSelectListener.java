package com.yc.onbus.erp.ui.view;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.tabs.TabLayout;
import com.yc.onbus.erp.R;

/**
 * The 常用 / 其他 tabs of the compact function-links dialog are anchors in one scroll area: 常用
 * (tag 0) scrolls back to the top, 其他 (tag 1) scrolls to the other-links section when it is shown.
 */
class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final FunLinksDialog dialog;

    TabSelectListener(FunLinksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        scrollTo(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        scrollTo(tab);
    }

    private void scrollTo(TabLayout.Tab tab) {
        if (tab == null || dialog.scrollView == null) {
            return;
        }
        Object tag = tab.getTag();
        int index = tag instanceof Integer ? (Integer) tag : tab.getPosition();
        if (index == 0) {
            dialog.scrollView.smoothScrollTo(0, 0);
            return;
        }
        View root = dialog.getView();
        if (root == null) {
            return;
        }
        View section = root.findViewById(R.id.other_container);
        if (section == null || section.getVisibility() != View.VISIBLE) {
            return;
        }
        // The section's offset inside the scroll area: sum the tops up to the scroll view. A
        // section outside the scroll view is left alone.
        int top = 0;
        View view = section;
        while (view != dialog.scrollView) {
            top += view.getTop();
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return;
            }
            view = (View) parent;
            if (view == dialog.scrollView) {
                break;
            }
        }
        dialog.scrollView.smoothScrollTo(0, top);
    }
}

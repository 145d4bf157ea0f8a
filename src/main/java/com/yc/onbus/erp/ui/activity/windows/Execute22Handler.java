/*
 * Callback that leaves multi-select mode on the FormType18ChartActivity list, if it is active, and
 * then reloads the list. The isGranted value is ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.BaseActivity;

class Execute22Handler implements BaseActivity.BooleanCallback {
    final FormType18ChartActivity activity;
    Execute22Handler(FormType18ChartActivity activity) { this.activity = activity; }
    @Override
    public void onResult(boolean isGranted) {
                                    // Flipping the true flag sets it to false. Selections are
                                    // cleared, and the normal button bar replaces the selection
                                    // bar.
                                    if (activity.isMultiSelect) {
                                        activity.isMultiSelect = !activity.isMultiSelect;
                                        if (activity.listAdapter != null) {
                                            activity.listAdapter.setSelectMode(activity.isMultiSelect);
                                        }
                                        if (activity.selectedIndexes != null) {
                                            activity.selectedIndexes.clear();
                                        }
                                        // 恢复按钮栏布局状态
                                        activity.listModeLayout.setVisibility(View.VISIBLE);
                                        activity.selectModeLayout.setVisibility(View.GONE);
                                    }
                                    // pageNo is reset before autoRefresh, so the refresh it starts
                                    // sees 0.
                                    activity.pageNo = 0;
                                    activity.refreshLayout.autoRefresh();
    }
}

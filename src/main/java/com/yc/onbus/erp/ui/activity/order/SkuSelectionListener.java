/*
 * Reacts to a tap on a SKU option in PlaceOrderSearchActivity by updating the shared
 * selectedSkuIds list, then refreshing the status text, the adapter's selection and the goods list
 * for the search keyword. Parameter groups are ordered by position, so choosing a value in one
 * group clears the choices made in every later group. The caller also passes the ids that the tap
 * deselects.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.SkuBean;
import com.yc.onbus.erp.bean.SkuSetBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderSkuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * SKU选择的监听
 */
class SkuSelectionListener implements PlaceOrderSkuAdapter.OnSkuSelectListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderSearchActivity activity;
    /**
     * 将自定义内部类中需要用到的外部类的参数、通过构造方法传递进来
     */
    final String keyword;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     * @param keyword  外层的形参的值、通过构造方法传递进来
     */
    SkuSelectionListener(PlaceOrderSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    /**
     * 若selectedSkuIds包含该skuId、则不做处理
     * 若selectedSkuIds不包含该skuId、则：
     * 从selectedSkuIds中移除unselectedSkuIds中的元素、
     * 以及位置在selectedParameterId之后的各SkuSetBean的skuList所包含的元素，
     * 然后添加skuId到selectedSkuIds中
     *
     * @param selectedParameterId 所点击参数组的位置
     * @param skuId               选中的skuId
     * @param unselectedSkuIds    取消选中的skuId
     */
    @Override
    public void onSkuSelected(int selectedParameterId, int skuId, List<Integer> unselectedSkuIds) {
        // Id 0 is treated as no selection and is ignored.
        if (skuId == 0) {
            return;
        }
        //集合对象不存在，则直接添加该id到集合中
        if (null == activity.selectedSkuIds) {
            // On the first selection the list is created with only this id and just the adapter is
            // refreshed; the status text and the goods list are not reloaded on this path.
            activity.selectedSkuIds = new ArrayList<>();
            activity.selectedSkuIds.add(skuId);
            activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);
            return;
        }

        //若selectedSkuIds包含该skuId、则不做处理
        if (activity.selectedSkuIds.contains(skuId)) {
            return;
        }

        //若是skuListBean为空，直接返回
        if (null == activity.skuListBean) {
            return;
        }

        // Without parameter groups there is nothing to clear against, so the tap is dropped before
        // any change is made.
        List<SkuSetBean> skuParameters = activity.skuListBean.getSkuParameterList();
        if (null == skuParameters || skuParameters.size() <= 0) {
            return;
        }


        //否则、处理逻辑如下：
        //1、取消的skuId集合不空
        if (null != unselectedSkuIds && unselectedSkuIds.size() > 0) {
            //遍历取消的skuId
            for (int i = 0; i < unselectedSkuIds.size(); ++i) {
                // Ids that the tap deselects are removed first; entries of 0 are skipped.
                int id = unselectedSkuIds.get(i);
                if (id == 0) {
                    continue;
                }

                // remove is called with an Integer so that the remove(Object) overload runs;
                // passing the int would remove by index instead.
                if (activity.selectedSkuIds.contains(id)) {
                    //若是当前选中的集合，包含了该未选中的Id,则移除
                    activity.selectedSkuIds.remove(new Integer(id));
                }
            }
        }

        //2、从已选中的skuId集合中删除selectedParameterId之后所有SkuSetBean数据的skuList中的数据
        for (int index = 0; index < skuParameters.size(); ++index) {
            // Groups are compared by list position with selectedParameterId. Example: groups
            // [{1,2},{3,4},{5,6}], selection [1,3,5], and a tap on 2 in group 0 that deselects
            // [1]: step 1 leaves [3,5], step 2 leaves [], and step 3 gives [2].
            SkuSetBean skuSetBean = skuParameters.get(index);
            if (null == skuSetBean) {
                continue;
            }

            List<SkuBean> skuList = skuSetBean.getSkuList();
            if (null == skuList || skuList.size() <= 0) {
                continue;
            }

            //位于所点击参数组之后的参数组
            if (index > selectedParameterId) {
                //遍历SkuSetBean对象中的skuList列表
                for (SkuBean bean : skuList) {
                    if (null == bean) {
                        continue;
                    }

                    int id = bean.getSkuId();
                    if (activity.selectedSkuIds.contains(id)) {
                        //若是当前选中的集合包含了该Id,则移除
                        activity.selectedSkuIds.remove(new Integer(id));
                    }

                }
            }
        }

        //3、添加skuId到selectedSkuIds中
        activity.selectedSkuIds.add(skuId);

        //4、初始化状态栏文本
        String bar = activity.initStatusBar();
        // Semicolons from initStatusBar become spaces; a null or empty result clears the text, but
        // the view is made visible either way.
        if (!TextUtils.isEmpty(bar)) {
            bar = bar.replace(";", " ");
        } else {
            bar = "";
        }
        //显示状态栏
        activity.skuNameText.setText(bar);
        activity.skuNameText.setVisibility(View.VISIBLE);

        //5、更新UI
        activity.skuAdapter.setSelectedSkuIds(activity.selectedSkuIds);
        // Reloads goods for the keyword given at construction, filtered by the updated selection.
        activity.loadSkuGoods(keyword, activity.selectedSkuIds);
    }
}

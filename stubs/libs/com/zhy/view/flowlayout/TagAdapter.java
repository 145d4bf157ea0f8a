/*
 * Stand-in for TagAdapter of hongyang's flowlayout-lib (com.zhy.view.flowlayout), which no package
 * registry serves. Written from the app's use (SkuTagAdapter): it holds the tag data, makes one
 * view per item through getView, and is told when a tag is selected through onSelected, which
 * subclasses extend. TagFlowLayout shows it.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    @SafeVarargs
    public TagAdapter(T... datas) {
        this(new ArrayList<>(Arrays.asList(datas)));
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when the tag at position is selected; the view is the one getView made. */
    public void onSelected(int position, View view) {
        view.setSelected(true);
    }
}

/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView is not
 * served by the package registry this build uses). Shows one wheel with the options given to
 * setPicker (each shown by its toString), starting at the position given to setSelectOptions, and
 * hands the chosen position to the OnOptionsSelectListener on submit. The app uses one level of
 * options only, so the second and third positions handed back are always 0.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private int selected;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, Options options, OnOptionsSelectListener listener) {
        super(context, options);
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        if (selected >= this.items.size()) {
            selected = 0;
        }
    }

    public void setSelectOptions(int option1) {
        selected = option1;
        if (wheel != null && option1 >= wheel.getMinValue() && option1 <= wheel.getMaxValue()) {
            wheel.setValue(option1);
        }
    }

    /** The position the wheel shows now. */
    public int getSelectedOption() {
        return wheel != null ? wheel.getValue() : selected;
    }

    @Override
    protected void buildWheels(LinearLayout row) {
        wheel = newWheel(0, items.size() - 1, selected);
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                T item = items.get(i);
                labels[i] = item == null ? "" : item.toString();
            }
            wheel.setDisplayedValues(labels);
        }
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> selected = newVal);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(getSelectedOption(), 0, 0, submitView());
        }
    }
}

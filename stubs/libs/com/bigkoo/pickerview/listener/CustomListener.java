/*
 * Stand-in for Android-PickerView's CustomListener (com.contrarywind:Android-PickerView is not
 * served by the package registry this build uses). Gets the view inflated from the layout given
 * to TimePickerBuilder.setLayoutRes, to wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

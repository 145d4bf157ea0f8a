/*
 * Holds a picture's address and, on a tap, opens PhotoActivity with it under the "imgUrl" extra,
 * using the field view's context.
 */
package com.yc.onbus.erp.ui.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.PhotoActivity;

/**
 * Tap on a picture field's image: shows the picture full screen.
 */
class CancelClickListener implements View.OnClickListener {
    final DataPropertiesLinearNew view;
    final String imageUrl;

    CancelClickListener(DataPropertiesLinearNew view, String imageUrl) {
        this.view = view;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // An empty address starts nothing, so a tap on an image without an address has no effect.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(view.context, PhotoActivity.class);
        intent.putExtra("imgUrl", imageUrl);
        view.context.startActivity(intent);
    }
}

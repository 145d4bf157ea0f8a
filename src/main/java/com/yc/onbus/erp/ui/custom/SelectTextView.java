package com.yc.onbus.erp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field whose text can be selected and copied but, once callers remove its key listener,
 * not edited. It is an EditText so that selectAll() and a long-press selection work.
 */
public class SelectTextView extends AppCompatEditText {

    public SelectTextView(Context context) {
        super(context);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

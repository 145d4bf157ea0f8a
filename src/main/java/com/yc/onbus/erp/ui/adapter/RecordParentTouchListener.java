/*
 * Stores each touch's X and Y into FormTableAdapter's anchorPosition and anchorOffset, and for
 * views whose view_holder_type tag is 11, toggles requestDisallowInterceptTouchEvent on an
 * ancestor seven levels up: on while pressed or moving, off on release. It returns false so the
 * view's own click handling still runs.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.yc.onbus.erp.R;

class RecordParentTouchListener implements View.OnTouchListener {
    RecordParentTouchListener(FormTableAdapter adapter) {
        this.adapter = adapter;
    }

    final FormTableAdapter adapter;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.anchorPosition = (int) event.getX();
        adapter.anchorOffset = (int) event.getY();
        try {
            // Any exception from the tag cast or the parent chain is caught and printed; the
            // coordinates are already stored by then.
            if (v.getTag(R.id.view_holder_type) != null && (int) v.getTag(R.id.view_holder_type) == 11) {
                // keep the outer container from intercepting the touch while pressed or moving
                ViewParent viewParent = v.getParent().getParent().getParent().getParent().getParent().getParent().getParent();
                if (viewParent != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        viewParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

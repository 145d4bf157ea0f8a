package com.yc.onbus.erp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.walkermanx.photopicker.PhotoPicker;
import com.yc.onbus.erp.R;

/**
 * Chooser for a clock-in note photo: take one with the camera or, unless the rule asks for a live
 * photo only, pick one from the album. Either opens the photo picker for the activity, whose
 * onActivityResult receives request code 233 with the paths in "SELECTED_PHOTOS".
 */
public class ClockInNoteDialog extends Dialog {

    private final Activity activity;

    /**
     * @param onlyTakePhoto true hides the album choice
     */
    public ClockInNoteDialog(Context context, Activity activity, boolean onlyTakePhoto) {
        super(context);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clock_in_note);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        int albumVisibility = onlyTakePhoto ? View.GONE : View.VISIBLE;
        findViewById(R.id.clock_in_note_album).setVisibility(albumVisibility);
        findViewById(R.id.clock_in_note_album_line).setVisibility(albumVisibility);
        findViewById(R.id.clock_in_note_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openPicker(true);
            }
        });
        findViewById(R.id.clock_in_note_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openPicker(false);
            }
        });
        findViewById(R.id.clock_in_note_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void openPicker(boolean camera) {
        if (activity == null) {
            return;
        }
        PhotoPicker.builder()
                .setOpenCamera(camera)
                .setPreviewEnabled(false)
                .start(activity);
    }
}

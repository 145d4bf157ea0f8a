package com.yc.onbus.erp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yc.onbus.erp.R;

/**
 * Asks whether an attachment is a picture or a file. The choice closes the dialog and goes to the
 * PickerCallback, which opens the matching picker.
 */
public class LoadingDialog extends Dialog {

    /**
     * The attachment kind the user chose.
     */
    public interface PickerCallback {
        void openPictureSelector();

        void openFilePicker();
    }

    private PickerCallback callback;

    /**
     * @param activity the screen the pickers report their result to
     */
    public LoadingDialog(Context context, Activity activity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picker_option);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.picker_option_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.openPictureSelector();
                }
            }
        });
        findViewById(R.id.picker_option_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.openFilePicker();
                }
            }
        });
        findViewById(R.id.picker_option_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSelectFileDialogClickListener(PickerCallback callback) {
        this.callback = callback;
    }
}

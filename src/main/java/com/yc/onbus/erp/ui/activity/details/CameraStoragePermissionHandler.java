/*
 * Handles a field's file-attach action by saving the tapped field id and scroll offset on the
 * activity, then checking camera permission and then storage permission before showing the
 * select-file dialog. A missing permission starts a runtime request and ends the call, so the
 * dialog only opens on a call where both permissions are already granted.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yc.onbus.erp.base.FunctionItemHolder;

class CameraStoragePermissionHandler implements FunctionItemHolder.ActionCallback {
    final FormTypeDetailActivity activity;

    CameraStoragePermissionHandler(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The arguments are copied to the activity before any check, so they stay set even when a
     * permission request ends this call early.
     */
    @Override
    public void onItemAction(String s, int i) {
        try {
            activity.scrollOffset = i;
            activity.fieldId = s;
            // 检查相机权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 权限未授予，需要申请
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    // The rationale check is true only after an earlier denial, so the toast
                    // appears then; the permission request below runs either way.
                    Toast.makeText(activity, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                activity.cameraDone = true;
                // Request code 11003 identifies this camera request in the permission result;
                // returning here leaves the storage check for a later call.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.CAMERA},
                        11003);
                return;
            }

            // 检查存储权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(activity, "请至权限中心打开本应用的文件访问权限", Toast.LENGTH_LONG).show();
                }
                // Request code 11004 identifies the storage request; no dialog is shown in this
                // branch.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11004);
            } else {
                // createSelectFileDialog runs only while loadingDialog is null, so the dialog
                // built on first use is reused on later taps.
                if (activity.loadingDialog == null) {
                    activity.createSelectFileDialog();
                }
                activity.loadingDialog.show();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure leaves neither a request nor a
            // dialog.
            e.printStackTrace();
        }
    }
}

/*
 * Starts a scan for the tapped row. It does nothing unless the screen is editable and the position
 * lies within scanItems, then checks the camera permission. Without it, permission is requested
 * under code 11003, answered in onRequestPermissionsResult, and the position is not recorded. With
 * it, selectedPosition is set and the scanner is launched.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yc.onbus.erp.ui.adapter.scanWarehousing.ScanExWarehousingHomeAdapter;

class ScanItemClickListener implements ScanExWarehousingHomeAdapter.ScanListener {
    final ScanExWarehousingHomeActivity activity;

    ScanItemClickListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScan(int position) {
        if (!activity.canEdit) {
            return;
        }

        if (activity.scanItems == null || activity.scanItems.size() <= position) {
            return;
        }

        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {

            // The rationale toast appears only once the user has already declined; the request is
            // made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Toast.makeText(activity, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }

        activity.selectedPosition = position;
        activity.adjustDialogWidth();
    }
}

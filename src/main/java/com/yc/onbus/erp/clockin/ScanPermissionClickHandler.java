/*
 * Debounced click on HomeFragment that opens the QR scanner CaptureActivityScan with request code
 * 11002 when camera permission is granted. Otherwise it asks for camera permission with request
 * code 11003. Before asking, it shows a long toast pointing to the permission settings when the
 * system says a rationale should be shown.
 */
package com.yc.onbus.erp.clockin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ScanPermissionClickHandler extends DebouncedClickListener {
    final HomeFragment host;

    ScanPermissionClickHandler(HomeFragment host) {
        this.host = host;
    }

    @Override
    protected void onSingleClick(View view) {
        try {
            if (ContextCompat.checkSelfPermission(host.getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(host.getActivity(),
                        Manifest.permission.CAMERA)) {
                    Toast.makeText(host.getContext(), "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                // Permission is requested even after the toast; the answer goes to the activity's
                // permission-result callback, and the scanner is not opened here.
                ActivityCompat.requestPermissions(host.getActivity(), new
                                String[]{Manifest.permission.CAMERA},
                        11003);
            } else {
                Intent intent = new Intent(host.getContext(), CaptureActivityScan.class);
                host.startActivityForResult(intent, 11002);

                // The popup closes only when the scanner is launched, so it stays open while the
                // permission prompt is shown.
                if (host.popupWindow != null)
                    host.popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {
    }
}

/*
 * Starts the order barcode scanner from PlaceOrderActivity once camera permission is granted,
 * passing the current cart map and the purchase mode flag. Without the permission, it requests it
 * and returns, so another click is needed to open the scanner.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityPlaceOrder;
import com.yc.onbus.erp.ui.custom.SingleClickListener;

import java.io.Serializable;

class ScanCodeClickListener extends SingleClickListener {
    final PlaceOrderActivity activity;

    ScanCodeClickListener(PlaceOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        try {
            // Any result other than PERMISSION_GRANTED means the camera is not
            // granted.
            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // The toast appears only when the system says a rationale should be shown. The
                // permission request is made either way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.CAMERA")) {
                    Toast.makeText(this.activity, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }

                // The permission result is delivered to the activity with request code 0x2afb.
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 0x2afb);
                return;
            }

            Intent intent = new Intent(this.activity, CaptureActivityPlaceOrder.class);
            // cartMap is cast to Serializable to fit putExtra. A null or empty map sends no
            // record_data.
            if (this.activity.cartMap != null && this.activity.cartMap.size() > 0) {
                intent.putExtra("record_data", (Serializable) this.activity.cartMap);
            }

            intent.putExtra("is_purchase_mode", this.activity.purchaseMode);
            // The scanner result comes back under request code 0x70.
            this.activity.startActivityForResult(intent, 0x70);
        } catch (Exception e) {
            // Any failure in this handler is logged and swallowed.
            e.printStackTrace();
        }

    }

    @Override
    protected void onFastClick() {
    }
}

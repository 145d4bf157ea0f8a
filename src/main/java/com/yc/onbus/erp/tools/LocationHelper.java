package com.yc.onbus.erp.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the location permissions that locating and reading the Wi-Fi network need, and reports
 * the user's answer to a LocationCallback: onAccept when every permission is granted, onCancel
 * otherwise. The screen forwards its onRequestPermissionsResult and onActivityResult here.
 */
public class LocationHelper {

    /**
     * Request code of the permission request.
     */
    public static final int REQUEST_CODE = 1001;

    public interface LocationCallback {
        void onAccept();

        void onCancel();
    }

    public static class Builder {
        private final List<String> permissions = new ArrayList<>();

        /**
         * Fine and coarse location.
         */
        public Builder setDefaults() {
            permissions.clear();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            return this;
        }

        public Builder configure() {
            return setDefaults();
        }

        public LocationHelper build() {
            if (permissions.isEmpty()) {
                setDefaults();
            }
            return new LocationHelper(permissions.toArray(new String[0]));
        }
    }

    private final String[] permissions;
    private LocationCallback callback;

    LocationHelper(String[] permissions) {
        this.permissions = permissions;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void setCallback(LocationCallback callback) {
        setLocationCallback(callback);
    }

    /**
     * Reports onAccept at once when the permissions are already granted; otherwise asks for them
     * and waits for handlePermissionsResult.
     */
    public void startLocation(Activity activity) {
        if (activity == null) {
            return;
        }
        if (allGranted(activity)) {
            accept();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void start(Activity activity) {
        startLocation(activity);
    }

    /**
     * The answer to the permission request: onAccept when every result is granted, onCancel when
     * any is denied or the request was dismissed (no results).
     */
    public void handlePermissionsResult(Activity activity, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            accept();
        } else {
            cancel();
        }
    }

    /**
     * Back from the settings screen with this request code: checks the permissions again.
     */
    public void handleActivityResult(Activity activity, int requestCode) {
        if (requestCode != REQUEST_CODE || activity == null) {
            return;
        }
        if (allGranted(activity)) {
            accept();
        } else {
            cancel();
        }
    }

    private boolean allGranted(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void accept() {
        if (callback != null) {
            callback.onAccept();
        }
    }

    private void cancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}

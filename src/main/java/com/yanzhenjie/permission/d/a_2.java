/*
 * Check-only request: start() tests each permission set through a(String...) with one shared y
 * checker. If none is denied, it calls the granted action with the full requested list. Otherwise
 * it calls the denied action with only the denied subset. Both actions are optional, and the
 * builder methods return this for chaining. start() needs the permissions array to be set first,
 * because the loop walks it directly.
 */
package com.yanzhenjie.permission.d;

import android.util.Log;

import com.yanzhenjie.permission.check.n;
import com.yanzhenjie.permission.check.y;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 只检查权限并回调结果、不发起申请的请求。
 */

class a_2 implements g {

    private static final n a = new y();

    private com.yanzhenjie.permission.source.a_2 b;
    private String[] c;
    private com.yanzhenjie.permission.a_2<List<String>> d;
    private com.yanzhenjie.permission.a_2<List<String>> e;

    a_2(com.yanzhenjie.permission.source.a_2 source) {
        this.b = source;
    }

    @Override
    public g a(String... permissions) {
        this.c = permissions;
        return this;
    }

    @Override
    public g a(com.yanzhenjie.permission.a_2<List<String>> action) {
        this.d = action;
        return this;
    }

    @Override
    public g b(com.yanzhenjie.permission.a_2<List<String>> action) {
        this.e = action;
        return this;
    }

    @Override
    public void start() {
        List<String> deniedPermissions = a(b, c);
        if (deniedPermissions.isEmpty()) {
            a();
        } else {
            a(deniedPermissions);
        }
    }

    /**
     * 通知授权。
     */
    private void a() {
        if (d != null) {
            // Arrays.asList wraps c in a fixed-size view, so the action cannot add or remove
            // entries.
            List<String> grantedPermissionList = Arrays.asList(c);
            try {
                d.a(grantedPermissionList);
            } catch (Exception ex) {
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", ex);
                if (e != null) {
                    // All permissions authorized.
                    e.a(grantedPermissionList);
                }
            }
        }
    }

    /**
     * 通知拒绝权限。
     */
    private void a(List<String> deniedPermissions) {
        if (e != null) {
            e.a(deniedPermissions);
        }
    }

    /**
     * 获取拒绝的权限。
     */
    private static List<String> a(com.yanzhenjie.permission.source.a_2 source,
                                  String... permissions) {
        // Keeps request order: checking A, B and C where only B fails returns [B].
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!a.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

}

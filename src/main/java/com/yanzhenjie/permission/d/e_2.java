/*
 * Runtime request flow: start() checks the requested permissions with checker b and stores the
 * denied ones in i. If none are denied, it goes straight to c(). Otherwise it either passes the
 * permissions that need a rationale to handler f, with itself as the executor, or it calls
 * execute() directly. execute() hands i and this to PermissionActivity.a, and the a() callback
 * hands a new d_2 and 100L to the shared a. c() re-checks every requested permission with checker
 * c, and execute() reads i, so it must come after start().
 */
package com.yanzhenjie.permission.d;

import android.util.Log;

import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.check.k;
import com.yanzhenjie.permission.check.n;
import com.yanzhenjie.permission.check.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限请求：先检查权限，必要时展示说明，再申请权限。
 */
class e_2 implements PermissionActivity.a_2,
        com.yanzhenjie.permission.f_2, g {

    private static final com.yanzhenjie.permission.e.a_2 a = new com.yanzhenjie.permission.e.a_2();

    /**
     * Checker used in start() to find which permissions still need requesting.
     */
    private static final n b =
            new v();
    /**
     * Checker used by c() for the final verdict over all requested permissions, not only those in
     * i.
     */
    private static final n c =
            new k();

    private com.yanzhenjie.permission.source.a_2 d;
    private String[] e;

    /**
     * The permissions denied at start(), which execute() passes on.
     */
    private String[] i;
    private com.yanzhenjie.permission.e_2<List<String>> f;

    private com.yanzhenjie.permission.a_2<List<String>> g;
    private com.yanzhenjie.permission.a_2<List<String>> h;

    e_2(com.yanzhenjie.permission.source.a_2 source) {
        this.d = source;
        this.f = new c_2(this);
    }

    @Override
    public g a(String... permissions) {
        this.e = permissions;
        return this;
    }

    @Override
    public g a(com.yanzhenjie.permission.a_2<List<String>> action) {
        this.g = action;
        return this;
    }

    @Override
    public g b(com.yanzhenjie.permission.a_2<List<String>> action) {
        this.h = action;
        return this;
    }

    @Override
    public void start() {
        List<String> deniedList = a(b,
                d, e);
        i = deniedList.toArray(new String[deniedList.size()]);

        if (i.length > 0) {
            List<String> rationaleList = a(d, i);
            // Example: request A and B, B is denied, and source.a(B) returns true, so
            // rationaleList is [B] and f decides when execute() runs. If source.a(B) returns
            // false, execute() runs at once.
            if (rationaleList.size() > 0) {
                f.a(d.a(), rationaleList, this);
            } else {
                execute();
            }
        } else {
            c();
        }
    }

    @Override
    public void execute() {
        PermissionActivity.a(d.a(), i, this);
    }

    @Override
    public void a() {
        a.a(new d_2(this), 100L);
    }

    /**
     * 真正的处理检查结果。
     */
    final void c() {
        List<String> deniedList = a(c,
                d, e);

        if (deniedList.isEmpty()) {
            // 如果没有没有授权的权限，那么就是授权了。
            b();
        } else {
            // 有拒绝的权限，通知拒绝。
            a(deniedList);
        }
    }

    /**
     * 通知授权。
     */
    private void b() {
        if (g != null) {
            List<String> permissionList = Arrays.asList(e);
            try {
                g.a(permissionList);
            } catch (Exception ex) {
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", ex);
                // A throwing granted action is logged, and then the denied action gets the full
                // requested list.
                if (h != null) { // All permissions authorized.
                    h.a(permissionList);
                }
            }
        }
    }

    private static List<String> a(n checker,
                                  com.yanzhenjie.permission.source.a_2 source,
                                  String... permissions) {
        List<String> deniedList = new ArrayList<>(1);

        for (String permission : permissions) {
            if (!checker.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }

        return deniedList;
    }

    /**
     * 通知拒绝权限。
     */
    private void a(List<String> deniedPermissions) {
        if (h != null) {
            h.a(deniedPermissions);
        }
    }

    /**
     * 获取需要展示说明的权限。
     */
    private static List<String> a(com.yanzhenjie.permission.source.a_2 source,
                                  String... deniedPermissions) {
        List<String> rationaleList = new ArrayList<>(1);
        for (String permission : deniedPermissions) {
            if (source.a(permission)) {
                rationaleList.add(permission);
            }
        }
        return rationaleList;
    }

}

/*
 * Builds a fresh runtime request e_2 for each source it is given.
 */
package com.yanzhenjie.permission.d;

/**
 * 权限处理请求创建工厂。
 */
public class f_2 implements h.a_2 {

    @Override
    public g a(com.yanzhenjie.permission.source.a_2 source) {
        return new e_2(source);
    }

}
